package com.a3733.gamebox.ui.collect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import image.ImageLoader;

import util.ActivityUtil;

import app.api.GameApi;

import butterknife.BindView;

import cn.luhaoming.libraries.base.HMBaseAdapter;

import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.HomeCollectionGameAdapter;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.homepage.BeanHomeCollect;
import com.a3733.gamebox.ui.index.BaseGameListActivity;

/**
 * A collection of games: its banner over its games, titled with the collection's title. A
 * collection opened from its card grows out of the card's picture.
 */
public class GameCollectMainActivity extends BaseGameListActivity {

    public static final String EXTRA_ID = "id";
    public static final String EXTRA_BANNER = "banner";
    /**
     * This name must be the same on the card's view and on ivBanner, or the banner will not grow
     * out of the card.
     */
    private static final String TRANSITION_NAME = "banner";

    @BindView(R.id.ivBanner)
    ImageView ivBanner;

    public String id;

    /**
     * No title is passed on this path.
     */
    public static void start(Context context, String id, String banner) {
        ActivityUtil.startActivity(context, newIntent(context, id, null, banner));
    }

    public static void start(Activity activity, BeanHomeCollect collect, String banner) {
        start(activity, collect, null, banner);
    }

    public static void start(Activity activity, BeanHomeCollect collect, View view, String banner) {
        // A null collection starts nothing.
        if (collect == null) {
            return;
        }
        Intent intent = newIntent(activity, collect.getId(), collect.getTitle(), banner);
        // With a view, the banner animates out of it. Without one, the page opens normally.
        if (view != null) {
            ActivityCompat.startActivity(activity, intent,
                    ActivityOptionsCompat.makeSceneTransitionAnimation(activity, view, TRANSITION_NAME).toBundle());
        } else {
            activity.startActivity(intent);
        }
    }

    private static Intent newIntent(Context context, String id, String title, String banner) {
        return new Intent(context, GameCollectMainActivity.class).putExtra(EXTRA_ID, id)
                .putExtra(EXTRA_TITLE, title).putExtra(EXTRA_BANNER, banner);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_collect_main;
    }

    @Override
    protected void parseIntent() {
        id = getIntent().getStringExtra(EXTRA_ID);
    }

    @Override
    protected HMBaseAdapter<BeanGame> createAdapter() {
        return new HomeCollectionGameAdapter(this);
    }

    @Override
    protected String getDefaultTitle() {
        return getString(R.string.collection_details);
    }

    @Override
    protected void init() {
        super.init();
        String banner = getIntent().getStringExtra(EXTRA_BANNER);
        // The name is set before anything loads, so the entering transition can pair with this
        // view.
        ivBanner.setTransitionName(TRANSITION_NAME);
        // A missing or empty banner hides the view instead of leaving a blank area above the
        // games.
        if (TextUtils.isEmpty(banner)) {
            ivBanner.setVisibility(View.GONE);
        } else {
            ImageLoader.load(this, banner, ivBanner);
        }
    }

    @Override
    protected void loadPage(int page) {
        // id comes from the intent and may be null if the intent carried none.
        GameApi.getInstance().getGameCollect(this, id, page, gameCollectCallback());
    }
}
