package com.a3733.gamebox.ui.game.search;

import android.app.Activity;

import com.a3733.gamebox.bean.BeanGameCate;
import com.a3733.gamebox.ui.index.BtnBtGameListActivity;

/** The most searched game categories; a tap lists the category's games. */
public class SearchBeforeHotClassicAdapter extends SearchBeforeRankAdapter<BeanGameCate> {

    public SearchBeforeHotClassicAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public String getTitle(BeanGameCate item) {
        return item.getTitle();
    }

    @Override
    public String getSubTitle(BeanGameCate item) {
        // Categories show no detail line.
        return null;
    }

    @Override
    public String getIcon(BeanGameCate item) {
        // A null icon makes the base adapter hide the picture.
        return null;
    }

    @Override
    public void onItemClick(BeanGameCate item) {
        // Passes class "0" along with the category; the category's id, or its title, narrows the
        // list.
        BtnBtGameListActivity.start(activity, "0", item.getTitle(), item);
    }
}
