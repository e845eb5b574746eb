package com.a3733.gamebox.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.window.JsBridge;

import cn.luhaoming.libraries.widget.HMEmptyLayout;

import com.juliang.yzb.R;

import scroll.ScrollListener;

/**
 * A main-screen page that shows a web page. It loads its url when its view is made, or, with
 * {@link #isLazyLoadEnabled()}, the first time it is shown; the page reaches the app through
 * {@link JsBridge}. A page that is not full screen starts below the header ({@code top_offset}).
 * While the page scrolls, the header is told how opaque to be: fully at a scroll of one header
 * height.
 */
public class MainWebViewFragment extends BaseFragment {

    /**
     * Page scripts reach the bridge under this name, as window.android, so renaming it breaks
     * them.
     */
    public static final String JS_NAME = "android";

    public WebView webView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public HMEmptyLayout emptyView;

    protected String url;
    protected boolean isFull;
    protected int topOffset;
    protected String bgColor;

    private ScrollListener scrollListener;
    private boolean loadFailed;

    public static MainWebViewFragment newInstance(String url, boolean isFull, int topOffset, String bgColor) {
        MainWebViewFragment fragment = new MainWebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("is_full", isFull);
        bundle.putInt("top_offset", topOffset);
        bundle.putString("bg_color", bgColor);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_web_view;
    }

    @Override
    protected void readArguments() {
        // Without arguments the fields keep their defaults: url stays null, so the empty state is
        // shown.
        Bundle args = getArguments();
        if (args != null) {
            url = args.getString("url");
            isFull = args.getBoolean("is_full");
            topOffset = args.getInt("top_offset");
            bgColor = args.getString("bg_color");
        }
    }

    /** True to load the page only when it is first shown. */
    public boolean isLazyLoadEnabled() {
        return false;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onViewCreated(View view, ViewGroup container, Bundle savedInstanceState) {
        webView = view.findViewById(R.id.webView);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        emptyView = view.findViewById(R.id.emptyView);
        if (!isFull) {
            // top_offset is in pixels and replaces all padding. Full-screen pages draw under the
            // header instead.
            view.setPadding(0, topOffset, 0, 0);
        }
        int color = parseColor(bgColor);
        // Transparent, empty or unparsable colors keep the layout's own background.
        if (color != Color.TRANSPARENT) {
            view.setBackgroundColor(color);
        }

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.addJavascriptInterface(new JsBridge(mActivity, webView, true), JS_NAME);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Cleared at each load so that an earlier error does not block the next load.
                loadFailed = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Nothing is touched once closed is set.
                if (closed) {
                    return;
                }
                swipeRefreshLayout.setRefreshing(false);
                // onPageFinished also fires after a failed load, so this flag keeps the error view
                // up.
                if (!loadFailed) {
                    emptyView.onOk();
                    subscribeToActions();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only main-frame errors count. A failed image or script leaves the page shown.
                if (request.isForMainFrame() && !closed) {
                    loadFailed = true;
                    emptyView.onNg(true, String.valueOf(error.getDescription()));
                }
            }
        });
        // Each scroll recomputes the header opacity.
        webView.setOnScrollChangeListener((v, x, y, oldX, oldY) -> setMainHeaderViewAlpha());
        swipeRefreshLayout.setOnRefreshListener(() -> webView.reload());
        // Retry loads the url again, with the same empty-url check.
        emptyView.setOnRetryListener(this::loadUrl);
        // Subclass setup runs before the first load, so it can add to the web view first.
        initView(view, container, savedInstanceState);
        if (!isLazyLoadEnabled()) {
            loadUrl();
        }
    }

    /** Sets up what a subclass adds to the page, once the web view is ready. */
    protected void initView(View view, ViewGroup container, Bundle savedInstanceState) {
    }

    @Override
    protected void onLazyLoad() {
        if (isLazyLoadEnabled()) {
            loadUrl();
        }
    }

    private void loadUrl() {
        // With no url, the empty state is shown and nothing loads.
        if (TextUtils.isEmpty(url)) {
            emptyView.showEmpty(null);
        } else {
            webView.loadUrl(url);
        }
    }

    /** Runs each time the page has loaded, when its scripts can be called. */
    protected void subscribeToActions() {
        // Pull to refresh is turned on here, after a successful load.
        swipeRefreshLayout.setEnabled(true);
    }

    public void backToTop() {
        if (webView != null) {
            webView.scrollTo(0, 0);
        }
    }

    public void setOnScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setMainHeaderViewAlpha() {
        if (scrollListener == null || webView == null) {
            return;
        }
        // Example: topOffset 200 and scrollY 50 give 0.25; from a scroll of 200 on, the value is
        // 1. A page that is not full, or has topOffset 0, always gets 1, which also avoids
        // dividing by zero.
        float alpha = isFull && topOffset > 0 ? Math.min(webView.getScrollY() * 1f / topOffset, 1f) : 1f;
        scrollListener.onScroll(alpha, parseColor(bgColor));
    }

    private static int parseColor(String color) {
        try {
            return TextUtils.isEmpty(color) ? Color.TRANSPARENT : Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return Color.TRANSPARENT;
        }
    }

    @Override
    public void onDestroy() {
        // Nulling the view makes backToTop and the header update do nothing afterwards.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
