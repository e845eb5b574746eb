/*
 * List adapter for BeanGame items with the footer turned off, where each row is a GameViewHolder
 * inflated from item_new_game_filter_top_game. Both static accessors return the same activity
 * field, which the holder uses to load icons and to start the detail screen.
 */
package com.a3733.cwbgamebox.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.databinding.ItemNewGameFilterTopGameBinding;
import com.juliang.yzb.R;

public class NewGameFilterTopGameAdapter extends HMBaseAdapter<BeanGame> {
    
    public NewGameFilterTopGameAdapter(@NonNull Activity context) {
        super(context);
        setEnableFooter(false);
    }

    public static Activity getActivity(NewGameFilterTopGameAdapter adapter) {
        return adapter.activity;
    }

    public static Activity getGameActivity(NewGameFilterTopGameAdapter adapter) {
        return adapter.activity;
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        // getBinding returns a general binding type, so it is cast to the generated class for this
        // row layout.
        return new GameViewHolder(this,
                (ItemNewGameFilterTopGameBinding) getBinding(parent, R.layout.item_new_game_filter_top_game));
    }
}
