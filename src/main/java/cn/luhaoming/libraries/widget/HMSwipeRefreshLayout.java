package cn.luhaoming.libraries.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.luhaoming.libraries.R;

/**
 * Pull-to-refresh container of an {@link HMRecyclerView} (see {@link HMRecyclerView#attach}).
 */
public class HMSwipeRefreshLayout extends SwipeRefreshLayout {

    public HMSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public HMSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorSchemeResources(R.color.hm_accent);
    }
}
