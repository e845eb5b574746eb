package com.a3733.gamebox.ui;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The web page a WebView of the front screen shows, run as a browser would run the app's pages
 * (Robolectric's WebView loads nothing): the page is fetched from the url the app loaded, the app
 * is told it has loaded, and a tap on a link calls what its onclick calls on the app's JavaScript
 * bridge ({@code android.method('arg', ...)}).
 */
final class WebPage {

    private final AppDriver app;
    private final WebView webView;
    private final String html;

    private WebPage(AppDriver app, WebView webView, String html) {
        this.app = app;
        this.webView = webView;
        this.html = html;
    }

    /** Waits for the shown WebView of the front screen to load a url, then loads that page. */
    static WebPage shown(AppDriver app) throws Exception {
        WebView[] found = new WebView[1];
        // The lambda cannot assign a local, so the one-slot array carries the found WebView out.
        // The wait holds until that WebView is shown and has been told to load a url.
        if (!app.waitFor(() -> (found[0] = find(app.front().getWindow().getDecorView())) != null
                && shadowOf(found[0]).getLastLoadedUrl() != null, 10_000)) {
            throw new AssertionError("no web page on " + app.front());
        }
        String url = shadowOf(found[0]).getLastLoadedUrl();
        String html;
        // The app's url is fetched with plain java.net. It must point at something reachable from
        // the test JVM, such as the test server.
        try (InputStream in = new URL(url).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The app's page-finished callbacks run only after the page is fetched. The following idle
        // lets the app handle what those callbacks post.
        shadowOf(found[0]).performSuccessfulPageLoadClientCallbacks();
        app.idle();
        return new WebPage(app, found[0], html);
    }

    /** The page's texts, tags left out. */
    List<String> texts() {
        List<String> texts = new ArrayList<>();
        // Each tag becomes a line break. "<b>福利</b>任务" gives two texts, "福利" and "任务". Entities
        // are not decoded.
        for (String text : html.replaceAll("<[^>]*>", "\n").split("\n")) {
            if (!text.trim().isEmpty()) {
                texts.add(text.trim());
            }
        }
        return texts;
    }

    /** Taps the link showing this text: its onclick's call on the bridge is made. */
    void tap(String text) throws Exception {
        // The matching link has to read exactly onclick="android.name(args)" with the text right
        // after the tag's ">" and followed by "<". Args may not contain ")". The first such link
        // wins.
        Matcher link = Pattern.compile("onclick=\"android\\.(\\w+)\\(([^)]*)\\)\">" + Pattern.quote(text) + "<").matcher(html);
        if (!link.find()) {
            throw new AssertionError("no link " + text + " on the page: " + texts());
        }
        List<String> args = new ArrayList<>();
        // Quoted args lose their quotes, and bare tokens are kept as written: "'gold', 3" gives
        // ["gold", "3"].
        Matcher arg = Pattern.compile("'([^']*)'|([-\\w.]+)").matcher(link.group(2));
        while (arg.find()) {
            args.add(arg.group(1) != null ? arg.group(1) : arg.group(2));
        }
        Object bridge = shadowOf(webView).getJavascriptInterface("android");
        // The first public method with that name and that number of parameters is called. With
        // overloads of equal count, which one is called depends on getMethods' order.
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(link.group(1)) && m.getParameterCount() == args.size()) {
                Object[] values = new Object[args.size()];
                for (int i = 0; i < values.length; i++) {
                    Class<?> type = m.getParameterTypes()[i];
                    // Only int and boolean parameters are converted. Others get the string. A
                    // non-number for an int throws NumberFormatException, and any text other than
                    // "true" becomes false.
                    values[i] = type == int.class ? Integer.valueOf(args.get(i))
                            : type == boolean.class ? Boolean.valueOf(args.get(i)) : args.get(i);
                }
                m.invoke(bridge, values);
                app.idle();
                return;
            }
        }
        throw new AssertionError("the bridge has no " + link.group(1) + " for " + args);
    }

    private static WebView find(View view) {
        // The search is depth-first in child order, and only WebViews currently shown count.
        if (view instanceof WebView && view.isShown()) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
