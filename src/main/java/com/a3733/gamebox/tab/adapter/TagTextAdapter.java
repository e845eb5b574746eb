/*
 * Supplies a TagGroup with one styled TextView per string in the tags list. The group gets the tag
 * count from getCount and a view per position from getView, which builds a fresh view with
 * createTagView and sets that tag's text.
 */
package com.a3733.gamebox.tab.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.luhaoming.libraries.widget.TagGroup;

import com.a3733.gamebox.R;

import util.DensityUtil;

import java.util.List;

public class TagTextAdapter extends TagGroup.TagAdapter {

    public List<String> tags;
    public Context context;

    public TagTextAdapter(List<String> tags, Context context) {
        this.tags = tags;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The count follows the shared list's current size, so later changes to the public list
        // show up in later counts.
        return tags.size();
    }

    @Override
    public View getView(String parent, int position) {
        TextView tv = createTagView();
        tv.setText(tags.get(position));
        return tv;
    }

    /**
     * Each call makes a new view with grey text on a rounded, outlined background, 10dp side and
     * 2dp vertical padding, and a 15dp gap on its right. The dp values are turned into pixels by
     * DensityUtil.dp2px.
     */
    public final TextView createTagView() {
        TextView tv = new TextView(context);
        tv.setBackgroundResource(R.drawable.shape_white_radius3_stroke);
        tv.setTextColor(context.getResources().getColor(R.color.text_999));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = DensityUtil.dp2px(15.0F);
        tv.setPadding(DensityUtil.dp2px(10.0F), DensityUtil.dp2px(2.0F), DensityUtil.dp2px(10.0F), DensityUtil.dp2px(2.0F));
        tv.setLayoutParams(params);
        return tv;
    }
}
