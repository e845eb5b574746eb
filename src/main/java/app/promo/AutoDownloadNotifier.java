/*
 * Starts the downloads of reserved games once the device is on Wi-Fi, and posts a notification
 * when one of them starts and when it finishes. scheduleWifiDownloads reads the saved per-game
 * auto-download flags into wifiGameIds and asks the server for the download list. A worker thread
 * keeps the games that have a download link and a set flag, then hands them to the UI thread,
 * which subscribes to DownloadInfo events on RxBus and starts each download. Each event for a
 * tracked game goes to showAutoDownloadNotification. That method records a per-game, per-state key
 * so each notification is shown at most once; a start also clears the saved flag and reports to
 * the server. scheduleWifiDownloads must run first because it sets notificationManager, and
 * release undoes the subscription and the worker.
 */
package app.promo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.a3733.cwbgamebox.bean.BeanClassifyCateGames;
import com.a3733.cwbgamebox.ui.home.NewAppManagerActivity;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.JBeanBase;
import com.a3733.gamebox.download.DownloadInstallHelper;
import com.a3733.gamebox.okserver.download.DownloadInfo;
import com.juliang.yzb.R;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import bus.RxBus;
import app.account.PreferenceStore;
import app.api.ApiCallback;
import app.api.GameApi;
import util.NetworkUtils2;
import app.promo.CollectionUtils;

/**
 * WiFi下预约自动下载通知栏提示
 */
public class AutoDownloadNotifier {

    /**
     * The Activity last passed to scheduleWifiDownloads; reportAutoDownload uses it for its API
     * call.
     */
    public Activity activity;
    /**
     * Assigned only after the connectivity and Wi-Fi checks pass, and used later for every
     * notification.
     */
    public NotificationManager notificationManager;
    public Disposable downloadSubscription;

    /**
     * Ids whose saved flag is true. It is rebuilt on each schedule, read by the worker thread and
     * by the event handler, and shrinks as downloads finish.
     */
    public final List<String> wifiGameIds = new ArrayList<>();
    public Thread workerThread;

    public AutoDownloadNotifier() {

    }

    /**
     * Holder idiom: the JVM creates INSTANCE only when the holder class is first used. The lint
     * suppression is there because the singleton keeps an Activity in a field.
     */
    public static final class InstanceHolder {
        @SuppressLint("StaticFieldLeak")
        public static final AutoDownloadNotifier INSTANCE = new AutoDownloadNotifier();

        public static AutoDownloadNotifier getInstance() {
            return INSTANCE;
        }
    }

    public static AutoDownloadNotifier getInstance() {
        return InstanceHolder.getInstance();
    }

    private void onDownloadInfo(Activity context, com.a3733.gamebox.okserver.download.DownloadInfo downloadInfo) throws Exception {
        // Events are ignored unless their game id is still tracked in wifiGameIds.
        if (downloadInfo == null) return;
        if (CollectionUtils.isEmpty(wifiGameIds)) {
            return;
        }
        if (!wifiGameIds.contains(downloadInfo.getGameId())) {
            return;
        }
        int downloadState = downloadInfo.getState();
        // State 5 leads to the finished notification and state 0 to the started one; every other
        // state is ignored.
        boolean wifiIsDone = downloadState == 5;
        if (wifiIsDone) {
            showAutoDownloadNotification(context, downloadInfo, true);
        } else if (downloadState == 0) {
            showAutoDownloadNotification(context, downloadInfo, false);
        }
    }

    public DownloadInfo findDownloadInfo(BeanGame game) {
        // A null game or one without an id yields null, so callers then start a fresh download.
        if (game == null || TextUtils.isEmpty(game.getId())) {
            return null;
        }
        return DownloadInstallHelper.getInstance().getDownloadInfo(game.getId());
    }

    public void scheduleWifiDownloads(Activity activity) {
        this.activity = activity;
        // On no connection or a non-Wi-Fi network, nothing is scheduled and the earlier
        // wifiGameIds are kept.
        if (!NetworkUtils2.isConnected(activity, false)) {
            return;
        }
        if (!NetworkUtils2.isWifi(activity)) {
            return;
        }

        notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        HashMap<String, Boolean> subscribeWifiAutoDownload = PreferenceStore.getInstance().getSubscribeWifiAutoDownload();
        // Cleared before the empty check, so an empty saved map leaves no stale ids behind.
        wifiGameIds.clear();
        if (subscribeWifiAutoDownload == null || subscribeWifiAutoDownload.isEmpty()) {
            return;
        }

        Set<Map.Entry<String, Boolean>> entries = subscribeWifiAutoDownload.entrySet();
        Iterator<Map.Entry<String, Boolean>> iterator = entries.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Boolean> next = iterator.next();
            // A false value skips the game; each value is unboxed, so a stored null would throw
            // here.
            boolean enableWifiAuto = next.getValue();
            if (!enableWifiAuto) continue;
            String gameId = next.getKey();
            wifiGameIds.add(gameId);
        }

        if (CollectionUtils.isEmpty(wifiGameIds)) return;

        // Server failures in onNg are ignored; nothing is retried.
        GameApi.getInstance().getDownGameList(activity, new ApiCallback<BeanClassifyCateGames>() {
            @Override
            public void onOk(BeanClassifyCateGames beanClassifyCateGames) {
                if (beanClassifyCateGames == null) {
                    return;
                }
                // The response is assumed to carry a non-null data object; only an empty list
                // stops here.
                if (CollectionUtils.isEmpty(beanClassifyCateGames.getData().getList())) {
                    return;
                }

                List<BeanGame> downloadGameList = new ArrayList<>();
                // A fresh list per response is filled off the main thread and then handed to the
                // UI thread.
                workerThread = new Thread(() -> collectWifiGames(beanClassifyCateGames, downloadGameList, activity));
                workerThread.start();
            }

            @Override
            public void onNg(int code, String message) {

            }

            private void collectWifiGames(BeanClassifyCateGames beanClassifyCateGames, List<BeanGame> downloadGameList, Activity context
            ) {
                List<BeanGame> gameList = beanClassifyCateGames.getData().getList();
                for (BeanGame game : gameList) {
                    // Games with no download link cannot be started and are skipped.
                    if (TextUtils.isEmpty(game.getDownA())) continue;
                    if (wifiGameIds.contains(game.getId())) {
                        downloadGameList.add(game);
                    }
                }

                // The downloads and the RxBus subscription start on the UI thread, since they use
                // the Activity.
                context.runOnUiThread(() -> startDownloads(downloadGameList, context));
            }

            private void startDownloads(List<BeanGame> downloadGameList, Activity context) {
                if (CollectionUtils.isEmpty(downloadGameList)) {
                    return;
                }

                // Subscribing before any download starts means events sent while the downloads
                // begin are already observed.
                subscribeDownloadEvents(context);

                for (BeanGame game : downloadGameList) {
                    DownloadInfo downloadInfo = findDownloadInfo(game);
                    startDownload(context, downloadInfo, game);
                }
            }
        });
    }

    public boolean isAutoDownloadEnabled(String gameId) {
        // Returns true only when the saved value for gameId is Boolean.TRUE; a missing id, an
        // empty map or a false value all give false.
        if (TextUtils.isEmpty(gameId)) return false;
        HashMap<String, Boolean> subscribeWifiAutoDownload = PreferenceStore.getInstance().getSubscribeWifiAutoDownload();
        if (subscribeWifiAutoDownload == null || subscribeWifiAutoDownload.isEmpty()) {
            return false;
        }

        Boolean autoBoolean = subscribeWifiAutoDownload.get(gameId);
        if (autoBoolean == null) {
            return false;
        }

        return Boolean.TRUE.equals(autoBoolean);
    }

    public final void subscribeDownloadEvents(Activity context) {
        // Every DownloadInfo posted on the bus is routed to onDownloadInfo with the Activity
        // captured here.
        downloadSubscription = RxBus.getDefault().toObservable(com.a3733.gamebox.okserver.download.DownloadInfo.class).subscribe(downloadInfo -> onDownloadInfo(context, downloadInfo));
    }

    /**
     * Stops event handling and interrupts a still-running filter thread; it does not cancel
     * downloads already started.
     */
    public void release() {
        RxBus.dispose(downloadSubscription);
        if (workerThread != null && workerThread.isAlive()) {
            workerThread.interrupt();
        }
    }

    /**
     * Synchronized so that two events for the same game cannot both pass the seen-key check before
     * it is saved.
     */
    public final synchronized void showAutoDownloadNotification(Context context, com.a3733.gamebox.okserver.download.DownloadInfo downloadInfo,
                                                                boolean isDownloadFinished) {
        try {
            if (downloadInfo == null) return;
            if (TextUtils.isEmpty(downloadInfo.getTitle())) return;
            if (TextUtils.isEmpty(downloadInfo.getGameId())) return;
            long currentTimeMillis = System.currentTimeMillis();

            // 每个游戏的每种状态只通知一次
            String saveKey = downloadInfo.getGameId() + isDownloadFinished;
            // The key joins the id and the flag, e.g. game "123" finished gives "123true". Once
            // any time is stored for a key, the method returns, so each pair notifies at most once
            // for as long as the saved map keeps it.
            ConcurrentHashMap<String, Long> subScribeNotify = PreferenceStore.getInstance().getSubscribeWifiAutoNotify();

            Long lastNotificationTime = subScribeNotify.get(saveKey);
            if (lastNotificationTime != null && currentTimeMillis - lastNotificationTime < 1000 * 1) {
                return;
            }

            Long lastTime = subScribeNotify.get(saveKey);
            if (lastTime != null) {
                return;
            }

            // The key is saved before the notification-permission check, so a notice blocked by
            // disabled notifications is not shown later either.
            subScribeNotify.put(saveKey, currentTimeMillis);
            PreferenceStore.getInstance().saveSubscribeWifiAutoNotify(subScribeNotify);

            if (isDownloadFinished) {
                // Removing the id makes onDownloadInfo ignore all later events for this game.
                wifiGameIds.remove(downloadInfo.getGameId());
            } else {
                HashMap<String, Boolean> enableAutoWifiDownload = PreferenceStore.getInstance().getSubscribeWifiAutoDownload();
                // Turning the saved flag off keeps the next scheduleWifiDownloads from starting
                // this game again.
                enableAutoWifiDownload.put(downloadInfo.getGameId(), false);
                PreferenceStore.getInstance().saveSubscribeWifiAutoDownload(enableAutoWifiDownload);

                reportAutoDownload(downloadInfo);
            }

            // State and server report are already done above; only the visible notice depends on
            // permission.
            if (!GameBoxUtils.areNotificationsEnabled(context)) {
                return;
            }

            String channelId = "auto_download_channel";
            String channelName = "自动下载通知";
            // Channels exist only from Android O; creating one again with the same id does not add
            // a second channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                channel.enableVibration(false);
                notificationManager.createNotificationChannel(channel);
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
            Intent intent = new Intent(context, NewAppManagerActivity.class);
            // Tapping the notice opens the app manager screen with index 2.
            intent.putExtra("index", 2);
            intent.setPackage(context.getPackageName());
            intent.setAction(Intent.ACTION_VIEW);

            // The PushAutoTrackHelper calls around PendingIntent.getActivity pass the intent and
            // notification to the Sensors analytics SDK.
            PushAutoTrackHelper.hookIntentGetActivity(context, 0, intent, 0);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
            PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntent, context, 0, intent, 0);

            StringBuilder stringBuilder = new StringBuilder();
            // The text becomes 《title(version)》 plus the state sentence, e.g. 《A(1.2)》; the
            // bracketed version is left out when empty. getExtra() must not be null.
            stringBuilder.append("《").append(downloadInfo.getTitle());
            String version = downloadInfo.getExtra().getVersion();
            if (!TextUtils.isEmpty(version)) {
                stringBuilder.append("(").append(version).append(")");
            }

            stringBuilder.append("》");
            String title;
            String abstractText;
            if (isDownloadFinished) {
                title = "你预约的游戏WiFi环境自动下载已完成";
                abstractText = stringBuilder.append("WiFi环境自动下载已完成，点击查看").toString();
            } else {
                title = "你预约的游戏已开始WiFi环境自动下载";
                abstractText = stringBuilder.append("WiFi环境下已开始自动下载，点击查看").toString();
            }

            builder.setContentIntent(pendingIntent);
            builder.setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(title)
                    .setContentText(abstractText)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));

            int notificationId;
            if (isDownloadFinished) {
                // The game id must parse as an int: id "123" gives 125 for finished and 124 for
                // started. A non-numeric id throws, and the catch below drops the notice.
                notificationId = Integer.parseInt(downloadInfo.getGameId()) + 2;
            } else {
                notificationId = Integer.parseInt(downloadInfo.getGameId()) + 1;
            }
            Notification notification = builder.build();
            notificationManager.notify(notificationId, notification);
            PushAutoTrackHelper.onNotify(notificationManager, notificationId, notification);
        } catch (Exception e) {
            // Any failure, including a null notificationManager, is only logged, and the key saved
            // above stays recorded.
            e.printStackTrace();
        }
    }

    public final void startDownload(Activity context, DownloadInfo downloadInfo, BeanGame game) {
        // An existing download record is resumed. Without one, a game with a link has any leftover
        // entry deleted and a new download is started from the game.
        if (downloadInfo != null) {
            DownloadInstallHelper.getInstance().downloadWithCallback(context, null, downloadInfo, null);
        } else {
            if (game == null) {
                return;
            }

            if (TextUtils.isEmpty(game.getDownA())) {
                return;
            }

            DownloadInfo dl = findDownloadInfo(game);
            if (dl != null) {
                DownloadInstallHelper.getInstance().deleteDownload(dl.getGameId());
            }

            DownloadInstallHelper.getInstance().downloadWithCallback(context, game, null, null);
        }
    }

    public final void reportAutoDownload(DownloadInfo id) {
        if (id == null) return;
        if (TextUtils.isEmpty(id.getGameId())) return;

        // The result of the reservation push is ignored. The download-done report below is sent
        // right after it, without waiting for that result.
        GameApi.getInstance().pushYyGame(activity, id.getGameId(), new ApiCallback<JBeanBase>() {
            @Override
            public void onOk(JBeanBase bean) {

            }

            @Override
            public void onNg(int code, String msg) {

            }
        });

        GameApi.getInstance().reportDownloadDone(id.getGameId(), id.getUrl());
    }
}
