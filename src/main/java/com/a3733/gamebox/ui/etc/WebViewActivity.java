package com.a3733.gamebox.ui.etc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import util.ActivityUtil;

import app.api.ApiPaths;
import app.api.GameApi;
import app.window.JsBridge;
import app.window.StatusBarController;

import butterknife.BindView;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanMySelfFunction;
import com.a3733.gamebox.ui.BaseActivity;
import com.a3733.gamebox.ui.MainWebViewFragment;
import com.a3733.gamebox.util.WebViewUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Shows one of the app's H5 pages. The page reaches the app through {@link JsBridge}; the title is
 * the one given, else the page's own; back goes back in the page history before closing. With
 * refresh set, the page reloads each time the screen comes back to the front.
 */
public class WebViewActivity extends BaseActivity implements StatusBarController {

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_NO_TOOLBAR = "no_toolbar";
    public static final String EXTRA_REFRESH = "refresh";
    public static final String EXTRA_HEADER_ACTION = "header_action";
    public static final String EXTRA_NEWS_ID = "news_id";
    public static final String EXTRA_STATUS_BAR_COLOR = "status_bar_color";
    public static final String EXTRA_TOOLBAR_COLOR = "toolbar_color";

    /** A page opened for this request code reloads this one when it closes with success. */
    public static final int REQUEST_REFRESH = 1001;
    /**
     * Request code for the page's file chooser; its result goes to filePathCallback, not to a
     * reload.
     */
    private static final int REQUEST_FILE = 1002;

    /** A text at the right of the title bar that opens another page. */
    public static class HeaderAction implements Serializable {
        public String title;
        public String url;

        public HeaderAction(String title, String url) {
            this.title = title;
            this.url = url;
        }
    }

    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    public JsBridge jsBridge;
    public String url;
    public String title;
    public boolean refresh;
    public HeaderAction headerAction;
    /**
     * Most files one chooser request returns; above 1 the picker is asked to allow several.
     */
    public int maxFileCount = 1;
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * True while the file picker is open, so coming back from it does not trigger the refresh
     * reload.
     */
    private boolean choosingFile;

    public static void start(Context context, String url) {
        start(context, url, false, false);
    }

    public static void start(Context context, String url, Map<String, String> params) {
        start(context, appendParams(url, params));
    }

    public static void start(Context context, String url, HeaderAction headerAction, boolean refresh) {
        Intent intent = newIntent(context, url, false, refresh);
        intent.putExtra(EXTRA_HEADER_ACTION, headerAction);
        ActivityUtil.startActivity(context, intent);
    }

    public static void startNoToolBar(Context context, String url) {
        start(context, url, true, false);
    }

    public static void startNoToolBar(Context context, String url, boolean refresh) {
        start(context, url, true, refresh);
    }

    public static void startForResult(Activity activity, String url, boolean refresh, int requestCode) {
        activity.startActivityForResult(newIntent(activity, url, false, refresh), requestCode);
    }

    public static void startNoToolBarForResult(Activity activity, String url, boolean refresh, int requestCode) {
        activity.startActivityForResult(newIntent(activity, url, true, refresh), requestCode);
    }

    /**
     * Always opened with refresh on, from a fragment that receives the result.
     */
    public static void startByOrder(Fragment fragment, String url, int requestCode) {
        fragment.startActivityForResult(newIntent(fragment.getContext(), url, false, true), requestCode);
    }

    /** A game's event page; newsId, when given, is reported as read. */
    public static void startByGameActive(Context context, String url, boolean refresh, String newsId) {
        Intent intent = newIntent(context, url, false, refresh);
        intent.putExtra(EXTRA_NEWS_ID, newsId);
        ActivityUtil.startActivity(context, intent);
    }

    public static void startByGameActive(Context context, String url, boolean refresh, String newsId,
                                         String gameName, boolean hideBuyToolbar) {
        Intent intent = newIntent(context, url, false, refresh);
        intent.putExtra(EXTRA_NEWS_ID, newsId);
        intent.putExtra(EXTRA_TITLE, gameName);
        ActivityUtil.startActivity(context, intent);
    }

    public static void startByWeekMonthCard(Context context, String url, boolean refresh) {
        start(context, url, false, refresh);
    }

    /**
     * Colored pages always reload on return; the status bar and title bar take the given colors.
     */
    public static void startColorToolbar(Context context, String url, int statusBarColor, int toolbarColor) {
        Intent intent = newIntent(context, url, false, true);
        intent.putExtra(EXTRA_STATUS_BAR_COLOR, statusBarColor);
        intent.putExtra(EXTRA_TOOLBAR_COLOR, toolbarColor);
        ActivityUtil.startActivity(context, intent);
    }

    public static void startByXiaoHaoDetail(Context context, String url, boolean refresh) {
        start(context, url, false, refresh);
    }

    public static void startByXiaoHaoPickUpDetail(Context context, String url, boolean refresh) {
        start(context, url, false, refresh);
    }

    public static void startByMySelfFunction(Context context, BeanMySelfFunction function) {
        Intent intent = newIntent(context, function.getUrl(), false, false);
        intent.putExtra(EXTRA_TITLE, function.getTitle());
        ActivityUtil.startActivity(context, intent);
    }

    /**
     * A requestCode of 0 or below opens without waiting for a result.
     */
    public static void startByPlayerRecommend(Activity activity, String url, int requestCode, boolean refresh,
                                              boolean noToolbar) {
        Intent intent = newIntent(activity, url, noToolbar, refresh);
        if (requestCode > 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            ActivityUtil.startActivity(activity, intent);
        }
    }

    /** The feedback page for a game, told whether the user may take part in the feedback raffle. */
    public static void startForFeedback(Context context, boolean canRaffle, Map<String, String> params) {
        String url = appendParams(ApiPaths.H5Urls.feedbackPageUrl(), params);
        // canRaffle is sent as 1 or 0 after the other params, e.g. "...&canRaffle=1".
        start(context, Uri.parse(url).buildUpon().appendQueryParameter("canRaffle", canRaffle ? "1" : "0")
                .build().toString());
    }

    private static void start(Context context, String url, boolean noToolbar, boolean refresh) {
        ActivityUtil.startActivity(context, newIntent(context, url, noToolbar, refresh));
    }

    private static Intent newIntent(Context context, String url, boolean noToolbar, boolean refresh) {
        return newIntent(context, WebViewActivity.class, url, noToolbar, refresh);
    }

    /**
     * Shared with subclasses so they get the same extras under their own class.
     */
    protected static Intent newIntent(Context context, Class<? extends WebViewActivity> cls, String url,
                                      boolean noToolbar, boolean refresh) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_NO_TOOLBAR, noToolbar);
        intent.putExtra(EXTRA_REFRESH, refresh);
        return intent;
    }

    /**
     * With no url or no params the url comes back unchanged; otherwise each entry is added as an
     * encoded query parameter, e.g. "a/b" with {id=5} gives "a/b?id=5".
     */
    private static String appendParams(String url, Map<String, String> params) {
        if (TextUtils.isEmpty(url) || params == null) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void parseIntent() {
        Intent intent = getIntent();
        url = intent.getStringExtra(EXTRA_URL);
        title = intent.getStringExtra(EXTRA_TITLE);
        refresh = intent.getBooleanExtra(EXTRA_REFRESH, false);
        headerAction = (HeaderAction) intent.getSerializableExtra(EXTRA_HEADER_ACTION);
    }

    /** A page without the title bar draws under the status bar and pads itself. */
    @Override
    public boolean isImmersive() {
        return getIntent().getBooleanExtra(EXTRA_NO_TOOLBAR, false);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return !getIntent().getBooleanExtra(EXTRA_NO_TOOLBAR, false);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setTitleText(title);
        if (headerAction != null) {
            toolbar.setTextRightTitle(headerAction.title)
                    .setRightTitleClickListener(v -> start(this, headerAction.url));
        }
        Intent intent = getIntent();
        // Only startColorToolbar sets these; if just the toolbar color were present the status bar
        // would fall back to white.
        if (intent.hasExtra(EXTRA_TOOLBAR_COLOR)) {
            toolbar.setBackgroundColor(intent.getIntExtra(EXTRA_TOOLBAR_COLOR, Color.WHITE));
            getWindow().setStatusBarColor(intent.getIntExtra(EXTRA_STATUS_BAR_COLOR, Color.WHITE));
        }
    }

    @Override
    protected void init() {
        jsBridge = new JsBridge(this, webView);
        // The bridge is registered before the first load so the page's scripts find it from the
        // start.
        webView.addJavascriptInterface(jsBridge, MainWebViewFragment.JS_NAME);
        WebViewUtils.initWebView(webView, this, progressBar, new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Progress 100 means the load finished and the bar hides.
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // A given title always wins; otherwise the page's own is used unless it is null or
                // an address.
                if (TextUtils.isEmpty(title) && !isAddress(pageTitle)) {
                    setTitleText(pageTitle);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                return chooseFiles(callback, params);
            }
        }, null);
        String newsId = getIntent().getStringExtra(EXTRA_NEWS_ID);
        if (!TextUtils.isEmpty(newsId)) {
            // Reported once per opening, with no callback.
            GameApi.getInstance().readNewsDetail(newsId, this, null);
        }
        // Without a url the page stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /** Titles that are only the page address are not shown. */
    private static boolean isAddress(String text) {
        return text == null || text.startsWith("http");
    }

    private boolean chooseFiles(ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params) {
        // WebView waits for an answer to every chooser request; one still pending is answered with
        // null, as cancelled, before the new one replaces it.
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
        }
        filePathCallback = callback;
        Intent intent = params.createIntent();
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxFileCount > 1);
        try {
            choosingFile = true;
            // Set before starting so the onRestart on return skips the reload.
            startActivityForResult(intent, REQUEST_FILE);
        } catch (Exception e) {
            choosingFile = false;
            filePathCallback = null;
            return false;
        }
        return true;
    }

    public void setMaxFileCount(int maxFileCount) {
        this.maxFileCount = maxFileCount;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FILE) {
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(chosenFiles(resultCode, data));
                // Cleared so a later result cannot answer the same request twice.
                filePathCallback = null;
            }
        } else if (requestCode == REQUEST_REFRESH && resultCode == RESULT_OK) {
            webView.reload();
        }
    }

    /**
     * null means cancelled. Several picks come in ClipData, a single one in getData; picks beyond
     * maxFileCount are dropped, e.g. 5 picked with maxFileCount 3 gives the first 3.
     */
    private Uri[] chosenFiles(int resultCode, Intent data) {
        if (resultCode != RESULT_OK || data == null) {
            return null;
        }
        List<Uri> uris = new ArrayList<>();
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount() && uris.size() < maxFileCount; i++) {
                uris.add(data.getClipData().getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        // With neither set, the result is an empty array, not null.
        return uris.toArray(new Uri[0]);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (refresh && !choosingFile) {
            webView.reload();
        }
        // Reset on every restart, so only the return from the picker skips the reload.
        choosingFile = false;
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void changeStatusBarColor(String color) {
        // May be called off the main thread; window changes run on the UI thread.
        runOnUiThread(() -> {
            try {
                getWindow().setStatusBarColor(Color.parseColor(color));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void setStatusBarVisibility(boolean visible) {
        runOnUiThread(() -> {
            if (visible) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Bridge subscriptions are dropped before the WebView is destroyed.
        if (jsBridge != null) {
            jsBridge.unsubscribeAll();
        }
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
