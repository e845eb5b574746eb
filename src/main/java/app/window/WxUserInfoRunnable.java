/*
 * Runs on the UI thread and passes the WeChat code to the page's getWxUserInfo function as a JSON
 * object literal. Example: code abc → javascript:getWxUserInfo({"wxCode":"abc"}).
 */
package app.window;

import android.webkit.WebView;

import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

public class WxUserInfoRunnable implements Runnable {
    public final WxLoginConsumer consumer;
    public final String code;

    public WxUserInfoRunnable(WxLoginConsumer consumer, String code) {
        this.consumer = consumer;
        this.code = code;
    }

    @Override
    public void run() {
        WebView webView = JsBridge.getWebView(consumer.bridge);
        String arg = WxLoginConsumer.buildWxCodeArg(consumer, code);
        JSHookAop.loadUrl(webView, "javascript:getWxUserInfo(" + arg + ")");
        webView.loadUrl("javascript:getWxUserInfo(" + arg + ")");
    }
}
