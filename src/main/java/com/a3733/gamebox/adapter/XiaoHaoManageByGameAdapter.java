/*
 * Lists the user's games in the sub-account management game tab, one row per game with its icon,
 * title, an optional subtitle and a count sentence. onBind fills each row from the item at its
 * position. Tapping either the whole row or its title strip opens the per-game management screen
 * for that item. Taps are throttled, and items without an app id open nothing.
 */
package com.a3733.gamebox.adapter;

import image.ImageLoader;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.promo.AccountUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.JBeanXiaoHaoManage;
import com.a3733.gamebox.ui.xiaohao.manage.XiaoHaoManageGameActivity;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 小号管理，游戏组tab
 */
public class XiaoHaoManageByGameAdapter extends HMBaseAdapter<JBeanXiaoHaoManage.DataBean.XiaoHaoManageBean> {

    public XiaoHaoManageByGameAdapter(Activity context) {
        super(context);
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is not consulted.
        return new GridViewHolder(inflate(parent, R.layout.item_xiao_hao_manage_by_game));
    }

    /**
     * Views are bound once per holder by ButterKnife and refilled on each onBind as the holder is
     * recycled.
     */
    public class GridViewHolder extends HMBaseViewHolder {
        @BindView(R.id.llTitle)
        LinearLayout llTitle;
        @BindView(R.id.ivGameIcon)
        ImageView ivGameIcon;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvSubTitle)
        TextView tvSubTitle;
        @BindView(R.id.tvCount)
        TextView tvCount;

        public GridViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBind(int position) {
            final JBeanXiaoHaoManage.DataBean.XiaoHaoManageBean item = getItem(position);
            // A missing item leaves the row showing whatever it last displayed.
            if (item == null) {
                return;
            }

            tvTitle.setText(item.getTitle());
            // The subtitle is hidden when empty and made visible again otherwise, since a recycled
            // row may carry the opposite state.
            if (TextUtils.isEmpty(item.getSubtitle())) {
                tvSubTitle.setVisibility(View.GONE);
            }else {
                tvSubTitle.setVisibility(View.VISIBLE);
                tvSubTitle.setText(item.getSubtitle());
            }

            // Loads the icon with rounded corners of radius 6, showing the placeholder shape until
            // it arrives.
            ImageLoader.loadRounded(activity, item.getGameIcon(), ivGameIcon, 6, R.drawable.shape_place_holder);

            // The string resource is formatted with the sub-account count, so the count appears
            // inside the sentence.
            String countFormat = String.format(activity.getString(R.string.trumpet_count_placeholder1), item.getXhCount());
            // The count's own digits are passed as the text to set apart in the given color within
            // the formatted sentence.
            AccountUtil.setHighlightText(tvCount, countFormat, String.valueOf(item.getXhCount()), R.color.color_F99412);

            // throttleFirst lets only the first tap in each 500 ms window through, so a quick
            // double tap opens one screen.
            RxView.clicks(itemView).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    // Without an app id the tap is ignored.
                    if (TextUtils.isEmpty(item.getAppId())) {
                        return;
                    }
                    XiaoHaoManageGameActivity.start(activity, item);
                }
            });

            // The title strip triggers the same navigation as the row itself.
            RxView.clicks(llTitle).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    if (TextUtils.isEmpty(item.getAppId())) {
                        return;
                    }
                    XiaoHaoManageGameActivity.start(activity, item);
                }
            });
        }
    }
}
