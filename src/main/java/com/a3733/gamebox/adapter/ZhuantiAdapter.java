/*
 * Shows a list of topic cards, each a banner image with a title and description, and opens the
 * topic screen when a card is tapped. The banner height comes from the screen size divided by an
 * aspect ratio. That ratio is taken from the first item whenever items are added. Rows past the
 * first four fade and slide in as they appear.
 */
package com.a3733.gamebox.adapter;

import image.ImageLoader;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import util.DensityUtil;

import app.account.AnalyticsManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanZhuanti;
import com.a3733.gamebox.ui.index.TabZhuantiGameActivity;

import java.util.ArrayList;
import java.util.List;

public class ZhuantiAdapter extends HMBaseAdapter<BeanZhuanti> {

    /**
     * Width-to-height ratio for the banner; the default is replaced by the first item's value in
     * addItems.
     */
    public double scale = 2.35; // 从第一个获取
    /**
     * sizes[0] is the width figure used to size each banner.
     */
    public final int[] sizes = DensityUtil.getScreenSize(activity);

    public ZhuantiAdapter(Activity context) {
        super(context);
    }

    @Override
    public void addItems(List<BeanZhuanti> items, boolean isClear) {
        super.addItems(items, isClear);
        // Read after super.addItems, so item 0 is the first entry of the updated list.
        BeanZhuanti zhuanti = getItem(0);
        if (zhuanti != null && zhuanti.getInfo() != null) {
            scale = zhuanti.getInfo().getScale();
        }
    }

    @Override
    public List<Animator> getAnimators(View itemView, int position) {
        // The first four positions return no animators and appear without animation.
        if (position < 4)
            return null;

        List<Animator> animators = new ArrayList<>();
        animators.add(ObjectAnimator.ofFloat(itemView, "alpha", 0, 1));
        // The row starts one measured height below its place and slides up to zero while alpha
        // goes from 0 to 1.
        animators.add(ObjectAnimator.ofFloat(itemView, "translationY", itemView.getMeasuredHeight(), 0));
        return animators;
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new ViewHolder(inflate(parent, R.layout.item_zhuanti));
    }

    public class ViewHolder extends HMBaseViewHolder {

        @BindView(R.id.ivInfoIcon)
        ImageView ivInfoIcon;
        @BindView(R.id.tvInfoTitle)
        TextView tvInfoTitle;
        @BindView(R.id.tvDescribe)
        TextView tvDescribe;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // 专题图标高度
            int iconHeight = (int) (sizes[0] / scale);
            ivInfoIcon.getLayoutParams().height = iconHeight;
        }

        @Override
        public void onBind(int position) {
            final BeanZhuanti item = getItem(position);
            tvInfoTitle.setText(item.getInfo().getTitle());
            tvDescribe.setText(item.getInfo().getSubjectDesc());

            ImageLoader.load(activity, item.getInfo().getTitlepic(), ivInfoIcon);

            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isClickTooFast filters repeated taps, so one tap opens one screen and logs
                    // one event.
                    if (!isClickTooFast()) {
                        // The title picture URL is passed along with the image view for the
                        // opening transition.
                        TabZhuantiGameActivity.ThumbData thumbData = new TabZhuantiGameActivity.ThumbData(item.getInfo().getTitlepic());
                        TabZhuantiGameActivity.start(activity, item.getInfo(), ivInfoIcon, thumbData);
                        // Each opened topic records a "click_zhuanti" analytics event.
                        AnalyticsManager.getInstance().onEvent(activity, "click_zhuanti");
                    }
                }
            };
            itemView.setOnClickListener(listener);
        }
    }
}
