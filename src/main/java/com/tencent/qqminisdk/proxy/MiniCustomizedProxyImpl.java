/*
 * Customizes the mini-game runtime. It supplies a CustomNavigationBar, relays every app state
 * change with a non-null app info as an RxBus event, and shows a notice on the runtime's attached
 * activity when state 1 is reported.
 */
package com.tencent.qqminisdk.proxy;

import bus.RxBus;

import android.content.Context;

import dialog.NoticeDialog;

import com.tencent.qqmini.sdk.launcher.AppLoaderFactory;
import com.tencent.qqmini.sdk.launcher.core.proxy.MiniCustomizedProxy;
import com.tencent.qqmini.sdk.launcher.model.MiniAppInfo;
import com.tencent.qqmini.sdk.launcher.ui.BaseGameNavigationBar;
import com.tencent.qqminisdk.custom.CustomNavigationBar;
import com.tencent.qqminisdk.event.QQMiniGameStateChangeEvent;

import java.util.HashMap;

public class MiniCustomizedProxyImpl extends MiniCustomizedProxy {

    public HashMap<String, Context> contexts = new HashMap<>();
    /**
     * A single dialog helper is reused for every state-1 notice.
     */
    public final NoticeDialog activityHelper = new NoticeDialog();

    @Override
    public BaseGameNavigationBar createCustomNavigationBar(Context context, MiniAppInfo appInfo) {
        return new CustomNavigationBar(context);
    }

    @Override
    public void notifyMiniAppInfo(int type, MiniAppInfo miniAppInfo) {
        super.notifyMiniAppInfo(type, miniAppInfo);
    }

    @Override
    public void onAppStateChange(MiniAppInfo miniAppInfo, int state) {
        // A null app info skips only the event; the state check below still runs.
        if (miniAppInfo != null) {
            RxBus.getDefault().post(new QQMiniGameStateChangeEvent(state, miniAppInfo.appId));
        }

        if (state == 1) {
            activityHelper.showNotice(AppLoaderFactory.g().getCurrentBaseRuntime().getAttachedActivity());
        }
    }
}
