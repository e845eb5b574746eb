/*
 * Shows one auto-scrolling ad carousel as a single row of the adapter's list. The carousel is
 * configured and filled from the item's ad banner list on the first bind only. Later binds just
 * tag the row view again. When the adapter is a CommonAdapter, the holder registers for its
 * shown-changed callback and passes visibility changes on to the carousel.
 */
package com.a3733.gamebox.adapter.viewholder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import banner.HolderCreator;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;
import cn.luhaoming.libraries.widget.convenientbanner.ConvenientBanner;

import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.CommonAdapter;
import com.a3733.gamebox.bean.BeanCommon;
import com.a3733.gamebox.bean.JBeanIndexIndex;
import com.a3733.gamebox.ui.index.TabJingxuanFragment;

import java.util.List;

public class AdBannerHolder extends HMBaseViewHolder implements CommonAdapter.ShownChangedCallback {

    @BindView(R.id.convenientBanner)
    ConvenientBanner<JBeanIndexIndex.BannerBean> convenientBanner;

    public Activity activity;
    public HMBaseAdapter<BeanCommon> adapter;
    /**
     * Becomes true after the first onBind, and later binds then skip setup. As a result the
     * carousel keeps the first item's banners even if the holder is bound to another position.
     */
    public boolean bannerBound;

    public AdBannerHolder(Activity activity, HMBaseAdapter<BeanCommon> adapter, ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_index_ad_banner, parent, false));
        this.activity = activity;
        this.adapter = adapter;
        ButterKnife.bind(this, itemView);
        // Only a CommonAdapter offers the shown-changed callback, so with any other adapter
        // onShownChanged is never registered.
        if (adapter instanceof CommonAdapter) {
            ((CommonAdapter) adapter).addCommonAdapterCallback(this);
        }
    }

    @Override
    public void onBind(int position) {
        if (!bannerBound) {
            BeanCommon item = adapter.getItem(position);
            List<JBeanIndexIndex.BannerBean> banners = item.getAdBannerList();
            convenientBanner
                    .setPageIndicator(R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused)
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
            // The height comes from the first banner's scale, so the list must hold at least one
            // entry. Pages then advance every 5000 ms.
            convenientBanner.setHeight(activity, banners.get(0).getScale())
                    .setPages(() -> new TabJingxuanFragment.JingxuanBannerHolder(), banners)
                    .startTurning(5000);
            bannerBound = true;
        }
        itemView.setTag("Ad");
    }

    @Override
    public void onShownChanged(boolean shown, boolean visibleShown) {
        if (convenientBanner != null) {
            // Only the visibleShown flag is passed on; the shown flag is not used.
            convenientBanner.onShownChanged(visibleShown);
        }
    }
}
