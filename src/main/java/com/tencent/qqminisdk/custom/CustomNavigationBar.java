/*
 * Replaces the mini game's navigation bar with a layout holding a single custom capsule button,
 * and runs two background duties while the bar is attached. A main-looper Handler polls the game
 * status endpoint through message 1, a minute after each response. State events on RxBus restart
 * or pause that loop. Certain error codes stop it and show a blocking dialog that launches the
 * host package and stops the mini app. Login events on RxBus and a non-exported broadcast receiver
 * drive one shared login dialog, which starts the host's login activity. attachMiniAppContext must
 * run before polling or login handling can act, and onDetachedFromWindow tears down the handler,
 * the receiver and the subscriptions.
 */
package com.tencent.qqminisdk.custom;

import bus.RxBus;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import util.ToastUtil;

import app.api.ApiCallback;
import app.api.GameApi;

import com.a3733.cwbgamebox.bean.BeanQQMiniGameFCM;
import com.a3733.gamebox.widget.dialog.CommonDialog;
import com.blankj.utilcode.util.AppUtils;
import com.juliang.yzb.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.qqmini.sdk.MiniSDK;
import com.tencent.qqmini.sdk.launcher.core.ICapsuleButton;
import com.tencent.qqmini.sdk.launcher.core.IMiniAppContext;
import com.tencent.qqmini.sdk.launcher.log.QMLog;
import com.tencent.qqmini.sdk.launcher.model.OpenSdkLoginInfo;
import com.tencent.qqmini.sdk.launcher.model.WindowInfo;
import com.tencent.qqmini.sdk.launcher.ui.BaseGameNavigationBar;
import com.tencent.qqmini.sdk.launcher.utils.DisplayUtil;
import com.tencent.qqmini.sdk.launcher.utils.LiuHaiUtils;
import com.tencent.qqminisdk.dialog.QQMiniGameOpenLoginDialog;
import com.tencent.qqminisdk.event.QQMiniGameLoginEvent;
import com.tencent.qqminisdk.event.QQMiniGameStateChangeEvent;
import com.tencent.qqminisdk.manager.QQMiniGameManager;
import com.tencent.qqminisdk.receiver.OpenSdkLoginReceiver;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import util.FastClickUtil;

public class CustomNavigationBar extends BaseGameNavigationBar {
    public static final String TAG = "CustomNavigationBar";

    // 轮询游戏状态
    public Handler handler;
    /**
     * Gap between a response and the next poll: 60 * 1000 ms = 60 s, passed to
     * sendEmptyMessageDelayed.
     */
    public final int delayMillis = 60 * 1000;
    public IMiniAppContext miniAppContext;
    public RelativeLayout container;
    public CustomCapsuleButton capsuleButton;
    /**
     * Set at the end of initViews, so a second call does not add another container, another pair
     * of subscriptions or another receiver registration.
     */
    public boolean initialized = false;
    public Disposable stateSubscription;
    public Disposable loginSubscription;
    public OpenSdkLoginReceiver loginReceiver;

    public CustomNavigationBar(@NonNull Context context) {
        this(context, null);
    }

    public CustomNavigationBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The handler is created before initViews and runs on the main thread. Message 1 is the poll
     * tick used throughout the class: removeMessages(1) cancels a pending poll and
     * sendEmptyMessageDelayed(1, ...) schedules the next one.
     */
    public CustomNavigationBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                if (msg.what == 1) {
                    pollFcmStatus();
                }
            }
        };
        initViews();
    }

    @Override
    public void attachMiniAppContext(IMiniAppContext miniAppContext) {
        // Each attach gives the capsule a fresh listener, which drops any inquire dialog and
        // recommend list held by the previous one.
        this.miniAppContext = miniAppContext;
        if (capsuleButton != null) {
            capsuleButton.setClickListener(new CustomCapsuleClickListener(miniAppContext));
        }
    }

    @Override
    public ICapsuleButton getCapsuleButton() {
        return null;
    }

    @Override
    public void requestLandscapeLayout() {
        // In landscape the top margin is a plain 9 dp, without the notch status-bar offset that
        // initViews adds.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) capsuleButton.getLayoutParams();
        params.topMargin = DisplayUtil.dip2px(getContext(), 9);
    }

    @Override
    public BaseGameNavigationBar setWindowInfo(WindowInfo windowInfo) {
        return null;
    }

    // 查询防沉迷状态
    public final void pollFcmStatus() {
        // When FastClickUtil reports a fast call, the request is skipped but the next tick is
        // still scheduled, so the loop keeps running.
        if (FastClickUtil.isFastClick()) {
            if (handler != null) {
                handler.sendEmptyMessageDelayed(1, delayMillis);
            }
            return;
        }
        // Without a context or app info the loop stops: pending ticks are removed and none is
        // scheduled until a state event with state 1 calls this again.
        if (miniAppContext != null && miniAppContext.getMiniAppInfo() != null) {
            GameApi.getInstance()
                    .getQqMiniGameFcm(miniAppContext.getAttachedActivity(), miniAppContext.getMiniAppInfo().appId, "", "0", new ApiCallback<BeanQQMiniGameFCM>() {
                        @Override
                        public void onOk(BeanQQMiniGameFCM result) {
                            if (handler != null) {
                                handler.sendEmptyMessageDelayed(1, delayMillis);
                            }
                        }

                        @Override
                        public void onNg(int code, String msg) {
                            // These four codes end polling: the pending tick is removed and a
                            // non-cancelable dialog shows the server's message. Any other error
                            // schedules the next tick, as a success does.
                            if (code == -30 || code == -31 || code == -3 || code == -2) {
                                if (handler != null) {
                                    handler.removeMessages(1);
                                }
                                // 弹窗提示
                                final CommonDialog commonDialog = new CommonDialog(miniAppContext.getAttachedActivity(), false);
                                commonDialog.setTitle(miniAppContext.getContext().getString(R.string.tips));
                                commonDialog.setMsg(msg);
                                commonDialog.setCancelable(false);
                                commonDialog.setCanceledOnTouchOutside(false);
                                // The dialog's only exit: it launches the host package, stops the
                                // mini app for its info, then reports the click to the analytics
                                // helper.
                                commonDialog.setPositiveBtn(miniAppContext.getContext().getString(R.string.got_it), new View.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(View v) {
                                        AppUtils.launchApp("com.juliang.yzb");
                                        MiniSDK.stopMiniApp(miniAppContext.getAttachedActivity(), miniAppContext.getMiniAppInfo(), true);
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    }
                                });
                                commonDialog.show();
                            } else {
                                if (handler != null) {
                                    handler.sendEmptyMessageDelayed(1, delayMillis);
                                }
                            }
                        }

                        @Override
                        public boolean isSelfDealErr(int code) {
                            // Returns true for every error code; all of them are handled in onNg
                            // above.
                            return true;
                        }
                    });
        } else {
            if (handler != null) {
                handler.removeMessages(1);
            }
        }
    }

    /**
     * Static, so it is shared by every bar instance: a login dialog opened from one bar keeps
     * another from opening until it is dismissed.
     */
    public static volatile boolean loginDialogShowing = false;

    public final void initViews() {
        // Returns early when there is no context or the views are already built.
        if (getContext() == null || initialized) {
            if (QMLog.isColorLevel()) {
                QMLog.d(TAG, "[init] context null");
            }
            return;
        }
        container = new RelativeLayout(getContext());
        ViewGroup.LayoutParams containerParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(containerParams);
        // Clipping is off so the capsule can draw outside the container's bounds.
        container.setClipChildren(false);
        capsuleButton = new CustomCapsuleButton(getContext());
        capsuleButton.setId(com.tencent.qqmini.minigame.R.id.container_top_btns);
        // The capsule is 80 x 30 dp, aligned to the top right and 12.5 dp from the right edge.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(getContext(), 80), DisplayUtil.dip2px(getContext(), 30));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        // The top margin is 9 dp, plus the status-bar height when LiuHaiUtils reports a usable
        // notch. For example, at density 2 this is 18 px plus a 48 px status bar, 66 px in all.
        params.topMargin = DisplayUtil.dip2px(getContext(), 9) + (LiuHaiUtils.isLiuHaiUseValid() ? DisplayUtil.getStatusBarHeight(getContext()) : 0);
        params.rightMargin = DisplayUtil.dip2px(getContext(), 12.5f);
        container.addView(capsuleButton, params);
        addView(container);
        initialized = true;
        stateSubscription = RxBus.getDefault().toObservable(QQMiniGameStateChangeEvent.class).subscribe(new Consumer<QQMiniGameStateChangeEvent>() {
            @Override
            public void accept(QQMiniGameStateChangeEvent event) throws Exception {
                if (miniAppContext != null && miniAppContext.getMiniAppInfo() != null && !TextUtils.isEmpty(miniAppContext.getMiniAppInfo().appId) && miniAppContext.getMiniAppInfo().appId.equals(event.getAppId())) {
                    // Only events whose appId matches this mini app's non-empty appId get here.
                    // State 1 cancels any pending tick before polling at once, so resuming never
                    // leaves two ticks queued. State 3 only cancels, and other states are ignored.
                    switch (event.getState()) {
                        case 1:
                            // 恢复-重启轮询游戏状态
                            if (handler != null) {
                                handler.removeMessages(1);
                            }
                            pollFcmStatus();
                            break;
                        case 3:
                            // 暂停轮询游戏状态
                            if (handler != null) {
                                handler.removeMessages(1);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        // 监听登录状态改变
        loginSubscription = RxBus.getDefault().toObservable(QQMiniGameLoginEvent.class)
                .subscribe(event -> {
                    // getMiniAppId gives an empty id when nothing is attached, and the isEmpty
                    // check then rejects it, so events that come before attach are dropped.
                    String appId = getMiniAppId();
                    Activity activity = getActivity();
                    if (activity != null && !TextUtils.isEmpty(appId) && appId.equals(event.getAppId())) {
                        switch (event.getStatus()) {
                            // Status 1 only shows a toast before the dialog. Status 2 first clears
                            // the stored open login info and the user info. Any other status
                            // returns without showing the dialog.
                            case 1:
                                ToastUtil.show(activity, "支付前需要您先授权登录微信或QQ");
                                break;
                            case 2:
                                QQMiniGameManager.get().upQQMiniGameOpenLoginInfo(activity, "", "");
                                QQMiniGameManager.get().setUserInfo(activity, new OpenSdkLoginInfo());
                                break;
                            default:
                                return;
                        }
                        // 显示登录页面
                        showLoginDialog(activity);
                    }
                });
        // Registered on the application context. On API 33 (TIRAMISU) and above,
        // RECEIVER_NOT_EXPORTED is passed, so only broadcasts from this app reach the receiver.
        loginReceiver = new OpenSdkLoginReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.a3733.gamebox.action_QQ_MINI_GAME_LOGIN");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getContext().getApplicationContext().registerReceiver(loginReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getContext().getApplicationContext().registerReceiver(loginReceiver, intentFilter);
        }
    }

    private Activity getActivity() {
        if (miniAppContext != null && miniAppContext.getAttachedActivity() != null) {
            return miniAppContext.getAttachedActivity();
        }
        return null;
    }

    /**
     * Returns an empty string rather than null, so callers can call equals on the result without a
     * null check.
     */
    private String getMiniAppId() {
        if (miniAppContext != null && miniAppContext.getMiniAppInfo() != null && !TextUtils.isEmpty(miniAppContext.getMiniAppInfo().appId)) {
            return miniAppContext.getMiniAppInfo().appId;
        }
        return "";
    }

    /**
     * The check and set of the flag happen inside a synchronized method, so two calls on this
     * instance cannot both pass the check. Only the dismiss listener clears the flag.
     */
    public final synchronized void showLoginDialog(Activity activity) {
        if (loginDialogShowing) {
            return;
        }
        loginDialogShowing = true;
        // Picking a login type in the dialog starts the open login activity with that type.
        Dialog loginDialog = new QQMiniGameOpenLoginDialog(activity, type -> {
            startOpenLoginActivity(type);
            return null;
        });
        // Cancel passes null to the receiver's setResult. Dismiss, which also follows a cancel,
        // clears the showing flag.
        loginDialog.setOnCancelListener(dialog -> {
            if (loginReceiver != null) {
                loginReceiver.setResult(null);
            }
        });
        loginDialog.setOnDismissListener(dialog -> loginDialogShowing = false);
        loginDialog.show();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Nulling the handler makes any response that arrives later skip scheduling, since each
        // callback checks handler for null.
        if (handler != null) {
            handler.removeMessages(1);
            handler = null;
        }
        // Unregisters from the same application context it was registered on. Nulling the field
        // keeps a second detach from unregistering again, which would throw.
        if (getContext() != null && loginReceiver != null) {
            getContext().getApplicationContext().unregisterReceiver(loginReceiver);
            loginReceiver = null;
        }
        // Disposing both subscriptions stops state and login events from reaching a detached bar.
        RxBus.dispose(stateSubscription);
        RxBus.dispose(loginSubscription);
    }

    public final void startOpenLoginActivity(String type) {
        // Made explicit with setPackage. putExtra returns the same Intent, so the flags set on
        // extras apply to intent. NEW_TASK and NEW_DOCUMENT open the login activity as its own
        // task entry, outside the mini game's task.
        Intent intent = new Intent("com.a3733.gamebox.action.QQ_MINI_GAME_OPEN_LOGIN");
        intent.setPackage("com.juliang.yzb");
        Intent extras = intent.putExtra("type", type);
        extras.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        extras.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        miniAppContext.getAttachedActivity().startActivity(intent);
    }
}
