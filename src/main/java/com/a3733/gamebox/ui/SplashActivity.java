package com.a3733.gamebox.ui;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;

import account.PushReporter;

import ads.AdsMagic;

import app.account.AdjustTracker;
import app.account.AnalyticsManager;
import app.account.AppsFlyerTracker;
import app.account.IndexConfig;
import app.account.PreferenceStore;
import app.account.PushAdCache;
import app.account.SimulatorPluginMagic;
import app.account.TrackingManager;
import app.account.TrackingReporter;
import app.api.ApiCallback;
import app.api.ApiConfig;
import app.api.BaseApi;
import app.api.GameApi;
import app.nav.ZuHaoTab;
import app.promo.ApkDownloader;
import app.promo.GameBoxUtils;
import app.promo.PreloadManager;
import app.promo.VpnManager;

import com.a3733.gamebox.app.App;
import com.a3733.gamebox.bean.JBeanIndexExtra;
import com.a3733.gamebox.bean.BeanPushAd;
import com.a3733.gamebox.bean.BeanStyleData;
import com.a3733.gamebox.bean.BeanTabData;
import com.a3733.gamebox.sjw.MainSjwActivity;
import com.a3733.gamebox.tab.MainTabActivity;
import com.a3733.gamebox.widget.dialog.UserPrivacyAndPermissionTipsDialog;
import com.juliang.yzb.R;
import com.qiyukf.unicorn.api.Unicorn;
import com.tencent.qqminisdk.manager.QQMiniGameManager;

import util.ActivityUtil;
import util.ClipboardUtil;
import util.DialogUtil;
import util.PermissionCallback;
import util.PermissionUtils;

/**
 * The launcher. Asks for the privacy terms once, loads the start-up config, starts the SDKs the
 * config allows and then opens the main screen the flavor and package call for.
 */
public class SplashActivity extends BaseActivity {

    /**
     * True while the index-extra request is in flight, so a second call does nothing. Both
     * callbacks clear it, which lets the retry button start a new request.
     */
    private boolean fetching;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    @Override
    protected void init() {
        // Declining the terms closes the launcher before any SDK, config request or analytics call
        // has run.
        if (PreferenceStore.getInstance().isShowPrivacyAndPermissionTips()) {
            new UserPrivacyAndPermissionTipsDialog(mActivity).setOnPrivacyChoose(agree -> {
                if (agree) {
                    onPrivacyAgreed();
                } else {
                    finish();
                }
            }).show();
        } else {
            onPrivacyAgreed();
        }
    }

    private void onPrivacyAgreed() {
        // The privacy result and the policy grant are recorded before the config request and SDK
        // start-up that follow.
        App.Companion.getInstance().afterPrivacyResult();
        AnalyticsManager.getInstance().submitPolicyGrant(getApplicationContext());
        GameBoxUtils.initAppSettings(mActivity);
        fetchConfig(false);
    }

    /**
     * The retry flag is true only when the call comes from the retry button of the error dialog.
     */
    private void fetchConfig(boolean retry) {
        if (fetching) {
            return;
        }
        fetching = true;
        IndexConfig.getInstance().setConfigsApplied(true);
        String virtualPhoneInfo = PreferenceStore.getInstance().getIsVirtualPhone();
        GameApi.getInstance().getIndexExtra(mActivity, true, retry, virtualPhoneInfo, new ApiCallback<JBeanIndexExtra>() {
            @Override
            public void onOk(JBeanIndexExtra bean) {
                fetching = false;
                // A null bean or null data skips the config steps but still goes on to permissions
                // and SDK start-up.
                JBeanIndexExtra.DataBean data = bean == null ? null : bean.getData();
                // Configs IndexConfig already holds are kept; this response fills them only when
                // none are there.
                if (!IndexConfig.getInstance().hasConfigs()) {
                    IndexConfig.getInstance().applyData(mActivity, data, true, true);
                }
                applyConfig(data);
            }

            @Override
            public void onNg(int errCode, String errMsg) {
                fetching = false;
                DialogUtil.show(mActivity, getString(R.string.tips), errMsg, getString(R.string.retry), (dialog, which) -> {
                    // Retry resets ApiConfig and sets GameApi up again on the base URL it then
                    // gives, before the request is repeated.
                    ApiConfig.getInstance().reset();
                    GameApi.getInstance().init(mActivity, ApiConfig.getInstance().getBaseUrl());
                    fetchConfig(true);
                }, getString(R.string.quit), (dialog, which) -> finish(), false);
            }
        });
        // This second request starts at once with the same retry flag and device info; the
        // fetching flag does not guard it.
        IndexConfig.getInstance().fetchIndexData(mActivity, retry, virtualPhoneInfo, null);
    }

    private void applyConfig(JBeanIndexExtra.DataBean data) {
        if (data != null) {
            // Only a positive timeout replaces BaseApi.TIMEOUT. After the change, GameApi is set
            // up again on the same base URL.
            if (data.getTimeoutSecond() > 0) {
                BaseApi.TIMEOUT = data.getTimeoutSecond();
                GameApi.getInstance().init(getApplication(), ApiConfig.getInstance().getBaseUrl());
            }
            AdsMagic.Companion.getInstance().init(mActivity, data.getAdConfig(), true);
            JBeanIndexExtra.ConfigsBean configs = data.getConfigs();
            // The copy URL is put on the clipboard only once. The flag is set after the first
            // copy, so later launches skip it.
            if (!PreferenceStore.getInstance().isTipPolishSaleAccount() && configs != null
                    && !TextUtils.isEmpty(configs.getCopyUrl())) {
                ClipboardUtil.copy(mActivity, configs.getCopyUrl());
                PreferenceStore.getInstance().setTipPolishSaleAccount();
            }
            if (data.getPushInfo() != null) {
                PushReporter.getInstance().bindPushInfo(mActivity, data.getPushInfo().getId(), data.getPushInfo().getAppId());
            }
        }
        // Runs whether or not the config data was null.
        requestPermissionsAndInit();
    }

    private void requestPermissionsAndInit() {
        if (IndexConfig.getInstance().isAccessTrackingIo()) {
            TrackingManager.getInstance().preInit(mActivity);
        }
        // READ_PHONE_STATE is asked only when the config allows it and the first-ask check passes.
        // Grant and denial both go on to initSdk; denial only skips saving the IMEI.
        if (IndexConfig.getInstance().isAccessAuthorityIo()
                && PreferenceStore.getInstance().checkFirstGetDevicePermission()) {
            PermissionUtils.requestPermissions(mActivity, new String[]{Manifest.permission.READ_PHONE_STATE},
                    getString(R.string.splash_device_permission_tip), new PermissionCallback() {
                        @Override
                        public void onGranted(boolean allGranted) {
                            PreferenceStore.getInstance().saveImei(mActivity);
                            initSdk();
                        }

                        @Override
                        public void onDenied() {
                            initSdk();
                        }
                    });
            // Without this return, initSdk would run twice: once here and once from the permission
            // callback.
            return;
        }
        initSdk();
    }

    private void initSdk() {
        AppsFlyerTracker.getInstance().init(mActivity);
        AdjustTracker.getInstance().init(mActivity);
        TrackingReporter.getInstance().initialize(mActivity);
        TrackingManager.getInstance().init(getApplication());
        VpnManager.getInstance().init(getApplication());
        // Only onInitDone waits for VpnManager to be ready, and it is posted to the UI thread. The
        // two calls after this line run without waiting.
        VpnManager.getInstance().runWhenReady(mActivity, () -> runOnUiThread(this::onInitDone));
        ApkDownloader.getInstance().init(getApplication());
        PreloadManager.getInstance().preload(mActivity);
    }

    private void onInitDone() {
        // The activity may have closed while VpnManager was getting ready.
        if (isClosed()) {
            return;
        }
        // Flavor 0 means it has not been decided. It is then fixed once: 1 for a special package
        // or hidden buying, otherwise 2. Later launches keep it.
        if (PreferenceStore.getInstance().getFlavor() == 0) {
            boolean special = GameBoxUtils.isSpecialPackage(mActivity) || IndexConfig.getInstance().isHideBuy();
            PreferenceStore.getInstance().setFlavor(special ? 1 : 2);
        }
        AnalyticsManager.getInstance().init(mActivity);
        Unicorn.initSdk();
        if (IndexConfig.getInstance().hasQqMiniGamePlatformId()) {
            QQMiniGameManager.get().init(mActivity);
        }
        SimulatorPluginMagic.INSTANCE.fetchSimulatorPlugin(mActivity);
        openMain();
    }

    /**
     * The sjw package has its own main screen; flavor 1 (a special package, or buying hidden) gets
     * the tabs the server's style data configures; every other user the main screen.
     */
    private void openMain() {
        BeanPushAd pushAd = PushAdCache.getInstance().getPushAd();
        // The sjw package check comes before any flavor check.
        if (GameBoxUtils.sjwPackageNames.contains(getPackageName())) {
            MainSjwActivity.start(mActivity, pushAd);
        } else if (PreferenceStore.getInstance().getFlavor() == 1 && listsRentalTab()) {
            // the rental build: the zuhao tab's own main screen (NavTabs.TabKeys.TAB_ZU_HAO)
            Intent intent = new Intent(mActivity, new ZuHaoTab().getActivityClass());
            if (pushAd != null) {
                // The push ad goes under the "serializable" key, and only when one is cached.
                intent.putExtra("serializable", pushAd);
            }
            ActivityUtil.startActivity(mActivity, intent);
        } else if (PreferenceStore.getInstance().getFlavor() == 1) {
            MainTabActivity.start(mActivity, pushAd);
        } else {
            // a link handed on through the a3733://action scheme (JumpActivity) goes on to the main screen
            MainActivity.start(mActivity, pushAd, getIntent().getData() == null ? null : getIntent().getData().getQueryParameter("data"));
        }
        // Finishing here keeps Back from returning to the launcher.
        finish();
    }

    /** Whether the server's style data lists the rental ("zh") tab. */
    private static boolean listsRentalTab() {
        BeanStyleData style = IndexConfig.getInstance().getStyleData();
        if (style != null && style.getTab() != null) {
            for (BeanTabData tab : style.getTab()) {
                // The tab name must match "zh" exactly, case included.
                if ("zh".equals(tab.getName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
