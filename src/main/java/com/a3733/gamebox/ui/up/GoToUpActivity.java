package com.a3733.gamebox.ui.up;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiCallback;
import app.api.GameApi;

import butterknife.BindView;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.JBeanUpMyResource;
import com.a3733.gamebox.ui.BaseActivity;
import com.a3733.gamebox.ui.up.adapter.MyResourceAdapter;

/**
 * The uploader's own corner: the resources the user has uploaded so far.
 */
public class GoToUpActivity extends BaseActivity {

    @BindView(R.id.rvResource)
    RecyclerView rvResource;
    @BindView(R.id.tvEmpty)
    TextView tvEmpty;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_go_to_up;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setTitleText(getString(R.string.scr3_go_to_up));
    }

    @Override
    protected void init() {
        rvResource.setLayoutManager(new LinearLayoutManager(this));
        // Loads once when the screen opens; this screen has no refresh and no paging.
        GameApi.getInstance().getSelfUpGames(this, new ApiCallback<JBeanUpMyResource>() {
            @Override
            public void onOk(JBeanUpMyResource bean) {
                // The response can arrive after the screen has closed, and its views are left
                // alone then.
                if (isClosed()) {
                    return;
                }
                JBeanUpMyResource.DataBean data = bean.getData();
                // A new adapter each time; a missing data object goes in as a null list.
                MyResourceAdapter adapter = new MyResourceAdapter(GoToUpActivity.this, data == null ? null : data.getList());
                rvResource.setAdapter(adapter);
                // The empty text follows the adapter's item count.
                tvEmpty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onNg(int code, String msg) {
                if (!isClosed()) {
                    // On failure the server's message takes the place of the empty text.
                    tvEmpty.setText(msg);
                    tvEmpty.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
