package com.a3733.gamebox.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

/** Set-up of the app's web pages and the links they hand over to other apps. */
public class WebViewUtils {

    /**
     * Turns on what the app's pages need (JavaScript, DOM storage, mixed content) and installs the
     * clients; progressBar, when given, follows the loading progress unless chromeClient is given.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static void initWebView(WebView webView, Activity activity, ProgressBar progressBar,
                                   WebChromeClient chromeClient, WebViewClient client) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        if (chromeClient == null && progressBar != null) {
            chromeClient = new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    progressBar.setProgress(newProgress);
                    progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                }
            };
        }
        if (chromeClient != null) {
            webView.setWebChromeClient(chromeClient);
        }
        webView.setWebViewClient(client != null ? client : new MyWebViewClient(null));
    }

    /**
     * Pull-to-refresh of a page: the pull starts only when the page is scrolled to its top, and
     * reloads the page.
     */
    public static void bindSwipeRefresh(WebView webView, SwipeRefreshLayout swipeRefreshLayout) {
        if (webView == null || swipeRefreshLayout == null) {
            return;
        }
        swipeRefreshLayout.setOnChildScrollUpCallback((parent, child) -> webView.getScrollY() > 0);
        swipeRefreshLayout.setOnRefreshListener(webView::reload);
    }

    /**
     * Opens links that are not web pages (payment, chat and store apps, intent: and tel: links) in
     * the app that handles them, and loads WeChat pay pages with the referer they require. Returns
     * true when the url was handled here.
     */
    public static boolean handleSpecialUrl(Activity activity, WebView view, String url, String referer) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            if (url.contains("wx.tenpay.com") && !TextUtils.isEmpty(referer)) {
                Map<String, String> headers = new HashMap<>();
                headers.put("Referer", referer);
                view.loadUrl(url, headers);
                return true;
            }
            return false;
        }
        if (activity == null) {
            return true;
        }
        try {
            Intent intent;
            if (url.startsWith("intent:")) {
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
            } else {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            }
            activity.startActivity(intent);
        } catch (ActivityNotFoundException | URISyntaxException e) {
            e.printStackTrace();
        }
        return true;
    }

    /** Hands special links to {@link #handleSpecialUrl} and ends the pull-to-refresh when a page is loaded. */
    public static class MyWebViewClient extends WebViewClient {

        public final SwipeRefreshLayout swipeRefreshLayout;

        public MyWebViewClient(SwipeRefreshLayout swipeRefreshLayout) {
            this.swipeRefreshLayout = swipeRefreshLayout;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Context context = view.getContext();
            return handleSpecialUrl(context instanceof Activity ? (Activity) context : null, view, url, "");
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }
}
