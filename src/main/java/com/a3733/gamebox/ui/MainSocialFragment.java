package com.a3733.gamebox.ui;

import android.os.Bundle;

import app.api.GameApi;

import cn.luhaoming.libraries.base.HMBaseAdapter;

import com.a3733.gamebox.adapter.up.UpDynamicAdapter;
import com.a3733.gamebox.bean.JBeandDynamic;
import com.a3733.gamebox.bean.cy.BeanComment;
import com.a3733.gamebox.ui.index.BaseListFragment;

/** The social tab of the sjw main screen: what players post about their games, newest first. */
public class MainSocialFragment extends BaseListFragment<BeanComment> {

    public static MainSocialFragment newInstance(boolean transStatusBar) {
        // Same key as TabListFragment.tabArgs, written by hand because this page extends
        // BaseListFragment directly.
        Bundle args = new Bundle();
        args.putBoolean("trans_status_bar", transStatusBar);
        MainSocialFragment fragment = new MainSocialFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected HMBaseAdapter<BeanComment> createAdapter() {
        return new UpDynamicAdapter(mActivity);
    }

    @Override
    protected void loadPage(int page) {
        // Same request as CommunityTabFragment, with 20 rows per page.
        GameApi.getInstance().getDynamicList(0, page, 20, mActivity, pageCallback(JBeandDynamic::getData));
    }
}
