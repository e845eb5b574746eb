package com.a3733.gamebox.adapter;

import android.app.Activity;

import cn.luhaoming.libraries.base.HMBaseAdapter;

import selection.SelectManager;

/** A list whose items can be selected; the selection lives in the items and is kept by {@link #selectManager}. */
public abstract class SelectAdapter<T> extends HMBaseAdapter<T> {

    public final SelectManager<T> selectManager;

    public SelectAdapter(Activity activity) {
        super(activity);
        // The method reference reads the items at each use, so the manager follows later changes
        // to the list.
        selectManager = new SelectManager<>(this::getItems, this);
    }

    public SelectManager<T> getSelectManager() {
        return selectManager;
    }
}
