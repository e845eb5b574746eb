package com.a3733.gamebox.okserver.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.blankj.utilcode.util.Utils;

/**
 * Keeps the app's process running while downloads go on; hands out the DownloadManager.
 */
public class DownloadService extends Service {

    /**
     * Follows the service's lifecycle; it only decides whether to ask for a start.
     */
    private static boolean running;

    /** The download manager, starting this service first if it is not running. */
    public static DownloadManager getDownloadManager() {
        if (!running) {
            try {
                Utils.getApp().startService(new Intent(Utils.getApp(), DownloadService.class));
            } catch (IllegalStateException e) {
                // The app is in the background, where a service may not be started.
                e.printStackTrace();
            }
        }
        // The manager does not depend on the service and is returned even when the start failed.
        return DownloadManager.getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
    }

    @Override
    public void onDestroy() {
        running = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
