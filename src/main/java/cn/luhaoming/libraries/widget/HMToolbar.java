package cn.luhaoming.libraries.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import cn.luhaoming.libraries.R;

/**
 * The title bar of {@link cn.luhaoming.libraries.base.HMBaseActivity}: a centred title, a
 * left title beside the back button, and a right title or icon.
 */
public class HMToolbar extends Toolbar {
    public TextView tv_title;
    public TextView tv_left_title;
    public TextView tv_right_title;
    public ImageView iv_right;

    public HMToolbar(Context context) {
        this(context, null);
    }

    public HMToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With no content insets, the inflated content spans the whole bar and the title is
        // centred on it.
        setContentInsetsRelative(0, 0);
        View content = LayoutInflater.from(context).inflate(R.layout.hm_toolbar_content, this, false);
        // The content is inflated without attaching, then added with Toolbar LayoutParams so that
        // the CENTER gravity applies.
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        tv_title = content.findViewById(R.id.hm_toolbar_title);
        tv_left_title = content.findViewById(R.id.hm_toolbar_left_title);
        tv_right_title = content.findViewById(R.id.hm_toolbar_right_title);
        iv_right = content.findViewById(R.id.hm_toolbar_right_icon);
    }

    /** A top padding (the status bar over the screen) is added to the bar's fixed height, not taken from it. */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Only fixed heights are adjusted; wrap and match values are negative. The height grows by
        // the change in top padding. For example, 56 plus a top padding of 24 gives 80, and
        // setting 24 again adds nothing.
        if (lp != null && lp.height > 0) {
            lp.height += top - getPaddingTop();
        }
        super.setPadding(left, top, right, bottom);
    }

    @Override
    public void setTitle(CharSequence title) {
        // setTitle can run from Toolbar's own constructor, before tv_title is assigned.
        if (tv_title != null) {
            tv_title.setText(title);
        }
    }

    @Override
    public CharSequence getTitle() {
        return tv_title != null ? tv_title.getText() : null;
    }

    @Override
    public void setTitleTextColor(int color) {
        if (tv_title != null) {
            tv_title.setTextColor(color);
        }
    }

    public void setTextTitle(CharSequence title) {
        setTitle(title);
    }

    public void setLeftTitle(CharSequence title) {
        tv_left_title.setText(title);
        tv_left_title.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }

    public HMToolbar setTextRightTitle(CharSequence title) {
        tv_right_title.setText(title);
        tv_right_title.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        return this;
    }

    /**
     * This takes a color resource id, not a color value.
     */
    public HMToolbar setRightTitleColor(int colorResId) {
        tv_right_title.setTextColor(ContextCompat.getColor(getContext(), colorResId));
        return this;
    }

    /**
     * The right text and the right icon share one listener.
     */
    public HMToolbar setRightTitleClickListener(OnClickListener listener) {
        tv_right_title.setOnClickListener(listener);
        iv_right.setOnClickListener(listener);
        return this;
    }

    public void setRightTitleEnable(boolean enable) {
        tv_right_title.setEnabled(enable);
        iv_right.setEnabled(enable);
    }

    public void setRightTitleDrawable(int resId) {
        iv_right.setImageResource(resId);
        // The icon is shown, but the right title's visibility is left as it was.
        iv_right.setVisibility(VISIBLE);
    }

    /**
     * The size is in pixels. The icon must already have layout params from the inflated layout.
     */
    public void setRightTitleDrawableSize(int size) {
        iv_right.getLayoutParams().width = size;
        iv_right.getLayoutParams().height = size;
        iv_right.requestLayout();
    }

    /**
     * The id goes to setBackgroundResource, so a drawable resource works as well as a color.
     */
    public void setTitleBgColor(int colorResId) {
        setBackgroundResource(colorResId);
    }

    public void setTitleNavigationIcon(int resId) {
        setNavigationIcon(resId);
    }
}
