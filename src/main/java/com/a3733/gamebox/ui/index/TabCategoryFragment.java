package com.a3733.gamebox.ui.index;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import app.api.GameApi;

import cn.luhaoming.libraries.base.HMBaseAdapter;

import com.a3733.gamebox.adapter.TabCategoryAdapter;
import com.a3733.gamebox.bean.BeanAction;
import com.a3733.gamebox.bean.JBeanGameCateNav;

import java.util.ArrayList;
import java.util.List;

/**
 * The game categories, section by section, under a row of action tabs when the server gives some.
 * The whole list comes in one answer.
 */
public class TabCategoryFragment extends BaseListFragment<JBeanGameCateNav.GameCateBean> {

    @Override
    protected HMBaseAdapter<JBeanGameCateNav.GameCateBean> createAdapter() {
        return new TabCategoryAdapter(mActivity);
    }

    @Override
    protected void onViewCreated(View view, ViewGroup container, Bundle savedInstanceState) {
        super.onViewCreated(view, container, savedInstanceState);
        // Everything comes in one answer, so there is never a next page to load.
        recyclerView.setLoadMoreEnabled(false);
    }

    /** Back is not taken here: the page has nothing open to close. */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    protected void loadPage(int page) {
        // No page number is sent, so every load fetches the whole list again.
        GameApi.getInstance().getGameCategories(mActivity, pageCallback(this::sectionsOf));
    }

    /** The sections of the answer, after a header row (the one without a title) for its tabs. */
    private List<JBeanGameCateNav.GameCateBean> sectionsOf(JBeanGameCateNav bean) {
        JBeanGameCateNav.DataBean data = bean.getData();
        List<JBeanGameCateNav.GameCateBean> items = new ArrayList<>();
        List<BeanAction> tabActions = data == null ? null : data.getTabAction();
        if (tabActions != null && !tabActions.isEmpty()) {
            ((TabCategoryAdapter) adapter).setTabAction(tabActions);
            // An empty, untitled bean stands for the tab row and stays first.
            items.add(new JBeanGameCateNav.GameCateBean());
        }
        // With neither tabs nor a list, the answer becomes an empty list, not null.
        if (data != null && data.getList() != null) {
            items.addAll(data.getList());
        }
        return items;
    }
}
