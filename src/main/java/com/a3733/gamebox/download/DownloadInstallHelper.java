/*
 * Drives a game download from start to install. The request is checked for network state, Wi-Fi
 * policy and storage, turned into a DownloadInfo task and handed to the shared DownloadManager. A
 * finished file is then checked and installed: a .zip archive gets storage and unknown-source
 * permission checks and is unzipped first, a plain APK has its package name checked against the
 * server value, and the signature check and the install handoff run in installApkAsync. Progress
 * of unzip and install is broadcast through RxBus as PackageStatusEvent codes (3 then 4 around
 * unzip, 1 then 2 around install). All task state lives in the DownloadManager from
 * DownloadService, reached through the eager static instance.
 */
package com.a3733.gamebox.download;

import app.event.DownloadFile;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import util.ActivityUtil;
import util.DialogUtil;
import app.util.FileUtils;
import util.LogUtils;
import crypto.Md5Utils;
import util.NetworkUtils2;
import util.PackageUtils;
import util.PermissionCallback;
import util.PermissionUtils;
import util.ToastUtil;

import core.RouteStateManager;
import bus.RxBus;

import app.account.AnalyticsManager;
import app.account.ErrorReporter;
import app.account.PreferenceStore;
import app.account.SimulatorMagic;

import com.a3733.gamebox.okserver.download.DownloadManager;
import b5.DownloadDao;

import app.clone.SensorsDataMagic;
import app.api.GameApi;
import app.promo.FirstCouponManager;

import com.a3733.cwbgamebox.utils.SandboxMagic;
import com.a3733.cwbgamebox.widget.dialog.MIUIDownloadTipDialog;
import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.error.PackageError;
import com.a3733.gamebox.bean.error.SignError;
import com.a3733.gamebox.okserver.download.DownloadInfo;
import com.a3733.gamebox.okserver.download.DownloadService;
import com.a3733.gamebox.ui.etc.SettingsActivity;
import com.a3733.gamebox.ui.game.GameDetailActivity;
import com.blankj.utilcode.util.AppUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;


import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import k0.ZipUtils;

/**
 * The lint suppression covers the RxJava subscribe calls below, whose returned Disposable is not
 * kept, so the chains run to completion and cannot be cancelled from here.
 */
@SuppressLint("CheckResult")
public class DownloadInstallHelper {
    public static final int MAX_RETRY_COUNT = 2;
    public static final String TAG = "q";

    /**
     * Read timeout in milliseconds (10 000) applied to every request built in executeDownload.
     */
    public static final long READ_TIMEOUT = 10 * 1000L;
    /**
     * Created eagerly when the class loads, so the DownloadManager is fetched from DownloadService
     * at that moment; getInstance returns this object.
     */
    public static DownloadInstallHelper instance = new DownloadInstallHelper();
    /**
     * Holds package names (not task ids) of archives being unzipped; unzipApk adds one before
     * extraction and removes one occurrence on both success and error.
     */
    public static List<String> downloadingIds = new ArrayList<>();
    /**
     * Shared task store; every instance method delegates listing, pausing, deleting and starting
     * to it.
     */
    public final DownloadManager downloadManager;

    public DownloadInstallHelper() {
        downloadManager = DownloadService.getDownloadManager();
    }

    /**
     * True when the file on disk has a computable MD5 and either the server gave no expected value
     * or the two match ignoring case. Example: file MD5 "ab12" with expected "AB12" or with an
     * empty expected value gives true; no computable MD5 (empty or null) gives false whatever is
     * expected.
     */
    public static boolean isPrepared(DownloadInfo downloadInfo) {
        if (downloadInfo == null) return false;

        String md5 = FileUtils.getFileMd5(downloadInfo.getFilePath());
        String checkMd5 = downloadInfo.getExtra().getAppMd5();

        boolean isPrepared;
        isPrepared = !TextUtils.isEmpty(md5)
                && (TextUtils.isEmpty(checkMd5) || md5.equalsIgnoreCase(checkMd5));
        LogUtils.d(
                TAG, "文件md5=" + md5 + "  验证md5=" + checkMd5 + (isPrepared ? "" : "  md5不一致"));
        return isPrepared;
    }

    /**
     * Unlike isPrepared, an empty or null expected MD5 yields false here, because equalsIgnoreCase
     * against null is false and a non-empty MD5 never equals "". An empty path returns false
     * before any hashing.
     */
    public static boolean checkMd5Value(String filePath, String checkMd5) {
        if (TextUtils.isEmpty(filePath)) return false;
        String md5 = FileUtils.getFileMd5(filePath);
        return !TextUtils.isEmpty(md5) && md5.equalsIgnoreCase(checkMd5);
    }

    /**
     * Wraps the game in a fresh DownloadInfo so installApk can read its id, title, package name
     * and MD5 values; no stored task is looked up.
     */
    public static void installFile(final Activity context, final File file, final BeanGame bean) {
        installApk(context, file, toDownloadInfo(bean));
    }

    /**
     * Runs the checks in a fixed order, each ending in return: missing file, zip archive,
     * unparsable APK, then package-name verification. A later step assumes the earlier ones
     * passed; the archive parse would fail on a missing file or a zip.
     */
    public static void installApk(final Activity context, final File file, final DownloadInfo downloadInfo) {
        if (!file.exists()) {
            DialogUtil.showConfirm(context, context.getString(R.string.the_installation_package_does_not_exist_please_download_it_again), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Confirming removes the stale task so the game can be downloaded again from
                    // scratch.
                    DownloadService.getDownloadManager().deleteTask(downloadInfo.getId());
                }
            });
            return;
        }

        // Archives are routed to unzipApk through permission prompts attached to the current top
        // activity; if that activity is destroyed nothing is shown and the method simply returns.
        if (file.getAbsolutePath().endsWith(".zip")) {
            final Activity currentActivity = RouteStateManager.getInstance().getTopActivity();
            String[] permissions = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (!ActivityUtil.isDestroyed(currentActivity)) {
                PermissionUtils.requestPermissions(currentActivity, permissions, "需要申请存储权限才能进行安装", new PermissionCallback() {
                    @Override
                    public void onGranted(boolean success) {
                        boolean hasInstallAllowed = true;
                        // Before API 26 there is no per-app install permission to query, so
                        // installing is treated as allowed.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            hasInstallAllowed = context.getPackageManager().canRequestPackageInstalls();
                        }

                        if (hasInstallAllowed) {
                            unzipApk(context, file, downloadInfo);
                        } else {
                            DialogUtil.showConfirm(currentActivity, "该游戏含有数据包，请打开“允许安装未知应用”后才能下载安装",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int which) {
                                            // Resets the preference that unzipApk reads to choose
                                            // its failure message, before sending the user to the
                                            // unknown-sources settings page for this package.
                                            PreferenceStore.getInstance().setHasShowExitDialog(false);
                                            Uri packageURI = Uri.parse("package:" + currentActivity.getPackageName());
                                            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                                            currentActivity.startActivity(intent);
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onDenied() {
                        PermissionUtils.showDeniedDialog(currentActivity,
                                context.getString(R.string.authorization_denied1),
                                "没有权限无法进行安装");
                    }
                });
            }
            return;
        }

        // A null result means the system could not parse the file as an APK, which is treated as a
        // damaged package.
        PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
        if (packageInfo == null) {
            final Activity currentActivity = RouteStateManager.getInstance().getTopActivity();
            // With no live activity to host a dialog, the damaged file and its task are deleted at
            // once and a toast is shown instead of asking.
            if (ActivityUtil.isDestroyed(currentActivity)) {
                ToastUtil.show(context, context.getString(R.string.installation_package_damaged));
                file.delete();
                DownloadService.getDownloadManager().deleteTask(downloadInfo.getId());
                return;
            }
            DialogUtil.showConfirm(currentActivity,
                    currentActivity.getString(R.string.installation_package_is_damaged_want_to_delete_it),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            file.delete();
                            DownloadService.getDownloadManager().deleteTask(downloadInfo.getId());
                        }
                    });
            return;
        }

        // 校验通过
        if (verifyPackage(context, file, downloadInfo)) { // 不验证或验证通过
            installApkAsync(context, file, downloadInfo);
        } else { // 验证没通过
            String errMsg = context.getString(R.string.verification_failed_the_downloaded_file_is_inconsistent_with_the_server_information);
            final Activity currentActivity = RouteStateManager.getInstance().getTopActivity();
            if (ActivityUtil.isDestroyed(currentActivity)) {
                ToastUtil.show(context, errMsg);
                return;
            }
            // The mismatch dialog cannot be dismissed by touching outside, so the user must pick
            // re-download (delete the task, then download again through the network checks with a
            // null game) or install anyway.
            AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
            String title = downloadInfo.getTitle();
            if (!TextUtils.isEmpty(title)) {
                builder.setTitle(title);
            }
            builder.setMessage(errMsg);
            builder.setPositiveButton(context.getString(R.string.download_again), (dialog, which) -> {
                String id = downloadInfo.getId();
                DownloadInstallHelper.getInstance().deleteDownload(id);
                DownloadInstallHelper.getInstance().download(context, null, downloadInfo);
            });
            builder.setNegativeButton(R.string.continue_installation, (dialog, which) -> {
                installApkAsync(context, file, downloadInfo);
            });
            Dialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    /**
     * Extraction runs on the io scheduler and the result is handled on the main thread. A
     * non-empty path returned by ZipUtils.unzip is installed through installApkAsync; an empty
     * path or a thrown error leads to a delete prompt, or a toast when no activity is alive.
     */
    public static void unzipApk(Activity context, File file, DownloadInfo downloadInfo) {
        // Status 3 is posted before the work and status 4 in both result handlers, so listeners
        // always see the pair whether extraction succeeds or fails.
        RxBus.getDefault().post(new DownloadButton.PackageStatusEvent(downloadInfo.getPackageName(), downloadInfo.getLicenseMd5(), 3));
        downloadingIds.add(downloadInfo.getPackageName());

        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                String unzipApkPath = ZipUtils.unzip(file.getPath());
                emitter.onNext(unzipApkPath);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String unzipApkPath) throws Exception {
                        downloadingIds.remove(downloadInfo.getPackageName());
                        RxBus.getDefault().post(new DownloadButton.PackageStatusEvent(downloadInfo.getPackageName(), downloadInfo.getLicenseMd5(), 4));
                        if (!TextUtils.isEmpty(unzipApkPath)) {
                            installApkAsync(context, new File(unzipApkPath), downloadInfo);
                        } else {
                            final Activity currentActivity = RouteStateManager.getInstance().getTopActivity();
                            // Without a live activity the broken archive and its task are removed
                            // immediately instead of asking first.
                            if (ActivityUtil.isDestroyed(currentActivity)) {
                                ToastUtil.show(context, "解压安装包失败，请重新下载");
                                file.delete();
                                DownloadService.getDownloadManager().deleteTask(downloadInfo.getId());
                            } else {
                                DialogUtil.showConfirm(currentActivity,
                                        "解压安装包失败，是否删除安装包？",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                file.delete();
                                                DownloadService.getDownloadManager().deleteTask(downloadInfo.getId());
                                            }
                                        });
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        downloadingIds.remove(downloadInfo.getPackageName());
                        RxBus.getDefault().post(new DownloadButton.PackageStatusEvent(downloadInfo.getPackageName(), downloadInfo.getLicenseMd5(), 4));
                        // 解压失败
                        final Activity currentActivity = RouteStateManager.getInstance().getTopActivity();
                        // The preference decides between asking for an app restart, which keeps
                        // the archive, and deleting the archive and its task.
                        if (ActivityUtil.isDestroyed(currentActivity)) {
                            if (PreferenceStore.getInstance().shouldShowExitDialog()) {
                                ToastUtil.show(context, "解压安装包失败，请重启应用后再安装");
                            } else {
                                ToastUtil.show(context, "解压安装包失败，请重新下载");
                                file.delete();
                                DownloadService.getDownloadManager().deleteTask(downloadInfo.getId());
                            }
                            return;
                        }

                        String msg;
                        DialogInterface.OnClickListener listener;
                        if (PreferenceStore.getInstance().shouldShowExitDialog()) {
                            listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The flag is recorded before the relaunch; the 500 ms delay
                                    // lets the dialog finish closing first, and relaunchApp(true)
                                    // restarts the process.
                                    PreferenceStore.getInstance().setHasShowExitDialog(true);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            AppUtils.relaunchApp(true);
                                        }
                                    }, 500);
                                }
                            };
                            msg = "解压安装包失败，请重启应用后再次安装";
                        } else {
                            listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    file.delete();
                                    DownloadService.getDownloadManager().deleteTask(downloadInfo.getId());
                                }
                            };
                            msg = "解压安装包失败，是否删除安装包？";
                        }
                        DialogUtil.showConfirm(currentActivity, msg, listener);
                    }
                });
    }

    /**
     * Signature verification runs on the io scheduler, where a mismatch is logged and reported;
     * everything after it runs on the main thread and starts with status 2.
     */
    public static void installApkAsync(Activity context, File file, DownloadInfo downloadInfo) {
        RxBus.getDefault().post(new DownloadButton.PackageStatusEvent(downloadInfo.getPackageName(), downloadInfo.getLicenseMd5(), 1));
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                boolean success = verifySignature(context, file, downloadInfo);
                emitter.onNext(success);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        RxBus.getDefault().post(new DownloadButton.PackageStatusEvent(downloadInfo.getPackageName(), downloadInfo.getLicenseMd5(), 2));
                        // A task that already passes the MD5 check is handed to DownloadFile
                        // listeners instead of the system installer, and the method stops there.
                        if (downloadInfo.isPrepared()) {
                            RxBus.getDefault().post(new DownloadFile(downloadInfo, file));
                            return;
                        }

                        MIUIDownloadTipDialog.Companion.showIfNeeded(context, false);
                        // When the installed app's signature differs from the download, the system
                        // installer is skipped and FirstCouponManager's accelerating-install flow
                        // is shown; otherwise PackageUtils starts a normal install.
                        if (isSignatureConflict(context, downloadInfo)) {
                            FirstCouponManager.getInstance().showAcceleratingInstall(context, downloadInfo.getPackageName(), () -> null);
                        } else {
                            PackageUtils.installApk(context, file);
                        }

                        // Independently of which install path ran, the file is also posted as a
                        // DownloadFile event when SandboxMagic reports an update for this package,
                        // with 0 passed as its second argument alongside the task's last-modified
                        // value.
                        if (SandboxMagic.INSTANCE.isUpdateAvailable(downloadInfo.getPackageName(), 0, downloadInfo.getLastModified())) {
                            RxBus.getDefault().post(new DownloadFile(downloadInfo, file));
                        }
                    }
                });
    }

    /**
     * Builds a new, unsaved task from a game; the sandbox-download flag is stored as 1 or 0 and is
     * only set when the game carries download extras.
     */
    public static DownloadInfo toDownloadInfo(BeanGame bean) {
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.setId(bean.getId());
        downloadInfo.setDownA(bean.getDownA());

        DownloadInfo.DownloadExtra extra = new DownloadInfo.DownloadExtra();
        extra.setTitle(bean.getTitle());
        extra.setTitlepic(bean.getTitlepic());
        extra.setPackageName(bean.getPackageName());
        extra.setVersion(bean.getVersion());
        extra.setVersionCode(bean.getVersionCode());
        extra.setClassid(bean.getClassid());
        extra.setDetailid(bean.getDetailid());
        extra.setLicenseMd5(bean.getLicenseMd5());
        extra.setAppMd5(bean.getAppMd5());
        extra.setCanSpeedup(bean.isCanSpeedup2());
        extra.setAddSandbox(bean.getAddSandbox());
        extra.setIsSandboxOpen(bean.getIsSandboxOpen());
        extra.setDownloadFrom(bean.getDownloadFrom());
        extra.setSimulatorInfo(bean.getSimulatorInfo());
        extra.setSubtitle(bean.getSubtitle());
        extra.setMainTitle(bean.getMainTitle());
        extra.setSectionName(bean.getSection_name());
        if (bean.getDownloadInfoExtra() != null) {
            extra.setSandboxDownload(bean.getDownloadInfoExtra().isSandboxDownload() ? 1 : 0);
            extra.setInstallToSandboxIgnoreLocal(bean.getDownloadInfoExtra().isInstallToSandboxIgnoreLocal());
        }
        extra.setSizeA(bean.getSizeA());
        extra.setCate(bean.getCate());
        downloadInfo.setExtra(extra);

        return downloadInfo;
    }

    /**
     * Reverse mapping used when a task has to be restarted as a new download; the sandbox-download
     * and ignore-local flags are not copied back, so a game-to-task-to-game round trip drops them.
     * A task with no extra yields a game with only id and URL.
     */
    public static BeanGame toBeanGame(DownloadInfo downloadInfo) {
        BeanGame beanGame = new BeanGame();
        beanGame.setId(downloadInfo.getId());
        beanGame.setDownA(downloadInfo.getDownA());
        DownloadInfo.DownloadExtra extra = downloadInfo.getExtra();
        if (extra != null) {
            beanGame.setTitle(extra.getTitle());
            beanGame.setTitlepic(extra.getTitlepic());
            beanGame.setPackageName(extra.getPackageName());
            beanGame.setVersion(extra.getVersion());
            beanGame.setVersionCode(extra.getVersionCode());
            beanGame.setClassid(extra.getClassid());
            beanGame.setDetailid(extra.getDetailid());
            beanGame.setAddSandbox(extra.getAddSandbox());
            beanGame.setIsSandboxOpen(extra.getIsSandboxOpen());
            beanGame.setCanSpeedup(extra.getCanSpeedup());
            beanGame.setLicenseMd5(extra.getLicenseMd5());
            beanGame.setAppMd5(extra.getAppMd5());
            beanGame.setDownloadFrom(extra.getDownloadFrom());
            beanGame.setSimulatorInfo(extra.getSimulatorInfo());
            beanGame.setSubtitle(extra.getSubtitle());
            beanGame.setMainTitle(extra.getMainTitle());
            beanGame.setSection_name(extra.getSectionName());
            beanGame.setSizeA(extra.getSizeA());
            beanGame.setCate(extra.getCate());
        }
        return beanGame;
    }

    public static DownloadInstallHelper getInstance() {
        return instance;
    }

    /**
     * A conflict needs all three: a task, the package already installed, and a completed download
     * whose expected signature MD5 does not match the installed app's signature.
     */
    public static boolean isSignatureConflict(Activity context, DownloadInfo downloadInfo) {
        if (downloadInfo == null) return false;
        if (!PackageUtils.isInstalled(context, downloadInfo.getPackageName())) return false;

        if (downloadInfo.isDownloadComplete()) {
            PackageManager pm = context.getPackageManager();
            return !PackageUtils.isSignatureMatch(pm, downloadInfo.getPackageName(), downloadInfo.getLicenseMd5());
        }
        return false;
    }

    /**
     * Returns true whenever either the server package name or the one read from the APK is empty,
     * since there is nothing to compare. A case-insensitive mismatch is sent both as an analytics
     * event suffixed with the task tag and as a PackageError report.
     */
    public static boolean verifyPackage(Activity context, File file, DownloadInfo downloadInfo) {
        String sPackageName = downloadInfo.getPackageName();
        LogUtils.i(TAG, "S -> " + sPackageName);
        if (TextUtils.isEmpty(sPackageName)) return true;

        String lPackageName = PackageUtils.getApkPackageName(context, file);
        LogUtils.i(TAG, "L -> " + lPackageName);
        if (TextUtils.isEmpty(lPackageName)) return true;

        if (!sPackageName.equalsIgnoreCase(lPackageName)) {
            AnalyticsManager.getInstance().onEvent(context, "apk_verify_err" + downloadInfo.getTaskTag());
            PackageError error = new PackageError(downloadInfo.getId(),
                    downloadInfo.getTaskTag(), sPackageName, lPackageName);
            ErrorReporter.getInstance().report(error);
            return false;
        }

        return true;
    }

    /**
     * Only a definite mismatch returns false: an empty server MD5, an unreadable signature or an
     * empty computed MD5 all return true. The local value is the MD5 of the signature's raw bytes,
     * compared ignoring case.
     */
    public static boolean verifySignature(Activity context, File file, DownloadInfo downloadInfo) {
        String sMd5 = downloadInfo.getLicenseMd5();
        LogUtils.v(TAG, "S -> " + sMd5);

        if (TextUtils.isEmpty(sMd5)) return true;
        Signature signature = PackageUtils.getApkSignature(file.getAbsolutePath());
        if (signature != null) {
            String lMd5 = Md5Utils.md5(signature.toByteArray());
            LogUtils.v(TAG, "L -> " + lMd5);

            if (!TextUtils.isEmpty(lMd5)) {
                if (!sMd5.equalsIgnoreCase(lMd5)) {
                    AnalyticsManager.getInstance().onEvent(context, "cert_verify_err" + downloadInfo.getTaskTag());
                    SignError error = new SignError(downloadInfo.getId(), downloadInfo.getTaskTag(), sMd5, lMd5);
                    ErrorReporter.getInstance().report(error);
                    return false;
                }
            } else {
                return true;
            }
        }
        return true;
    }

    public void deleteAll(boolean deleteFile) {
        downloadManager.deleteAll(deleteFile);
    }

    public void deleteAllDownloading(boolean deleteFile) {
        downloadManager.deleteAllDownloading(deleteFile);
    }

    public void deleteAllDownloaded(boolean deleteFile, boolean hasUpdate) {
        downloadManager.deleteAllDownloaded(deleteFile, hasUpdate);
    }

    /**
     * Single point where an existing task is restarted; each call checks storage again before
     * handing the task to executeDownload.
     */
    public void startDownloadIfSdReady(Activity context, DownloadInfo downloadInfo) {
        if (!FileUtils.isSdCardAvailable()) {
            ToastUtil.show(context, context.getString(R.string.sd_card_not_detected));
            return;
        }
        executeDownload(context, downloadInfo);
    }

    /**
     * Looks up the task with the given string as its id, attaches the error callback only when its
     * notifier is a DownloadNotifier, then saves the task through updateInfo.
     */
    public void setDownloadListener(String packageName, DownloadNotifier.ErrorCallback listener) {
        DownloadInfo info = getDownloadInfo(packageName);
        if (info != null && info.getNotifier() instanceof DownloadNotifier) {
            ((DownloadNotifier) info.getNotifier()).setListener(listener);
            updateInfo(info);
        }
    }

    /**
     * Restarts every task from getTasks(true) one by one; the storage check is repeated inside
     * startDownloadIfSdReady for each task.
     */
    public final void startAllDownloads(Activity context) {
        if (!FileUtils.isSdCardAvailable()) {
            ToastUtil.show(context, context.getString(R.string.sd_card_not_detected));
            return;
        }

        List<DownloadInfo> tasks = downloadManager.getTasks(true);
        for (DownloadInfo task : tasks) {
            startDownloadIfSdReady(context, task);
        }
    }

    public final void startDownload(Activity context, BeanGame game, DownloadInfo downloadInfo) {
        prepareDownload(context, game, downloadInfo, true);
    }

    /**
     * Chooses between resuming and creating. With neither game nor task all tasks are restarted; a
     * task that has a download-from value is resumed as it stands; otherwise a game is rebuilt
     * from the task and a brand-new task is made. The MIUI tip only appears for non-simulator
     * downloads that are new or not yet verified, and showError only controls toasts in
     * startNewDownload.
     */
    public final void prepareDownload(Activity context, BeanGame game, DownloadInfo downloadInfo, boolean showError) {
        SimulatorMagic magic = SimulatorMagic.INSTANCE;
        boolean isSimulator = magic.isSimulatorGame(game) || magic.isSimulatorTask(downloadInfo);

        if (!isSimulator && (downloadInfo == null || !downloadInfo.isPrepared())) {
            MIUIDownloadTipDialog.Companion.showIfNeeded(context, downloadInfo == null);
        }

        if (game == null) {
            if (downloadInfo == null) {
                startAllDownloads(context);
                return;
            }

            if (!TextUtils.isEmpty(downloadInfo.getDownloadFrom())) {
                startDownloadIfSdReady(context, downloadInfo);
                return;
            }
            game = toBeanGame(downloadInfo);
        }
        startNewDownload(context, game, showError);
    }

    public void stopAll() {
        downloadManager.stopAll();
    }

    public void download(Activity context, BeanGame game, DownloadInfo info) {
        downloadWithCallback(context, game, info, null);
    }

    /**
     * Listener error codes come from three paths: 1 when there is no connection, 3 when Wi-Fi-only
     * mode sends the user to settings, 2 when the user declines downloading over mobile data.
     * Simulator games skip both network checks and go straight to onStart and startDownload.
     */
    public void downloadWithCallback(Activity context, BeanGame game, DownloadInfo downloadInfo, DownloadButton.DownloadClickListener listener) {
        SimulatorMagic magic = SimulatorMagic.INSTANCE;
        boolean isSimulator = magic.isSimulatorGame(game) || magic.isSimulatorTask(downloadInfo);

        if (!NetworkUtils2.isConnected(context, true) && !isSimulator) {
            if (listener != null) {
                listener.onError(1);
            }
            return;
        }

        if (!NetworkUtils2.isWifi(context) && !isSimulator) {
            if (PreferenceStore.getInstance().isOnlyWifiDownload()) {
                DialogUtil.showConfirm(context,
                        context.getString(R.string.tips),
                        context.getString(R.string.currently_wifi_only_download),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityUtil.startActivity(context, SettingsActivity.class);
                                if (listener != null) {
                                    listener.onError(3);
                                }
                            }
                        });
            } else {
                DialogUtil.showConfirm(context,
                        context.getString(R.string.you_are_not_using_wifi_network_connection),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (listener != null) {
                                    listener.onStart();
                                }

                                startDownload(context, game, downloadInfo);
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (listener != null) {
                                    listener.onError(2);
                                }
                            }
                        });
            }
        } else {
            if (listener != null) {
                listener.onStart();
            }

            startDownload(context, game, downloadInfo);
        }
    }

    /**
     * Without a connection this returns silently; an existing task is resumed with error toasts
     * off, and a new one is created only if the game is not already installed.
     */
    public void downloadGame(Activity context, BeanGame game) {
        if (!NetworkUtils2.isConnected(context, true)) return;

        DownloadInfo downloadInfo = findDownloadInfo(game);
        if (downloadInfo != null) {
            prepareDownload(context, null, downloadInfo, false);
        } else if (!isGameInstalled(context, game)) {
            prepareDownload(context, game, null, false);
        }
    }

    /**
     * Same as downloadGame but does nothing unless the device is on Wi-Fi, so no mobile-data
     * prompt is ever shown.
     */
    public void downloadGameIfNetworkOk(Activity context, BeanGame game) {
        if (!NetworkUtils2.isConnected(context, true)) return;

        if (NetworkUtils2.isWifi(context)) {
            DownloadInfo downloadInfo = findDownloadInfo(game);
            if (downloadInfo != null) {
                prepareDownload(context, null, downloadInfo, false);
            } else if (!isGameInstalled(context, game)) {
                prepareDownload(context, game, null, false);
            }
        }
    }

    public void updateInfo(DownloadInfo downloadInfo) {
        DownloadDao.INSTANCE.update(downloadInfo);
    }

    /**
     * Validation runs in this order and stops at the first failure: URL, id, package name,
     * storage, download directory, and for simulator games the configured file name. Toasts appear
     * only when showError is true.
     */
    public final void startNewDownload(Activity context, BeanGame game, boolean showError) {
        if (TextUtils.isEmpty(game.getDownA())) {
            if (showError) ToastUtil.show(context, "download url is empty");
            return;
        }

        if (TextUtils.isEmpty(game.getId())) {
            if (showError) ToastUtil.show(context, "id is empty");
            return;
        }

        if (TextUtils.isEmpty(game.getPackageName())) {
            if (showError) ToastUtil.show(context, "package name is empty");
            return;
        }

        if (!FileUtils.isSdCardAvailable()) {
            if (showError) ToastUtil.show(context, context.getString(R.string.sd_card_not_detected));
            return;
        }

        // Simulator games replace the public downloads directory with their own directory from
        // SimulatorMagic; either one is created if it is missing.
        String dir = FileUtils.getExternalDir(context, Environment.DIRECTORY_DOWNLOADS);

        SimulatorMagic magic = SimulatorMagic.INSTANCE;
        if (magic.isSimulatorGame(game)) {
            dir = magic.getSimulatorDir(context, game);
        }

        File file = new File(dir);
        if (!file.exists() && !file.mkdirs()) {
            if (showError) ToastUtil.show(context, context.getString(R.string.download_directory_creation_error));
            return;
        }

        DownloadInfo downloadInfo = toDownloadInfo(game);
        downloadInfo.setSavePath(dir);

        String downloadName;
        // The file name is derived from the game. Example: id "123", version code 45 and a URL
        // without ".zip" give "123_45.apk"; a URL containing ".zip" anywhere gives "123_45.zip",
        // which later sends installApk down the unzip path.
        if (magic.isSimulatorGame(game) && game.getSimulatorInfo() != null) {
            if (TextUtils.isEmpty(game.getSimulatorInfo().getDown_filename())) {
                if (showError) ToastUtil.show(context, context.getString(R.string.unconfigured_file_name));
                return;
            }
            downloadName = game.getSimulatorInfo().getDown_filename();
        } else if (game.getDownA().contains(".zip")) {
            downloadName = game.getId() + "_" + game.getVersionCode() + ".zip";
        } else {
            downloadName = game.getId() + "_" + game.getVersionCode() + ".apk";
        }
        downloadInfo.setDownFilename(downloadName);
        downloadInfo.setStartTime(System.currentTimeMillis());
        // The task is started before the download-added report, so the report describes a task
        // already handed to the manager.
        executeDownload(context, downloadInfo);
        reportDownloadAdded(context, downloadInfo);
    }

    /**
     * Each start gets a new DownloadNotifier bound to this activity and task, and a GET request
     * with the 10 s read timeout.
     */
    public final void executeDownload(Activity context, DownloadInfo info) {
        DownloadNotifier listener = new DownloadNotifier(context, info);
        BaseRequest request = OkGo.get(info.getDownA());
        request.readTimeOut(READ_TIMEOUT);
        downloadManager.startTask(info, request, listener);
    }

    public List<DownloadInfo> getAllDownloads() {
        return downloadManager.getTasks(true);
    }

    /**
     * The index must be within the size of the getTasks(true) list, which is read fresh on each
     * call.
     */
    public DownloadInfo getDownloadAt(int index) {
        List<DownloadInfo> downloadInfos = downloadManager.getTasks(true);
        return downloadInfos.get(index);
    }

    /**
     * Returns null for a missing game or an empty id; otherwise the task is looked up by the
     * game's id.
     */
    public final DownloadInfo findDownloadInfo(BeanGame game) {
        if (game != null && !TextUtils.isEmpty(game.getId())) {
            return DownloadInstallHelper.getInstance().getDownloadInfo(game.getId());
        }

        return null;
    }

    public DownloadInfo getDownloadInfo(@NonNull String id) {
        return downloadManager.getTask(id);
    }

    /**
     * Simulator tasks are skipped; with isDownloading true the count covers tasks whose status is
     * 5, otherwise all the others.
     */
    public int countTasks(boolean isDownloading) {
        int count = 0;
        List<DownloadInfo> downloadInfos = downloadManager.getAllTasks();
        for (DownloadInfo downloadInfo : downloadInfos) {
            if (SimulatorMagic.INSTANCE.isSimulatorTask(downloadInfo)) continue;

            int status = downloadInfo.getStatus();
            if (isDownloading) {
                if (status == 5) count++;
            } else {
                if (status != 5) count++;
            }
        }
        return count;
    }

    public int getDownloadCount() {
        return downloadManager.getAllTasks().size();
    }

    /**
     * Counts every task except simulator tasks; the list is built only to take its size.
     */
    public int countValidDownloads() {
        List<DownloadInfo> validDownloads = new ArrayList<>();
        List<DownloadInfo> downloadInfos = downloadManager.getAllTasks();
        for (DownloadInfo downloadInfo : downloadInfos) {
            if (SimulatorMagic.INSTANCE.isSimulatorTask(downloadInfo)) continue;

            validDownloads.add(downloadInfo);
        }
        return validDownloads.size();
    }

    /**
     * Unlike countTasks, simulator tasks are included here; a task counts when its status is 1, 2
     * or 3.
     */
    public int countActiveDownloads() {
        int count = 0;
        List<DownloadInfo> downloadInfos = downloadManager.getAllTasks();
        for (DownloadInfo downloadInfo : downloadInfos) {
            int status = downloadInfo.getStatus();
            if (status == 3 || status == 1 || status == 2) {
                count++;
            }
        }
        return count;
    }

    public void pauseDownload(String id) {
        downloadManager.pauseTask(id);
    }

    public void pauseAll() {
        downloadManager.pauseAll();
    }

    public BeanGame getBeanGame(String id) {
        return downloadManager.getBeanGame(id);
    }

    public final boolean isGameInstalled(Activity context, BeanGame game) {
        return game != null && !TextUtils.isEmpty(game.getPackageName())
                && PackageUtils.isInstalled(context, game.getPackageName());
    }

    /**
     * The argument is passed on unchanged as the task key for deleteTask; installApk calls this
     * with the task id.
     */
    public void deleteDownload(String packageName) {
        downloadManager.deleteTask(packageName);
    }

    /**
     * Where the download started is inferred from the context: GameDetailActivity gives "xq" and
     * "2", anything else "lb" and "1". Example: tag "A" from the detail page logs
     * "download_addedA_xq" and reports "2" to the server.
     */
    public final void reportDownloadAdded(Context context, DownloadInfo downloadInfo) {
        String tag = downloadInfo.getTaskTag();
        String from = context instanceof GameDetailActivity ? "xq" : "lb";
        String event = "download_added" + tag + "_" + from;
        AnalyticsManager.getInstance().onEvent(context, event);
        GameApi.getInstance().reportDownloadStart(downloadInfo.getId(), tag, context instanceof GameDetailActivity ? "2" : "1");
        SensorsDataMagic.INSTANCE.trackEventWithProperties("game_download",
                new SensorsDataMagic.DownloadProperties(context, downloadInfo));
    }
}
