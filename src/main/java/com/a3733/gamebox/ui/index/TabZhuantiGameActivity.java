package com.a3733.gamebox.ui.index;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.ApiCallback;
import app.api.GameApi;

import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.ZhuantiGameAdapter;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.BeanZhuanti;
import com.a3733.gamebox.bean.JBeanZhuantiContent;
import com.a3733.gamebox.ui.BaseRecyclerActivity;

import java.io.Serializable;
import java.util.List;

import image.ImageLoader;

/**
 * 一个专题的游戏列表：顶部为专题图（入口给出的图优先）和简介，下面分页加载游戏。
 */
public class TabZhuantiGameActivity extends BaseRecyclerActivity {

    /** The picture the entry showed for the topic; shown on top in place of the topic's own. */
    public static class Extra implements Serializable {
        public final String pic;

        public Extra(String pic) {
            this.pic = pic;
        }
    }

    /**
     * This is the same as Extra under another type; parseIntent reads either one as an Extra.
     */
    public static class ThumbData extends Extra {
        public ThumbData(String pic) {
            super(pic);
        }
    }

    public BeanZhuanti.InfoBean info;
    public Extra extra;
    public ZhuantiGameAdapter adapter;

    /** The shared view is the entry's picture; the header takes its place in the transition. */
    public static void start(Activity activity, BeanZhuanti.InfoBean info, View sharedView, Extra extra) {
        // Without an activity or a topic, nothing starts.
        if (activity == null || info == null) {
            return;
        }
        Intent intent = new Intent(activity, TabZhuantiGameActivity.class);
        intent.putExtra("info", info);
        intent.putExtra("extra", extra);
        if (sharedView != null) {
            // This name must match the one init gives the header picture, or the two views are not
            // paired.
            activity.startActivity(intent, android.app.ActivityOptions
                    .makeSceneTransitionAnimation(activity, sharedView, "zhuanti_thumb").toBundle());
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    protected void parseIntent() {
        info = (BeanZhuanti.InfoBean) getIntent().getSerializableExtra("info");
        // Both may be null. The toolbar, header and loader each fall back when they are.
        extra = (Extra) getIntent().getSerializableExtra("extra");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tab_zhuanti_game;
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setTitleText(info == null ? "" : info.getTitle());
    }

    @Override
    public void init() {
        ImageView ivThumb = findViewById(R.id.ivThumb);
        // Set in code to match the name that start hands to the transition.
        ivThumb.setTransitionName("zhuanti_thumb");
        // The entry's picture wins when it is not empty. Otherwise the topic's own is used, or
        // none.
        String pic = extra != null && !TextUtils.isEmpty(extra.pic) ? extra.pic : info == null ? null : info.getTitlepic();
        ImageLoader.load(mActivity, pic, ivThumb);
        TextView tvDesc = findViewById(R.id.tvDesc);
        String desc = info == null ? null : info.getSubjectDesc();
        tvDesc.setText(desc);
        tvDesc.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);
        adapter = new ZhuantiGameAdapter(mActivity);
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

    public void loadPage() {
        // Without a topic, the id is sent as null.
        GameApi.getInstance().getZhuantiItems(info == null ? null : info.getId(), page, mActivity,
                new ApiCallback<JBeanZhuantiContent>() {
                    @Override
                    public void onOk(JBeanZhuantiContent bean) {
                        List<BeanGame> list = bean.getData() == null ? null : bean.getData().getList();
                        // The flag is true only for page 1, the page a refresh asks for.
                        adapter.addItems(list, page == 1);
                        // The page moves on only after a good answer, so a failed load asks for
                        // the same page again.
                        page++;
                        recyclerView.onOk(list != null && !list.isEmpty(), "暂无游戏");
                    }

                    @Override
                    public void onNg(int errCode, String errMsg) {
                        recyclerView.onNg(errCode, errMsg);
                    }
                });
    }
}
