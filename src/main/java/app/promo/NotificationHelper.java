package app.promo;

import android.app.Activity;

import bus.RxBus;

import com.juliang.yzb.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.qqminisdk.event.QQMiniGameLoginResultEvent;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import util.ToastUtil;

/**
 * Sign-in and authorisation through QQ and WeChat. A QQ result is posted as a
 * {@link QQMiniGameLoginResultEvent}; a WeChat one arrives from the WeChat client as a
 * WxAuthEvent carrying the request's type (1 mini game login, 2 binding for mini games).
 */
public class NotificationHelper {

    /**
     * Plain authorisation sends type 0 as its state, apart from the 1 and 2 that WeChat requests
     * carry.
     */
    public static final int TYPE_WX_AUTH = 0;

    private static final NotificationHelper INSTANCE = new NotificationHelper();

    public Tencent tencent;
    private IWXAPI wxApi;
    /**
     * The screen to close when a result arrives. It is cleared once closed, so it is closed only
     * once and not held afterwards.
     */
    private Activity activity;

    public static NotificationHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Each SDK object is made only on the first call, from the application context, so this
     * singleton holds no screen.
     */
    public void init(Activity activity) {
        if (tencent == null) {
            tencent = Tencent.createInstance(WxConfig.getInstance().getQqAppId(), activity.getApplicationContext());
        }
        if (wxApi == null) {
            // The same WeChat app id is used to create the api and to register it.
            wxApi = WXAPIFactory.createWXAPI(activity.getApplicationContext(), WxConfig.getInstance().getWxAppId(), true);
            wxApi.registerApp(WxConfig.getInstance().getWxAppId());
        }
    }

    /** The screen that hosts a login and is closed when its result is in. */
    public void attach(Activity activity) {
        this.activity = activity;
        init(activity);
    }

    public void loginWithQQ(Activity activity) {
        init(activity);
        // The listener reports every outcome through onQQResult.
        tencent.login(activity, "all", new IUiListener() {
            @Override
            public void onComplete(Object response) {
                // The event's result is 1 on completion, 2 on error and 3 on cancel.
                onQQResult(1);
            }

            @Override
            public void onError(UiError error) {
                onQQResult(2);
            }

            @Override
            public void onCancel() {
                onQQResult(3);
            }
        });
    }

    /**
     * The event is posted before the screen closes. Without attach, only the event goes out.
     */
    private void onQQResult(int result) {
        RxBus.getDefault().post(new QQMiniGameLoginResultEvent(result));
        if (activity != null) {
            activity.finish();
            activity = null;
        }
    }

    /**
     * The caller's type is passed through unchanged; startWxAuth and startWxOAuth both send 0.
     */
    public void loginWithWechat(Activity activity, int type) {
        authorize(activity, type);
    }

    public void startWxAuth(Activity activity) {
        authorize(activity, TYPE_WX_AUTH);
    }

    public void startWxOAuth(Activity activity) {
        authorize(activity, TYPE_WX_AUTH);
    }

    /** Asks the WeChat client for an auth code; the request's type comes back in its state. */
    public void authorize(Activity activity, int type) {
        init(activity);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The type travels as the state text, so type 2 comes back as "2".
        req.state = String.valueOf(type);
        // A client that is missing and a request that fails to send both show the same toast.
        if (!wxApi.isWXAppInstalled() || !wxApi.sendReq(req)) {
            ToastUtil.show(activity, activity.getString(R.string.wx_not_installed));
            // Only the attached screen is closed; any other caller stays open.
            if (activity == this.activity) {
                activity.finish();
                this.activity = null;
            }
        }
    }
}
