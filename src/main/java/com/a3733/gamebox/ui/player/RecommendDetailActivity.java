package com.a3733.gamebox.ui.player;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import image.ImageLoader;

import util.ToastUtil;

import app.api.ApiCallback;
import app.api.GameApi;

import butterknife.BindView;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.BeanUser;
import com.a3733.gamebox.bean.JBeanBase;
import com.a3733.gamebox.bean.JBeanPlayerRecommendInfo;
import com.a3733.gamebox.ui.BaseActivity;
import com.a3733.gamebox.ui.game.GameDetailActivity;

/**
 * One player's recommendation of a game: who wrote it, the game (a tap opens it) and what was
 * written, which the user may mark as useful.
 */
public class RecommendDetailActivity extends BaseActivity {

    public static final String EXTRA_ID = "id";
    public static final String EXTRA_USER = "user";
    public static final String EXTRA_GAME = "game";
    /**
     * The kind of mark sent when the user marks the recommendation as useful.
     */
    private static final int THUMB_UP = 1;

    @BindView(R.id.ivAvatar)
    ImageView ivAvatar;
    @BindView(R.id.tvNickname)
    TextView tvNickname;
    @BindView(R.id.ivGameIcon)
    ImageView ivGameIcon;
    @BindView(R.id.tvGameTitle)
    TextView tvGameTitle;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.tvThumb)
    TextView tvThumb;

    public int id;
    public BeanUser user;
    public BeanGame game;

    /**
     * The id names the recommendation. The user and game fill the page before the answer comes.
     */
    public static void start(Activity activity, int id, BeanUser user, BeanGame game) {
        activity.startActivity(new Intent(activity, RecommendDetailActivity.class).putExtra(EXTRA_ID, id)
                .putExtra(EXTRA_USER, user).putExtra(EXTRA_GAME, game));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recommend_detail;
    }

    @Override
    protected void parseIntent() {
        // A missing id reads as 0.
        id = getIntent().getIntExtra(EXTRA_ID, 0);
        user = (BeanUser) getIntent().getSerializableExtra(EXTRA_USER);
        game = (BeanGame) getIntent().getSerializableExtra(EXTRA_GAME);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setTitleText(getString(R.string.scr3_player_recommend));
    }

    @Override
    protected void init() {
        // The user and game come from the caller; without them, their part of the page stays
        // empty.
        if (user != null) {
            ImageLoader.loadAvatar(this, user.getAvatar(), ivAvatar);
            tvNickname.setText(user.getNickname());
        }
        if (game != null) {
            ImageLoader.load(this, game.getTitlepic(), ivGameIcon);
            tvGameTitle.setText(game.getTitle());
            ivGameIcon.setOnClickListener(v -> GameDetailActivity.start(this, game, ivGameIcon));
        }
        tvThumb.setOnClickListener(v -> thumbUp());
        // Only the written content is fetched. A missing game sends a null game id.
        GameApi.getInstance().getRecommendInfo(this, game == null ? null : game.getId(), String.valueOf(id),
                new ApiCallback<JBeanPlayerRecommendInfo>() {
                    @Override
                    public void onOk(JBeanPlayerRecommendInfo bean) {
                        // An answer that arrives after the page closed is dropped.
                        if (!isClosed() && bean.getData() != null) {
                            tvContent.setText(bean.getData().getContent());
                        }
                    }

                    @Override
                    public void onNg(int code, String msg) {
                        if (!isClosed()) {
                            // On failure, the error message takes the content's place.
                            tvContent.setText(msg);
                        }
                    }
                });
    }

    private void thumbUp() {
        GameApi.getInstance().thumbRecommend(this, String.valueOf(id), THUMB_UP, new ApiCallback<JBeanBase>() {
            @Override
            public void onOk(JBeanBase bean) {
                if (!isClosed()) {
                    // The button is shown as selected and turned off, so the mark can be sent only
                    // once per visit.
                    tvThumb.setSelected(true);
                    tvThumb.setEnabled(false);
                    ToastUtil.show(RecommendDetailActivity.this, bean.getMsg());
                }
            }

            @Override
            public void onNg(int code, String msg) {
            }
        });
    }
}
