package com.a3733.gamebox.ui.index;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import app.api.ApiCallback;
import app.api.GameApi;

import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.TabCategoryAdapter;
import com.a3733.gamebox.bean.BeanAction;
import com.a3733.gamebox.bean.JBeanGameCateNav;
import com.a3733.gamebox.ui.BaseRecyclerFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The game categories, section by section, under a row of action tabs when the server gives some.
 * The whole list comes in one answer.
 */
public class TabCategoryFragment extends BaseRecyclerFragment {

    public TabCategoryAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_swipe_list;
    }

    @Override
    protected void onViewCreated(View view, ViewGroup container, Bundle savedInstanceState) {
        super.onViewCreated(view, container, savedInstanceState);
        adapter = new TabCategoryAdapter(mActivity);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadMoreEnabled(false);
    }

    /** Back is not taken here: the page has nothing open to close. */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onRefresh() {
        GameApi.getInstance().getGameCategories(mActivity, new ApiCallback<JBeanGameCateNav>() {
            @Override
            public void onOk(JBeanGameCateNav bean) {
                if (closed) {
                    return;
                }
                JBeanGameCateNav.DataBean data = bean.getData();
                List<JBeanGameCateNav.GameCateBean> items = new ArrayList<>();
                List<BeanAction> tabActions = data == null ? null : data.getTabAction();
                if (tabActions != null && !tabActions.isEmpty()) {
                    adapter.setTabAction(tabActions);
                    // The header row is the one without a title.
                    items.add(new JBeanGameCateNav.GameCateBean());
                }
                if (data != null && data.getList() != null) {
                    items.addAll(data.getList());
                }
                adapter.setItems(items);
                recyclerView.onOk(false, bean.getMsg());
            }

            @Override
            public void onNg(int code, String msg) {
                if (!closed) {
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
