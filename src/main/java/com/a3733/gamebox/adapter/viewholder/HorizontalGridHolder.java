/*
 * Binds one list row showing a header and a horizontal strip of games taken from a BeanCommon's
 * game list. onBind collapses the whole row when the list is empty. Otherwise it sets up the
 * header, restores the row's size and passes the games with visibleItemNum to GameSubscribeLayout.
 * The more button is left to subclasses through the two empty BtnMoreListener hooks, which onBind
 * calls for setup and then for throttled clicks.
 */
package com.a3733.gamebox.adapter.viewholder;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.CommonAdapter;
import com.a3733.gamebox.bean.BeanCommon;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.widget.GameSubscribeLayout;
import com.a3733.gamebox.widget.IndexTagView;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 水平网格游戏列表
 */
public class HorizontalGridHolder extends HMBaseViewHolder
        implements CommonAdapter.BtnMoreListener {
    @BindView(R.id.layoutHeader)
    View layoutHeader;
    @BindView(R.id.tvHeaderTag)
    IndexTagView tvHeaderTag;
    @BindView(R.id.btnMore)
    TextView btnMore;
    @BindView(R.id.line)
    View line;

    @BindView(R.id.subscribeLayout)
    GameSubscribeLayout subscribeLayout;

    /**
     * Passed to GameSubscribeLayout.init on every bind, so a change made through setVisibleItemNum
     * takes effect only from the next onBind.
     */
    public float visibleItemNum = 4f;

    public HMBaseAdapter<BeanCommon> adapter;

    public HorizontalGridHolder(Activity activity, HMBaseAdapter<BeanCommon> adapter, ViewGroup parent) {
        super(LayoutInflater.from(activity).inflate(R.layout.item_grid_game_layout, parent, false));
        this.adapter = adapter;
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void onBind(int position) {
        final BeanCommon item = adapter.getItem(position);
        final List<BeanGame> gameList = item.getGameList();
        // A row with no games is set to zero height as well as GONE, so the list leaves no gap;
        // the early return skips the header and button setup.
        if (gameList == null || gameList.isEmpty()) {
            itemView.setVisibility(View.GONE);
            itemView.getLayoutParams().height = 0;
            return;
        }

        //小标题
        String title = item.getHeaderTitle();
        if (TextUtils.isEmpty(title)) {
            layoutHeader.setVisibility(View.GONE);
        } else {
            layoutHeader.setVisibility(View.VISIBLE);
            tvHeaderTag.setText(title);
            String color = item.getHeaderColor();
            // The colour string goes through Color.parseColor, so it must be a form that method
            // accepts, such as #RRGGBB; any other string throws IllegalArgumentException.
            if (!TextUtils.isEmpty(color)) {
                line.setVisibility(View.VISIBLE);
                tvHeaderTag.setColor(Color.parseColor(color));
            } else {
                tvHeaderTag.setTextColor(Color.BLACK);
                tvHeaderTag.setNormalStyle();
                line.setVisibility(View.GONE);
            }
        }

        tvHeaderTag.setTextColor(Color.BLACK);
        tvHeaderTag.setNormalStyle();

        // 复用时恢复之前可能被隐藏的条目
        itemView.setVisibility(View.VISIBLE);
        // Undoes the collapse above, since a recycled holder may arrive from a hidden row with
        // zero height; the cast assumes the parent is a RecyclerView.
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.topMargin = 0;
        itemView.setLayoutParams(lp);

        subscribeLayout.init(gameList, visibleItemNum);
        // Subclass hook that prepares the button for this item before the click subscription is
        // attached.
        onInitBtnMore(item, btnMore);
        // throttleFirst drops further taps within 500 ms of the first, so a double tap reaches
        // onBtnMoreClicked once.
        RxView.clicks(btnMore).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onBtnMoreClicked(item, btnMore);
                    }
                });
    }

    /**
     * Empty by default; subclasses override it to set the more button's text or visibility.
     */
    @Override
    public void onInitBtnMore(BeanCommon item, TextView btnMore) {

    }

    /**
     * Empty by default, so the more button does nothing unless a subclass overrides this.
     */
    @Override
    public void onBtnMoreClicked(BeanCommon item, View v) {
    }

    public void setShowDate(boolean show) {
        subscribeLayout.setShowTime(show);
    }

    /**
     * Gives a plain black title and hides the line; a later onBind with a non-empty header title
     * replaces the text.
     */
    public void setTitle(String title) {
        tvHeaderTag.setText(title);
        tvHeaderTag.setTextColor(Color.BLACK);
        tvHeaderTag.setNormalStyle();
        line.setVisibility(View.GONE);
    }

    public void setVisibleItemNum(float visibleItemNum) {
        this.visibleItemNum = visibleItemNum;
    }
}
