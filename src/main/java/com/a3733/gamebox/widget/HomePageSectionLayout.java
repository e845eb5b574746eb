package com.a3733.gamebox.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.a3733.gamebox.R;

import image.ImageLoader;

import util.DensityUtil;

/**
 * A section of the home page: a title and subtitle, a row of cells (picture over a name) and an
 * optional "more" link.
 */
public abstract class HomePageSectionLayout extends LinearLayout {

    public final TextView tvTitle;
    public final TextView tvSubTitle;
    public final LinearLayout llItems;
    public final View llMore;

    public HomePageSectionLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Inflated into this layout; the four views looked up below must exist in that layout, or
        // these final fields stay null.
        View content = inflate(context, R.layout.item_game_list_player_recommend, this);
        tvTitle = content.findViewById(R.id.tvTitle);
        tvSubTitle = content.findViewById(R.id.tvSubTitle);
        llItems = content.findViewById(R.id.llPlayerRecommend);
        llMore = content.findViewById(R.id.llMore);
    }

    /** Shows the section with its header, emptied of earlier cells; onMore, when given, is the "more" link. */
    public void bindHeader(String title, String subTitle, Runnable onMore) {
        setVisibility(VISIBLE);
        // Clears the cells of an earlier bind so they do not stack up; addCell must therefore run
        // after bindHeader.
        llItems.removeAllViews();
        tvTitle.setText(title);
        // An empty title or subtitle hides its view instead of leaving a blank line.
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        tvSubTitle.setText(subTitle);
        tvSubTitle.setVisibility(TextUtils.isEmpty(subTitle) ? GONE : VISIBLE);
        llMore.setVisibility(onMore == null ? GONE : VISIBLE);
        // Clearing the listener when there is no "more" link drops the action of an earlier bind.
        llMore.setOnClickListener(onMore == null ? null : v -> onMore.run());
    }

    /** Adds a cell of equal width to the row. */
    public void addCell(Activity activity, String icon, String name, Runnable onClick) {
        LinearLayout cell = new LinearLayout(activity);
        cell.setOrientation(VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = DensityUtil.dp2px(6);
        cell.setPadding(padding, padding, padding, padding);
        ImageView iv = new ImageView(activity);
        int size = DensityUtil.dp2px(52);
        // The picture is always 52dp square, whatever the source size.
        cell.addView(iv, new LayoutParams(size, size));
        ImageLoader.loadRounded(activity, icon, iv, 10, R.drawable.shape_place_holder);
        TextView tv = new TextView(activity);
        tv.setText(name);
        tv.setTextSize(12);
        tv.setSingleLine();
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(ContextCompat.getColor(activity, R.color.color_111111));
        cell.addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        cell.setOnClickListener(v -> onClick.run());
        // Width 0 with weight 1 splits the row evenly among the cells, however many were added.
        llItems.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }
}
