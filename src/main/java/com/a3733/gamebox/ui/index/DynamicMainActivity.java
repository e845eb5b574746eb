package com.a3733.gamebox.ui.index;

import app.api.ApiCallback;
import app.api.GameApi;

import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.up.UpDynamicAdapter;
import com.a3733.gamebox.bean.JBeandDynamic;
import com.a3733.gamebox.bean.cy.BeanComment;
import com.a3733.gamebox.ui.BaseRecyclerActivity;

import java.util.List;

/**
 * What players post about their games (the dynamics), newest first.
 */
public class DynamicMainActivity extends BaseRecyclerActivity {

    private static final int PAGE_SIZE = 20;

    public UpDynamicAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_swipe_list;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setTitleText(getString(R.string.tab_dynamic));
    }

    @Override
    protected void init() {
        adapter = new UpDynamicAdapter(this);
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
        GameApi.getInstance().getDynamicList(0, page, PAGE_SIZE, this, new ApiCallback<JBeandDynamic>() {
            @Override
            public void onOk(JBeandDynamic bean) {
                if (isClosed()) {
                    return;
                }
                List<BeanComment> list = bean.getData();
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
