/*
 * Implements a FrameLayout button that shows and drives one game's lifecycle: download, pause and
 * resume, install to the device or a sandbox, update, open, pre-order subscription, purchase, H5,
 * mini-game and cloud play. After init sets the game, updateButtonState picks a label, a progress
 * drawable and a fill level from the BeanGame, global config and the DownloadInfo held by
 * DownloadInstallHelper or WhaleDownloadManager. While attached, the view listens to package
 * broadcasts and several RxBus event types and redraws when one concerns its game; detaching
 * disposes them. Clicks route through onClick to pay, login, open or update handling, or to
 * onDownloadClick, checkDown and startDownload.
 */
package com.a3733.gamebox.download;

import app.event.GameHolder2;
import app.event.DownloadFile;
import app.event.PackageHolder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;

import util.LoadingDialogUtil;
import util.FileSizeFormatter;
import util.ToastUtil;
import util.ActivityUtil;
import util.PackageUtils;
import util.DensityUtil;
import app.util.FileUtils;

import bus.RxBus;

import app.account.UcGameDownloader;
import app.account.SimulatorPluginMagic;
import app.account.AnalyticsManager;
import app.account.UserManager;
import app.account.IndexConfig;
import app.account.SimulatorMagic;
import app.account.PreferenceStore;

import app.clone.SandboxInstallController;
import app.clone.PackageInfoUtil;

import app.api.GameApi;
import app.api.ApiCallback;

import app.promo.FirstCouponManager;
import app.promo.CollectionUtils;

import app.whale.WhaleDownloadManager;

import appinfo.AppInfo;

import ttad.AdManager;
import gdt.GdtAdManager;

import cn.luhaoming.libraries.base.BasicActivity;

import com.a3733.cwbgamebox.ui.gameLibrary.SandBoxSplashActivity;
import com.a3733.cwbgamebox.ui.gamedetail.GameAccelerateActivity;
import com.a3733.cwbgamebox.utils.HmyCloudMagic;
import com.a3733.cwbgamebox.utils.SandboxMagic;
import com.a3733.cwbgamebox.widget.dialog.GamePayDialog;
import com.a3733.cwbgamebox.widget.dialog.MIUIDownloadTipDialog;
import com.a3733.cwbgamebox.widget.dialog.SubscribeSuccessNewDialog;
import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.JBeanBase;
import com.a3733.gamebox.bean.JBeanGameSubscribe;
import com.a3733.gamebox.okserver.download.DownloadInfo;
import com.a3733.gamebox.ui.account.LoginActivity;
import com.a3733.gamebox.ui.etc.H5GamePipActivity;
import com.a3733.gamebox.ui.game.GameDetailActivity;
import com.a3733.gamebox.widget.dialog.CommonDialog;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.tencent.qqminisdk.manager.QQMiniGameManager;
import com.tencent.wxgame.WeChatGameManager;

import fm.jiecao.jcvideoplayer_lib.JCUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.NumberFormat;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The label is drawn twice: textView underneath and progressTextView on top, with the top copy
 * clipped to the filled fraction of progressBar, so text over the filled part can differ in color
 * from text over the empty part.
 */
@SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables"})
public class DownloadButton extends FrameLayout implements View.OnClickListener {

    public static final String TAG = "DownloadButton";

    public static final int MODE_SHOW_SIZE_SAME_LINE = 1; //更新和下载 同一行显示大小
    public static final int MODE_SHOW_SIZE_LINE_FEED = 2; //更新和下载 换行显示大小
    public static final int MODE_SERVER_LIST = 3; //服务器列表
    // When type equals this value, installed and update checks go to SandboxMagic,
    // isAlreadyInstalled returns true, clicks set sandboxClick, and detail pages hide the button.
    public static final int TYPE_ASSIST_ROOM = 1;

    public Activity activity;
    public View rootView;
    public TextView textView;
    public TextView progressTextView;
    public ProgressBar progressBar;
    public BeanGame game;
    public DownloadInfoListener downloadListener;
    public SubscribeCountListener commonListener; // 订阅数量变化监听
    public DownloadClickListener clickDownloadListener;
    public SpeedProgressListener newProgressListener; // 下载速度与进度监听
    public ProgressTextListener progressListener; // 进度百分比文本监听
    public GameClickInterceptor externalClickListener; // 外部点击拦截
    public GameClickInterceptor openGameClickListener; // 打开游戏监听
    public Take648Listener take648Listener;
    public ImageView playIcon;

    // Labels are read from resources during field initialisation, before any constructor body
    // runs, so initViews can already use downloadText; applyButtonConfig and the setters may
    // replace them later.
    public String downloadText = getContext().getString(R.string.download);
    public String playText = getContext().getString(R.string.directly_play);
    public String startPlayingText = getContext().getString(R.string.start_playing);
    public String openText = getContext().getString(R.string.open);
    // Empty means status 3 shows the live speed; a non-empty value replaces the speed. initViews
    // sets a fixed label here for list pages.
    public String downloadingText = "";
    public String continueText = getContext().getString(R.string.continue1);
    public Drawable updateDrawable;
    public Drawable licenseErrDrawable;
    public Drawable downingDrawable;
    public Drawable preparingDrawable;
    public Drawable installDrawable;
    public Drawable openDrawable;
    public Drawable startPlayDrawable;
    public Drawable pauseDrawable;

    public Drawable subscribeDrawable;
    public Drawable subscribedDrawable;
    public Drawable buyDrawable;
    public Drawable cloudPlayDrawable;
    public String cloudPlayText = getContext().getString(R.string.cloud_play);

    public Drawable acceleratingDrawable; // 加速化
    public Drawable accelerateStartDrawable; // 加速启动

    public Disposable subscribeEventSubscription;
    public Disposable installRequestSubscription;
    public Disposable installTaskSubscription;
    public Disposable packageRefreshSubscription;
    public Disposable installEventSubscription;
    public Disposable downloadInfoSubscription;
    public Disposable packageStateSubscription;
    public BasicActivity basicActivity;

    public Drawable normalDrawable;
    public int textColor;
    public boolean isShowVideoAd = false;
    public boolean isInDetail = true;
    public boolean isDetailBottomBtn = false; // 详情页是底部按钮

    public int height; // 按钮高度
    public boolean isResize = true;
    public boolean isHideText = false;
    public int mode;
    public boolean sandboxClick = false; // 是否通过虚拟空间点击的下载/打开按钮
    public boolean installToSandboxIgnoreLocal = false; // 点击安装到虚拟空间, 忽略宿主版本, 只用服务端版本
    public boolean h5CanRefresh = false; // 为true时不因H5按钮状态中断刷新
    public int type;
    public float progressRatio;

    // Registered in registerListeners for package added, removed and changed broadcasts. Every
    // broadcast, for any package, refreshes the button and notifies downloadListener, because this
    // game's installed state may have changed.
    public final BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateButtonState(getDownloadInfo());
            if (downloadListener != null) {
                downloadListener.onDownloadInfoChanged(getDownloadInfo());
            }

            if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) { // 安装
                String packageName = null;
                try {
                    // getData can be null, so the lookup sits in a try block; a failure leaves
                    // packageName null and the handler ends.
                    packageName = intent.getData().getSchemeSpecificPart();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(packageName)) {
                    return;
                }

                // With the auto-delete preference on, the file recorded for the newly installed
                // package is deleted and the user is told by game title; packages that map to no
                // known game are left alone.
                if (PreferenceStore.getInstance().isAutoDelApk()) {
                    BeanGame beanGame = DownloadInstallHelper.getInstance().getBeanGame(packageName);
                    if (beanGame != null) { // App安装后并删除安装包
                        new File(DownloadInstallHelper.getInstance().getDownloadInfo(beanGame.getId()).getFilePath()).delete();
                        String name = beanGame.getTitle();
                        if (!TextUtils.isEmpty(name)) {
                            ToastUtil.show(context, String.format(getContext().getString(R.string.installation_package_deleted), name));
                        }
                    }
                }
            }
        }
    };
    // Set when the hosting activity's simple class name starts with ClosedBeta; initViews then
    // forces isInDetail and a fixed text color.
    public boolean closedBeta = false;
    // RxBus events can arrive on any thread; view updates coming from them are posted through this
    // handler to the main looper.
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public UcGameDownloader.DownloadListener sandboxListener;

    // Decides whether the installed copy carries the game's license signature, which splits
    // showUpdateFailedDialog and updateInstalledState between the uninstall prompt and the normal
    // open or update paths. Assist-room buttons, a null game and a record whose source type is 1
    // count as installed without a check; when getAddSandbox() is 2 the sandbox signature check
    // replaces the device result.
    public final boolean isAlreadyInstalled() {
        if (type == TYPE_ASSIST_ROOM) {
            return true;
        }

        if (game == null) {
            return true;
        }
        DownloadInfo info = DownloadInstallHelper.getInstance().getDownloadInfo(game.getId());
        if (info != null && info.getSourceType() == 1) {
            return true;
        }

        PackageManager pm = getContext().getPackageManager();
        boolean alreadyInstalled = PackageUtils.isSignatureMatch(pm, game.getPackageName(), game.getLicenseMd5());
        if (game.getAddSandbox() == 2) {
            alreadyInstalled = SandboxMagic.INSTANCE.verifySignature(game.getPackageName(), 0, game.getLicenseMd5());

        }
        return alreadyInstalled;
    }

    public void init(Activity activity, BeanGame game) {
        init(activity, game, false);
    }

    // Must be called before the button can act: it stores the activity and game, applies
    // server-side labels, redraws and resizes. Without it game stays null and a click only shows a
    // toast.
    public void init(Activity activity, BeanGame game, boolean loginRequired) {
        this.loginRequired = loginRequired;
        this.activity = activity;
        if (activity instanceof BasicActivity) {
            this.basicActivity = (BasicActivity) activity;
        }
        this.game = game;
        applyButtonConfig();
        updateButtonState(getDownloadInfo());
        applyHeight();
    }

    /**
     * 应用按钮配置
     */
    public final void applyButtonConfig() {
        if (game == null || game.getButton() == null) {
            return;
        }

        if (TextUtils.isEmpty(game.getButton().getType())) {
            return;
        }
        if (TextUtils.isEmpty(game.getButton().getBtnName())) {
            return;
        }
        switch (game.getButton().getType()) {
            case "jump_wx": // 微信游戏
            case "jump_qq": // QQ小游戏
                playText = game.getButton().getBtnName();
                break;
            case "jump_down": // 下载
                downloadText = game.getButton().getBtnName();
                break;
            case "jump_h5": // H5游戏
                startPlayingText = game.getButton().getBtnName();
                break;
        }
    }

    // Returns false for a null game and while the record's status is 1, 2 or 3, the statuses that
    // handleDownloadStatus answers with a pause; no record or any other status allows the click.
    public boolean beforePerformClick() {
        boolean canClick = false;
        if (game != null) {
            DownloadInfo info = getDownloadInfo();
            if (info == null) {
                canClick = true;
            } else {
                if (info.getStatus() == 1 ||
                        info.getStatus() == 2 ||
                        info.getStatus() == 3) {
                    canClick = false;
                } else {
                    canClick = true;
                }
            }

        }
        return canClick;
    }

    // Central redraw, called from init, attach, the setters and the event handlers. Global
    // download config and the pay and PC-cloud cases return early; otherwise a null record goes to
    // updateIdleState and a present record maps its status to label, drawable and progress.
    // Passing null on purpose, as the subscription handlers do, forces the idle layout even when a
    // record exists.
    public final void updateButtonState(DownloadInfo info) {
        resetLayoutWidth();
        setVideoAdPicIcon();
        Drawable progressDrawable;
        if (game != null) {
            // Config 1 hides the button but keeps its space and skips everything else; 2 shows a
            // coming-soon label on the subscribed drawable with a full bar; 0 makes it visible,
            // and any other value leaves visibility unchanged and continues.
            int buttonState = IndexConfig.getInstance().getDlConfig();
            switch (buttonState) {
                case 0:
                    setVisibility(VISIBLE);
                    break;
                case 1:
                    setVisibility(INVISIBLE);
                    return;
                case 2:
                    setVisibility(VISIBLE);
                    textView.setText(R.string.coming_soon);
                    changeProgressDrawable(subscribedDrawable);
                    // changeProgressDrawable has just zeroed the secondary progress, so the fill
                    // has to be set after the swap.
                    progressBar.setSecondaryProgress(progressBar.getMax());
                    progressTextView.invalidate();
                    return;
            }

            // Paid games show the price and stop here: the detail page's bottom button uses the
            // normal drawable with a longer buy label, other places the buy drawable. Without buy
            // info the text stays as it was.
            if (game.isNeedPay()) {
                textView.setTextColor(Color.WHITE);
                if (isInDetail && isDetailBottomBtn) {
                    if (game.getBuy_info() != null) { // 避免空指针
                        textView.setText("购买￥" + game.getBuy_info().getBuy_amount());
                    }
                    progressDrawable = normalDrawable;
                } else {
                    if (game.getBuy_info() != null) { // 避免空指针
                        textView.setText("￥" + game.getBuy_info().getBuy_amount());
                    }
                    progressDrawable = buyDrawable;
                }
                changeProgressDrawable(progressDrawable);
                return;
            } else if (isPcCloudGame()) {
                textView.setText(cloudPlayText);
                textView.setTextColor(Color.WHITE);
                changeProgressDrawable(cloudPlayDrawable);
                progressBar.setSecondaryProgress(0);
                return;
            } else if (isInDetail) {
                if (game.getAddSandbox() == 2) {
                    setVisibility(GONE);
                } else {
                    if (type == TYPE_ASSIST_ROOM) {
                        setVisibility(GONE);
                    }
                }
            }
        }
        if (info == null) {
            updateIdleState();
        } else {

            // Simulator tasks and list-page H5 buttons ignore the record and use the idle layout
            // instead.
            if (SimulatorMagic.INSTANCE.isSimulatorTask(info)) {
                updateIdleState();
                return;
            }
            if (updateH5ButtonState()) {
                updateIdleState();
                return;
            }
            int status = info.getStatus();
            progressTextView.setTextColor(Color.WHITE);
            switch (status) {
                // Status 0 and 4 offer to continue, using pauseDrawable when a caller supplied one
                // and the downloading drawable otherwise.
                case 0:
                case 4:
                    textView.setTextColor(textColor);
                    textView.setText(buildButtonText(continueText));
                    if (pauseDrawable != null) {
                        changeProgressDrawable(pauseDrawable);
                    } else {
                        changeProgressDrawable(downingDrawable);
                    }
                    break;
                case 1:
                    textView.setText(R.string.waiting);
                    changeProgressDrawable(normalDrawable);
                    textView.setTextColor(Color.WHITE);
                    break;
                case 2:
                    textView.setText(R.string.in_preparation);
                    if (isInDetail) {
                        textView.setTextColor(textColor);
                    } else {
                        textView.setTextColor(Color.WHITE);
                    }
                    changeProgressDrawable(preparingDrawable);
                    break;
                // Status 3 sends the capital-S speed to newProgressListener and shows either the
                // lowercase speed or downloadingText on the button.
                case 3:
                    textView.setTextColor(textColor);
                    if (newProgressListener != null) {
                        newProgressListener.onSpeedText(getSpeedStr2(info));
                    }
                    String speedStr = TextUtils.isEmpty(downloadingText) ? getSpeedStr(info) : downloadingText;
                    textView.setText(speedStr);

                    changeProgressDrawable(downingDrawable);
                    break;
                // Status 5 with the game installed goes to updateInstalledState; otherwise the
                // label depends on whether the file at the recorded path still exists.
                case 5:
                    if (isInstalled()) {
                        updateInstalledState();
                    } else {
                        if (FileUtils.exists(getFileAbsolutePath())) {
                            changeProgressDrawable(installDrawable);
                            textView.setText(R.string.install);
                        } else {
                            changeProgressDrawable(normalDrawable);
                            textView.setTextColor(Color.WHITE);
                            textView.setText(R.string.download_again);
                        }
                    }
                    break;
                case 6:
                    textView.setText(R.string.retry);
                    changeProgressDrawable(normalDrawable);
                    textView.setTextColor(Color.WHITE);
                    break;
            }
            if (downloadListener != null) {
                downloadListener.onDownloadInfoChanged(info);
            }
            // Sizes are cast to int because ProgressBar takes ints. Example: total 2,000,000 and
            // downloaded 500,000 give max 2,000,000 and secondary 500,000, so ratio 0.25 and
            // onProgress(25); setProgressValue then sets primary progress to max.
            int max = (int) info.getTotalSize();
            int progress = (int) info.getDownloadedSize();
            progressBar.setMax(max);
            progressBar.setSecondaryProgress(progress);
            float ratio = (float) progressBar.getSecondaryProgress() / progressBar.getMax();
            if (newProgressListener != null) {
                newProgressListener.onProgress((int) (100 * ratio));
            }
            setProgressValue(max);
            progressTextView.invalidate();
            // A package listed in DownloadInstallHelper.downloadingIds overrides the label chosen
            // above with the extracting text and disables clicks; a later verified or done package
            // event, or detaching, enables the button again.
            if (DownloadInstallHelper.downloadingIds.contains(info.getPackageName())) {
                textView.setText("解压中");
                setEnabled(false);
            }
        }
    }

    // Called from onAttachedToWindow and paired with unregisterListeners in onDetachedFromWindow.
    // subscribeDownloadInfo also builds sandboxListener, so it has to run before
    // UcGameDownloader.addListener at the end.
    public final void registerListeners() {
        Context context = getContext();
        if (context != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
            filter.addDataScheme("package");
            context.registerReceiver(packageReceiver, filter);

            subscribeDownloadInfo();
            subscribePackageState();
            subscribeSubscribeEvent();
            subscribeInstallRequest();
            subscribePackageRefresh();
            subscribeInstallEvent();
        }
        UcGameDownloader.addListener(sandboxListener);
    }

    // Disposes each RxBus subscription, including a sandbox install task whose dispose hook clears
    // the pending-install flag if it is still running, then removes the receiver and sandbox
    // listener and closes the tip dialog from MIUIDownloadTipDialog.
    public final void unregisterListeners() {
        Context context = getContext();
        if (context != null) {
            RxBus.dispose(downloadInfoSubscription);
            RxBus.dispose(packageStateSubscription);
            RxBus.dispose(subscribeEventSubscription);
            RxBus.dispose(installRequestSubscription);
            RxBus.dispose(installTaskSubscription);
            RxBus.dispose(packageRefreshSubscription);
            RxBus.dispose(installEventSubscription);
            context.unregisterReceiver(packageReceiver);
            UcGameDownloader.removeListener(sandboxListener);
            MIUIDownloadTipDialog.Companion.dismissTipDialog();
        }
    }

    // Undoes the wrap-content width and trailing icon that showAccelerating sets. The change is
    // posted to the text view's queue, so it runs after the current state update returns rather
    // than at once.
    public final void resetLayoutWidth() {
        textView.post(new Runnable() {
            @Override
            public void run() {
                if (textView != null) {
                    LayoutParams lp = (LayoutParams) textView.getLayoutParams();
                    lp.width = LayoutParams.MATCH_PARENT;
                    textView.setCompoundDrawables(null, null, null, null);
                }
            }
        });
    }

    // Only list buttons with isResize set are resized; detail pages keep their own height. Nothing
    // happens before layout params exist or when the height already matches, which avoids a
    // needless requestLayout.
    public final void applyHeight() {
        if (!isResize) {
            return;
        }
        if (isInDetail) {
            return;
        }
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (null == lp) {
            return;
        }
        if (lp.height == height) {
            return;
        }
        lp.height = height;
        requestLayout();
    }

    // Handles PackageHolder events; a matching package name redraws from the current record 200 ms
    // later.
    private void onPackageRefresh(PackageHolder packageHolder) throws Exception {
        if (packageHolder == null || game == null ||
                TextUtils.isEmpty(packageHolder.getPackageName())) {
            return;
        }
        if (packageHolder.getPackageName().equals(game.getPackageName())) {
            postDelayed(() -> refreshFromInfoDelayed(), 200);
        }
    }

    private void refreshFromInfoDelayed() {
        updateButtonState(getDownloadInfo());
    }

    // Handles DownloadFile events for this game's package and installs into the sandbox. A
    // per-package pending flag means a second request while one runs only shows the progress
    // dialog again. The dialog is shown only when this button's activity is the top activity,
    // since every attached button for the package receives the same event.
    private void onInstallRequest(DownloadFile downloadFile) throws Exception {
        if (game == null || TextUtils.isEmpty(game.getPackageName())) return;
        DownloadInfo info = downloadFile.getDownloadInfo();
        if (info == null) return;
        if (!game.getPackageName().equals(info.getPackageName())) return;

        SandboxMagic sandboxUtil = SandboxMagic.INSTANCE;
        if (sandboxUtil.isPending(game.getPackageName())) {
            if (activity == ActivityUtils.getTopActivity()) {
                SandboxInstallController.Companion.getInstance().showInstallDialog(ActivityUtils.getTopActivity(), game.getTitle());
            }
            sandboxClick = false;
            return;
        }

        // The flag is set before the work starts and is cleared either in onInstallFinished or by
        // the dispose hook below when the subscription is disposed.
        sandboxUtil.setPendingInstall(game.getPackageName(), true);
        if (activity == ActivityUtils.getTopActivity()) {
            SandboxInstallController.Companion.getInstance().showInstallDialog(ActivityUtils.getTopActivity(), game.getTitle());
        }

        final File file = downloadFile.getFile();

        final String pendingPackageName = game.getPackageName();
        // installFromFile runs on the IO scheduler and emits one string, empty for success and an
        // error message otherwise; the result is handled on the main thread, and errors go to
        // RxJava's default error consumer.
        installTaskSubscription = Observable
                .<String>create(emitter -> installFromFile(file, emitter))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnDispose(() -> SandboxMagic.INSTANCE.setPendingInstall(pendingPackageName, false))
                        .subscribe(result -> onInstallFinished(info, result), Functions.ERROR_CONSUMER);
    }

    // Chooses how to install. If the sandbox already has the package with no update, success is
    // emitted at once. Otherwise, unless installToSandboxIgnoreLocal is set, a device copy whose
    // version code equals getNewestVersion is cloned; failing that the downloaded file is
    // installed; with no file a failure message is emitted. Both sandbox calls report through
    // callback, which completes the emitter.
    private void installFromFile(File file, ObservableEmitter<String> emitter) {
        String errorMsg;
        SandboxMagic sandboxUtil = SandboxMagic.INSTANCE;
        if (sandboxUtil.isInstalled(game.getPackageName(), 0)
                && !sandboxUtil.isUpdateAvailable(game.getPackageName(), 0, game.getVersionCode())) {
            errorMsg = "";
        } else {


            // Runs when a sandbox install ends: it broadcasts a sandbox refresh action, posts an
            // empty AppInfo on RxBus, then emits empty text on success or the error text on
            // failure.
            Function2<Boolean, String, Unit> callback = new Function2<Boolean, String, Unit>() {
                @Override
                public Unit invoke(Boolean success, String error) {
                    Intent intent = new Intent("android.intent.action.SANDBOX_REFRESH");
                    activity.sendBroadcast(intent);

                    RxBus.getDefault().post(new AppInfo());
                    emitter.onNext(success ? "" : error);
                    emitter.onComplete();
                    return null;
                }
            };
            if (!installToSandboxIgnoreLocal) {
                if (PackageInfoUtil.INSTANCE.isPackageInstalled(activity, game.getPackageName())) {
                    if (AppUtils.getAppVersionCode(game.getPackageName()) == getNewestVersion()) {
                          sandboxUtil.installPackage(game.getPackageName(), 0, callback);
                        return;
                    }
                }
            }
            if (file != null) {
                sandboxUtil.installFromPath(file.getAbsolutePath(), 0, callback);
                return;
            }

            errorMsg = "安装失败";
        }
        emitter.onNext(errorMsg);
        emitter.onComplete();
    }

    // Clears the pending flag, notifies downloadListener, redraws and closes the install dialog.
    // On success the game starts through SandBoxSplashActivity if the activity is still alive;
    // otherwise the error is shown as a toast. sandboxClick is reset in both cases.
    private void onInstallFinished(DownloadInfo info, String errorMsg) {
        SandboxMagic sandboxUtil = SandboxMagic.INSTANCE;
        sandboxUtil.setPendingInstall(game.getPackageName(), false);

        if (downloadListener != null) {
            downloadListener.onDownloadInfoChanged(info);
        }
        updateButtonState(getDownloadInfo());
        SandboxInstallController.Companion.getInstance().dismissDialog();
        if (TextUtils.isEmpty(errorMsg)) {
            if (ActivityUtil.isAlive(activity)) {
                SandBoxSplashActivity.Companion.startActivity(activity, game.getPackageName(), 0, game.getTitle(), game.getVersionCode());
            }
        } else {
            ToastUtil.show(activity, errorMsg);
        }
        sandboxClick = false;
    }

    // Handles GameHolder2 events, which mark the game as no longer needing payment. Matching is by
    // package name when both sides have one, otherwise by id; the redraw follows 200 ms later.
    private void onGameInstalled(GameHolder2 gameHolder) {
        if (gameHolder == null || gameHolder.getGame() == null || game == null) {
            return;
        }
        Runnable runnable;
        if (TextUtils.isEmpty(game.getPackageName()) || TextUtils.isEmpty(gameHolder.getGame().getPackageName())) {
            if (!Objects.equals(game.getId(), gameHolder.getGame().getId())) {
                return;
            }

            game.setNeedPay(false);
            runnable = () -> refreshFromInfoCallback();

        } else {
            if (!Objects.equals(gameHolder.getGame().getPackageName(), game.getPackageName())) {
                return;
            }
            game.setNeedPay(false);
            runnable = () -> refreshFromInfo();
        }

        postDelayed(runnable, 200);
    }

    private void refreshFromInfo() {
        updateButtonState(getDownloadInfo());
    }

    private void refreshFromInfoCallback() {
        updateButtonState(getDownloadInfo());
    }

    // Confirmation before cancelling a pre-order: the positive button only closes the dialog and
    // keeps the subscription, the cancel button calls subscribeGame(false).
    @NonNull
    private CommonDialog getCancelPreCommonDialog() {
        CommonDialog commonDialog = new CommonDialog(activity, true);
        commonDialog.showCloseIcon(true);
        commonDialog.setTitle("是否取消预约？");
        commonDialog.setTitleTextSize(18);
        commonDialog.setMsg("取消后，将无法收到该游戏的上线\n通知哦");
        commonDialog.setPositiveBtn("保持预约", v -> {
            commonDialog.dismiss();
        });
        commonDialog.setCancelBtn("取消预约", v -> {
            commonDialog.dismiss();
            subscribeGame(false);
        });
        return commonDialog;
    }

    // Main handler when a click finds the game installed. A copy failing the signature check gets
    // a dialog offering uninstall, from the sandbox or the device, or opening it anyway. A sandbox
    // update goes to installDownloadedFile. A device update installs the downloaded file when its
    // version already equals the newest, else starts or resumes the download. With nothing to
    // update the game opens.
    public final void showUpdateFailedDialog() {
        if (!isAlreadyInstalled()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("更新失败");
            builder.setMessage("已安装版本可能非本站游戏，需卸载后才可安装本站游戏");
            builder.setPositiveButton(getContext().getString(R.string.uninstall), (dialog, which) -> {
                // After removing the sandbox copy the button redraws and reinstalls at once
                // through installDownloadedFile; the device path only calls
                // PackageUtils.uninstall.
                if (sandboxClick) {
                    SandboxMagic util = SandboxMagic.INSTANCE;
                    util.uninstallPackageInfo(util.getPackageInfo(game.getPackageName(), 0), 0);
                    String tips = "辅助空间已移除 " + game.getTitle();
                    ToastUtil.show(activity, tips);
                    updateButtonState(getDownloadInfo());
                    installDownloadedFile();
                } else {
                    PackageUtils.uninstall(activity, game.getPackageName());
                }
            });
            builder.setNegativeButton(R.string.open_game, (dialog, which) -> openGame());
            builder.create().show();

        } else if (sandboxClick && SandboxMagic.INSTANCE.isUpdateAvailable(game.getPackageName(), 0, game.getVersionCode())) {

            installDownloadedFile();
            return;

        } else if (needsUpdate()) {

            // getDownloadedVersion reads the version code of the APK at the recorded path, so
            // equality means the file on disk is already the newest build and only needs
            // installing.
            if (getDownloadedVersion() == getNewestVersion()) {
                if (sandboxClick) {
                    DownloadFile downloadFile = new DownloadFile(getDownloadInfo(), new File(getFileAbsolutePath()));
                    RxBus.getDefault().post(downloadFile);

                } else {
                    PackageUtils.installApk(activity, getFileAbsolutePath());
                }

            } else {
                DownloadInfo info = getDownloadInfo();
                if (info == null) {
                    startDownload(null);
                } else {
                    handleDownloadStatus(info);
                }
            }

        } else {
            openGame();
        }
    }

    /**
     * 1 验证中
     * 2 验证完成
     * 3 解压中
     * 4 解压完成
     */
    public static class PackageStatusEvent {

        public static final int STATUS_VERIFYING = 1;
        public static final int STATUS_VERIFIED = 2;
        public static final int STATUS_EXTRACTING = 3;
        public static final int STATUS_DONE = 4;

        public String packageName;
        public String licenseMd5;
        public int status;
        public PackageStatusEvent(String packageName, String licenseMd5, int status) {
            this.packageName = packageName;
            this.licenseMd5 = licenseMd5;
            this.status = status;
        }

        public String getPackageName3() {
            return packageName;
        }

        public String getLicenseMd52() {
            return licenseMd5;
        }

        public int getStatus() {
            return status;
        }

        public void setLicenseMd5(String licenseMd5) {
            this.licenseMd5 = licenseMd5;
        }
    }

    // When true, onDownloadClick sends a logged-out user to LoginActivity before any other
    // routing; it is set through the three-argument init.
    public boolean loginRequired;

    // A game state of "2" selects the subscribe and subscribed layouts in updateIdleState and
    // turns download clicks into subscription toggles.
    public final boolean isPreOrder() {
        return game != null && "2".equals(game.getState());
    }

    // A PC cloud game is never treated as a whale game, so its cloud-play layout wins over the
    // WhaleDownloadManager lookups.
    public final boolean isWhaleGame() {
        if (game == null)
            return false;

        if (isPcCloudGame())
            return false;

        return game.isWhaleGame();
    }

    public final boolean isPcCloudGame() {
        if (game == null)
            return false;
        return game.isPcCloudGame();
    }

    // Sends 1 to subscribe or -1 to cancel, with a loading dialog until the reply. On success the
    // local count moves by one and is clamped at zero: a count of 0 cancelled gives -1, stored as
    // 0. The new state is broadcast as SubscribeChangedEvent so every attached button for this
    // game, this one included, redraws.
    public final void subscribeGame(final boolean subscribe) {
        LoadingDialogUtil.show(activity);
        int stateActual = subscribe ? 1 : -1;
        GameApi.getInstance().subscribeGame(game.getId(), stateActual, activity, new ApiCallback<JBeanGameSubscribe>() {
            @Override
            public void onOk(JBeanGameSubscribe state) {
                LoadingDialogUtil.dismiss();
                // A successful subscribe with data opens SubscribeSuccessNewDialog; any other
                // success shows the server message.
                if (subscribe && state.getData() != null) {
                    new SubscribeSuccessNewDialog(activity, game, state).show();
                } else {
                    ToastUtil.show(activity, state.getMsg());
                }

                int count = game.getSubscribeNum();
                if (subscribe) {
                    count++;
                } else
                    count--;

                if (count < 0)
                    count = 0;

                game.setSubscribeNum(count);
                if (commonListener != null) {
                    commonListener.onSubscribeCountChanged(count);
                }
                game.setSubscribed(subscribe ? 1 : 0);
                // Null forces the idle layout, whose pre-order branch reads the subscribed value
                // just set.
                updateButtonState(null);
                RxBus.getDefault().post(new SubscribeChangedEvent(game.getId(), game.getSubscribed()));
            }

            @Override
            public void onNg(int code, String msg) {
                LoadingDialogUtil.dismiss();
                ToastUtil.show(activity, msg);
            }
        });
    }

    // Carries a game id and its subscribed value, matching the two constants below, between
    // buttons through RxBus.
    public static class SubscribeChangedEvent {

        /**
         * 未订阅
         */
        public static final int STATE_UNSUBSCRIBED = 0;

        /**
         * 已订阅
         */
        public static final int STATE_SUBSCRIBED = 1;

        public String gameId;
        public int subscribed;

        public SubscribeChangedEvent(String gameId, int subscribed) {
            this.gameId = gameId;
            this.subscribed = subscribed;
        }

        public String getGameId() {
            return gameId;
        }

        public int getSubscribed() {
            return subscribed;
        }

    }

    // Re-runs the full click path; used as the continuation after the accelerating-install prompt,
    // returning null where Kotlin expects Unit.
    private Unit clickSelf() {
        performClick();
        return null;
    }

    // True only when the installed game needs an update that the already downloaded file cannot
    // satisfy and the list H5 layout does not take over; a file already at the newest version
    // makes it false.
    public boolean isUpdateStates() {
        if (game != null) {
            if (!TextUtils.isEmpty(game.getPackageName())) {
                if (isInstalled() && needsUpdate()) {
                    return !updateH5ButtonState() && getDownloadedVersion() != getNewestVersion();
                }
            }
        }
        return false;
    }

    // Version code of the APK at the recorded download path, or 0 with no record or no path;
    // comparing it with getNewestVersion decides between installing and downloading again.
    private int getDownloadedVersion() {
        if (getDownloadInfo() == null) {
            return 0;
        } else {
            String filePath = getFileAbsolutePath();
            if (TextUtils.isEmpty(filePath))
                return 0;
            return PackageUtils.getApkVersionCode(activity, filePath);
        }
    }

    public void setPGTextColor(int color) {
        if(progressTextView !=null){
            progressTextView.setTextColor(color);
        }
    }

    public void setDBTextColor(int color) {
        if(textView !=null){
            textView.setTextColor(color);
        }
    }

    // Empty string without a record; callers wrap the result in a File or check it with
    // FileUtils.exists.
    private String getFileAbsolutePath() {
        DownloadInfo info = getDownloadInfo();
        return info != null ? info.getFilePath() : "";
    }

    private int getInstalledVersion() {
        return PackageUtils.getInstalledVersionCode(activity, game.getPackageName());
    }

    public int getNewestVersion() {
        return game.getVersionCode();
    }

    // True when the package is installed on the device, the game supports speed-up, and the
    // installed copy's signature does not match getLicenseMd5. In that case isInstalled reports
    // false and the idle layout offers the accelerating label.
    public boolean isShowAccelerating() {
        if (game != null) {
            if (!PackageUtils.isInstalled(getContext(), game.getPackageName())) {
                return false;
            }
            if (game.isCanSpeedup2()) {
                PackageManager pm = getContext().getPackageManager();
                return !PackageUtils.isSignatureMatch(pm, game.getPackageName(), game.getLicenseMd5());
            } else {
                return false;
            }
        }
        return false;
    }

    // Checks whether the visible label contains the Chinese word for download; a missing textView
    // counts as yes.
    public boolean isDownText() {
        if (textView == null) {
            return true;
        }
        if (textView.getText().toString().contains("下载")) {
            return true;
        } else {
            return false;
        }
    }
    // Gate before a real download. Games flagged by getIs648 run the FirstCouponManager coupon
    // flow instead and do not reach handleDownloadInfo here. Otherwise the web-app preference
    // skips the server check; without it GameApi.checkDownload must answer code 1 before handling
    // continues, and a failed call shows its message.
    public void checkDown(final DownloadInfo info) {
        if (game == null) {
            ToastUtil.show(activity, getContext().getString(R.string.game_information_is_empty));
            return;
        }
        if(game.getIs648()){
            FirstCouponManager.getInstance().requestCouponAndShow(activity, game, take648Listener);
        }else {
            if (PreferenceStore.getInstance().isWebAppIs()) {
                handleDownloadInfo(info);
                return;
            }
            GameApi.getInstance().checkDownload(game.getId(), activity, new ApiCallback<JBeanBase>() {
                @Override
                public void onOk(JBeanBase data) {
                    if (data.getCode() == 1) {
                        handleDownloadInfo(info);
                    }

                }

                @Override
                public void onNg(int code, String msg) {
                    ToastUtil.show(activity, msg);
                }
            });
        }

    }

    // No record means either an installed game, handled by showUpdateFailedDialog, or a fresh
    // download; a present record is dispatched by its status.
    public final void handleDownloadInfo(final DownloadInfo info) {
        if (info == null) {
            handleMissingDownloadInfo();
        } else {
            handleDownloadStatus(info);
        }
    }


    public final void handleMissingDownloadInfo() {
        if (isInstalled()) {
            showUpdateFailedDialog();
        } else {
            startDownload(null);
        }
    }

    // Maps the record's status to an action: 0, 4 and 6 resume through startDownload(info), 1, 2
    // and 3 pause, 5 installs or downloads again. Other values do nothing.
    public final void handleDownloadStatus(DownloadInfo info) {
        switch (info.getStatus()) {
            case 0:
            case 4:
            case 6:
                startDownload(info);
                break;
            case 1:
            case 2:
            case 3:
                DownloadInstallHelper.getInstance().pauseDownload(info.getGameId());
                break;
            case 5:
                // An installed game with no update goes to showUpdateFailedDialog, which opens it
                // or handles a signature mismatch, rather than reinstalling.
                if (isInstalled() && !needsUpdate()) {
                    showUpdateFailedDialog();
                } else {
                    File file = new File(getFileAbsolutePath());
                    if (file.exists()) {
                        // The file is installed when its version code is at least the newest or
                        // its path ends in .zip, where the version check is skipped. Example:
                        // newest 120 and file 118 lead to startDownload(null), which deletes the
                        // old record first.
                        if (getDownloadedVersion() >= getNewestVersion() || file.getPath().endsWith(".zip")) {
                            if (isShowAccelerating()) {
                                // With a signature mismatch the user first sees the accelerating
                                // install prompt, whose continuation clicks this button again.
                                FirstCouponManager.getInstance().showAcceleratingInstall(activity, game.getPackageName(), () -> clickSelf());
                            } else {
                                // A sandbox install is requested by posting a DownloadFile, picked
                                // up by onInstallRequest on each attached button for this package;
                                // sandboxClick is reset afterwards.
                                if (sandboxClick) {
                                    DownloadFile downloadFile = new DownloadFile(info, file);
                                    RxBus.getDefault().post(downloadFile);
                                    sandboxClick = false;
                                } else {
                                    DownloadInstallHelper.installApk(activity, file, info);
                                }
                            }
                        } else {
                            startDownload(null);
                        }
                    } else {
                        startDownload(null);
                    }
                }
                break;
        }
    }

    // Sandbox contexts (getAddSandbox() of 2, an assist room or a sandbox click) ask SandboxMagic;
    // otherwise the device version code is compared. Example: installed 100 and newest 101 give
    // true; equal or higher gives false.
    public final boolean needsUpdate() {
        if (game != null && (game.getAddSandbox() == 2 || type == TYPE_ASSIST_ROOM || sandboxClick)) {
            SandboxMagic sandboxUtil = SandboxMagic.INSTANCE;
            return sandboxUtil.isUpdateAvailable(game.getPackageName(), 0, getNewestVersion());
        }
        return getInstalledVersion() < getNewestVersion();
    }

    // openGameClickListener is only notified; its return value does not stop the launch.
    // Sandbox-enabled games installed in the sandbox start there from lists or after a sandbox
    // click. Otherwise the VPN and channel flags choose GameAccelerateActivity, else the launcher
    // intent; for a package without a launcher activity getLaunchIntentForPackage returns null and
    // the resulting exception is caught and printed.
    public final void openGame() {
        if (openGameClickListener != null) {
            openGameClickListener.onGameClick(game);
        }
        if (game.getIsSandboxOpen() == 1) {
            SandboxMagic helper = SandboxMagic.INSTANCE;
            if (helper.isInstalled(game.getPackageName(), 0)) {
                if (!isInDetail || sandboxClick) {
                    SandBoxSplashActivity.Companion.startActivity(activity, game.getPackageName(), 0, game.getTitle(), game.getVersionCode());
                    sandboxClick = false;
                    return;
                }
            }
        }

        if (IndexConfig.getInstance().getUseVpn() == 1 && IndexConfig.getInstance().isHuaweiChannelEnabled()) {
            GameAccelerateActivity.Companion.start(activity, game);
        } else {
            try {
                Intent localIntent = getContext().getPackageManager().getLaunchIntentForPackage(game.getPackageName());
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(localIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Label for an installed copy that qualifies for accelerating. The size is appended only on
    // the detail bottom button when getSizeA is set and not "0". That button keeps full width and
    // the normal drawable; others wrap the text and add a lightning icon at the end, with bounds
    // set from its minimum size because setCompoundDrawables draws with the drawable's bounds.
    public final void showAccelerating() {
        textView.setTextColor(Color.WHITE);
        if (!TextUtils.isEmpty(game.getSizeA()) && !"0".equals(game.getSizeA()) && isDetailBottomBtn) {
            textView.setText(String.format("加速化 (%s)", game.getSizeA()));
        } else {
            textView.setText(activity.getResources().getString(R.string.accelerating));
        }
        LayoutParams layoutParams = (LayoutParams) textView.getLayoutParams();
        if (isDetailBottomBtn) {
            changeProgressDrawable(normalDrawable);
            layoutParams.width = LayoutParams.MATCH_PARENT;
            textView.setCompoundDrawables(null, null, null, null);
        } else {
            changeProgressDrawable(acceleratingDrawable);
            layoutParams.width = LayoutParams.WRAP_CONTENT;
            Drawable drawable = getResources().getDrawable(R.mipmap.accelerating_lightning);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(null, null, drawable, null);
        }
        progressBar.setSecondaryProgress(0);
    }

    // Layout when no record applies. Installed games go to updateInstalledState. Otherwise the
    // order of checks decides the label: PC cloud, then classid 120 or 130 and simulator games,
    // then pre-order, then H5, then a plain download with optional size. downloadListener is told
    // in every case.
    public final void updateIdleState() {
        setProgressValue(0);
        resetLayoutWidth();
        if(isInstalled()) {
            updateInstalledState();
        }else {
                setVideoAdPicIcon();
                textView.setTextColor(Color.WHITE);
                progressTextView.setTextColor(Color.WHITE);
                progressBar.setMax(100);
                if (game != null && isPcCloudGame()) {
                    textView.setText(cloudPlayText);
                    textView.setTextColor(Color.WHITE);
                    changeProgressDrawable(cloudPlayDrawable);
                    progressBar.setSecondaryProgress(0);
                } else if (game != null && ("120".equals(game.getClassid()) || "130".equals(game.getClassid())||SimulatorMagic.INSTANCE.isSimulatorGame(game))) {
                    textView.setText(playText);
                    changeProgressDrawable(normalDrawable);
                    progressBar.setSecondaryProgress(0);
                } else if (isPreOrder()) {
                    progressBar.setSecondaryProgress(100);
                    Drawable subscribeBg;
                    if (game.getSubscribed() == SubscribeChangedEvent.STATE_SUBSCRIBED) {
                        textView.setText(R.string.booked);
                        textView.setTextColor(Color.WHITE);
                        subscribeBg = subscribedDrawable;
                    } else {
                        if (isInDetail) {
                            textView.setText(R.string.make_an_appointment_for_the_first_new_tour);
                        } else {
                            textView.setText(R.string.make_an_appointment);
                            textView.setTextColor(Color.WHITE);
                            progressBar.setSecondaryProgress(0);
                        }
                        subscribeBg = subscribeDrawable;
                    }
                    changeProgressDrawable(subscribeBg);
                } else if (game != null && !TextUtils.isEmpty(game.getH5Url())) {
                    if (isInDetail) {
                        if (TextUtils.isEmpty(game.getDownA())) {
                            textView.setText(startPlayingText);
                            changeProgressDrawable(startPlayDrawable);
                            progressBar.setSecondaryProgress(100);
                        } else {
                            if (isShowAccelerating()) {
                                showAccelerating();
                            } else {
                                textView.setText(buildButtonText(downloadText));
                                textView.setTextColor(Color.WHITE);
                                changeProgressDrawable(normalDrawable);
                                progressBar.setSecondaryProgress(0);
                            }
                        }
                    } else {
                        if (TextUtils.isEmpty(game.getDownA())) {
                            textView.setText(startPlayingText);
                            changeProgressDrawable(startPlayDrawable);
                            progressBar.setSecondaryProgress(100);
                        } else {
                            if (!isInstalled()) {
                                textView.setText(startPlayingText);
                                changeProgressDrawable(startPlayDrawable);
                                progressBar.setSecondaryProgress(100);
                            } else {
                                if (isShowAccelerating()) {
                                    showAccelerating();
                                } else {
                                    textView.setText(buildButtonText(downloadText));
                                    textView.setTextColor(Color.WHITE);
                                    changeProgressDrawable(normalDrawable);
                                    progressBar.setSecondaryProgress(0);
                                }
                            }
                        }
                    }
                } else {
                    if (isShowAccelerating()) {
                        showAccelerating();
                    } else {
                        textView.setText(buildButtonText(downloadText));
                        textView.setTextColor(Color.WHITE);
                        changeProgressDrawable(normalDrawable);
                        progressBar.setSecondaryProgress(0);
                    }
                }
                progressTextView.invalidate();
        }



        if (downloadListener != null) {
            downloadListener.onDownloadInfoChanged(getDownloadInfo());
        }

    }

    // True only when the game has both an H5 URL and a download URL.
    public final boolean isH5ButtonAvailable() {
        if (game != null) {
            if (!TextUtils.isEmpty(game.getH5Url())) {
                if (!TextUtils.isEmpty(game.getDownA())) {
                    return true;
                }
            }
        }
        return false;
    }

    // On list pages a game with both URLs gets the start-playing look. The return value tells
    // callers to stop drawing; it is false when h5CanRefresh is set, in which case the look is
    // applied but callers carry on and may overwrite it.
    public final boolean updateH5ButtonState() {
        boolean update = false;
        resetLayoutWidth();
        if (isH5ButtonAvailable() && !isInDetail) {
            textView.setText(startPlayingText);
            textView.setTextColor(Color.WHITE);
            progressTextView.setTextColor(Color.WHITE);
            changeProgressDrawable(startPlayDrawable);
            progressBar.setSecondaryProgress(100);
            update = true;
        }
        return update && !h5CanRefresh;
    }

    // A copy failing isAlreadyInstalled shows the license-error update look; a matching copy with
    // no update gets the launch look; one needing an update shows install when the downloaded file
    // already has the newest version, else update. The list H5 look takes priority where it
    // applies, and the bar is filled in each non-launch case.
    public final void updateInstalledState() {
        resetLayoutWidth();
        progressBar.setMax(100);
        progressTextView.setTextColor(Color.WHITE);
        if (!isAlreadyInstalled()) {
            if (!updateH5ButtonState()) {
                changeProgressDrawable(licenseErrDrawable);
                textView.setText("更新");
            }
            progressBar.setSecondaryProgress(100);
        } else {
            if (!needsUpdate()) {
                updateLaunchState();
            } else {
                if (!updateH5ButtonState()) {
                    if (getDownloadedVersion() == getNewestVersion()) {
                        changeProgressDrawable(installDrawable);
                        textView.setText(R.string.install);
                    } else {
                        textView.setText(R.string.to_update);
                        changeProgressDrawable(updateDrawable);
                    }
                }
                progressBar.setSecondaryProgress(100);
            }
        }
        progressTextView.invalidate();
    }

    // With the VPN flag and channel check enabled the label becomes an accelerated start, using
    // its own drawable and a full bar except on the detail bottom button; otherwise the open label
    // and a full bar.
    public final void updateLaunchState() {
        resetLayoutWidth();
        progressTextView.setTextColor(Color.WHITE);
        if (IndexConfig.getInstance().getUseVpn() == 1 && IndexConfig.getInstance().isHuaweiChannelEnabled()) {
            if (!isDetailBottomBtn) {
                changeProgressDrawable(accelerateStartDrawable);
                progressBar.setSecondaryProgress(100);
                textView.setText("加速启动");
            } else {
                changeProgressDrawable(openDrawable);
                textView.setText("3733加速启动");
            }
        } else {
            changeProgressDrawable(openDrawable);
            textView.setText(openText);
            if (isInDetail || customColorFlag == 1) {
                progressTextView.setTextColor(Color.WHITE);
            } else {
                progressTextView.setTextColor(activity.getResources().getColor(R.color.white));
            }
            progressBar.setSecondaryProgress(100);
        }
    }

    // Used for whale-game status 7 events: it checks only the device install, not signatures or
    // the sandbox, and ends with a full bar.
    public final void updateOpenOrDownloadState() {
        boolean installed = game != null && !TextUtils.isEmpty(game.getPackageName()) &&
                PackageUtils.isInstalled(getContext(), game.getPackageName());
        progressTextView.setTextColor(Color.WHITE);
        if (installed) {
            changeProgressDrawable(openDrawable);
            textView.setText(openText);
            if (isInDetail || customColorFlag == 1) {
                progressTextView.setTextColor(Color.WHITE);
            } else {
                progressTextView.setTextColor(activity.getResources().getColor(R.color.white));
            }
        } else {
            textView.setText(buildButtonText(downloadText));
            changeProgressDrawable(normalDrawable);
        }
        progressBar.setSecondaryProgress(100);

    }

    // Appends getSizeA to a label according to mode; the continue label, a null game, classid 43
    // and an empty size get none. Example: label Download, size 35MB, same-line mode gives
    // "Download 35MB" with the first 8 characters bold at 16 dp and the rest 11 dp in #ccffffff;
    // line-feed mode puts the size in full-width brackets on a second line; other modes return the
    // label unchanged.
    public final SpannableString buildButtonText(String text) {
        if (game == null || "43".equals(game.getClassid())) {
            return new SpannableString(text);
        }
        if (!TextUtils.isEmpty(text) && text.equals(continueText)) {
            return new SpannableString(continueText);
        }

        if (game == null || TextUtils.isEmpty(game.getSizeA())) { // 为空不加大小
            return new SpannableString(text);
        }

        String textFinish = text;
        switch (mode) {
            case MODE_SHOW_SIZE_LINE_FEED: { // 换行显示大小
                textFinish = text + "\n（" + game.getSizeA() + "）";
                break;
            }
            case MODE_SHOW_SIZE_SAME_LINE: { // 同一行显示大小
                textFinish = text + " " + game.getSizeA();
                break;
            }
        }
        SpannableString textFinishSp = new SpannableString(textFinish);
        switch (mode) {
            case MODE_SHOW_SIZE_LINE_FEED: { // 换行显示大小
                break;
            }
            case MODE_SHOW_SIZE_SAME_LINE: { // 同一行显示大小
                textFinishSp.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 字体加粗
                textFinishSp.setSpan(new AbsoluteSizeSpan(16, true), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 字体大小
                textFinishSp.setSpan(new AbsoluteSizeSpan(11, true), text.length(), textFinish.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textFinishSp.setSpan(new ForegroundColorSpan(Color.parseColor("#ccffffff")), text.length(), textFinish.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return textFinishSp;
            }
        }
        return new SpannableString(textFinish);
    }

    // Speed from FileSizeFormatter followed by /s; empty while the total size is zero or less.
    // getSpeedStr2 differs only in the capital S it hands to SpeedProgressListener.
    public String getSpeedStr(DownloadInfo info) {
        if (info.getTotalSize() > 0) {
            return FileSizeFormatter.formatSize(info.getSpeed()) + "/s";
        }
        return "";
    }

    public String getSpeedStr2(DownloadInfo info) {
        if (info.getTotalSize() > 0) {
            return FileSizeFormatter.formatSize(info.getSpeed()) + "/S";
        }
        return "";
    }

    // applyDownloadExtra runs first so the new record carries the sandbox flags. A record resumes
    // that download; without one a fresh download starts only when the game has a download URL,
    // after deleting any old record, otherwise a toast appears and clickDownloadListener gets
    // onError(4). Server-list buttons also log an analytics event.
    public final void startDownload(DownloadInfo info) {
        applyDownloadExtra();
        if (info != null) {
            DownloadInstallHelper.getInstance().downloadWithCallback(activity, null, info, clickDownloadListener);
            if (mode == MODE_SERVER_LIST) {
                AnalyticsManager.getInstance().onEvent(activity, "download_from_server_list");
            }
        } else {
            if (game == null || TextUtils.isEmpty(game.getDownA())) {
                ToastUtil.show(activity, "暂不支持下载");
                if (clickDownloadListener != null) {
                    clickDownloadListener.onError(4);
                }
                return;
            }

            DownloadInfo existingInfo = getDownloadInfo();
            if (existingInfo != null) {
                // 先删除已有下载信息
                DownloadInstallHelper.getInstance().deleteDownload(existingInfo.getGameId());
            }

            DownloadInstallHelper.getInstance().downloadWithCallback(activity, game, null, clickDownloadListener);
            if (mode == MODE_SERVER_LIST) {
                AnalyticsManager.getInstance().onEvent(activity, "download_from_server_list");
            }
        }
    }

    // Copies sandboxClick and installToSandboxIgnoreLocal into the game's download extra, then
    // clears sandboxClick so the next click starts on the non-sandbox path unless set again. Needs
    // a non-null game.
    public final void applyDownloadExtra() {
        game.getDownloadInfoExtra().setSandboxDownload(sandboxClick);
        game.getDownloadInfoExtra().setInstallToSandboxIgnoreLocal(installToSandboxIgnoreLocal);
        sandboxClick = false;
    }

    // Sets primary progress to the given max and reports secondary progress to progressListener as
    // a whole percentage. Example: secondary 250 of max 1000 gives 0.25, formatted by the
    // default-locale percent format as 25%; a max of 0 reports 0%.
    public final void setProgressValue(int max) {
        progressBar.setProgress(max);
        if (progressListener != null) {
            String percent = "0%";
            if (max != 0) {
                float secondaryProgress = progressBar.getSecondaryProgress() / (max * 1.0f);
                int digits = 0;
                percent = getPercent(secondaryProgress, digits);
            }
            progressListener.onProgress(percent);
        }
    }

    // Device install check, replaced by the sandbox check in sandbox contexts. A copy that
    // qualifies for accelerating makes the result false, so such games take the download-side
    // paths.
    public final boolean isInstalled() {
        boolean isInstalled = game != null && !TextUtils.isEmpty(game.getPackageName()) &&
                PackageUtils.isInstalled(getContext(), game.getPackageName());
        if (game != null && (game.getAddSandbox() == 2 || type == TYPE_ASSIST_ROOM || sandboxClick)) {
            SandboxMagic sandboxUtil = SandboxMagic.INSTANCE;
            isInstalled = sandboxUtil.isInstalled(game.getPackageName(), 0);
        }
        if (isShowAccelerating()) {
            return false;
        }
        return isInstalled;
    }

    public final void subscribeDownloadInfo() {
        downloadInfoSubscription = RxBus.getDefault().toObservable(DownloadInfo.class)
                .subscribe(new Consumer<DownloadInfo>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull DownloadInfo downloadInfo) throws Exception {
                        if (downloadInfo == null || game == null) {
                            return;
                        }
                        int status = downloadInfo.getStatus();
                        // Status 3 ticks are dropped while the activity reports dragging. Any
                        // status except 5 must carry this game's id when the game has one; status
                        // 5 may carry another id and is matched by package name below.
                        if (status == 3) {
                            if (basicActivity != null && basicActivity.isDragging()) {
                                return;
                            }
                            if (!TextUtils.isEmpty(game.getId()) && !game.getId().equals(downloadInfo.getGameId())) {
                                return;
                            }
                        }
                        // For whale games status 7 switches to the open-or-download look; the loop
                        // finds the matching WhaleDownloadManager record by package name.
                        if (isWhaleGame() && status == 7) {
                            List<DownloadInfo> downloadInfos = WhaleDownloadManager.INSTANCE.getAll();
                            DownloadInfo whaleInfo = null;
                            if (!CollectionUtils.isEmpty(downloadInfos)) {
                                for (DownloadInfo candidate : downloadInfos) {
                                    if (!TextUtils.isEmpty(candidate.getPackageName()) &&
                                            !TextUtils.isEmpty(game.getPackageName()) &&
                                            candidate.getPackageName().equals(game.getPackageName())) {
                                        whaleInfo = candidate;
                                        break;
                                    }
                                }
                            }
                            updateOpenOrDownloadState();
                        }
                        if (status != 5) {
                            if (!TextUtils.isEmpty(game.getId()) && !game.getId().equals(downloadInfo.getGameId())) {
                                return;
                            }
                        }
                        String gameId = downloadInfo.getPackageName();
                        String gamePackageName = game.getPackageName();
                        String gameMd5 = downloadInfo.getLicenseMd5();
                        String localMd5 = game.getLicenseMd5();
                        // Events without a package name are matched by id only and reset the
                        // button to idle.
                        if (TextUtils.isEmpty(gameId)) {
                            gameId = downloadInfo.getGameId();
                            if (!TextUtils.isEmpty(gameId)) {
                                if (gameId.equals(game.getId())) {
                                    updateIdleState();
                                }
                            }
                            return;
                        }
                        // A package match with status 7 also resets to idle, and the list H5
                        // layout can end handling here.
                        if (!TextUtils.isEmpty(gameId) && gameId.equals(gamePackageName)) {
                            if (status == 7) {
                                updateIdleState();
                                return;
                            }
                            if (updateH5ButtonState()) {
                                return;
                            }
                        }
                        // The redraw needs a case-insensitive package match and, when both sides
                        // have a license MD5, equal MD5s; it runs on the main thread, posted there
                        // when the event arrives elsewhere.
                        if (!TextUtils.isEmpty(gamePackageName) &&
                                gamePackageName.equalsIgnoreCase(gameId)) {
                            if (!TextUtils.isEmpty(localMd5)) {
                                if (!TextUtils.isEmpty(gameMd5)) {
                                    if (!localMd5.equalsIgnoreCase(gameMd5)) {
                                        return;
                                    }
                                }
                            }
                            if (Looper.myLooper() != Looper.getMainLooper()) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        updateButtonState(downloadInfo);
                                    }
                                });
                            } else {
                                updateButtonState(downloadInfo);
                            }

                        }
                    }
                });

        // Added to UcGameDownloader in registerListeners; every callback schedules
        // updateButtonState(null) on this view three seconds later.
        sandboxListener = new UcGameDownloader.DownloadListener() {

            @Override
            public void onStart() {
                refreshDelayed();
            }

            @Override
            public void onFailed() {
                refreshDelayed();
            }

            @Override
            public void onPause() {
                refreshDelayed();
            }

            @Override
            public void onResume() {
                refreshDelayed();
            }

            @Override
            public void onFinish() {
                refreshDelayed();
            }

            public final void refreshDelayed() {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateButtonState(null);
                    }
                }, 3000);
            }

        };
    }

    // Verification and extraction disable the button and, unless a sandbox click started it, show
    // a progress label; verified and done enable it again with a full bar and the install look, or
    // the cloud-play look for PC cloud games.
    public final void subscribePackageState() {
        packageStateSubscription = RxBus.getDefault().toObservable(PackageStatusEvent.class)
                .subscribe(new Consumer<PackageStatusEvent>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull PackageStatusEvent event) throws Exception {
                        if (game != null && !TextUtils.isEmpty(game.getPackageName())) {
                            if (game.getPackageName().equalsIgnoreCase(event.getPackageName3())) {
                                if (!TextUtils.isEmpty(game.getLicenseMd5()) && !TextUtils.isEmpty(event.getLicenseMd52())) {
                                    if (!game.getLicenseMd5().equalsIgnoreCase(event.getLicenseMd52())) {
                                        return;
                                    }
                                }
                                resetLayoutWidth();
                                if (updateH5ButtonState()) {
                                    return;
                                }
                                progressTextView.setTextColor(Color.WHITE);
                                switch (event.getStatus()) {
                                    case PackageStatusEvent.STATUS_VERIFYING:
                                        if (!sandboxClick) {
                                            textView.setText(R.string.verification_in_progress);
                                        }
                                        setEnabled(false);
                                        break;
                                    case PackageStatusEvent.STATUS_VERIFIED:
                                    case PackageStatusEvent.STATUS_DONE:
                                        if (isPcCloudGame()) {
                                            changeProgressDrawable(cloudPlayDrawable);
                                            textView.setText(cloudPlayText);
                                            textView.setTextColor(Color.WHITE);
                                        } else if(isWhaleGame()){
                                            changeProgressDrawable(installDrawable);
                                            textView.setText(R.string.install);

                                        }else {
                                            changeProgressDrawable(installDrawable);
                                            textView.setText(R.string.install);
                                        }
                                        progressBar.setMax(100);
                                        progressBar.setSecondaryProgress(100);
                                        setEnabled(true);
                                        break;
                                    case PackageStatusEvent.STATUS_EXTRACTING:
                                        if (!sandboxClick) {
                                            textView.setText("解压中");
                                        }
                                        setEnabled(false);
                                        break;
                                }
                            }
                        }
                    }
                });
    }

    // Applies subscription changes for this game's id from any button, including the sender, then
    // redraws with null so the idle pre-order branch shows the new state. Events arriving off the
    // main thread are posted there.
    public final void subscribeSubscribeEvent() {
        subscribeEventSubscription = RxBus.getDefault().toObservable(SubscribeChangedEvent.class)
                .subscribe(new Consumer<SubscribeChangedEvent>() {
                    @Override
                    public void accept(SubscribeChangedEvent event) throws Exception {
                        if (game != null && !TextUtils.isEmpty(game.getId())) {
                            if (!game.getId().equals(event.getGameId())) {
                                return;
                            }
                            if (Looper.myLooper() != Looper.getMainLooper()) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        game.setSubscribed(event.getSubscribed());
                                        updateButtonState(null);
                                    }
                                });
                            } else {
                                game.setSubscribed(event.getSubscribed());
                                updateButtonState(null);
                            }
                        }
                    }
                });
    }

    // DownloadFile events drive sandbox installs through onInstallRequest.
    public final void subscribeInstallRequest() {
        installRequestSubscription = RxBus.getDefault().toObservable(DownloadFile.class)
                .subscribe(downloadFile -> onInstallRequest(downloadFile));
    }

    // PackageHolder events lead to a delayed redraw in onPackageRefresh.
    public final void subscribePackageRefresh() {
        packageRefreshSubscription = RxBus.getDefault().toObservable(PackageHolder.class)
                .subscribe(packageHolder -> onPackageRefresh(packageHolder));
    }

    // GameHolder2 events clear the pay flag and redraw through onGameInstalled.
    public final void subscribeInstallEvent() {
        installEventSubscription = RxBus.getDefault().toObservable(GameHolder2.class)
                .subscribe(gameHolder -> onGameInstalled(gameHolder));
    }

    // Runs from each constructor. The detail flag comes from the hosting activity's simple class
    // name prefix, and ClosedBeta activities force detail mode with their own color. It inflates
    // the layout, builds the clipped overlay text, picks drawables for detail or list pages, and
    // adds the overlay last so it is drawn above the inflated views.
    public final void initViews(Context context) {
        textColor = getResources().getColor(R.color.colorPrimary);

        Activity activity = JCUtils.scanForActivity(context);
        if (activity != null) {
            isInDetail = activity.getClass().getSimpleName().startsWith("GameDetailActivity") ||
                    activity.getClass().getSimpleName().startsWith("UpGameDetailActivity") ||
                    activity.getClass().getSimpleName().startsWith("GameTransFormExChange") ||
                    activity.getClass().getSimpleName().startsWith("VideoRecommend") ||
                    activity.getClass().getSimpleName().startsWith("CommonGameDetail") ||
                    activity.getClass().getSimpleName().startsWith("WhaleCloudGameDetailActivity") ||
                    activity.getClass().getSimpleName().startsWith("SimulatorGameDetailActivity") ||
                    activity.getClass().getSimpleName().startsWith("BtGameDetailActivity");

            closedBeta = activity.getClass().getSimpleName().startsWith("ClosedBeta");
        }
        if (closedBeta) {
            textColor = Color.parseColor("#8F98EE");
            isInDetail = true;
        }
        height = DensityUtil.dp2px(28);
        rootView = View.inflate(context, R.layout.view_download_button, this);
        progressBar = rootView.findViewById(R.id.progressBarDB);
        playIcon = rootView.findViewById(R.id.ivPlay);
        textView = rootView.findViewById(R.id.textViewDB);
        // -1 is the ARGB int for opaque white.
        textView.setTextColor(closedBeta ? textColor : -1);
        // Copies every change of textView into the overlay so both layers show the same label.
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                progressTextView.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Overlay text drawn only over the filled part of the bar. Example: measured width 200 px
        // and secondary progress 30 of max 100 give a ratio of 0.3, so the clip is 60 px wide and
        // only the left 60 px of this text are drawn.
        progressTextView = new AppCompatTextView(context) {
            public boolean clipEnabled = true;
            public Rect clipBounds = new Rect();
            @Override
            public void onDraw(Canvas canvas) {
                // 按下载进度裁剪绘制文字
                if (clipEnabled) {
                    clipBounds.left = 0;
                    clipBounds.top = 0;
                    progressRatio = (float) progressBar.getSecondaryProgress() / progressBar.getMax();
                    clipBounds.right = (int) (getMeasuredWidth() * progressRatio);
                    clipBounds.bottom = getMeasuredHeight();

                    // save and restore keep the clip from affecting anything drawn later on the
                    // same canvas.
                    canvas.save();
                    canvas.clipRect(clipBounds);
                    super.onDraw(canvas);
                    canvas.restore();
                } else {
                    super.onDraw(canvas);
                }
            }
        };
        progressTextView.setTextSize(14);
        progressTextView.setText(downloadText);
        progressTextView.setGravity(Gravity.CENTER);
        progressTextView.setEllipsize(TextUtils.TruncateAt.END);
        progressTextView.setMaxLines(2);
        progressTextView.setTextColor(Color.WHITE);
        setTextBold(false);
        setTextSize(13);
        setOnClickListener(this);

        if (isInDetail) {
            openDrawable = getResources().getDrawable(R.drawable.layer_list_download_open, null);
            installDrawable = getResources().getDrawable(R.drawable.layer_list_download_install, null);
            downingDrawable = getResources().getDrawable(R.drawable.layer_list_download_downing, null);
            preparingDrawable = getResources().getDrawable(R.drawable.layer_list_download_downing, null);
        } else {
            openDrawable =
                    getResources().getDrawable(R.drawable.layer_list_download_normal,
                            null);
            installDrawable =
                    getResources().getDrawable(R.drawable.layer_list_download_normal,
                            null);
            downingDrawable =
                    getResources().getDrawable(R.drawable.layer_list_download_downing2,
                            null);
            preparingDrawable =
                    getResources().getDrawable(R.drawable.layer_list_download_normal,
                            null);
            // List buttons show this fixed label during status 3 instead of the speed.
            setDownloadingText("下载中");
        }
        accelerateStartDrawable =
                getResources().getDrawable(R.drawable.layer_list_download_open,
                        null);
        normalDrawable =
                getResources().getDrawable(R.drawable.layer_list_download_normal,
                        null);
        updateDrawable =
                getResources().getDrawable(R.drawable.layer_list_download_update,
                        null);
        subscribeDrawable =
                getResources().getDrawable(R.drawable.layer_list_download_subscribe,
                        null);
        licenseErrDrawable =
                getResources().getDrawable(R.drawable.layer_list_download_license_err_up,
                        null);
        subscribedDrawable =
                getResources().getDrawable(R.drawable.layer_list_download_subscribed_up,
                        null);
        buyDrawable =
                getResources().getDrawable(R.drawable.layer_list_download_normal, null);
        acceleratingDrawable =
                getResources().getDrawable(R.drawable.layer_list_download_install,
                        null);
        startPlayDrawable =
                getResources().getDrawable(R.drawable.layer_list_start_play, null);
        cloudPlayDrawable =
                getResources().getDrawable(R.drawable.shape_gradient_6ddc8c_21b98a_co24,
                        null);
        this.addView(progressTextView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setSandBoxClick(boolean sandBoxClick) {
        sandboxClick = sandBoxClick;
    }

    public void setInstallToSandboxIgnoreLocal(boolean installToSandboxIgnoreLocal) {
        this.installToSandboxIgnoreLocal = installToSandboxIgnoreLocal;
    }

    public void setH5BtnCanRefresh(boolean h5CanRefresh) {
        this.h5CanRefresh = h5CanRefresh;
    }

    public void setType(int type) {
        this.type = type;
    }

    // Clears the secondary progress before swapping the drawable; callers that want a filled bar
    // must set it afterwards.
    public void changeProgressDrawable(Drawable drawable) {
        progressBar.setSecondaryProgress(0);
        progressBar.setProgressDrawable(drawable);
    }

    public void setButtonColor(Drawable normalDrawable,
                               Drawable downloadingDrawable, Drawable installDrawable, Drawable openDrawable,
                               Drawable updateDrawable, Drawable subscribe_down_drawable, Drawable licenseErrDrawable, Drawable style_4_subscribe_finish_drawable, Drawable subscribe_down_drawable_detail) {
        setButtonColor(normalDrawable, downloadingDrawable, installDrawable, openDrawable, updateDrawable, subscribe_down_drawable, licenseErrDrawable, style_4_subscribe_finish_drawable, subscribe_down_drawable_detail, null);
    }

    // Null arguments keep the current drawable, except the start-play drawable, which falls back
    // to the normalDrawable argument. customColorFlag is set and the button redraws at once.
    public void setButtonColor(Drawable normalDrawable, Drawable downloadingDrawable, Drawable installDrawable, Drawable openDrawable, Drawable updateDrawable, Drawable subscribe_down_drawable, Drawable licenseErrDrawable, Drawable style_4_subscribe_finish_drawable, Drawable subscribe_down_drawable_detail, Drawable pauseDrawable) {
        if (normalDrawable != null) {
            this.normalDrawable = normalDrawable;
        }
        if (downloadingDrawable != null) {
            this.downingDrawable = downloadingDrawable;
        }
        if (installDrawable != null) {
            this.installDrawable = installDrawable;
        }
        if (openDrawable != null) {
            this.openDrawable = openDrawable;
        }
        if (updateDrawable != null) {
            this.updateDrawable = updateDrawable;
        }
        if (subscribe_down_drawable != null) {
            this.subscribeDrawable = subscribe_down_drawable;
        }
        if (licenseErrDrawable != null) {
            this.licenseErrDrawable = licenseErrDrawable;
        }
        if (style_4_subscribe_finish_drawable != null) {
            this.subscribedDrawable = style_4_subscribe_finish_drawable;
        }
        if (subscribe_down_drawable_detail != null) {
            this.startPlayDrawable = subscribe_down_drawable_detail;
        } else {
            this.startPlayDrawable = normalDrawable;
        }
        if (pauseDrawable != null) {
            this.pauseDrawable = pauseDrawable;
        }
        customColorFlag = 1;
        updateButtonState(getDownloadInfo());
    }

    // Set to 1 by both setButtonColor methods; updateLaunchState and updateOpenOrDownloadState
    // read it when coloring the overlay text.
    public int customColorFlag = 0;

    // Like setButtonColor, but the preparing and downloading drawables first take the
    // normalDrawable argument; a non-null downloadingDrawable then replaces the downloading one.
    public void setButtonColorPreparingAsNormal(Drawable normalDrawable, Drawable downloadingDrawable, Drawable installDrawable, Drawable openDrawable, Drawable updateDrawable, Drawable subscribe_down_drawable, Drawable licenseErrDrawable, Drawable style_4_subscribe_finish_drawable, Drawable subscribe_down_drawable_detail, Drawable pauseDrawable) {
        if (normalDrawable != null) {
            this.normalDrawable = normalDrawable;
        }
        preparingDrawable = normalDrawable;
        downingDrawable = normalDrawable;
        if (downloadingDrawable != null) {
            this.downingDrawable = downloadingDrawable;
        }
        if (installDrawable != null) {
            this.installDrawable = installDrawable;
        }
        if (openDrawable != null) {
            this.openDrawable = openDrawable;
        }
        if (updateDrawable != null) {
            this.updateDrawable = updateDrawable;
        }
        if (subscribe_down_drawable != null) {
            this.subscribeDrawable = subscribe_down_drawable;
        }
        if (licenseErrDrawable != null) {
            this.licenseErrDrawable = licenseErrDrawable;
        }
        if (style_4_subscribe_finish_drawable != null) {
            this.subscribedDrawable = style_4_subscribe_finish_drawable;
        }
        if (subscribe_down_drawable_detail != null) {
            this.startPlayDrawable = subscribe_down_drawable_detail;
        } else {
            this.startPlayDrawable = normalDrawable;
        }
        if (pauseDrawable != null) {
            this.pauseDrawable = pauseDrawable;
        }
        customColorFlag = 1;
        updateButtonState(getDownloadInfo());
    }

    // Stored without a redraw; it takes effect on the next state update.
    public void setLayerListNormal(Drawable normalDrawable) {
        this.normalDrawable = normalDrawable;
    }

    // Stored without a redraw; statuses 0 and 4 use it on the next state update.
    public void setLayerListPauseDrawable(Drawable pauseDrawable) {
        this.pauseDrawable = pauseDrawable;
    }

    public void setOnTake648Listener(Take648Listener take648Listener) {
        this.take648Listener = take648Listener;
    }
    public void setOnProgressListener(ProgressTextListener progressListener) {
        this.progressListener = progressListener;
    }
    public void setOnNewProgressListener(SpeedProgressListener newProgressListener) {
        this.newProgressListener = newProgressListener;
    }

    public void setOnCommonListener(SubscribeCountListener commonListener) {
        this.commonListener = commonListener;
    }

    public void setOnExternalClickListener(GameClickInterceptor externalClickListener) {
        this.externalClickListener = externalClickListener;
    }

    public void setOnOpenGameClickListener(GameClickInterceptor listener) {
        this.openGameClickListener = listener;
    }

    public void setOnClickDownloadListener(DownloadClickListener listener) {
        this.clickDownloadListener = listener;
    }

    public void setResize(boolean resize) {
        isResize = resize;
    }

    // Both the base text and the clipped overlay are hidden or shown together, leaving only the
    // bar visible when hidden.
    public void setHideText(boolean hideText) {
        isHideText = hideText;
        textView.setVisibility(hideText ? GONE : VISIBLE);
        progressTextView.setVisibility(hideText ? GONE : VISIBLE);
    }

    // Redraws because buildButtonText reads mode.
    public void setMode(int mode) {
        this.mode = mode;
        updateButtonState(getDownloadInfo());
    }

    // Also turns isResize back on, though applyHeight still skips detail pages.
    public void setHeight(int height) {
        this.height = height;
        isResize = true;
        applyHeight();
    }

    // Null or empty text is ignored and the current label kept; the same holds for the start-play,
    // open and continue setters below.
    public void setDownloadText(String downloadText) {
        if (!TextUtils.isEmpty(downloadText)) {
            this.downloadText = downloadText;
        }
    }

    // Null and empty are stored as empty, which makes status 3 show the speed.
    public void setDownloadingText(String downloadingText) {
        this.downloadingText = TextUtils.isEmpty(downloadingText) ? "" : downloadingText;
    }

    public void setStartPlayText(String playText) {
        if (!TextUtils.isEmpty(playText)) {
            startPlayingText = playText;
        }
    }

    public void setOpenText(String openText) {
        if (!TextUtils.isEmpty(openText)) {
            this.openText = openText;
        }
    }

    // Sets the label for statuses 0 and 4; buildButtonText appends no size to it.
    public void setPauseText(String pauseText) {
        if (!TextUtils.isEmpty(pauseText)) {
            continueText = pauseText;
        }
    }

    // Whatever is passed, the flag stays false unless AdManager or GdtAdManager is enabled with an
    // app id.
    public void setIsShowVideoAdIcon(boolean show) {
        boolean hasBuAd = AdManager.enabled && !TextUtils.isEmpty(AdManager.appId);
        boolean hasGdtAd = GdtAdManager.enabled && !TextUtils.isEmpty(GdtAdManager.appId);
        if (!hasBuAd && !hasGdtAd) { // 不开广告不展示
            isShowVideoAd = false;
        } else {
            isShowVideoAd = show;
        }
    }

    public void setTextDBColor(int color) {
        textColor = color;
    }

    public void setTextSize(float size) {
        textView.setTextSize(size);
        progressTextView.setTextSize(size);
    }

    public void setTextBold(boolean bold) {
        int style = bold ? Typeface.BOLD : Typeface.NORMAL;
        if (textView != null) {
            textView.setTypeface(Typeface.defaultFromStyle(style));
        }
        if (progressTextView != null) {
            progressTextView.setTypeface(Typeface.defaultFromStyle(style));
        }
    }

    public void setDetailBottomBtn(boolean isDetailBottomBtn) {
        this.isDetailBottomBtn = isDetailBottomBtn;
    }

    public void setExternalListener(DownloadInfoListener listener) {
        this.downloadListener = listener;
    }

    // Shows the play icon only when the ad flag is on and isDownloadState holds; updateButtonState
    // runs this at its start.
    public void setVideoAdPicIcon() {
        if (isShowVideoAd && isDownloadState()) {
            playIcon.setVisibility(VISIBLE);
        } else {
            playIcon.setVisibility(GONE);
        }
    }

    public String getButtonText() {
        return textView.getText().toString();
    }

    // True when the game has a download URL, is not installed, and has no record or one with
    // status 7.
    public boolean isDownloadState() {
        boolean ret = false;
        if (game != null&&!TextUtils.isEmpty(game.getDownA())) {
            if (!isInstalled()) {
                DownloadInfo info = getDownloadInfo();
                if (info == null) {
                    ret = true;
                } else {
                    if (info.getStatus() == 7) {
                        ret = true;
                    }
                }
            }
        }
        return ret;
    }

    // Integer percentage, truncated: 512 of 2048 gives 25; a null record or a total of zero or
    // less gives 0. getPercentStr formats the same value followed by a percent sign.
    public static int getPercent(DownloadInfo info) {
        if (info != null && info.getTotalSize() > 0) {
            return (int) (info.getDownloadedSize() * 100 / info.getTotalSize());
        }
        return 0;
    }

    public static String getPercentStr(DownloadInfo info) {
        if (info != null && info.getTotalSize() > 0) {
            return info.getDownloadedSize() * 100 / info.getTotalSize() + "%";
        }
        return "0%";
    }

    // Formats a fraction with the default locale's percent format and the given minimum fraction
    // digits; 0.256 with 0 digits gives 26% under a typical locale.
    public String getPercent(double number, int decimal) {
        NumberFormat nf = NumberFormat.getPercentInstance();
        nf.setMinimumFractionDigits(decimal);
        return nf.format(number);
    }

    // Whale games are first looked up in WhaleDownloadManager by package name; any other game, or
    // a whale game without a match, uses DownloadInstallHelper by game id. Returns null without a
    // game or id.
    public DownloadInfo getDownloadInfo() {
        if (game == null || TextUtils.isEmpty(game.getId())) {
            return null;
        }
        DownloadInfo info = null;
        if (isWhaleGame()) {
            List<DownloadInfo> downloadInfos = WhaleDownloadManager.INSTANCE.getAll();
            if (!CollectionUtils.isEmpty(downloadInfos)) {
                for (DownloadInfo candidate : downloadInfos) {
                    if (!TextUtils.isEmpty(candidate.getPackageName()) &&
                            !TextUtils.isEmpty(game.getPackageName()) &&
                            candidate.getPackageName().equals(game.getPackageName())) {
                        info = candidate;
                        break;
                    }
                }
            }
            if (info != null) {
                return info;
            }
        }
        return DownloadInstallHelper.getInstance().getDownloadInfo(game.getId());
    }

    public DownloadButton(Context context) {
        super(context);
        initViews(context);
    }

    public DownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public DownloadButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    // Skipped in layout previews. Redraws from the current record, then starts listening for
    // changes.
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isInEditMode())
            return;

        updateButtonState(getDownloadInfo());
        registerListeners();

    }

    // Click routing: the external interceptor may consume the click, global config 1 and 2 block
    // it, and paid games open the pay dialog. Sandbox-only and assist-room buttons set
    // sandboxClick so later checks use the sandbox. PC cloud games need login and show the cloud
    // notice; installed games go to showUpdateFailedDialog, the rest to onDownloadClick.
    @Override
    public void onClick(View v) {
        // 外部监听返回true时拦截本次点击
        if (externalClickListener != null) {
            if (externalClickListener.onGameClick(game)) {
                return;
            }
        }

        if (game != null) {
            int buttonState = IndexConfig.getInstance().getDlConfig();
            switch (buttonState) {
                case 1:
                    return;
            }
            switch (buttonState) {
                case 2:
                    return;
            }

            if (game.isNeedPay()) {
                showPayDialog();
                return;
            }
        }

        if (game == null) {
            ToastUtil.show(activity, getContext().getString(R.string.installation_information_is_empty));

        } else {
            if (game.getAddSandbox() == 2) {
                sandboxClick = true;
            } else if (type == TYPE_ASSIST_ROOM) {
                sandboxClick = true;
            }
            if (isPcCloudGame()) {
                if (!UserManager.getInstance().isLoggedIn()) {
                    LoginActivity.startForResult(activity);
                    return;
                }
                HmyCloudMagic.INSTANCE.showOfflineNotice(activity, game);
                return;
            }
            if (isInstalled()) {
                showUpdateFailedDialog();
            } else {
                onDownloadClick();
            }
        }
    }
    // Needs a logged-in user and a BasicActivity host, since the dialog is shown through its
    // fragment manager.
    public final void showPayDialog() {
        if (!UserManager.getInstance().isLoggedIn()) {
            LoginActivity.start(activity);
            return;
        }
        GamePayDialog payDialog = new GamePayDialog(game);
        payDialog.show(basicActivity.getSupportFragmentManager(), "GamePayDialog");
    }
    // Cancelling asks for confirmation first; subscribing calls subscribeGame at once. Both need a
    // game and a logged-in user.
    public final void subscribeOrCancel(boolean subscribe) {
        if (game == null) {
            ToastUtil.show(activity, getContext().getString(R.string.game_information_is_empty));
            return;
        }
        if (!UserManager.getInstance().isLoggedIn()) {
            LoginActivity.startForResult(activity);
            return;
        }
        if (!subscribe) {
            getCancelPreCommonDialog().show();
        } else {
            subscribeGame(true);
        }
    }

    // Routes a click on a game that is not installed. Classid 120 and 130 games and simulator
    // games launch directly; pre-orders toggle the subscription, ignored after a sandbox click; H5
    // games open under the same rules that pick the start-playing label; games without a package
    // name open their detail page.
    public final void onDownloadClick() {
        if (loginRequired && !UserManager.getInstance().isLoggedIn()) {
            LoginActivity.startForResult(activity);
            return;
        }


        if (game != null && "120".equals(game.getClassid())) {
            QQMiniGameManager.get().startMiniAppById(activity, game.getAppId() + "");
            return;
        }
        if (game != null && "130".equals(game.getClassid())) {
            WeChatGameManager.INSTANCE.startWxGame(activity, game);
            return;
        }
        if (SimulatorMagic.INSTANCE.isSimulatorGame(game)) {
            SimulatorPluginMagic.INSTANCE.launchGameWithKill(activity, game);
            return;
        }
        if (isPreOrder()) {
            if (sandboxClick) {
                return;
            }
            if (game.getSubscribed() == SubscribeChangedEvent.STATE_SUBSCRIBED) {
                subscribeOrCancel(false);
            } else {
                subscribeOrCancel(true);
            }
            return;
        }
        if (!TextUtils.isEmpty(game.getH5Url())) {
            if (isInDetail) {
                if (TextUtils.isEmpty(game.getDownA())) {
                    openH5Game();
                    return;
                }
            } else {
                if (TextUtils.isEmpty(game.getDownA())) {
                    openH5Game();
                    return;
                } else {
                    if (!isInstalled()) {
                        openH5Game();
                        return;
                    }
                }
            }
        }
        if (TextUtils.isEmpty(game.getPackageName())) {
            GameDetailActivity.start(activity, game);
        } else {
            DownloadInfo info = getDownloadInfo();
            // A sandbox-only game already installed on the device is copied into the sandbox: a
            // DownloadFile with no file is posted, and installFromFile then uses the device copy
            // when its version code matches. A record is built from the game when none exists.
            if (!installToSandboxIgnoreLocal) {
                PackageInfoUtil packageInfoUtil = PackageInfoUtil.INSTANCE;
                if (packageInfoUtil.isPackageInstalled(
                        activity, game.getPackageName())) {
                    if (game.getAddSandbox() == 2) {
                        if (info == null) {
                            info = DownloadInstallHelper.toDownloadInfo(game);
                        }
                        DownloadFile downloadFile = new DownloadFile(info, null);
                        RxBus.getDefault().post(downloadFile);
                        return;
                    }
                }
            }
            checkDown(info);
        }
    }
    // Reinstalls into the sandbox. A device copy at the newest version is used first, unless
    // installToSandboxIgnoreLocal is set; then a downloaded file at the newest version; otherwise
    // the record goes through handleDownloadStatus to download or resume.
    public final void installDownloadedFile() {
        DownloadInfo info = getDownloadInfo();
        if (info == null) {
            info = DownloadInstallHelper.toDownloadInfo(game);
        }
        if (!installToSandboxIgnoreLocal) {
            if (AppUtils.getAppVersionCode(game.getPackageName())== getNewestVersion()) {
                DownloadFile downloadFile = new DownloadFile(info, null);
                RxBus.getDefault().post(downloadFile);
                return;
            }
        }
        if (getDownloadedVersion() == getNewestVersion()) {
            File file = FileUtils.toFile(getFileAbsolutePath());
            if (file != null) {
                DownloadFile downloadFile = new DownloadFile(info, file);
                RxBus.getDefault().post(downloadFile);
                return;
            }
        }
        handleDownloadStatus(info);
    }

    // Needs login; a getScreenOrientation() of 1 is passed to H5GamePipActivity as true, anything
    // else as false.
    public final void openH5Game() {
        if (!UserManager.getInstance().isLoggedIn()) {
            LoginActivity.startForResult(activity);
            return;
        }
        H5GamePipActivity.start(activity
                , game.getH5Url()
                , game.getScreenOrientation() == 1
                , game.getTitle());
    }

    // Unregisters everything registered on attach; re-enabling undoes any disable left by the
    // extraction or verification labels.
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterListeners();
        // 重置可点击状态
        setEnabled(true);
    }


    // In onClick a true result consumes the click; in openGame the result is ignored.
    public interface GameClickInterceptor {
        boolean onGameClick(BeanGame game);
    }

    // A class with empty methods so callers override only what they need; startDownload calls
    // onError(4) when the game has no download URL and otherwise passes the listener to
    // DownloadInstallHelper.
    public static class DownloadClickListener {
        public void onStart() {
        }

        public void onError(int status) {
        }
    }

    public interface Take648Listener {
        void onResult(boolean Show648);
    }

    public interface SubscribeCountListener {
        void onSubscribeCountChanged(int count);
    }

    // Called after most state changes with the current record, which may be null.
    public interface DownloadInfoListener {
        void onDownloadInfoChanged(DownloadInfo downloadInfo);
    }

    // onSpeedText receives the capital-S speed during status 3; onProgress receives the whole
    // percentage after each record update.
    public interface SpeedProgressListener {
        void onSpeedText(String text);

        void onProgress(int progress);
    }

    public interface ProgressTextListener {
        void onProgress(String text);
    }

    public interface ButtonStyleConstants {
        int STYLE_1 = 1;
        int STYLE_2 = 2;
        int STYLE_3 = 3;
        int STYLE_4 = 4;
    }


}
