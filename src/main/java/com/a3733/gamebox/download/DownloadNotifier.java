/*
 * Follows one download task's lifecycle, keeps a status-bar notification in step with it, and
 * reposts each DownloadInfo on RxBus so badge views and other subscribers refresh. The constructor
 * parses the notification id from the task key; if parsing fails, every notify and cancel call is
 * skipped. onProgress shows preparing or percentage progress, while onError and onRemove take the
 * notification down. onFinish also removes it, then takes one of three paths (a check for
 * simulator tasks, a sandbox install, or an optional APK install) before saving the task and
 * reporting completion. The sandbox install runs on an IO thread and delivers its result on the
 * main thread. Its Disposable is kept in subscription, which onRemove disposes.
 */
package com.a3733.gamebox.download;

import bus.RxBus;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.TaskStackBuilder;

import util.ActivityUtil;
import util.FileSizeFormatter;
import util.LogUtils;
import util.ToastUtil;

import app.account.AnalyticsManager;
import app.account.PreferenceStore;
import app.account.SimulatorMagic;

import app.clone.PackageInfoUtil;
import app.clone.SandboxInstallController;
import app.clone.SensorsDataMagic;

import app.api.GameApi;

import appinfo.AppInfo;

import com.a3733.gamebox.okserver.listener.DownloadListener;

import com.a3733.cwbgamebox.ui.gameLibrary.SandBoxSplashActivity;
import com.a3733.cwbgamebox.ui.home.NewAppManagerActivity;
import com.a3733.cwbgamebox.utils.SandboxMagic;
import com.a3733.gamebox.R;
import com.a3733.gamebox.okserver.download.DownloadInfo;
import com.a3733.lib_hmycloud.utils.HandlerTool;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class DownloadNotifier extends DownloadListener {

	public static final String TAG = "p";

	public final Activity activity;

	public final int notificationId;

	public final NotificationCompat.Builder builder;
	public final NotificationManagerCompat notificationManager;

	public String channelId = "CHANNEL_ID";

	public ErrorCallback listener;

	public Disposable subscription;

	public DownloadNotifier(Activity activity, DownloadInfo downloadInfo) {
		this.activity = activity;
		notificationId = parseNotificationId(downloadInfo);
		// The channel is created before the builder that names it. The channel id is a fixed
		// value, so every task shares one channel.
		createChannel();
		builder = new NotificationCompat.Builder(activity, channelId);
		// 点击事件
		Intent intent = new Intent(activity, NewAppManagerActivity.class);
		PendingIntent pendingIntent = TaskStackBuilder.create(activity)
				.addParentStack(NewAppManagerActivity.class)
				.addNextIntent(intent)
				.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
		// Simulator tasks get no content intent, so tapping their notification does nothing. Other
		// tasks open the app manager with its parent stack behind it.
		builder.setContentIntent(SimulatorMagic.INSTANCE.isSimulatorTask(downloadInfo) ? null : pendingIntent)
				// 优先级
				.setPriority(NotificationCompat.PRIORITY_DEFAULT)
				// 小图标
				.setSmallIcon(android.R.drawable.stat_sys_download)
				// 大图标
				.setLargeIcon(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher_logo))
				// 第一行显示的文本
				.setTicker(String.format(activity.getString(R.string.start_downloading_placeholder), downloadInfo.getName()))
				// 不可清除
				.setOngoing(true);
		notificationManager = NotificationManagerCompat.from(activity);
		// Cancelling here clears any notification already shown under the same id, for example
		// from an earlier task whose key has the same digits.
		cancelNotification();
	}

	public static void showToast(String msg) {
		ToastUtil.show(ActivityUtils.getTopActivity(), msg);
	}

	/**
	 * Called on an IO thread from onFinish; it emits exactly one Boolean and then completes.
	 */
	public static void emitCheckResult(DownloadInfo downloadInfo, ObservableEmitter<Boolean> e) throws Exception {
		Boolean check = DownloadInstallHelper.isPrepared(downloadInfo);
		e.onNext(check);
		e.onComplete();
	}

	public static void onSandboxChecked(DownloadInfo downloadInfo, Boolean result) throws Exception {
		// A failed check sets state 6 and saves it before the post, so subscribers receive the
		// updated state.
		if (!result) {
			downloadInfo.setState(6);
			DownloadInstallHelper.getInstance().updateInfo(downloadInfo);
		}
		RxBus.getDefault().post(downloadInfo);
	}

	/**
	 * Callback for both sandbox install routes. It sends a SANDBOX_REFRESH broadcast and posts an
	 * empty AppInfo on RxBus. It then emits an empty string on success or the failure message
	 * otherwise, and launchSandbox reads that as the outcome. Returning null satisfies the Unit
	 * return type of Function2.
	 */
	public static Unit finishSandboxInstall(ObservableEmitter<String> emitter, Boolean success, String msg) {
		ActivityUtils.getTopActivity().sendBroadcast(new Intent("android.intent.action.SANDBOX_REFRESH"));
		RxBus.getDefault().post(new AppInfo());
		emitter.onNext(success ? "" : msg);
		emitter.onComplete();
		return null;
	}

	public static void installToSandbox(String packageName, int versionCode, DownloadInfo downloadInfo, File apkFile, ObservableEmitter<String> e) throws Exception {
		String msg = "";
		SandboxMagic sandboxMagic = SandboxMagic.INSTANCE;
		// If the package is already in the sandbox and no newer version code is offered, nothing
		// is installed and an empty message is emitted, so launchSandbox just opens it.
		if (!sandboxMagic.isInstalled(packageName, 0) || sandboxMagic.isUpdateAvailable(packageName, 0, versionCode)) {
			Function2<Boolean, String, Unit> callback = (success, resultMsg) -> finishSandboxInstall(e, success, resultMsg);
			// When a file install is not forced and the device already has this package at the
			// same version code, installPackage is used by package name; otherwise the downloaded
			// file path is used. On both routes the emitter completes later from the callback, so
			// returning here skips the emission below.
			if (!downloadInfo.isForceFileInstall() && PackageInfoUtil.INSTANCE.isPackageInstalled(ActivityUtils.getTopActivity(), packageName) && AppUtils.getAppVersionCode(packageName) == versionCode) {
				sandboxMagic.installPackage(packageName, 0, callback);
				return;
			} else if (apkFile != null) {
				sandboxMagic.installFromPath(apkFile.getAbsolutePath(), 0, callback);
				return;
			} else {
				msg = "安装失败";
			}
		}
		e.onNext(msg);
		e.onComplete();
	}

	/**
	 * Runs on the main thread with the result of installToSandbox. The pending flag and dialog are
	 * cleared whatever the outcome, and an empty msg means success.
	 */
	private void launchSandbox(String packageName, DownloadInfo downloadInfo, String msg) throws Exception {
		SandboxMagic sandboxMagic = SandboxMagic.INSTANCE;
		sandboxMagic.setPendingInstall(packageName, false);
		SandboxInstallController.Companion.getInstance().dismissDialog();
		if (TextUtils.isEmpty(msg)) {
			// The splash screen opens only while this notifier's activity is alive, although it is
			// started from the current top activity.
			if (ActivityUtil.isAlive(activity)) {
				sandboxMagic.updateSortTop(packageName, 0, false);
				SandBoxSplashActivity.Companion.startActivity(ActivityUtils.getTopActivity(), packageName, 0, downloadInfo.getName(), downloadInfo.getVersionCode());
			}
		} else {
			ToastUtil.show(ActivityUtils.getTopActivity(), msg);
		}
	}

	public final void showNotification(NotificationCompat.Builder builder) {
		// An id of -1 means the task key held no usable number, so no notification is shown.
		if (notificationId != -1) {
			notificationManager.notify(notificationId, builder.build());
		}
	}

	@Override
	public void onAdd(DownloadInfo downloadInfo) {
		LogUtils.v(TAG, "onAdd -> " + downloadInfo.getState());
		RxBus.getDefault().post(downloadInfo);
	}

	@Override
	public void onError(DownloadInfo downloadInfo, String msg, Exception e) {
		LogUtils.d(TAG, "onError -> " + downloadInfo.getState());
		if (!TextUtils.isEmpty(msg)) {
			// A dropped connection or timeout is recognised by both the exception type and its
			// message. It is retried at once when the app is in the foreground and online, and the
			// early return then skips the callback, the RxBus post and the notification cancel.
			// When no retry is possible, the message is replaced by a network error text chosen by
			// whether the device is connected.
			if ((e instanceof SocketException || e instanceof SocketTimeoutException)
					&& (msg.contains("Software caused connection abort") || msg.contains("timeout"))) {
				if (AppUtils.isAppForeground() && NetworkUtils.isConnected()) {
					DownloadInstallHelper.getInstance().startDownloadIfSdReady(ActivityUtils.getTopActivity(), downloadInfo);
					return;
				} else {
					if (NetworkUtils.isConnected()) {
						msg = "网络异常，请重试";
					} else {
						msg = "网络已断开";
					}
				}
			}
		}

		if (e instanceof IOException) {
			// An IO error whose message contains ENOSPC overrides any earlier message, including
			// the network one.
			if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().contains("ENOSPC")) {
				msg = "内存不足";
			}
		}

		// A registered ErrorCallback takes the place of the toast. Without one, the toast is
		// posted through HandlerTool's handler.
		if (listener != null) {
			listener.onFailed(downloadInfo, msg);
		} else {
			final String finalMsg = msg;
			HandlerTool.instance().post(() -> showToast(finalMsg));
		}

		RxBus.getDefault().post(downloadInfo);
		cancelNotification();
	}

	@Override
	public void onFinish(DownloadInfo downloadInfo) {
		LogUtils.i(TAG, "onFinish -> " + downloadInfo.getState());
		cancelNotification();
		// Simulator tasks are posted only after the check completes on an IO thread, so their bus
		// event may already carry state 6.
		if (SimulatorMagic.INSTANCE.isSimulatorTask(downloadInfo)) {
			//模拟器检查
			Observable.create((ObservableOnSubscribe<Boolean>) e -> emitCheckResult(downloadInfo, e))
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(result -> onSandboxChecked(downloadInfo, result), Functions.ERROR_CONSUMER);
		} else if (downloadInfo.isSandboxInstall()) {
			RxBus.getDefault().post(downloadInfo);
			startSandboxInstall(downloadInfo);
		} else {
			RxBus.getDefault().post(downloadInfo);
			PreferenceStore pm = PreferenceStore.getInstance();
			// The downloaded file is handed to installApk only when the auto-install preference is
			// on; otherwise the user installs it later.
			if (pm.isAutoInstall()) {
				File saveFile = new File(downloadInfo.getTargetPath());
				DownloadInstallHelper.installApk(activity, saveFile, downloadInfo);
			}
		}
		// The extra state is reset and saved after whichever branch ran; in the simulator branch
		// this happens before the asynchronous check returns.
		downloadInfo.setExtraState(0);
		DownloadInstallHelper.getInstance().updateInfo(downloadInfo);
		reportCompleted(downloadInfo);
	}

	@Override
	public void onProgress(DownloadInfo downloadInfo) {
		LogUtils.w(TAG, "onProgress -> " + downloadInfo.getState());
		RxBus.getDefault().post(downloadInfo);
		// States 2 and 3 update the shared builder and show it again, states 1 and 4 remove the
		// notification, and any other state leaves it as it is.
		switch (downloadInfo.getState()) {
			case 2:
				builder.setProgress(100, 0, true)
						.setContentTitle(String.format(activity.getString(R.string.download_placeholder), downloadInfo.getName()))
						.setContentText(activity.getString(R.string.in_preparation));
				showNotification(builder);
				break;
			case 3:
				// The percentage is downloaded × 100 / total, so 30 MB of 120 MB gives 25. A total
				// of 0 or less shows 0 and avoids dividing by zero.
				builder.setProgress(
								100,
								downloadInfo.getTotalLength() > 0 ? (int) (downloadInfo.getDownloadLength() * 100 / downloadInfo.getTotalLength()) : 0,
								false)
						.setContentTitle(String.format(activity.getString(R.string.download_placeholder), downloadInfo.getName()))
						.setContentText(formatSpeed(downloadInfo));
				showNotification(builder);
				break;
			case 1:
			case 4:
				cancelNotification();
				break;
		}
	}

	@Override
	public void onRemove(DownloadInfo downloadInfo) {
		LogUtils.e(TAG, "onRemove -> " + downloadInfo.getState());
		cancelNotification();
		// An install that is not yet disposed means launchSandbox will never run, so its pending
		// flag and dialog are cleared here before disposing.
		if (subscription != null) {
			if (!subscription.isDisposed()) {
				SandboxMagic.INSTANCE.setPendingInstall(downloadInfo.getPackageName(), false);
				SandboxInstallController.Companion.getInstance().dismissDialog();
			}
			RxBus.dispose(subscription);
		}
	}

	public final void cancelNotification() {
		if (notificationId != -1) {
			notificationManager.cancel(notificationId);
		}
	}

	/**
	 * 创建渠道
	 */
	public final void createChannel() {
		// Notification channels exist only from API 26; older versions post without one.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// 渠道
			NotificationChannel channel = new NotificationChannel(channelId, "Notify_name", NotificationManager.IMPORTANCE_LOW);
			channel.setDescription("Notify_description");
			// 在通知面板添加这个渠道
			NotificationManager manager = activity.getSystemService(NotificationManager.class);
			manager.createNotificationChannel(channel);
		}
	}

	public final int parseNotificationId(DownloadInfo downloadInfo) {
		int notificationId;
		try {
			// Only the digits of the task key are kept, so "t12a3" becomes 123. A key with no
			// digits, or with more digits than an int holds, throws and gives -1.
			notificationId = Integer.parseInt(downloadInfo.getTaskKey().replaceAll("\\D", ""));
		} catch (Exception e) {
			e.printStackTrace();
			notificationId = -1;
		}
		return notificationId;
	}

	public String formatSpeed(DownloadInfo info) {
		// The speed is shown only when the total length is known; otherwise the text is blank.
		if (info.getTotalLength() > 0)
			return FileSizeFormatter.formatSize(info.getNetworkSpeed()) + "/s";
		return "";
	}

	public final void reportCompleted(DownloadInfo downloadInfo) {
		// Three reports are sent: an analytics event whose id is "download_done" followed by the
		// game id, a server call with the task key, and a tracked event with the download
		// properties.
		String gameId = downloadInfo.getGameId();
		String eventId = "download_done" + gameId;
		AnalyticsManager.getInstance().onEvent(activity, eventId);
		GameApi.getInstance().reportDownloadDone(gameId, downloadInfo.getTaskKey());
		SensorsDataMagic.INSTANCE.trackEventWithProperties("game_download_completed", new SensorsDataMagic.DownloadProperties(activity, downloadInfo));
	}

	public final void startSandboxInstall(DownloadInfo downloadInfo) {
		if (downloadInfo == null) {
			return;
		}

		SandboxMagic sandboxMagic = SandboxMagic.INSTANCE;
		// A package already pending only shows the install dialog again, so a second finish event
		// cannot start a second install or overwrite subscription.
		if (sandboxMagic.isPending(downloadInfo.getPackageName())) {
			SandboxInstallController.Companion.getInstance().showInstallDialog(ActivityUtils.getTopActivity(), downloadInfo.getName());
			return;
		}

		sandboxMagic.setPendingInstall(downloadInfo.getPackageName(), true);
		SandboxInstallController.Companion.getInstance().showInstallDialog(ActivityUtils.getTopActivity(), downloadInfo.getName());

		final String packageName = downloadInfo.getPackageName();
		final int versionCode = downloadInfo.getVersionCode();
		final File apkFile = new File(downloadInfo.getTargetPath());

		// Installation runs on an IO thread and its result string is handled on the main thread;
		// the stored Disposable lets onRemove stop it.
		subscription = Observable.create((ObservableOnSubscribe<String>) e -> installToSandbox(packageName, versionCode,
						downloadInfo, apkFile, e))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(msg -> launchSandbox(packageName, downloadInfo, msg), Functions.ERROR_CONSUMER);
	}

	public void setListener(ErrorCallback listener) {
		this.listener = listener;
	}

	/**
	 * Receives the final error message from onError in place of the default toast.
	 */
	public interface ErrorCallback {
		void onFailed(DownloadInfo downloadInfo, String msg);
	}
}
