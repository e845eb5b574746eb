package com.a3733.gamebox.ui.player;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import util.ActivityUtil;

import app.api.ApiCallback;
import app.api.GameApi;

import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.player.PlayerRecommendListAdapter;
import com.a3733.gamebox.bean.JBeanPlayerRecommendList;
import com.a3733.gamebox.ui.BaseRecyclerActivity;

import java.util.List;

/**
 * The games players recommend, newest first; the title bar's action lets the user recommend a
 * game of their own.
 */
public class PlayerRecommendActivity extends BaseRecyclerActivity {

    public static final String EXTRA_TITLE = "title";

    public PlayerRecommendListAdapter adapter;

    public static void start(Context context) {
        start(context, null);
    }

    public static void start(Context context, String title) {
        ActivityUtil.startActivity(context, new Intent(context, PlayerRecommendActivity.class).putExtra(EXTRA_TITLE, title));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_swipe_list;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        setTitleText(TextUtils.isEmpty(title) ? getString(R.string.scr3_player_recommend) : title);
        toolbar.setTextRightTitle(getString(R.string.scr3_recommend_game))
                .setRightTitleClickListener(v -> ActivityUtil.startActivity(this, PublishSearchActivity.class));
    }

    @Override
    protected void init() {
        adapter = new PlayerRecommendListAdapter(this);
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
        GameApi.getInstance().getRecommendList(this, page, new ApiCallback<JBeanPlayerRecommendList>() {
            @Override
            public void onOk(JBeanPlayerRecommendList bean) {
                if (isClosed()) {
                    return;
                }
                List<JBeanPlayerRecommendList.DataBean.DataList> list = bean.getData() == null ? null : bean.getData().getList();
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
