package com.a3733.gamebox.ui.up;

import app.api.ApiCallback;
import app.api.GameApi;

import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.up.UpLoaderAdapter;
import com.a3733.gamebox.bean.BeanUpLoader;
import com.a3733.gamebox.bean.BeanUserIndexInfo;
import com.a3733.gamebox.ui.BaseRecyclerActivity;

import java.util.List;

/**
 * The uploaders the user follows; one unfollowed leaves the list, and an emptied list reloads.
 */
public class FocusUpActivity extends BaseRecyclerActivity {

    public UpLoaderAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_swipe_list;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setTitleText(getString(R.string.scr3_focus_up));
    }

    @Override
    protected void init() {
        adapter = new UpLoaderAdapter(this);
        adapter.setListener(this::onRefresh);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadPage();
    }

    @Override
    public void onLoadMore() {
        loadPage();
    }

    private void loadPage() {
        GameApi.getInstance().getFocusUpers(this, page, new ApiCallback<BeanUpLoader>() {
            @Override
            public void onOk(BeanUpLoader bean) {
                if (isClosed()) {
                    return;
                }
                List<BeanUserIndexInfo.UpBean> list = bean.getData();
                adapter.addItems(list, page == 1);
                page++;
                recyclerView.onOk(list != null && !list.isEmpty(), bean.getMsg());
            }

            @Override
            public void onNg(int code, String msg) {
                if (!isClosed()) {
                    recyclerView.onNg(code, msg);
                }
            }
        });
    }
}
