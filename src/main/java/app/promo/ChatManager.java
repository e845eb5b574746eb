package app.promo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.account.IndexConfig;

import com.a3733.gamebox.bean.BeanUser;
import com.a3733.gamebox.ui.etc.WebViewActivity;
import com.juliang.yzb.R;

import util.ToastUtil;

/**
 * Customer service chat. The box's own service page (the start-up config's kefu switch and url)
 * is opened in the web view; without it the chat service is reported as not available here.
 */
public class ChatManager {

    /** Unread chat messages, added to the server's unread count on the mine tab. */
    public static int unreadCount;

    private static boolean mainAlive;
    private static BeanUser user;

    public static void setMainAlive(boolean alive) {
        mainAlive = alive;
    }

    public static void setUserInfo(Context context, BeanUser beanUser) {
        user = beanUser;
    }

    public static void connect(Activity activity, BeanUser beanUser) {
        setUserInfo(activity, beanUser);
    }

    public static void disconnect() {
        user = null;
        unreadCount = 0;
    }

    public static void startChat(Activity activity) {
        openService(activity, null, null, null, false);
    }

    public static void openChat(Activity activity) {
        startChat(activity);
    }

    public static void openChat(Activity activity, String sourceUrl, String sourceTitle) {
        openService(activity, sourceTitle, sourceUrl, null, false);
    }

    public static void open(Activity activity, String sourceUrl, String sourceTitle) {
        openChat(activity, sourceUrl, sourceTitle);
    }

    public static void openUrl(Activity activity, String sourceUrl, String sourceTitle) {
        openChat(activity, sourceUrl, sourceTitle);
    }

    public static void openCustomerService(Activity activity, String sourceUrl, String sourceTitle) {
        openChat(activity, sourceUrl, sourceTitle);
    }

    /** A chat notification was tapped: the chat opens over the main screen. */
    public static void openFromNotification(Activity activity) {
        startChat(activity);
    }

    /**
     * Opens the chat about the page {@code content} (a url) titled {@code title}; {@code product}
     * and {@code hideBack} style the chat window and do not change which service answers.
     */
    public static void openService(Activity activity, String title, String content, Object product, boolean hideBack) {
        String kefuUrl = IndexConfig.getInstance().getBoxKefuUrl();
        if (IndexConfig.getInstance().isBoxKefuSwitch() && !TextUtils.isEmpty(kefuUrl)) {
            WebViewActivity.start(activity, kefuUrl);
        } else {
            ToastUtil.show(activity, activity.getString(R.string.chat_not_available));
        }
    }
}
