/*
 * Lists strategy articles in one of two layouts, chosen when the adapter is built. Each row shows
 * a title, a thumbnail and a line with the view count and date. Tapping a row opens
 * StrategyDetailActivity with the article id and passes infoStyle along. Both holders build their
 * thumbnail URLs through buildThumbnailUrl.
 */
package com.a3733.gamebox.tab.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.JBeanStrategyList;
import com.a3733.gamebox.tab.activity.StrategyDetailActivity;
import com.jakewharton.rxbinding2.view.RxView;

import image.ImageLoader;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class StrategyAdapter extends HMBaseAdapter<JBeanStrategyList.StrategyBean> {

    public static final int VIEW_STYLE_INFO = 1;

    /**
     * Read in onCreate and on each tap: true gives new rows ViewHolder with the info layout, false
     * gives them ViewHolder2 with the cover layout.
     */
    public boolean infoStyle;

    public StrategyAdapter(Activity context, boolean infoStyle) {
        super(context);
        this.infoStyle = infoStyle;
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        // The viewType argument is not used; only infoStyle picks the holder.
        return infoStyle ?
                new ViewHolder(inflate(parent, R.layout.item_strategy_info_list)) :
                new ViewHolder2(inflate(parent, R.layout.item_strategy_list));
    }

    /**
     * 列表封面视图
     */
    public class ViewHolder2 extends HMBaseViewHolder {
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.ivImgPic)
        ImageView ivImgPic;
        @BindView(R.id.tvInfo)
        TextView tvInfo;

        public ViewHolder2(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBind(int position) {
            JBeanStrategyList.StrategyBean item = getItem(position);
            // Null items skip all view updates, and a tap on them does nothing.
            if (item != null) {
                tvTitle.setText(item.getTitle());
                // An empty picture skips loading; otherwise the thumbnail URL is loaded rounded
                // with corner value 10.
                if (!isEmpty(item.getPic()))
                    ImageLoader.loadRounded(activity, buildThumbnailUrl(item.getPic()), ivImgPic, 10, R.drawable.shape_place_holder);
                // The string resource is formatted with the click count as its first argument and
                // the news date as its second, so its placeholders must follow that order.
                tvInfo.setText(String.format(activity.getString(R.string.how_many_people_have_seen_it),
                        item.getOnclick(), item.getNewsdate()));
            }

            RxView.clicks(itemView).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    if (item != null)
                        StrategyDetailActivity.start(activity, item.getId(), infoStyle);
                }
            });
        }
    }

    /**
     * 信息照片视图
     */
    public class ViewHolder extends HMBaseViewHolder {
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvContent)
        TextView tvContent;
        @BindView(R.id.ivImgPic)
        ImageView ivImgPic;
        @BindView(R.id.tvInfo)
        TextView tvInfo;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBind(int position) {
            JBeanStrategyList.StrategyBean item = getItem(position);
            if (item != null) {
                tvTitle.setText(item.getTitle());
                if (!isEmpty(item.getPic()))
                    ImageLoader.loadRounded(activity, buildThumbnailUrl(item.getPic()), ivImgPic, 10, R.drawable.shape_place_holder);
                tvInfo.setText(String.format(activity.getString(R.string.how_many_people_have_seen_it),
                        item.getOnclick(), item.getNewsdate()));
            }

            // Taps within 500 ms after an accepted one are dropped; the detail screen gets the id
            // and infoStyle, and a null item opens nothing.
            RxView.clicks(itemView).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    if (item != null)
                        StrategyDetailActivity.start(activity, item.getId(), infoStyle);
                }
            });
        }
    }

    /**
     * Passes the picture URL and a fixed query suffix to ImageLoader.appendSuffix and returns the
     * result; both holders load their thumbnails from it.
     */
    public final String buildThumbnailUrl(String url) {
        return ImageLoader.appendSuffix(
                url,
                "?x-oss-process=style/square_middle"
        );
    }
}
