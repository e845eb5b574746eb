package com.a3733.gamebox.ui.trial_play;

import android.content.Context;

import util.ActivityUtil;

import app.api.GameApi;

import cn.luhaoming.libraries.base.HMBaseAdapter;

import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.TrialPlayListAdapter;
import com.a3733.gamebox.bean.trial_play.JBeanTrialPlayList;
import com.a3733.gamebox.ui.index.BaseListActivity;

/**
 * The trial-play tasks: play a game for a while to earn a reward. The list reloads after the user
 * takes a task or its reward.
 */
public class TrialPlayActivity extends BaseListActivity<JBeanTrialPlayList.TrialPlayBean> {

    public static void start(Context context) {
        ActivityUtil.startActivity(context, TrialPlayActivity.class);
    }

    @Override
    protected HMBaseAdapter<JBeanTrialPlayList.TrialPlayBean> createAdapter() {
        return new TrialPlayListAdapter(this);
    }

    @Override
    protected String getDefaultTitle() {
        return getString(R.string.scr3_trial_play);
    }

    @Override
    protected void loadPage(int page) {
        GameApi.getInstance().getTrialPlayList(this, page, pageCallback(JBeanTrialPlayList::getData));
    }
}
