package cn.luhaoming.libraries.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.luhaoming.libraries.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull-to-refresh container of an {@link HMRecyclerView} (see {@link HMRecyclerView#attach}).
 */
public class HMSwipeRefreshLayout extends SwipeRefreshLayout {
    private final List<View> horizontalViews = new ArrayList<>();
    private final Rect hitRect = new Rect();
    private boolean yielding;

    public HMSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public HMSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorSchemeResources(R.color.hm_accent);
    }

    /** Leaves gestures that start on view (a sideways list inside the content) to that view. */
    public void setHorizontalRecyclerView(View view) {
        // A view that is already listed is not added twice.
        if (!horizontalViews.contains(view)) {
            horizontalViews.add(view);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The choice is made once, on ACTION_DOWN, and kept for the whole gesture, even if the
        // finger later leaves the view.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            yielding = false;
            for (View view : horizontalViews) {
                // Hidden views and views clipped out of sight are skipped.
                if (view.isShown() && view.getGlobalVisibleRect(hitRect)
                        && hitRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    yielding = true;
                    break;
                }
            }
        }
        return !yielding && super.onInterceptTouchEvent(ev);
    }
}
