/*
 * Renders one game as a wide banner row with a large thumbnail, icon, title tag and optional
 * discount label. The thumbnail height is screen width divided by an aspect ratio. That ratio
 * starts at the default and is replaced by the item's scale whenever the scale is non-zero and
 * different. A tap, throttled, opens the game detail screen and logs an analytics event. It passes
 * the icon, the thumbnail and, when visible, the discount view to that screen.
 */
package com.a3733.gamebox.adapter.viewholder;

import image.ImageLoader;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import util.DensityUtil;

import app.account.AnalyticsManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.promo.GameTagBinder;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanCommon;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.ui.game.GameDetailActivity;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class GameBannerHolder extends HMBaseViewHolder {

    @BindView(R.id.ivThumb)
    ImageView ivThumb;
    @BindView(R.id.ivIcon)
    ImageView ivIcon;
    @BindView(R.id.layoutItem)
    View layoutItem;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivTag)
    ImageView ivTag;
    @BindView(R.id.tvDiscount)
    TextView tvDiscount;

    public HMBaseAdapter<BeanCommon> adapter;
    public Activity activity;
    /**
     * Width-to-height ratio of the thumbnail. With the default 2.66 on a 1080 px wide screen, the
     * height is (int)(1080 / 2.66) = 406 px.
     */
    public double ratio = 2.66;

    public GameBannerHolder(Activity activity, HMBaseAdapter<BeanCommon> adapter, ViewGroup parent) {
        super(LayoutInflater.from(activity).inflate(R.layout.item_index_banner, parent, false));
        this.activity = activity;
        this.adapter = adapter;
        ButterKnife.bind(this, itemView);
        DensityUtil.setHeight(ivThumb, (int)(activity.getResources().getDisplayMetrics().widthPixels / ratio));
    }

    @Override
    public void onBind(int position) {
        BeanCommon item = adapter.getItem(position);
        BeanGame game = item.getGame();

        setScale(item.getScale());

        GameTagBinder.bind(tvTitle, ivTag, game);
        String discount = game.getDiscount();
        if (TextUtils.isEmpty(discount)) {
            // INVISIBLE keeps the label's space in the layout when the game has no discount.
            tvDiscount.setVisibility(View.INVISIBLE);
        } else {
            tvDiscount.setVisibility(View.VISIBLE);
            tvDiscount.setText(discount);
        }
        ImageLoader.load(activity, game.getTitlepic(), ivIcon);
        ImageLoader.load(activity, game.getThumb(), ivThumb);

        // throttleFirst lets through only the first click in each 500 ms window, so a quick double
        // tap starts the detail screen once.
        RxView.clicks(itemView).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        GameDetailActivity.start(getActivity(GameBannerHolder.this), game,
                                ivIcon, ivThumb, tvDiscount.isShown() ? tvDiscount : null, game.getThumb());
                        AnalyticsManager.getInstance().onEvent(getActivity(GameBannerHolder.this), "ad_click_list_banner");
                    }
                });
    }

    public void setScale(double scale) {
        // A scale of 0 keeps the current ratio, so the height is never computed with a zero
        // divisor. An equal scale is skipped, so the view is not resized again. For example, scale
        // 2.0 on a 720 px wide screen sets the height to 360 px.
        if (scale != 0) {
            if (ratio != scale) {
                ratio = scale;
                DensityUtil.setHeight(ivThumb, (int)(activity.getResources().getDisplayMetrics().widthPixels / scale));
            }
        }
    }

    /**
     * Static accessor the anonymous click consumer uses to reach the holder's activity.
     */
    public static Activity getActivity(GameBannerHolder holder) {
        return holder.activity;
    }

}
