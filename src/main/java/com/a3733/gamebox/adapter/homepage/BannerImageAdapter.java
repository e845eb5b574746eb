/*
 * Shows plain image banners: each page loads the banner's title image, rounded unless the radius
 * is 0, with optional horizontal padding. The shared layout's title and game overlays are always
 * hidden. A tap goes through ClickTracker with the banner's click id, then opens the banner target
 * and sends a "banner_click" event with the title and page position. setRadius configures the
 * image loading before pages are bound.
 */
package com.a3733.gamebox.adapter.homepage;

import track.ClickTracker;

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

import app.clone.SensorsDataMagic;

import app.promo.GameBoxUtils;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.JBeanIndexIndex;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class BannerImageAdapter extends BannerAdapter<JBeanIndexIndex.BannerBean, BannerImageAdapter.BannerImageViewHolder> {

    private Context context;
    /**
     * Corner radius passed to the image loader; 0 selects the unrounded load path in onBindView.
     */
    private float radius = 10f;

    public BannerImageAdapter(Context context, List<JBeanIndexIndex.BannerBean> datas) {
        super(datas);
        this.context = context;
    }

    @Override
    public void onBindView(BannerImageViewHolder holder, final JBeanIndexIndex.BannerBean bean, int position, int size) {
        if (radius == 0) {
            ImageLoader.load((Activity) context, bean.getTitleimg(), holder.imageView);
        } else {
            // Rounded load with a placeholder drawable; the trailing 95 is passed to ImageLoader
            // unchanged.
            ImageLoader.loadRounded((Activity) context, bean.getTitleimg(), holder.imageView, radius, R.drawable.shape_place_holder, 95);
        }
        // Padding comes in dp and is applied to the left and right only; for example, 12dp at
        // density 3 gives 36 px on each side.
        if (bean.getPadding() != 0) {
            int padding = DensityUtil.dp2px(bean.getPadding());
            holder.itemView.setPadding(padding, 0, padding, 0);
        }
        // This adapter shows only the image, so the title and game overlays in the shared layout
        // are hidden on every bind.
        holder.titleLayout.setVisibility(View.GONE);
        holder.gameLayout.setVisibility(View.GONE);
        // The callback runs when ClickTracker accepts the click for this click id; it returns null
        // as the Unit result of Function0.
        ClickTracker.bindClick(holder.imageView, bean.getClick_id(), false, context, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                GameBoxUtils.openBanner(context, bean);
                SensorsDataMagic.INSTANCE.trackEventWithProperties("banner_click", new SensorsDataMagic.BannerProperties(context, bean.getTitle(), position));
                return null;
            }
        });
    }

    @Override
    public BannerImageViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_image_title, parent, false);
        return new BannerImageViewHolder(view);
    }

    public class BannerImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView bannerTitleView;
        public TextView gameNameView;
        public TextView gameInfoView;
        public LinearLayout titleLayout;
        public View gameLayout;

        public BannerImageViewHolder(@NonNull View view) {
            super(view);
            imageView = view.findViewById(R.id.image);
            bannerTitleView = view.findViewById(R.id.bannerTitle);
            gameNameView = view.findViewById(R.id.tvGameName);
            gameInfoView = view.findViewById(R.id.tvGameInfo);
            titleLayout = view.findViewById(R.id.titleView);
            gameLayout = view.findViewById(R.id.rlGame);
        }
    }


    /**
     * Returns this so it can be chained after the constructor; it must be called before pages are
     * bound to affect them.
     */
    public BannerImageAdapter setRadius(float radius) {
        this.radius = radius;
        return this;
    }
}
