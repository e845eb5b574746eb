package app.account;

import android.app.Activity;
import android.text.TextUtils;

import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.download.DownloadInstallHelper;
import com.a3733.gamebox.okserver.download.DownloadInfo;
import com.blankj.utilcode.util.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import bus.RxBus;
import io.reactivex.disposables.Disposable;
import util.PackageUtils;

/**
 * The detail screen's UC / pea-pod download: the game goes through the app's download manager,
 * and the listeners hear when such a download starts, pauses, continues, fails or finishes.
 */
public class UcGameDownloader {

    public interface DownloadListener {
        void onStart();

        void onFailed();

        void onPause();

        void onResume();

        void onFinish();
    }

    private static final int STARTING = -1;

    private static final List<DownloadListener> listeners = new CopyOnWriteArrayList<>();
    /** The last state seen of each game downloaded here. */
    private static final Map<String, Integer> states = new HashMap<>();
    private static Disposable subscription;

    public static void addListener(DownloadListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(DownloadListener listener) {
        listeners.remove(listener);
    }

    /** True when the game is installed already, so it is launched instead of downloaded. */
    public static boolean checkNeedDownload(Activity activity, BeanGame game) {
        return game != null && PackageUtils.isInstalled(activity, game.getPackageName());
    }

    public static void launchGame(BeanGame game) {
        if (game != null) {
            PackageUtils.launchApp(Utils.getApp(), game.getPackageName());
        }
    }

    public static void downloadGame(Activity activity, BeanGame game) {
        if (game == null || TextUtils.isEmpty(game.getId())) {
            return;
        }
        states.put(game.getId(), STARTING);
        if (subscription == null) {
            subscription = RxBus.getDefault().toObservable(DownloadInfo.class).subscribe(UcGameDownloader::onChanged);
        }
        DownloadInstallHelper.getInstance().download(activity, game, null);
    }

    private static void onChanged(DownloadInfo info) {
        Integer last = states.get(info.getId());
        int state = info.getState();
        if (last == null || last == state) {
            return;
        }
        states.put(info.getId(), state);
        for (DownloadListener listener : listeners) {
            switch (state) {
                case 1:
                case 2:
                case 3:
                    if (last == STARTING) {
                        listener.onStart();
                    } else if (last == 4 || last == 6) {
                        listener.onResume();
                    }
                    break;
                case 4:
                    listener.onPause();
                    break;
                case 5:
                    listener.onFinish();
                    break;
                case 6:
                    listener.onFailed();
                    break;
            }
        }
    }
}
