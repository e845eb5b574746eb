package com.a3733.gamebox.tab.fragment.community;

import app.api.GameApi;

import cn.luhaoming.libraries.base.HMBaseAdapter;

import com.a3733.gamebox.adapter.up.UpDynamicAdapter;
import com.a3733.gamebox.bean.JBeandDynamic;
import com.a3733.gamebox.bean.cy.BeanComment;
import com.a3733.gamebox.tab.fragment.TabListFragment;

/**
 * Community tab: what players post about their games, newest first.
 */
public class CommunityTabFragment extends TabListFragment<BeanComment> {

    /**
     * Rows asked for per page. MainSocialFragment asks for the same list with its own literal 20.
     */
    private static final int PAGE_SIZE = 20;

    public static CommunityTabFragment newInstance(boolean transStatusBar) {
        CommunityTabFragment fragment = new CommunityTabFragment();
        fragment.setArguments(tabArgs(transStatusBar));
        return fragment;
    }

    @Override
    protected HMBaseAdapter<BeanComment> createAdapter() {
        return new UpDynamicAdapter(mActivity);
    }

    @Override
    protected void loadPage(int page) {
        // The list base class supplies the page number. JBeandDynamic::getData gives the rows of
        // that one page.
        GameApi.getInstance().getDynamicList(0, page, PAGE_SIZE, mActivity, pageCallback(JBeandDynamic::getData));
    }
}
