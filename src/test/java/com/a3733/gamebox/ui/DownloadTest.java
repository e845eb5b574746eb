package com.a3733.gamebox.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.a3733.gamebox.download.DownloadButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * Downloads: a game's download button fetches the server's package with progress, pauses, shows
 * in my games' download list, resumes there and hands the finished package to the system
 * installer; an installed game opens, an older installed one is offered as an update.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    private AppDriver app;

    @After
    public void tearDown() {
        if (app != null) {
            app.close();
        }
    }

    /** The phone is on Wi-Fi and its storage is mounted, as downloads need. */
    static void onWifiWithStorage() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** What the system installer does: the package is on the device, with a launcher screen. */
    static void install(String packageName, int versionCode) {
        Application context = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(context.getPackageManager()).installPackage(info);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName);
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(launch, new android.content.pm.ResolveInfo() {
            {
                activityInfo = new android.content.pm.ActivityInfo();
                activityInfo.packageName = packageName;
                activityInfo.name = packageName + ".MainActivity";
                activityInfo.applicationInfo = info.applicationInfo;
            }
        });
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
    }

    /** Taps the first game of the server's catalogue that the home tab shows, and waits for its detail. */
    static JsonObject openDetail(AppDriver app) {
        assertTrue(app.waitFor(() -> StartTest.gamesOnScreen(app) > 0, 20_000));
        for (JsonElement e : StartTest.data().getAsJsonArray("games")) {
            JsonObject game = e.getAsJsonObject();
            View row = AppDriver.findText(app.front().getWindow().getDecorView(), game.get("title").getAsString());
            if (row != null && !game.has("needPay")) {
                while (!(row.getParent() instanceof RecyclerView)) {
                    row = (View) row.getParent();
                }
                app.click(row);
                assertTrue("detail: " + app.texts(), app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.game.GameDetailActivity")
                        && app.texts().contains(game.get("subtitle").getAsString()), 10_000));
                return game;
            }
        }
        throw new AssertionError("no game of the catalogue on the home tab: " + app.texts());
    }

    private DownloadButton detailButton(String text) {
        assertTrue(app.waitFor(() -> AppDriver.findText(app.front().getWindow().getDecorView(), text) != null, 5_000));
        View view = AppDriver.findText(app.front().getWindow().getDecorView(), text);
        while (!(view instanceof DownloadButton)) {
            view = (View) view.getParent();
        }
        return (DownloadButton) view;
    }

    @Test
    public void downloadPauseResumeInstallOpenAndUpdate() throws Exception {
        app = AppDriver.launchToMain();
        onWifiWithStorage();
        JsonObject game = openDetail(app);
        String id = game.get("id").getAsString();
        String title = game.get("title").getAsString();
        long downloads = Long.parseLong(app.server.store().game(id).get("totaldown").getAsString());

        DownloadButton button = detailButton("下载 " + game.get("sizeA").getAsString());
        ProgressBar bar = button.findViewById(com.juliang.yzb.R.id.progressBarDB);
        app.click(button);
        assertTrue("progress: " + app.texts(), app.waitFor(() -> bar.getSecondaryProgress() > 0
                && bar.getSecondaryProgress() < bar.getMax() && button.textView.getText().toString().endsWith("/s"), 10_000));
        app.click(button); // pause
        assertTrue(app.waitFor(() -> "继续".contentEquals(button.textView.getText()), 5_000));
        int paused = bar.getSecondaryProgress();
        app.waitFor(() -> false, 500);
        assertEquals(paused, bar.getSecondaryProgress());
        assertEquals(1, app.server.store().game(id).get("downloadsAdded").getAsInt()); // reportDownloadStart

        // my games, from the home tab's search bar: the paused task in the download list
        app.click(app.view("ivBackLayout"));
        assertTrue(app.waitFor(() -> app.isFront(AppDriver.MAIN_ACTIVITY), 5_000));
        app.click(app.view("ivMyGame"));
        assertTrue(app.waitFor(() -> app.clickText("确定"), 5_000)); // may read the installed apps
        assertTrue(app.clickText("下载"));
        assertTrue("downloads: " + app.texts(), app.waitFor(() -> app.texts().contains("下载中·1")
                && app.texts().contains("已暂停") && app.texts().contains(title), 5_000));

        // resumed from the list: finished, the package goes to the system installer
        assertTrue(app.clickText("继续下载"));
        assertTrue("installer: " + app.outside, app.waitFor(() -> !app.outside.isEmpty(), 15_000));
        Intent installer = app.outside.get(app.outside.size() - 1);
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertTrue(app.texts().contains("待安装·1"));
        app.waitFor(() -> Long.parseLong(app.server.store().game(id).get("totaldown").getAsString()) > downloads, 5_000); // reported after the installer starts
        assertEquals(downloads + 1, Long.parseLong(app.server.store().game(id).get("totaldown").getAsString())); // reportDownloadDone

        // installed: it plays under "playing" and opens; an older moyu is offered as an update
        install(game.get("packageName").getAsString(), game.get("versionCode").getAsInt());
        JsonObject older = StartTest.data().getAsJsonArray("games").get(id.equals("2") ? 2 : 1).getAsJsonObject();
        install(older.get("packageName").getAsString(), older.get("versionCode").getAsInt() - 1);
        assertTrue(app.clickText("在玩"));
        assertTrue("playing: " + app.texts(), app.waitFor(() -> app.texts().contains(title), 5_000));
        int before = app.outside.size();
        assertTrue(app.clickText("启动"));
        assertTrue(app.waitFor(() -> app.outside.size() > before, 5_000));
        assertEquals(game.get("packageName").getAsString(), app.outside.get(before).getComponent().getPackageName());
        assertTrue(app.clickText("可更新"));
        assertTrue("updates: " + app.texts(), app.waitFor(() -> app.texts().contains(older.get("title").getAsString())
                && app.texts().contains("待更新"), 5_000));
        assertEquals("1", app.texts().get(app.texts().indexOf("可更新") + 1)); // the tab's count

        // the older one, never downloaded here: its detail's update button downloads the new build
        assertTrue(app.clickText(older.get("title").getAsString()));
        assertTrue("older detail: " + app.texts(), app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.game.GameDetailActivity")
                && app.texts().contains(older.get("subtitle").getAsString()), 10_000));
        DownloadButton update = detailButton("待更新");
        ProgressBar updateBar = update.findViewById(com.juliang.yzb.R.id.progressBarDB);
        app.click(update);
        assertTrue("update: " + app.texts(), app.waitFor(() -> updateBar.getSecondaryProgress() > 0
                && updateBar.getSecondaryProgress() < updateBar.getMax() && update.textView.getText().toString().endsWith("/s"), 10_000));
    }
}
