package com.a3733.gamebox.ui.trial_play;

import android.content.Context;

import util.ActivityUtil;

import app.api.GameApi;

import bus.RxBus;

import cn.luhaoming.libraries.base.HMBaseAdapter;

import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.TrialPlayListAdapter;
import com.a3733.gamebox.bean.trial_play.JBeanTrialPlayList;
import com.a3733.gamebox.ui.index.BaseListActivity;

import io.reactivex.disposables.Disposable;

/**
 * The trial-play tasks: play a game for a while to earn a reward. The list reloads after the user
 * takes a task or its reward, here or on a task's detail ("refresh_trial_play").
 */
public class TrialPlayActivity extends BaseListActivity<JBeanTrialPlayList.TrialPlayBean> {

    private Disposable refreshDisposable;

    public static void start(Context context) {
        ActivityUtil.startActivity(context, TrialPlayActivity.class);
    }

    @Override
    protected void init() {
        super.init();
        // Every String posted on the bus reaches here, but only "refresh_trial_play" reloads the
        // list.
        refreshDisposable = RxBus.getDefault().toObservable(String.class).subscribe(event -> {
            if ("refresh_trial_play".equals(event)) {
                onRefresh();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Ends the bus subscription, so an event posted after the screen closes no longer triggers
        // a refresh here.
        RxBus.dispose(refreshDisposable);
        super.onDestroy();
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
        // getData picks the page's items out of the response for the base list.
        GameApi.getInstance().getTrialPlayList(this, page, pageCallback(JBeanTrialPlayList::getData));
    }
}
