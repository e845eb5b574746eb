/*
 * Gates each click on a game's download button behind storage and "install unknown apps"
 * permission checks, and sometimes a rewarded ad, before running the button's own click logic. A
 * single shared handler instance holds the most recently bound activity and button.
 * bindDownloadButton sets them and installs the listeners, and the later steps read those fields,
 * so it has to run first. A click on a URL containing ".zip" asks for storage permission, then
 * checkInstallPermission either sends the user to settings or moves on to handleDownloadClick.
 * That step either shows an ad or starts the download, and both ad paths end in
 * clickDownloadButton.
 */
package app.promo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.RequiresApi;

import app.account.PreferenceStore;
import ttad.AdManager;
import gdt.GdtAdManager;
import util.ActivityUtil;
import util.DialogUtil;
import util.PackageUtils;
import util.PermissionCallback;
import util.PermissionUtils;

import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.download.DownloadButton;
import com.a3733.gamebox.ui.manage.AppManagerActivity;
import com.a3733.gamebox.widget.dialog.CommonDialog;
import com.juliang.yzb.R;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

import java.util.Random;

/**
 * 处理游戏下载
 */
public class GameDownloadHandler {

    /**
     * Read by the permission checks, ad loading and the settings intent; each bind or bound-button
     * click replaces it.
     */
    public Activity activity;
    /**
     * The button whose own click logic clickDownloadButton runs once the gate passes.
     */
    public DownloadButton downloadButton;

    /**
     * Kept so onAdReady can check hasShown and isValid on the loaded video; replaced on every
     * showRewardVideoAd call.
     */
    public RewardVideoAD rewardVideoAd;
    /**
     * Alternation counter used only when both ad sources are configured. If the random draw gives
     * 0, it stays 0, so the next click draws again.
     */
    public int clickCount;

    public GameDownloadHandler() {
    }

    /**
     * The instance is created when SingletonHolder is first initialized, which the JVM performs
     * once.
     */
    public static GameDownloadHandler getInstance() {
        return GameDownloadHandler.SingletonHolder.getInstance();
    }

    public static final class SingletonHolder {
        @SuppressLint("StaticFieldLeak")
        public static final GameDownloadHandler instance = new GameDownloadHandler();

        public static GameDownloadHandler getInstance() {
            return GameDownloadHandler.SingletonHolder.instance;
        }
    }

    /**
     * 触发点击下载按钮的点击事件
     */
    public final void clickDownloadButton() {
        // Calls the button's own onClick method instead of performClick. performClick would run
        // the listener installed by bindDownloadButton and come back through this gate. Does
        // nothing before a button is bound.
        if (downloadButton != null && downloadButton instanceof View.OnClickListener) {
            downloadButton.onClick(downloadButton);
        }
    }

    /**
     * 处理点击下载按钮
     */
    public final void handleDownloadClick() {
        // Needs a bound button. An ad is shown only when the button is in its download state and
        // GameBoxUtils.isSpecialUpPackage passes. Otherwise the download starts at once.
        if (downloadButton.isDownloadState() && GameBoxUtils.isSpecialUpPackage(activity)) {
            showAd();
        } else {
            clickDownloadButton();
        }
    }

    @SuppressLint("NewApi")
    public final void checkInstallPermission(boolean needReadPermission) {
        // Below API 26 there is no per-app install permission to check, so the flow goes straight
        // to handleDownloadClick.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!activity.getPackageManager().canRequestPackageInstalls()) {
                PreferenceStore.getInstance().setHasShowExitDialog(false);
                // 未许可安装权限，申请该权限，该游戏含有数据包，请打开“允许安装未知应用”后才能下载安装
                if (needReadPermission) {
                    DialogUtil.showConfirm(activity, "该游戏含有数据包，请打开“允许安装未知应用”后才能下载安装", (dialog, which) -> {
                        openInstallSettings();
                    });
                } else {
                    openInstallSettings();
                }
                // Nothing resumes after the settings screen; the user has to tap the button again
                // once the permission is granted.
                return;
            }
        }
        handleDownloadClick();
    }

    public void bindDownloadButton(Activity activity, final BeanGame game, DownloadButton downloadButton, final String action) {
        // The singleton keeps only the most recently bound activity and button. A click on a
        // bound button points these fields back at that button and its activity first.
        this.activity = activity;
        this.downloadButton = downloadButton;
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameDownloadHandler.this.activity = activity;
                GameDownloadHandler.this.downloadButton = downloadButton;
                // Only URLs containing ".zip" go through the permission flow. For example, a URL
                // ending in ".apk" goes straight to handleDownloadClick.
                if (!TextUtils.isEmpty(game.getDownA()) && game.getDownA().contains(".zip")) {
                    String[] permission;
                    boolean needReadPermission;
                    // False when installs are not yet allowed, which adds the "allow unknown apps"
                    // phrase to msg below.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                            && !activity.getPackageManager().canRequestPackageInstalls()) {
                        needReadPermission = false;
                    } else {
                        needReadPermission = true;
                    }
                    permission = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    String msg = "该游戏含有数据包，需要申请存储权限"
                            + (needReadPermission ? "" : "并且打开“允许安装未知应用”后")
                            + "才能进行下载安装";
                    // What is passed on is whether read storage was already granted at click time.
                    // When true, checkInstallPermission shows a confirm dialog before opening
                    // settings.
                    boolean finalNeedReadPermission = activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                    // Granted leads to the install-permission check. Denied only shows a dialog,
                    // and no download starts.
                    PermissionUtils.requestPermissions(activity, permission, msg, new PermissionCallback() {
                        @Override
                        public void onGranted(boolean never) {
                            checkInstallPermission(finalNeedReadPermission);
                        }

                        @Override
                        public void onDenied() {
                            PermissionUtils.showDeniedDialog(activity, activity.getString(R.string.authorization_denied1),
                                    "没有权限无法进行下载安装");
                        }
                    });
                } else {
                    handleDownloadClick();
                }
            }
        });

        // When a download starts, the app manager screen is opened.
        downloadButton.setOnClickDownloadListener(new DownloadButton.DownloadClickListener() {
            @Override
            public void onStart() {
                AppManagerActivity.start(activity, 2, false, true);
            }
        });

        // The delay lets the screen settle; the action is skipped if the activity is destroyed by
        // then. With "1", the user confirms before the download, and only when the game has a URL
        // and is not installed. With "2", the button is clicked at once. Both use performClick, so
        // the permission and ad gate still applies.
        downloadButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(action) && !ActivityUtil.isDestroyed(activity)) {
                    switch (action) {
                        case "1":
                            if (game != null && !TextUtils.isEmpty(game.getDownA())) {
                                if (!PackageUtils.isInstalled(activity, game.getPackageName())) {
                                    // Stored in the shared field so dismissDialog can close it; a
                                    // later bind replaces the reference.
                                    dialog = new CommonDialog(activity, true);
                                    dialog.setMsg("是否开始下载该游戏？");
                                    dialog.setPositiveBtn(activity.getString(R.string.sure),
                                            view -> downloadButton.performClick());
                                    dialog.show();
                                }
                            }
                            break;
                        case "2":
                            downloadButton.performClick();
                            break;
                    }
                }
            }
        }, 1000);
    }

    /**
     * Does nothing when no dialog was created or it is already hidden.
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Loads an AdManager reward ad; onReward starts the download whatever isFinish says.
     */
    public final void showInterstitialAd(boolean showReward) {
        AdManager.loadRewardAd(activity, AdManager.rewardPositionId, new AdManager.RewardAdListener() {
            @Override
            public void onReward(boolean isFinish) {
                clickDownloadButton();
            }

            @Override
            public void onAdReady() {
            }
        });
    }

    public final void showRewardVideoAd(boolean showReward) {
        rewardVideoAd = GdtAdManager.loadRewardVideo(activity, GdtAdManager.rewardPositionId, new GdtAdManager.RewardAdListener() {
            @Override
            public void onReward(boolean isFinish) {
                clickDownloadButton();
            }

            @Override
            public void onAdReady() {
                // A valid, unshown video is shown. Otherwise the flow falls through to onReward
                // so the download still starts.
                if (rewardVideoAd != null &&
                        !rewardVideoAd.hasShown() &&
                        rewardVideoAd.isValid()) {
                    rewardVideoAd.showAD();
                } else {
                    onReward(false);
                }
            }
        });
    }

    /**
     * With only AdManager configured, its ad is shown. With only GdtAdManager configured, the
     * video is shown. With neither, the download starts directly.
     */
    public void showAd() {
        boolean hasAd = AdManager.enabled && !TextUtils.isEmpty(AdManager.rewardPositionId);
        boolean hasReward = GdtAdManager.enabled && !TextUtils.isEmpty(GdtAdManager.rewardPositionId);
        if (!hasAd || !hasReward) {
            if (hasAd) {
                showInterstitialAd(false);
            } else if (hasReward) {
                showRewardVideoAd(false);
            } else {
                clickDownloadButton();
            }
        } else {
            // 两种广告都可用时轮流展示，首次随机选择
            if (clickCount == 0) {
                clickCount = new Random().nextInt(2);
            } else {
                clickCount++;
            }
            // For example, a first draw of 1 shows the AdManager ad, the next click makes it 2 and
            // shows the video, and 3 goes back to the AdManager ad.
            if (clickCount % 2 == 0) {
                showRewardVideoAd(true);
            } else {
                showInterstitialAd(true);
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public final void openInstallSettings() {
        // The "package:" URI opens this app's own entry in the unknown-sources settings screen.
        Uri packageURI = Uri.parse("package:" + activity.getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        activity.startActivity(intent);
    }

    /**
     * Set only by the delayed action "1" in bindDownloadButton.
     */
    public CommonDialog dialog;
}
