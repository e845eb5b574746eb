/*
 * Renders an HTML string handed over through the start intent in a WebView and closes itself as
 * soon as it leaves the foreground. The start helper stores the HTML under the "html_data" extra,
 * and init reads it back, configures the WebView and then loads it, in that order. Link
 * navigations go through the client from the overridable getWebViewClient, which first offers each
 * URL to WebViewUtils.handleSpecialUrl. onPause, finish and onDestroy together close the screen
 * without animation and release the WebView.
 */
package com.a3733.cwbgamebox.ui.mine

import android.content.Context
import android.content.Intent
import android.webkit.CookieManager
import android.webkit.WebView
import com.a3733.cwbgamebox.ui.base.BaseVBActivity
import com.a3733.gamebox.databinding.ActivityPayLoadingBinding
import com.a3733.gamebox.util.WebViewUtils
import com.juliang.yzb.R
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop

open class PayLoadingActivity : BaseVBActivity<ActivityPayLoadingBinding>() {

    companion object {
        fun start(packageContext: Context?, htmlData: String?) {
            // A null context starts nothing; a null htmlData still opens the screen, but no page
            // gets loaded.
            if (packageContext == null) return
            val intent = Intent(packageContext, PayLoadingActivity::class.java).apply {
                putExtra("html_data", htmlData)
                // NEW_TASK lets a non-Activity context, such as the application context, start
                // this activity.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            packageContext?.startActivity(intent)
        }
    }

    private var htmlData: String? = null

    override fun getLayoutId(): Int = R.layout.activity_pay_loading

    override fun initData() {
    }

    override fun init() {
        super.init()

        // A missing extra leaves htmlData null, so handleHtmlDataIfPresent skips loading.
        htmlData = intent?.getStringExtra("html_data")

        // Configuration must come first so the client, cookies and settings are in place when the
        // HTML loads.
        setupWebView()
        handleHtmlDataIfPresent()
    }

    private fun setupWebView() {
        WebViewUtils.initWebView(
            binding.mWebView,
            mActivity,
            null,
            null,
            getWebViewClient()
        )
        // 设置第三方Cookie
        CookieManager.getInstance().setAcceptThirdPartyCookies(binding.mWebView, true)
        val settings = binding.mWebView.settings
        // Makes the WebView honour the page's viewport meta tag instead of using the screen width
        // as the layout width.
        settings.useWideViewPort = true
    }

    /**
     * Open and nullable so subclasses can supply their own client or none.
     */
    open fun getWebViewClient(): WebViewUtils.MyWebViewClient? {
        return object : WebViewUtils.MyWebViewClient(null) {
            var pendingUrl: String? = null

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // 交给 WebViewUtils 处理特殊URL
                if (WebViewUtils.handleSpecialUrl(
                        mActivity,
                        view,
                        url,
                        ""
                    )
                ) {
                    // Returning true stops the WebView from loading this URL itself.
                    return true
                } else if (pendingUrl != null && pendingUrl == url) {
                    // 处理普通URL
                    JSHookAop.loadUrl(view, url)
                    view.loadUrl(url)
                    return true
                }
                // False lets the WebView load the URL normally.
                return false
            }

        }
    }

    private fun handleHtmlDataIfPresent() {
        htmlData?.let { html ->
            binding.mWebView.run {
                JSHookAop.loadDataWithBaseURL(
                    this,
                    null,  // base URL
                    html,
                    "text/html",
                    "UTF-8",
                    null   // history URL
                )
                // A null base URL makes the document's origin about:blank, so relative links in
                // the HTML do not resolve against any site.
                loadDataWithBaseURL(
                    null,  // base URL
                    html,
                    "text/html",
                    "UTF-8",
                    null   // history URL
                )
            }

        }
    }

    override fun onDestroy() {
        // Destroyed before super.onDestroy while the binding still holds the view.
        binding.mWebView.destroy()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // The checks avoid calling finish again when the activity is already closing, so any
        // pause, such as switching apps, ends this screen.
        if (mActivity != null && !mActivity.isFinishing && !mActivity.isDestroyed) {
            finish()
        }

    }

    override fun finish() {
        super.finish()
        // Zero resources for both animations make the close instant.
        overridePendingTransition(0, 0);
    }
}
