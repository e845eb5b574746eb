package cn.luhaoming.libraries.base;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import cn.luhaoming.libraries.R;
import cn.luhaoming.libraries.widget.HMToolbar;

/**
 * A screen under a title bar with a back button. onCreate reads the intent
 * ({@link #parseIntent()}), puts the layout of {@link #getLayoutId()} under the toolbar, binds the
 * views, sets up the toolbar ({@link #initToolbar()}; when {@link #isToolbarEnabled()} is false,
 * the layout's own toolbar, if it holds one), then calls {@link #init()}.
 */
public abstract class HMBaseActivity extends BasicActivity {
    public Activity mActivity;
    public HMToolbar toolbar;
    public View mToolbarLine;
    public FrameLayout contentLayout;
    public View rootView;

    protected abstract int getLayoutId();

    /** Reads the extras of the starting intent; runs before the layout is set up. */
    protected void parseIntent() {
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    /** Sets up the title bar; the default shows the back button, which closes the screen. */
    protected void initToolbar() {
        setupBackButton();
    }

    /** Shows the back button in the title bar; it closes the screen. */
    public void setupBackButton() {
        // Needs the toolbar onCreate has found; calling it earlier throws.
        toolbar.setNavigationIcon(R.drawable.hm_ic_back);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    public void hideToolbar() {
        toolbar.setVisibility(View.GONE);
        mToolbarLine.setVisibility(View.GONE);
    }

    /** The light title bar: white, dark text, and dark status bar icons over a white status bar. */
    public void applyToolbarStyle() {
        int dark = ContextCompat.getColor(this, R.color.hm_text_primary);
        toolbar.setBackgroundColor(Color.WHITE);
        toolbar.tv_title.setTextColor(dark);
        toolbar.tv_left_title.setTextColor(dark);
        toolbar.tv_right_title.setTextColor(dark);
        getWindow().setStatusBarColor(Color.WHITE);
        View decor = getWindow().getDecorView();
        // OR-ed in, so the other system UI flags stay as they were.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** Sets up the views once the layout is bound. */
    protected void init() {
    }

    /** Inflates the screen's own layout for parent, the area under the title bar. */
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(getLayoutId(), parent, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // Before the layout is set up, so the extras are already read when getLayoutId and init
        // run.
        parseIntent();
        setContentView(R.layout.hm_activity_base);
        toolbar = findViewById(R.id.hm_toolbar);
        mToolbarLine = findViewById(R.id.hm_toolbar_line);
        contentLayout = findViewById(R.id.hm_content);
        // Not attached here: inflated with contentLayout's layout params, then added under the
        // toolbar.
        rootView = onCreateContentView(getLayoutInflater(), contentLayout);
        contentLayout.addView(rootView);
        // bound for the screen's whole life: an answer that arrives after it closed still finds its views
        ButterKnife.bind(this);
        if (isToolbarEnabled()) {
            initToolbar();
        } else {
            // The base toolbar and its line stay hidden even when the layout brings its own bar.
            toolbar.setVisibility(View.GONE);
            mToolbarLine.setVisibility(View.GONE);
            // a screen that draws its own title bar holds it in its layout, under the same id
            HMToolbar own = rootView.findViewById(R.id.hm_toolbar);
            if (own != null) {
                // From here toolbar is the layout's bar, so setTitleText and the back button act
                // on it.
                toolbar = own;
                initToolbar();
            }
        }
        // Last, once the views are bound and the toolbar is set up.
        init();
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

    /** The trimmed text of an input. */
    public String getInputText(TextView input) {
        return input.getText().toString().trim();
    }

    /** True once the screen is finishing or gone, when late callbacks must not touch its views. */
    public boolean isClosed() {
        // Also true after onDestroy, while callbacks may still arrive.
        return isFinishing() || isDestroyed();
    }

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }
}
