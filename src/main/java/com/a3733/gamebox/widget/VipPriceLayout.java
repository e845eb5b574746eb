package com.a3733.gamebox.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;

import java.util.List;

import util.DensityUtil;

/**
 * A game's VIP price table: the introduction, then one row per VIP level with what it costs.
 * Shown only when the game has prices.
 */
public class VipPriceLayout extends LinearLayout {

    public VipPriceLayout(Context context) {
        this(context, null);
    }

    public VipPriceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Stays hidden until init receives prices.
        setVisibility(GONE);
    }

    public void init(String vipContent, List<BeanGame.BeanVipPrice> prices) {
        // Every call rebuilds the rows, so init can be repeated with new data.
        removeAllViews();
        if (prices == null || prices.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // A null or empty introduction adds no view.
        if (!TextUtils.isEmpty(vipContent)) {
            TextView content = text(vipContent, Gravity.START);
            content.setPadding(0, 0, 0, DensityUtil.dp2px(6));
            addView(content);
        }
        for (BeanGame.BeanVipPrice price : prices) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            row.setPadding(0, DensityUtil.dp2px(3), 0, DensityUtil.dp2px(3));
            // Both cells have width 0 and weight 1, so each takes half the row. The title is
            // left-aligned and the price right-aligned.
            row.addView(text(price.getTitle(), Gravity.START), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            row.addView(text(price.getPrice(), Gravity.END), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Every text in the table shares this size and colour.
     */
    private TextView text(String text, int gravity) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(gravity);
        tv.setTextSize(13);
        tv.setTextColor(ContextCompat.getColor(getContext(), R.color.color_111111));
        return tv;
    }
}
