package com.a3733.gamebox.ui.game.search;

import android.app.Activity;

import com.a3733.cwbgamebox.ui.home.UpCollectionDetailsActivity;
import com.a3733.gamebox.bean.homepage.BeanHomeCollect;

/** The most searched game collections; a tap opens the collection. */
public class SearchBeforeHotCollectAdapter extends SearchBeforeRankAdapter<BeanHomeCollect> {

    public SearchBeforeHotCollectAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public String getTitle(BeanHomeCollect item) {
        return item.getTitle();
    }

    @Override
    public String getSubTitle(BeanHomeCollect item) {
        // The collection's description serves as the detail line.
        return item.getDesc();
    }

    @Override
    public String getIcon(BeanHomeCollect item) {
        // A null icon hides the picture view.
        return null;
    }

    @Override
    public void onItemClick(BeanHomeCollect item) {
        // The collection opens by its id alone; the last argument is left null.
        UpCollectionDetailsActivity.Companion.start(activity, item.getId(), null);
    }
}
