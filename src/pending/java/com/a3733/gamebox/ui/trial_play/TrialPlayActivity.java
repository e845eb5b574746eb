package com.a3733.gamebox.ui.trial_play;

import android.content.Context;

import util.ActivityUtil;

import app.api.ApiCallback;
import app.api.GameApi;

import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.TrialPlayListAdapter;
import com.a3733.gamebox.bean.trial_play.JBeanTrialPlayList;
import com.a3733.gamebox.ui.BaseRecyclerActivity;

import java.util.List;

/**
 * The trial-play tasks: play a game for a while to earn a reward. The list reloads after the user
 * takes a task or its reward.
 */
public class TrialPlayActivity extends BaseRecyclerActivity {

    public TrialPlayListAdapter adapter;

    public static void start(Context context) {
        ActivityUtil.startActivity(context, TrialPlayActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_swipe_list;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setTitleText(getString(R.string.scr3_trial_play));
    }

    @Override
    protected void init() {
        adapter = new TrialPlayListAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadPage();
    }

    @Override
    public void onLoadMore() {
        loadPage();
    }

    private void loadPage() {
        GameApi.getInstance().getTrialPlayList(this, page, new ApiCallback<JBeanTrialPlayList>() {
            @Override
            public void onOk(JBeanTrialPlayList bean) {
                if (isClosed()) {
                    return;
                }
                List<JBeanTrialPlayList.TrialPlayBean> list = bean.getData();
                adapter.addItems(list, page == 1);
                page++;
                recyclerView.onOk(list != null && !list.isEmpty(), bean.getMsg());
            }

            @Override
            public void onNg(int code, String msg) {
                if (!isClosed()) {
                    recyclerView.onNg(code, msg);
                }
            }
        });
    }
}
