package com.a3733.gamebox.ui;

import android.os.Bundle;

import app.api.GameApi;

import cn.luhaoming.libraries.base.HMBaseAdapter;

import com.a3733.gamebox.adapter.GiftCenterAdapter;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.JBeanGitfCenter;
import com.a3733.gamebox.ui.index.BaseListFragment;

/** The gift tab of the sjw main screen: the games with gifts, as the gift center lists them. */
public class MainGiftFragment extends BaseListFragment<BeanGame> {

    public static MainGiftFragment newInstance(boolean transStatusBar) {
        // Same trans_status_bar key as TabListFragment.tabArgs, written by hand because this page
        // does not extend that class.
        Bundle args = new Bundle();
        args.putBoolean("trans_status_bar", transStatusBar);
        MainGiftFragment fragment = new MainGiftFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected HMBaseAdapter<BeanGame> createAdapter() {
        return new GiftCenterAdapter(mActivity);
    }

    @Override
    protected void loadPage(int page) {
        // The list base class supplies the page number. The rows are the list inside the answer's
        // data.
        GameApi.getInstance().searchGiftCenter(0, "", page, mActivity, pageCallback(jb -> jb.getData().getList()));
    }
}
