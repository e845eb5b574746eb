package com.a3733.gamebox.ui.etc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebViewClient;

import app.api.ApiPaths;
import app.promo.ChatManager;

import com.a3733.cwbgamebox.ui.base.BaseVBActivity;
import com.a3733.cwbgamebox.ui.mine.FeedBackActivity;
import com.a3733.gamebox.R;
import com.a3733.gamebox.databinding.ActivityServiceCenterBinding;

import util.ActivityUtil;

/**
 * The customer service center: online chat, feedback, and the page of the given address, else the
 * configured one ({@link ApiPaths.ActivityUrls#serviceUrl()}).
 */
public class ServiceCenterActivity extends BaseVBActivity<ActivityServiceCenterBinding> {

    public static final String EXTRA_URL = "url";

    public String url;

    public static void start(Context context) {
        start(context, null);
    }

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, ServiceCenterActivity.class);
        intent.putExtra(EXTRA_URL, url);
        ActivityUtil.startActivity(context, intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_service_center;
    }

    @Override
    protected void parseIntent() {
        url = getIntent().getStringExtra(EXTRA_URL);
        // A null or empty extra, as start(Context) passes, falls back to the configured service
        // page.
        if (isEmpty(url)) {
            url = ApiPaths.ActivityUrls.serviceUrl();
        }
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setTitleText("客服中心");
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void init() {
        binding.itemChat.setOnClickListener(v -> ChatManager.startChat(mActivity));
        binding.itemFeedback.setOnClickListener(v -> FeedBackActivity.Launcher.start(mActivity));
        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.getSettings().setDomStorageEnabled(true);
        binding.webView.setWebViewClient(new WebViewClient());
        binding.webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history before it leaves the screen.
        if (binding.webView.canGoBack()) {
            binding.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is released before the activity goes.
        binding.webView.destroy();
        super.onDestroy();
    }
}
