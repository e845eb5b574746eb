package com.a3733.gamebox.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.promo.GameBoxUtils;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.bean.BeanGame;

import util.DensityUtil;

/**
 * A row of a game's tags in their colours. Style 0 shows each tag's icon before its name; any
 * other style shows the names alone.
 */
public class TagAdapter extends HMBaseAdapter<BeanGame.AppTagBean> {

    public final int textSize;
    /**
     * Starts at 0, so icons show until another style is set.
     */
    public int styleType;

    public TagAdapter(Activity activity, int textSize) {
        super(activity);
        this.textSize = textSize;
        // A row of tags has no footer.
        setEnableFooter(false);
    }

    public void setStyleType(int styleType) {
        this.styleType = styleType;
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        FrameLayout container = new FrameLayout(activity);
        // Wraps its content, so each tag takes only its own width.
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(container);
    }

    public class ViewHolder extends HMBaseViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBind(int position) {
            BeanGame.AppTagBean tag = getItem(position);
            FrameLayout container = (FrameLayout) itemView;
            // Cleared first, because a recycled container still holds the previous tag's view.
            container.removeAllViews();
            if (tag == null) {
                return;
            }
            // A style-0 tag without an icon falls back to the plain name below.
            if (styleType == 0 && !TextUtils.isEmpty(tag.getIcon())) {
                container.addView(GameBoxUtils.createTagIconView(activity, tag, textSize));
                return;
            }
            TextView tv = new TextView(activity);
            tv.setText(tag.getName());
            tv.setTextSize(textSize);
            tv.setSingleLine();
            tv.setIncludeFontPadding(false);
            // A non-empty colour must be in a form Color.parseColor reads, such as #RRGGBB.
            if (!TextUtils.isEmpty(tag.getColor())) {
                tv.setTextColor(Color.parseColor(tag.getColor()));
            }
            // 5dp of right padding spaces the tags apart.
            tv.setPadding(0, 0, DensityUtil.dp2px(5), 0);
            container.addView(tv);
        }
    }
}
