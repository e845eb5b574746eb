/*
 * Fills the horizontal topic strip inside a recommendation row, one cropped image per topic, sized
 * from the screen width and a ratio, with spacer views at the two ends of the strip. Tapping an
 * image opens the topic's game screen and records an analytics event.
 */
package com.a3733.gamebox.adapter;

import image.ImageLoader;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import util.DensityUtil;

import app.account.AnalyticsManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanZhuanti;
import com.a3733.gamebox.ui.index.TabZhuantiGameActivity;

import java.util.List;

public class TuijianZhuantiAdapter extends HMBaseAdapter<BeanZhuanti.InfoBean> {

    public double scale = 2.25;
    /**
     * This initializer runs after super(activity) returns, so it reads whatever activity the base
     * constructor stored.
     */
    public int[] sizes = DensityUtil.getScreenSize(activity);

    public TuijianZhuantiAdapter(Activity activity) {
        super(activity);
        // Sets the inherited mAnimationEnabled flag to false for this strip.
        mAnimationEnabled = false;
    }

    @Override
    public void addItems(List<BeanZhuanti.InfoBean> items, boolean clean) {
        super.addItems(items, clean);
        if (items != null && !items.isEmpty()) {
            scale = items.get(0).getScale();
        }
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new ViewHolder(inflate(parent, R.layout.item_game_screenshots));
    }

    public class ViewHolder extends HMBaseViewHolder {

        @BindView(R.id.imageView)
        ImageView imageView;
        @BindView(R.id.paddingLeft)
        View paddingLeft;
        @BindView(R.id.paddingRight)
        View paddingRight;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Each image is sizes[0] / 1.5 wide, with its height taken from scale: 1080 / 1.5 =
            // 720 wide and 720 / 2.25 = 320 high. scale is read here, so only holders created
            // after addItems changes it use the new value.
            int width = (int) (sizes[0] / 1.5f);
            int height = (int) (width / scale);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            DensityUtil.setSize(imageView, width, height);
        }

        @Override
        public void onBind(int position) {
            BeanZhuanti.InfoBean item = getItem(position);
            // Edge padding only before the first and after the last item
            paddingLeft.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            // A strip with a single item shows both spacers.
            paddingRight.setVisibility(isLastItem(position) ? View.VISIBLE : View.GONE);
            ImageLoader.load(activity, item.getTitlepic(), imageView);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skips the tap when isClickTooFast() returns true, and the analytics event is
                    // logged only for taps that get through.
                    if (isClickTooFast()) return;
                    TabZhuantiGameActivity.Extra extra = new TabZhuantiGameActivity.Extra(item.getTitlepic());
                    TabZhuantiGameActivity.start(activity, item, imageView, extra);
                    AnalyticsManager.getInstance().onEvent(activity, "click_zhuanti");
                }
            });
        }
    }
}
