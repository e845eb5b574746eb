package com.a3733.gamebox.sjw.tabfragment;

import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.tab.fragment.home.HomeBuyXiaoHaoFragment;

/**
 * Trading tab of the sjw main screen: the accounts on sale, of every game or of the game a buy
 * event picked.
 */
public class MainXiaoHaoSjwFragment extends HomeBuyXiaoHaoFragment {

    public BeanGame game;

    public static MainXiaoHaoSjwFragment newInstance(boolean transStatusBar) {
        MainXiaoHaoSjwFragment fragment = new MainXiaoHaoSjwFragment();
        fragment.setArguments(tabArgs(transStatusBar));
        return fragment;
    }

    @Override
    protected String gameId() {
        // An empty id asks for the accounts of every game.
        return game == null ? "" : game.getId();
    }

    /**
     * Shows the accounts on sale of this game, reloading from the first page.
     */
    public void buyXiaoHaoWithGame(BeanGame game) {
        this.game = game;
        // Before the view exists the game is only stored; gameId() reads it on the next load.
        if (recyclerView != null) {
            onRefresh();
        }
    }
}
