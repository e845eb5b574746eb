package com.a3733.gamebox.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.luhaoming.libraries.widget.TagGroup;
import util.DensityUtil;

/** The introduction block of the game detail: an {@link ExpandableLayout} with the game's tags under its title. */
public class ExpandableLayout2 extends ExpandableLayout {
    public final TagGroup tagGroup;

    public ExpandableLayout2(Context context) {
        this(context, null);
    }

    public ExpandableLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
        tagGroup = new TagGroup(context);
        tagGroup.setPadding(0, DensityUtil.dp2px(8), 0, 0);
        // Inserted at the index of expandText, so the tags sit between the title row and the text.
        addView(tagGroup, indexOfChild(expandText));
    }

    public void setShowTitle(boolean show) {
        // Hides only the title row; tags and text stay.
        llTitle.setVisibility(show ? VISIBLE : GONE);
    }

    public void setHintTextColor(int color) {
        expandText.setHintTextColor(color);
    }

    public void setArrowColor(int color) {
        expandText.setArrowColor(color);
    }

    public void showLayoutTag() {
        tagGroup.setVisibility(VISIBLE);
    }

    public void hideLayoutTag() {
        tagGroup.setVisibility(GONE);
    }

    public TagGroup getTagGroup() {
        return tagGroup;
    }
}
