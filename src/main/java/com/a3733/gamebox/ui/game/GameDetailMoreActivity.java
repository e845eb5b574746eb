package com.a3733.gamebox.ui.game;

import android.app.Activity;
import android.content.Intent;

import app.api.ApiCallback;
import app.api.GameApi;

import com.a3733.cwbgamebox.ui.base.BaseVBActivity;
import com.a3733.cwbgamebox.ui.home.cdetail.CommonGameDetailFragment;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.JBeanGameDetail;
import com.a3733.gamebox.databinding.ActivityCommonGameDetail2Binding;
import com.juliang.yzb.R;

import fragments.FragmentUtils;

/**
 * A game's detail page on its own (introduction, information, comments, recommendations), with its
 * pictures when showAlbum is set.
 */
public class GameDetailMoreActivity extends BaseVBActivity<ActivityCommonGameDetail2Binding> {

    private BeanGame game;
    private boolean showAlbum;

    /**
     * The page reads the game from "item" and the album switch from "show_album", which defaults
     * to false.
     */
    public static void start(Activity activity, BeanGame game, boolean showAlbum) {
        Intent intent = new Intent(activity, GameDetailMoreActivity.class);
        intent.putExtra("item", game);
        intent.putExtra("show_album", showAlbum);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_game_detail2;
    }

    @Override
    protected void parseIntent() {
        game = (BeanGame) getIntent().getSerializableExtra("item");
        showAlbum = getIntent().getBooleanExtra("show_album", false);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        if (game != null) {
            toolbar.setTextTitle(game.getTitle());
        }
    }

    @Override
    public void initData() {
        // A retry repeats the same request for the same game.
        binding.mDetailLoadLayout.setOnRetryListener(() -> loadDetail());
        loadDetail();
    }

    private void loadDetail() {
        // Without a game the loading state never starts, and no request is made.
        if (game == null) {
            return;
        }
        binding.mDetailLoadLayout.startLoading(true);
        // The detail is requested by both id and package name of the launching bean.
        GameApi.getInstance().getGameDetailV2(game.getId(), game.getPackageName(), mActivity, new ApiCallback<JBeanGameDetail>() {
            @Override
            public void onOk(JBeanGameDetail bean) {
                binding.mDetailLoadLayout.onOk();
                // Every success replaces the fragment with one built from this response and the
                // showAlbum choice.
                FragmentUtils.replaceFragment(getSupportFragmentManager(),
                        CommonGameDetailFragment.Companion.newInstance(bean.getData(), showAlbum), R.id.flContainer);
            }

            @Override
            public void onNg(int errCode, String errMsg) {
                // Every error code is shown the same way, with the server's message.
                binding.mDetailLoadLayout.onNg(true, errMsg);
            }
        });
    }
}
