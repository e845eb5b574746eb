/*
 * Supplies pages to a banner carousel from a list of banner entries. Each page shows the entry's
 * image with rounded corners and opens that entry when tapped. onCreateHolder inflates a layout
 * that also contains a title area and a game row, and onBindView hides both so that only the image
 * is visible. The context given to the constructor is used for both image loading and the tap
 * action.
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

import app.promo.GameBoxUtils;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.JBeanIndexIndex;
import com.jakewharton.rxbinding2.view.RxView;
import com.youth.banner.adapter.BannerAdapter;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class HomeBannerImageAdapter extends BannerAdapter<JBeanIndexIndex.BannerBean, HomeBannerImageAdapter.BannerImageHolder> {
    /**
     * Used both as the Activity passed to ImageLoader, so the cast in onBindView needs an Activity
     * here, and as the context passed to GameBoxUtils.openBanner.
     */
    public Context context;

    public HomeBannerImageAdapter(Context context, List<JBeanIndexIndex.BannerBean> datas) {
        super(datas);
        this.context = context;
    }

    @Override
    public void onBindView(BannerImageHolder holder, JBeanIndexIndex.BannerBean bannerBean, int position, int size) {
        //图片加载
        ImageLoader.loadRounded((Activity) context, bannerBean.getTitleimg(), holder.image, 10, R.drawable.shape_place_holder, 95);
        // The title area and game row of the layout are hidden on every page, leaving the image on
        // its own.
        holder.titleView.setVisibility(View.GONE);
        holder.gameRow.setVisibility(View.GONE);

        // Only the first tap in each one-second window reaches openBanner, so a double tap opens
        // the banner once.
        RxView.clicks(holder.image).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object aVoid) throws Exception {
                GameBoxUtils.openBanner(context, bannerBean);
            }
        });
    }

    @Override
    public BannerImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_image_title, parent, false);
        return new BannerImageHolder(view);
    }

    /**
     * Looks up all six views by id once per holder. Only image, titleView and gameRow are touched
     * by this adapter's binding.
     */
    public class BannerImageHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView bannerTitle;
        public TextView gameName;
        public TextView gameInfo;
        public LinearLayout titleView;
        public View gameRow;

        public BannerImageHolder(@NonNull View view) {
            super(view);

            this.image = view.findViewById(R.id.image);
            this.bannerTitle = view.findViewById(R.id.bannerTitle);
            this.gameName = view.findViewById(R.id.tvGameName);
            this.gameInfo = view.findViewById(R.id.tvGameInfo);
            this.titleView = view.findViewById(R.id.titleView);
            this.gameRow = view.findViewById(R.id.rlGame);
        }
    }
}
