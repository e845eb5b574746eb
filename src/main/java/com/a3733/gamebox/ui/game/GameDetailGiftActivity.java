package com.a3733.gamebox.ui.game;

import app.promo.ActivityRouter;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.ui.BaseActivity;
import com.a3733.gamebox.ui.game.gift.GameDetailGiftDialogFragment;

import fragments.FragmentUtils;

/** A game's gift bags on their own screen, with the choice of the alt account to claim them for. */
public class GameDetailGiftActivity extends BaseActivity {

    /**
     * Null when the extra is missing; the title then stays as it is and the fragment never gets a
     * game.
     */
    private BeanGame game;
    private GameDetailGiftDialogFragment giftFragment;
    private boolean gameSet;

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
        if (game != null) {
            setTitleText(game.getTitle());
        }
    }

    @Override
    protected void init() {
        // Only created here; the game is handed over in onStart, once the fragment's views exist.
        giftFragment = new GameDetailGiftDialogFragment();
        FragmentUtils.replaceFragment(getSupportFragmentManager(), giftFragment, R.id.flContainer);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The fragment's views exist from here on; its pages are set up once.
        if (!gameSet && game != null) {
            // onStart runs again each time the screen comes back into view, so this flag keeps the
            // pages from being set up twice.
            gameSet = true;
            giftFragment.setGameData(game, false, true, false);
        }
    }
}
