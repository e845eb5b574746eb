package com.a3733.gamebox.ui.video;

import android.content.Context;

import util.ActivityUtil;

import app.api.GameApi;

import cn.luhaoming.libraries.base.HMBaseAdapter;

import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.SearchResultVideoAdapter;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.ui.index.BaseGameListActivity;

/**
 * Recommended games shown by their videos, each playable in the list above the game's name.
 */
public class VideoRecommendActivity extends BaseGameListActivity {

    public static void start(Context context) {
        ActivityUtil.startActivity(context, VideoRecommendActivity.class);
    }

    @Override
    protected HMBaseAdapter<BeanGame> createAdapter() {
        return new SearchResultVideoAdapter(this);
    }

    @Override
    protected String getDefaultTitle() {
        return getString(R.string.scr3_video_recommend);
    }

    @Override
    protected void loadPage(int page) {
        // Page comes before the context in this call. A response without a data object gives the
        // page callback a null list.
        GameApi.getInstance().getVideoRecommendList(page, this,
                pageCallback(bean -> bean.getData() == null ? null : bean.getData().getList()));
    }
}
