/*
 * Shows home-page game collections as banner pages, each with a rounded cover image sized from the
 * screen width and a title. onCreateHolder inflates one page and finds its views, and onBindView
 * fills it from a BeanHomeCollect. A tap, throttled, opens the collection detail screen with the
 * bean and its banner URL. The context passed in is cast to Activity, so it must be one.
 */
package com.a3733.gamebox.adapter.homepage;

import image.ImageLoader;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import util.DensityUtil;

import butterknife.BindView;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.homepage.BeanHomeCollect;
import com.a3733.gamebox.ui.collect.GameCollectMainActivity;
import com.jakewharton.rxbinding2.view.RxView;
import com.youth.banner.adapter.BannerAdapter;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class BannerCollectAdapter extends BannerAdapter<BeanHomeCollect, BannerCollectAdapter.BannerViewHolder> {

    private Context context;
    /**
     * Height-to-width ratio of the cover image; for example, a 990 px wide image is drawn
     * (int)(990 * 0.5635) = 557 px tall.
     */
    private float ratio = 0.5635f;

    public BannerCollectAdapter(Context context, List<BeanHomeCollect> datas) {
        super(datas);
        this.context = context;
    }

    @Override
    public void onBindView(BannerViewHolder holder, BeanHomeCollect bean, int position, int size) {
        LinearLayout llCollectLayout = holder.llCollectLayout;
        // A null bean hides the whole card, so a recycled holder does not keep the previous
        // collection's image and title.
        if (bean == null) {
            llCollectLayout.setVisibility(View.GONE);
        } else {
            llCollectLayout.setVisibility(View.VISIBLE);
            String banner = bean.getBanner();
            // Width is the screen width minus a 30dp margin. The layout params are changed in
            // place rather than through setLayoutParams, so requestLayout below is what makes the
            // new size take effect.
            holder.ivGameIcon.getLayoutParams().width = context.getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(30);
            holder.ivGameIcon.getLayoutParams().height = (int) (holder.ivGameIcon.getLayoutParams().width * ratio);
            holder.ivGameIcon.requestLayout();
            ImageLoader.loadRounded((Activity) context, banner, holder.ivGameIcon, 10, R.drawable.shape_place_holder);
            holder.tvGameTitle.setText(bean.getTitle());
        }

        // 合集详情
        RxView.clicks(holder.llCollectLayout).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object object) throws Exception {
                GameCollectMainActivity.start((Activity) context, bean, bean.getBanner());
            }
        });
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_collect, parent, false);
        return new BannerViewHolder(view);
    }

    public class BannerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivGameIcon)
        ImageView ivGameIcon;
        @BindView(R.id.tvGameTitle)
        TextView tvGameTitle;
        @BindView(R.id.llCollectLayout)
        LinearLayout llCollectLayout;

        public BannerViewHolder(@NonNull View view) {
            super(view);
            ivGameIcon = view.findViewById(R.id.ivGameIcon);
            tvGameTitle = view.findViewById(R.id.tvGameTitle);
            llCollectLayout = view.findViewById(R.id.llCollectLayout);
        }
    }
}
