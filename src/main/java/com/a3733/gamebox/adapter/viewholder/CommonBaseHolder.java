/*
 * Abstract base for list rows that keep the hosting activity and adapter and bind their annotated
 * views in the constructor.
 */
package com.a3733.gamebox.adapter.viewholder;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.adapter.CommonAdapter;
import com.a3733.gamebox.bean.BeanCommon;

public abstract class CommonBaseHolder extends HMBaseViewHolder implements CommonAdapter.BtnMoreListener {

    public Activity activity;
    public HMBaseAdapter<BeanCommon> adapter;

    public CommonBaseHolder(Activity activity, HMBaseAdapter<BeanCommon> adapter, View itemView) {
        super(itemView);
        this.activity = activity;
        this.adapter = adapter;
        // Binding here means a subclass's view fields are already set when its constructor body
        // runs after super().
        ButterKnife.bind(this, itemView);
    }

    /**
     * Empty by default. Subclasses override this and onBtnMoreClicked to give the more button its
     * text and click action.
     */
    @Override
    public void onInitBtnMore(BeanCommon item, TextView btnMore) {

    }

    @Override
    public void onBtnMoreClicked(BeanCommon item, View v) {

    }

}
