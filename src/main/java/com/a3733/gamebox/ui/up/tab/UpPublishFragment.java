package com.a3733.gamebox.ui.up.tab;

import app.api.GameApi;

import cn.luhaoming.libraries.base.HMBaseAdapter;

import com.a3733.gamebox.adapter.up.UpPublishAdapter;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.ui.index.BaseListFragment;

/**
 * An uploader's page tab: the games the uploader published.
 */
public class UpPublishFragment extends BaseListFragment<BeanGame> {

    public String userId;

    public static UpPublishFragment newInstance(String userId) {
        UpPublishFragment fragment = new UpPublishFragment();
        // The same bundle and key as UpDynamicFragment, so both tabs read the user id the same
        // way.
        fragment.setArguments(UpDynamicFragment.userArgs(userId));
        return fragment;
    }

    @Override
    protected void readArguments() {
        userId = getArguments() == null ? null : getArguments().getString(UpDynamicFragment.ARG_USER_ID);
    }

    @Override
    protected HMBaseAdapter<BeanGame> createAdapter() {
        return new UpPublishAdapter(mActivity);
    }

    @Override
    protected void loadPage(int page) {
        // A response without a data object gives the page callback a null list.
        GameApi.getInstance().getUpGameList(mActivity, userId, page,
                pageCallback(bean -> bean.getData() == null ? null : bean.getData().getList()));
    }
}
