package com.a3733.gamebox.ui.game.search;

import android.app.Activity;

import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.ui.game.GameDetailActivity;

/** The most searched games; a tap opens the game. */
public class SearchBeforeHotGameAdapter extends SearchBeforeRankAdapter<BeanGame> {

    public SearchBeforeHotGameAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public String getTitle(BeanGame item) {
        return item.getTitle();
    }

    @Override
    public String getSubTitle(BeanGame item) {
        return item.getSubtitle();
    }

    @Override
    public String getIcon(BeanGame item) {
        // The title picture is the row's icon; if it is null, the picture view is hidden.
        return item.getTitlepic();
    }

    @Override
    public void onItemClick(BeanGame item) {
        // Opens with the whole bean, not just its id.
        GameDetailActivity.start(activity, item);
    }
}
