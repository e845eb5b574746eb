/*
 * Sets up the QQ mini-game SDK once, turns QQ or WeChat auth JSON into SDK login info, and
 * launches mini games by id or link. A launch checks that init has run, then that a user is logged
 * in, then asks the server for auth data. Only in the success callback does it hand the parsed
 * login info to the SDK through setUserInfo and start the game. The singleton holds two flags
 * shared by all callers. initialized gates launching and setUserInfo. startedGame is set when the
 * default result receiver sees result code 0. Parsed login info is also broadcast with
 * ACTION_QQ_MINI_GAME_LOGIN.
 */
package com.tencent.qqminisdk.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;

import util.ToastUtil;

import app.account.UserManager;
import app.account.PreferenceStore;

import app.api.GameApi;
import app.api.ApiCallback;

import app.promo.WxConfig;

import com.a3733.cwbgamebox.bean.BeanQQMiniGameFCM;
import com.a3733.cwbgamebox.ui.home.NewAppManagerActivity;
import com.a3733.cwbgamebox.ui.home.OnlinePlaySynthesisActivity;
import com.a3733.cwbgamebox.ui.home.UpGameTabActivity;
import com.a3733.cwbgamebox.ui.home.UpIndexActivity;
import com.a3733.gamebox.bean.BeanUser;
import com.a3733.gamebox.ui.MainActivity;
import com.a3733.gamebox.ui.account.LoginActivity;
import com.a3733.gamebox.ui.game.SearchActivity;
import com.blankj.utilcode.util.ActivityUtils;
import com.tencent.qqmini.minigame.opensdk.OpenSdkLoginManager;
import com.tencent.qqmini.minigame.opensdk.config.OpenSdkConfig;
import com.tencent.qqmini.sdk.MiniSDK;
import com.tencent.qqmini.sdk.launcher.model.AccountInfo;
import com.tencent.qqmini.sdk.launcher.model.ExtParams;
import com.tencent.qqmini.sdk.launcher.model.OpenSdkLoginInfo;
import com.tencent.qqminisdk.activity.JumpActivity;

import org.json.JSONObject;

/**
 * QQ 小游戏 SDK 的初始化、登录信息设置与启动管理
 */
public class QQMiniGameManager {

    /**
     * Action of the broadcast sent by sendLoginResult; setPackage limits delivery to one package.
     */
    public static final String ACTION_QQ_MINI_GAME_LOGIN = "com.a3733.gamebox.action_QQ_MINI_GAME_LOGIN";

    public final String tag = QQMiniGameManager.class.getSimpleName();

    /**
     * Lazily created singleton; volatile so the double-checked locking in get hands other threads
     * a fully built instance.
     */
    public volatile static QQMiniGameManager manager;

    /**
     * The unsynchronized check skips the lock once the instance exists; the second check inside
     * the lock stops two threads that both saw null from each creating one.
     */
    public static QQMiniGameManager get() {
        if (manager == null) {
            synchronized (QQMiniGameManager.class) {
                if (manager == null) {
                    manager = new QQMiniGameManager();
                }
            }
        }
        return manager;
    }

    /**
     * Checked by init against repeat calls and by startMiniApp and setUserInfo before they use the
     * SDK; nothing here sets it back to false.
     */
    public boolean initialized = false;
    public boolean startedGame = false; // 是否启动了小游戏

    public void init(Context context) {
        if (initialized) return;
        initialized = true;
        // The application context is passed so the SDK does not keep a reference to the calling
        // activity.
        MiniSDK.init(context.getApplicationContext());
        // OAuth is off and the environment is non-debug; the QQ and WeChat app ids come from
        // WxConfig, the same source the JSON parsers use for the login info app id.
        OpenSdkLoginManager.init(new OpenSdkConfig.Builder()
                .setUseOauth(false)
                .setQqOpenAppId(WxConfig.getInstance().getQqAppId())
                .setWxOpenAppId(WxConfig.getInstance().getWxAppId())
                .setIsDebugEnv(false)
                .build());
    }

    public boolean isStartedGame() {
        return startedGame;
    }

    public void setStartedGame(boolean startedGame) {
        this.startedGame = startedGame;
    }

    /**
     * The default result receiver uses this list to decide whether a failed launch should send the
     * user to MainActivity.
     */
    public boolean isQQMiniGamePage(Activity activity) {
        return activity instanceof UpIndexActivity
                || activity instanceof MainActivity
                || activity instanceof SearchActivity
                || activity instanceof UpGameTabActivity
                || activity instanceof OnlinePlaySynthesisActivity
                || activity instanceof NewAppManagerActivity;
    }

    /**
     * WeChat data wins: the QQ data is parsed only when the WeChat JSON is empty or fails to
     * parse. Any info that results is pushed to the SDK and broadcast. The raw strings are
     * uploaded in every case, even when both are empty.
     */
    public void upQQMiniGameOpenLoginInfo(Activity activity, String qqData, String wxData) {
        OpenSdkLoginInfo openIdInfo = jsonToWxInfo(activity, wxData);
        if (openIdInfo == null) {
            openIdInfo = jsonToQQInfo(activity, qqData);
        }

        if (openIdInfo != null) {
            setUserInfo(activity, openIdInfo);
            sendLoginResult(activity, openIdInfo);
        }

        GameApi.getInstance().uploadQqMiniGameAuthKey(activity, qqData, wxData);
    }

    public void sendLoginResult(Activity activity, OpenSdkLoginInfo openIdInfo) {
        Intent intent = new Intent(ACTION_QQ_MINI_GAME_LOGIN);
        intent.setPackage("com.juliang.yzb");
        // A null info still sends the broadcast, with a null content extra.
        intent.putExtra("content", openIdInfo == null ? null : openIdInfo.toLoginInfoJson().toString());
        activity.sendBroadcast(intent);
    }

    // --------------------------------------------------------- JSON -----------

    public final static String AUTH_KEY_EXPIRES_TIME = "expires_time"; // 过期时间，数字
    public final static String AUTH_KEY_EXPIRES_IN = "expires_in";// 过期时间，时间
    public final static String AUTH_KEY_ACCESS_TOKEN = "access_token";
    public final static String AUTH_KEY_OPEN_ID = "openid";
    public final static String AUTH_KEY_PAY_TOKEN = "pay_token";

    /**
     * 内部key
     *
     * expires_time: 过期时间，时间戳
     * expires_in: 过期时间，时间
     * access_token
     * openid
     * pay_token
     */
    public OpenSdkLoginInfo jsonToWxInfo(Activity activity, String data) {
        // Returns null for null or empty input and for text that is not a JSON object; missing
        // keys leave the matching fields unset rather than defaulted.
        if (TextUtils.isEmpty(data)) {
            return null;
        }

        try {
            OpenSdkLoginInfo info = new OpenSdkLoginInfo();
            JSONObject obj = new JSONObject(data);
            // 基础参数
            info.setAppId(WxConfig.getInstance().getWxAppId());
            // WeChat info uses login type 1 and the WeChat app id; jsonToQQInfo uses 2 and the QQ
            // app id.
            info.setLoginType(1);

            // 复用参数
            if (obj.has(AUTH_KEY_EXPIRES_TIME)) {
                info.setExpiresTime(obj.optLong(AUTH_KEY_EXPIRES_TIME));
            }

            if (obj.has(AUTH_KEY_ACCESS_TOKEN)) {
                // pay_token is not read for WeChat, so the access token fills both the pay open
                // key and the pay access token.
                String access_token = obj.optString(AUTH_KEY_ACCESS_TOKEN);
                info.setPayOpenKey(access_token);
                info.setPayAccessToken(access_token);
            }

            if (obj.has(AUTH_KEY_OPEN_ID)) {
                info.setPayOpenId(obj.optString(AUTH_KEY_OPEN_ID));
            }

            return info;
        } catch (Exception e) {
            Log.e(tag, "fromJson:Wechat failed.", e);
        }
        return null;
    }

    /**
     * Same steps as jsonToWxInfo, except that the pay open key comes from pay_token instead of
     * reusing access_token.
     */
    public OpenSdkLoginInfo jsonToQQInfo(Activity activity, String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }

        try {
            OpenSdkLoginInfo info = new OpenSdkLoginInfo();
            JSONObject obj = new JSONObject(data);
            // 基础参数
            info.setAppId(WxConfig.getInstance().getQqAppId());
            info.setLoginType(2);

            // 复用参数
            if (obj.has(AUTH_KEY_EXPIRES_TIME)) {
                info.setExpiresTime(obj.optLong(AUTH_KEY_EXPIRES_TIME));
            }

            if (obj.has(AUTH_KEY_ACCESS_TOKEN)) {
                info.setPayAccessToken(obj.optString(AUTH_KEY_ACCESS_TOKEN));
            }

            if (obj.has(AUTH_KEY_OPEN_ID)) {
                info.setPayOpenId(obj.optString(AUTH_KEY_OPEN_ID));
            }

            // 非复用参数
            if (obj.has(AUTH_KEY_PAY_TOKEN)) {
                info.setPayOpenKey(obj.optString(AUTH_KEY_PAY_TOKEN));
            }

            return info;
        } catch (Exception e) {
            Log.e(tag, "fromJson:QQ failed.", e);
        }
        return null;
    }

    // --------------------------------------------------------------- 进入游戏 -------------

    public void startMiniAppById(Activity activity, String appId) {
        // An empty link makes the launch go by id, and a null receiver selects the default
        // receiver in startMiniAppInternal.
        startMiniApp(activity, appId, "", null);
    }

    public void startMiniAppByLink(Activity activity, String link) {
        startMiniApp(activity, "", link, null);
    }

    public void startMiniApp(Activity activity, String id, String link, ResultReceiver receiver) {
        // Each early exit closes the caller when it is a JumpActivity, so that page does not stay
        // open after a failed start.
        if (!initialized) {
            ToastUtil.show(activity, "小游戏sdk未初始化");
            if (activity instanceof JumpActivity) {
                activity.finish();
            }
            return;
        }

        if (!UserManager.getInstance().isLoggedIn()) {
            LoginActivity.startForResult(activity);
            if (activity instanceof JumpActivity) {
                activity.finish();
            }
            return;
        }

        // The server replies with QQ and WeChat auth JSON for this game; the SDK is started only
        // from onOk, after the login info is set.
        GameApi.getInstance().getQqMiniGameFcm(activity, id, link, "1", new ApiCallback<BeanQQMiniGameFCM>() {
            @Override
            public void onOk(BeanQQMiniGameFCM data) {
                OpenSdkLoginInfo info = null;
                if (data != null && data.getData() != null) {
                    String wxInfo = data.getData().getWechat_info();
                    String qqInfo = data.getData().getQq_info();
                    if (!TextUtils.isEmpty(wxInfo)) {
                        info = jsonToWxInfo(activity, wxInfo);
                    }

                    // When both strings are present, the QQ parse runs second and replaces the
                    // WeChat result, the reverse of the order used in upQQMiniGameOpenLoginInfo.
                    if (!TextUtils.isEmpty(qqInfo)) {
                        info = jsonToQQInfo(activity, qqInfo);
                    }
                }

                // Called even when info is null, so the SDK still gets the account info of the
                // logged-in user.
                setUserInfo(activity, info);

                // A non-empty link takes priority over the id.
                if (!TextUtils.isEmpty(link)) {
                    startMiniAppInternal(activity, "", link, receiver);
                } else {
                    startMiniAppInternal(activity, id, "", receiver);
                }
                // Closes every open JumpActivity, not just the caller.
                ActivityUtils.finishActivity(JumpActivity.class);
            }

            @Override
            public void onNg(int code, String msg) {
                ToastUtil.show(activity, msg);
                // -30、-31 时保留跳转页
                if (code != -31 && code != -30) {
                    if (activity instanceof JumpActivity) {
                        activity.finish();
                    }
                }
            }
        });
    }

    public final void startMiniAppInternal(Activity activity, String id, String link, ResultReceiver receiver) {
        ExtParams extParams = new ExtParams();
        // The stored uuid goes to the SDK as custom info on every launch.
        extParams.setCustomInfo(PreferenceStore.getInstance().getUuid());
        // Without a caller receiver, a default one on the main looper handles the launch result.
        // Code 0 sets startedGame; any other code opens MainActivity unless the activity is one of
        // the isQQMiniGamePage screens.
        extParams.setResultReceiver(receiver == null ? new ResultReceiver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) {
                if (resultCode != 0 && !isQQMiniGamePage(activity)) {
                    MainActivity.start(activity, null);
                }

                if (resultCode == 0) {
                    setStartedGame(true);
                }
            }
        } : receiver);

        if (!TextUtils.isEmpty(link)) {
            MiniSDK.startMiniAppByLink(activity, link, extParams);
        } else {
            MiniSDK.startMiniAppById(activity, id, extParams);
        }
    }

    public void setUserInfo(Activity activity, OpenSdkLoginInfo info) {
        BeanUser user = UserManager.getInstance().getCurrentUser();

        // Only logs and returns until init has run and a user is logged in.
        if (!initialized || user == null) {
            Log.e(tag, "未初始化或未登录=" + (user == null ? "true" : "false"));
            return;
        }

        // The SDK account is built from the user id, the user name and the bytes of the session
        // token.
        MiniSDK.setLoginInfo(activity, new AccountInfo(user.getUserId(), user.getUsername(), UserManager.getInstance().getToken().getBytes()), info);
    }

}
