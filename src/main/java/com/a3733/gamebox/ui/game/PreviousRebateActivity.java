package com.a3733.gamebox.ui.game;

import app.promo.ActivityRouter;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.ui.BaseActivity;
import com.a3733.gamebox.ui.game.gift.GameDetailGiftRebatesFragment;

import fragments.FragmentUtils;

/** A game's rebate activities that have ended. */
public class PreviousRebateActivity extends BaseActivity {

    private BeanGame game;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_detail_gift;
    }

    @Override
    protected void parseIntent() {
        game = (BeanGame) getIntent().getSerializableExtra(ActivityRouter.IntentExtras.EXTRA_GAME);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setTitleText(getString(R.string.previous_rebate));
    }

    @Override
    protected void init() {
        GameDetailGiftRebatesFragment fragment = new GameDetailGiftRebatesFragment();
        fragment.setGame(game);
        fragment.ended = true;
        FragmentUtils.replaceFragment(getSupportFragmentManager(), fragment, R.id.flContainer);
    }
}
