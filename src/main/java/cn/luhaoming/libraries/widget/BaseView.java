package cn.luhaoming.libraries.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A compound view: {@link #setContentView} fills it with its layout.
 */
public class BaseView extends FrameLayout {
    public View contentView;

    public BaseView(Context context) {
        super(context);
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setContentView(int layoutId) {
        // this is passed only so the layout's root attributes are read; the view is attached by
        // the call below.
        setContentView(LayoutInflater.from(getContext()).inflate(layoutId, this, false));
    }

    public void setContentView(View view) {
        // Only one content view is held; a new one replaces the old.
        removeAllViews();
        contentView = view;
        // Whatever params the layout gave are replaced by full width and content height.
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public String getString(int resId) {
        return getContext().getString(resId);
    }
}
