package com.a3733.gamebox.ui.game;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import app.api.ApiCallback;
import app.api.GameApi;

import com.a3733.gamebox.bean.BeanNews;
import com.a3733.gamebox.bean.JBeanNewsDetail;
import com.a3733.gamebox.ui.etc.WebViewActivity;

import util.ActivityUtil;

/**
 * A news article by id: the article is read from the server (which counts it as read) and its page
 * shown under its title.
 */
public class NewsDetailActivity extends WebViewActivity {

    /**
     * The screen opens only after the article loads and has a title URL; otherwise nothing
     * happens.
     */
    public static void start(final Activity activity, String id) {
        GameApi.getInstance().readNewsDetail(id, activity, new ApiCallback<JBeanNewsDetail>() {
            @Override
            public void onOk(JBeanNewsDetail bean) {
                BeanNews news = bean.getData();
                if (news == null || TextUtils.isEmpty(news.getTitleurl())) {
                    return;
                }
                // The page shown is the article's title URL, under its title.
                Intent intent = newIntent(activity, NewsDetailActivity.class, news.getTitleurl(), false, true);
                intent.putExtra(EXTRA_TITLE, news.getTitle());
                ActivityUtil.startActivity(activity, intent);
            }

            // Failures are dropped without a message, and no screen opens.
            @Override
            public void onNg(int code, String msg) {
            }
        });
    }
}
