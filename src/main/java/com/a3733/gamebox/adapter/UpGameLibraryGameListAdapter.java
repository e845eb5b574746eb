package com.a3733.gamebox.adapter;

import android.app.Activity;

import com.a3733.gamebox.R;

/**
 * The games of one game-list row of the game library, side by side: each icon and name opens its
 * detail. viewType is the row's kind; both kinds of game row show the same cells.
 */
public class UpGameLibraryGameListAdapter extends CwbGameReCommendAdapter {
    public final int viewType;

    public UpGameLibraryGameListAdapter(Activity activity, int viewType) {
        // The layout passed up does not depend on viewType, so both kinds of game row get the same
        // cells.
        super(activity, R.layout.item_up_game_detail_other_share);
        this.viewType = viewType;
    }
}
