/*
 * Lists hot articles from an introduction section, each with a cover picture, title, date and
 * click count. Tapping a row opens StrategyDetailCpsActivity for that article's id.
 * GameIntroduceAdapter's HotHolder fills it with a section's list.
 */
package com.a3733.gamebox.tab.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import util.FileSizeFormatter;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanIntroduceList;
import com.a3733.gamebox.tab.activity.StrategyDetailCpsActivity;
import com.jakewharton.rxbinding2.view.RxView;

import image.ImageLoader;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 热门资讯
 */
public class StrategyArticleAdapter extends HMBaseAdapter<BeanIntroduceList.NewList> {

    public StrategyArticleAdapter(Activity context) {
        super(context);
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new ViewHolder(inflate(parent, R.layout.item_strategy_article));
    }

    public class ViewHolder extends HMBaseViewHolder {

        @BindView(R.id.ivPic)
        ImageView ivPic;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.tvOnclick)
        TextView tvOnclick;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBind(int position) {
            BeanIntroduceList.NewList item = getItem(position);
            // The item is used without a null check, so each entry in the list must be non-null.
            tvTitle.setText(item.getTitle());
            tvTime.setText(item.getNewsdate());
            // The click count is shown as a compact number.
            tvOnclick.setText(FileSizeFormatter.formatCount(item.getOnclick()));
            // Unlike StrategyAdapter, the picture URL is loaded as it is, with no empty check and
            // no thumbnail suffix; corner value 5, with the blank loader image as placeholder.
            ImageLoader.loadRounded(activity, item.getPic(), ivPic, 5, R.mipmap.img_loader_blank);

            // Taps within 500 ms after an accepted one are dropped; only the article id is passed
            // to the detail screen.
            RxView.clicks(itemView).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    StrategyDetailCpsActivity.startActivity(activity, item.getId());
                }
            });
        }
    }
}
