/*
 * Handles the WeChat authorization event that wxOAuth2 subscribed to. It passes a non-empty code
 * to the page through WxUserInfoRunnable on the activity's UI thread. Then it disposes the
 * bridge's subscription and clears it, so each wxOAuth2 call handles at most one event.
 */
package app.window;

import bus.RxBus;

import android.text.TextUtils;

import util.GsonHolder;

import event.WxAuthEvent;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class WxLoginConsumer implements Consumer<WxAuthEvent> {

    public final JsBridge bridge;

    public WxLoginConsumer(JsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void accept(WxAuthEvent wxAuthEvent) throws Exception {
        if (wxAuthEvent != null) {
            String code = wxAuthEvent.getCode();

            // Without a WebView, an activity or a non-empty code, the page is not called, but the
            // subscription below is still disposed.
            if (JsBridge.getWebView(bridge) != null && JsBridge.getActivity(bridge) != null
                    && !TextUtils.isEmpty(code)) {
                try {
                    JsBridge.getActivity(bridge).runOnUiThread(new WxUserInfoRunnable(this, code));
                } catch (Exception e) {
                }
            }

            RxBus.dispose(JsBridge.getWxLoginSubscription(bridge));
            JsBridge.setWxLoginSubscription(bridge,null);
        }
    }

    public static String buildWxCodeArg(WxLoginConsumer consumer, String code) {
        return consumer.toWxCodeJson(code);
    }

    /**
     * Gson escapes the value. Example: code abc → {"wxCode":"abc"}.
     */
    public final String toWxCodeJson(String code) {
        Map<String, String> map = new HashMap<>();
        map.put("wxCode", code);
        return GsonHolder.getGson().toJson(map);
    }
}
