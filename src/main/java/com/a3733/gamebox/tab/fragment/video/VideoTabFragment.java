package com.a3733.gamebox.tab.fragment.video;

import app.api.GameApi;

import cn.luhaoming.libraries.base.HMBaseAdapter;

import com.a3733.gamebox.adapter.SearchResultVideoAdapter;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.tab.fragment.TabListFragment;

/**
 * Video tab: the recommended game videos.
 */
public class VideoTabFragment extends TabListFragment<BeanGame> {

    public static VideoTabFragment newInstance(boolean transStatusBar) {
        VideoTabFragment fragment = new VideoTabFragment();
        fragment.setArguments(tabArgs(transStatusBar));
        return fragment;
    }

    @Override
    protected HMBaseAdapter<BeanGame> createAdapter() {
        return new SearchResultVideoAdapter(mActivity);
    }

    @Override
    protected void loadPage(int page) {
        // The page number goes straight to the request. A missing data object yields a null list
        // rather than throwing.
        GameApi.getInstance().getVideoRecommendList(page, mActivity,
                pageCallback(bean -> bean.getData() == null ? null : bean.getData().getList()));
    }
}
