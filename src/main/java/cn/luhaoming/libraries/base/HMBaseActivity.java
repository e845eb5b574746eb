package cn.luhaoming.libraries.base;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.luhaoming.libraries.R;
import cn.luhaoming.libraries.widget.HMToolbar;

/**
 * A screen under a title bar with a back button. onCreate reads the intent
 * ({@link #parseIntent()}), puts the layout of {@link #getLayoutId()} under the toolbar, binds the
 * views, sets up the toolbar ({@link #initToolbar()}, unless {@link #isToolbarEnabled()} is
 * false), then calls {@link #init()} and {@link #initData()}.
 */
public abstract class HMBaseActivity extends BasicActivity {
    public Activity mActivity;
    public HMToolbar toolbar;
    public View mToolbarLine;
    public FrameLayout contentLayout;
    public View rootView;
    private Unbinder unbinder;

    protected abstract int getLayoutId();

    /** Reads the extras of the starting intent; runs before the layout is set up. */
    protected void parseIntent() {
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    /** Sets up the title bar; the default shows the back button, which closes the screen. */
    protected void initToolbar() {
        toolbar.setNavigationIcon(R.drawable.hm_ic_back);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    /** Sets up the views once the layout is bound. */
    protected void init() {
    }

    /** Loads what the screen shows, after {@link #init()}. */
    protected void initData() {
    }

    /** Inflates the screen's own layout for parent, the area under the title bar. */
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(getLayoutId(), parent, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        parseIntent();
        setContentView(R.layout.hm_activity_base);
        toolbar = findViewById(R.id.hm_toolbar);
        mToolbarLine = findViewById(R.id.hm_toolbar_line);
        contentLayout = findViewById(R.id.hm_content);
        rootView = onCreateContentView(getLayoutInflater(), contentLayout);
        contentLayout.addView(rootView);
        unbinder = ButterKnife.bind(this);
        if (isToolbarEnabled()) {
            initToolbar();
        } else {
            toolbar.setVisibility(View.GONE);
            mToolbarLine.setVisibility(View.GONE);
        }
        init();
        initData();
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }

    public void setTitleText(CharSequence text) {
        toolbar.setTitle(text);
    }

    public void setToolbarLineViewVisibility(int visibility) {
        mToolbarLine.setVisibility(visibility);
    }

    public void setTitleNavigationIcon(int resId) {
        toolbar.setNavigationIcon(resId);
    }

    /** True once the screen is finishing or gone, when late callbacks must not touch its views. */
    public boolean isClosed() {
        return isFinishing() || isDestroyed();
    }

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }
}
