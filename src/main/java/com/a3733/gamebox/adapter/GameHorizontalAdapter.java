package com.a3733.gamebox.adapter;

import android.app.Activity;

import com.a3733.gamebox.R;

/** Games side by side (the detail's recommended games): each icon and name opens its detail. */
public class GameHorizontalAdapter extends CwbGameReCommendAdapter {

    public GameHorizontalAdapter(Activity activity) {
        super(activity, R.layout.item_up_game_detail_other_share);
    }
}
