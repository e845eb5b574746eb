package com.a3733.gamebox.ui.closed_beta;

import android.content.Context;

import util.ActivityUtil;

import app.api.ApiCallback;
import app.api.GameApi;

import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.ClosedBetaAdapter;
import com.a3733.gamebox.bean.closed_beta.JBeanClosedBetaList;
import com.a3733.gamebox.ui.BaseRecyclerActivity;

/**
 * The games in closed beta with their perks; the list comes whole and reloads after the user
 * joins a beta or claims a perk.
 */
public class ClosedBetaActivity extends BaseRecyclerActivity {

    public ClosedBetaAdapter adapter;

    public static void start(Context context) {
        ActivityUtil.startActivity(context, ClosedBetaActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_swipe_list;
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setTitleText(getString(R.string.scr3_closed_beta));
    }

    @Override
    protected void init() {
        adapter = new ClosedBetaAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        GameApi.getInstance().getClosedBetaList(this, new ApiCallback<JBeanClosedBetaList>() {
            @Override
            public void onOk(JBeanClosedBetaList bean) {
                if (isClosed()) {
                    return;
                }
                adapter.setItems(bean.getData());
                recyclerView.onOk(false, bean.getMsg());
            }

            @Override
            public void onNg(int code, String msg) {
                if (!isClosed()) {
                    recyclerView.onNg(code, msg);
                }
            }
        });
    }

    /** The list comes whole: there is no next page to load. */
    @Override
    public void onLoadMore() {
    }
}
