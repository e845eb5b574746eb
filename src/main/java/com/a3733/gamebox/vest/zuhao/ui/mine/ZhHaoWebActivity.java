/*
 * Shows a web page with a title. start packs a URL and a title into the intent, parseIntent reads
 * them back into pageUrl and pageTitle, and init sets the title and loads the URL. The three
 * helpers open fixed pages by passing a URL from ApiPaths or IndexConfig together with a Chinese
 * title.
 */
package com.a3733.gamebox.vest.zuhao.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import app.account.IndexConfig;

import app.api.ApiPaths;

import com.a3733.cwbgamebox.ui.base.BaseVBActivity;
import com.a3733.gamebox.R;
import com.a3733.gamebox.databinding.ActivityZhHaoWebBinding;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

public class ZhHaoWebActivity extends BaseVBActivity<ActivityZhHaoWebBinding> {

    // Intent extras
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_TITLE = "title";

    // State
    public String pageUrl;
    public String pageTitle;

    /**
     * A caller may pass a null url or title; init handles both cases.
     */
    public static void start(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, ZhHaoWebActivity.class)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_TITLE, title);
        activity.startActivity(intent);
    }

    public static void startPrivacy(Activity activity) {
        start(
                activity,
                ApiPaths.H5Urls.privacyUrl(),
                "隐私政策"
        );
    }

    public static void startPrivacyUnderage(Activity activity) {
        start(
                activity,
                IndexConfig.getInstance().getUnderagePrivacyUrl(),
                "防沉迷政策"
        );
    }

    public static void startUserAgreement(Activity activity) {
        start(
                activity,
                ApiPaths.H5Urls.userAgreementUrl(),
                "用户协议"
        );
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_zh_hao_web;
    }

    @Override
    public void parseIntent() {
        // getStringExtra returns null for a missing extra, which init treats as keeping the
        // default title or loading nothing.
        pageUrl = getIntent().getStringExtra(EXTRA_URL);
        pageTitle = getIntent().getStringExtra(EXTRA_TITLE);
    }

    public boolean isWebPage() {
        return true;
    }

    @Override
    public void init() {
        // Set before initStatusBar runs; a null title leaves the layout's default title.
        if (pageTitle != null) {
            binding.title.setText(pageTitle);
        }

        initStatusBar();
        binding.back.setOnClickListener(this::onBackClick);

        // With no URL the WebView stays empty.
        if (pageUrl != null) {
            WebView webView = binding.webView;
            // The same URL goes first to the analytics SDK's hook and then to the WebView itself.
            JSHookAop.loadUrl(webView, pageUrl);
            webView.loadUrl(pageUrl);
        }
    }

    @SensorsDataInstrumented
    private void onBackClick(View view) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
