package com.a3733.gamebox.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.a3733.cwbgamebox.adapter.UpIndexItemAdapter;
import com.a3733.cwbgamebox.adapter.UpIndexSandboxAdapter;
import com.a3733.cwbgamebox.widget.SandBoxUpdateButton;
import com.a3733.gamebox.okserver.download.DownloadManager;
import com.google.gson.JsonObject;
import com.juliang.yzb.R;
import com.sqbox.lib.SqBoxCore;

import java.io.File;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Sandbox space: from the centre tab's sandbox manager a game installed on the device is added
 * to the sandbox (importing nothing is refused), the manager and the centre tab list it, a long
 * press there offers its actions, starting it goes through the sandbox splash to the sandbox,
 * which is not available here, and the manager removes it again. An older build of a catalogue
 * game added the same way is offered its update in the centre tab, which starts and is cancelled
 * from the row's actions.
 */
@RunWith(RobolectricTestRunner.class)
public class SandboxTest {

    private static final String PACKAGE = "com.example.tiles";
    static final String MANAGE = "com.a3733.cwbgamebox.ui.gameLibrary.SandBoxManageActivity";

    private AppDriver app;

    @After
    public void tearDown() {
        if (app != null) {
            app.close();
        }
    }

    @Test
    public void aDeviceGameIsAddedStartedAndRemoved() throws Exception {
        // a game the phone has installed
        PackageInfo game = new PackageInfo();
        game.packageName = PACKAGE;
        game.versionName = "1.2";
        game.versionCode = 12;
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = PACKAGE;
        game.applicationInfo.nonLocalizedLabel = "方块消除";
        game.applicationInfo.sourceDir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tiles.apk").getPath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(game);

        app = AppDriver.launchToMain();
        app.logIn("player01", "123456");
        app.click(app.view("rlMainGold"));
        assertTrue(app.waitFor(() -> app.texts().contains("辅助空间推荐"), 10_000));
        app.click(app.view("ivSandBoxManage"));
        assertTrue(app.waitFor(() -> app.isFront(MANAGE), 5_000));
        app.click(app.view("tvAdd"));
        assertTrue(app.waitFor(() -> app.clickText("确认"), 5_000)); // may the box read the installed apps
        assertTrue("apps: " + app.texts(), app.waitFor(() -> app.texts().contains("方块消除"), 10_000));

        app.click(app.view("btnLayout"));
        assertEquals("请选择要导入的应用", app.toast());
        app.pause();
        assertTrue(app.clickText("方块消除"));
        app.pause();
        app.click(app.view("btnLayout"));
        // listed under the sandbox's first user
        assertTrue("import: " + app.toast() + app.texts(), app.waitFor(() -> app.isFront(MANAGE) && app.texts().contains("方块消除 1"), 15_000));
        assertEquals("安装成功", app.toast());

        // the centre tab lists it; a tap starts it through the splash, and the sandbox cannot run it here
        app.back();
        assertTrue(app.waitFor(() -> app.isFront(AppDriver.MAIN_ACTIVITY), 5_000));
        RecyclerView page = find(app.front().getWindow().getDecorView(), UpIndexItemAdapter.class);
        page.scrollToPosition(page.getAdapter().getItemCount() - 1); // the user scrolls down to the box
        app.idle();
        assertTrue(app.waitFor(() -> app.texts().contains("我的应用"), 5_000));
        RecyclerView box = find(app.front().getWindow().getDecorView(), UpIndexSandboxAdapter.class);
        UpIndexSandboxAdapter apps = (UpIndexSandboxAdapter) box.getAdapter();
        assertTrue(app.waitFor(() -> apps.getItems().size() == 1, 5_000));
        assertEquals(PACKAGE, apps.getItems().get(0).getPackageName());
        // a long press on its row offers the app's actions; the user pins it
        app.pause();
        box.getChildAt(0).findViewById(R.id.clContent).performLongClick();
        app.idle();
        assertTrue("actions: " + app.texts(), app.clickText("置顶"));
        app.pause();
        app.click(box.getChildAt(0));
        assertTrue("splash: " + app.texts(), app.waitFor(() ->
                app.isFront("com.a3733.cwbgamebox.ui.gameLibrary.SandBoxSplashActivity") && app.texts().contains("方块消除 1"), 5_000));
        assertTrue("launch: " + app.toast(), app.waitFor(() -> SqBoxCore.NOT_AVAILABLE.equals(app.toast())
                && app.isFront(AppDriver.MAIN_ACTIVITY), 10_000));

        // the manager removes it
        app.click(app.view("ivSandBoxManage"));
        assertTrue(app.waitFor(() -> app.isFront(MANAGE) && app.texts().contains("方块消除 1"), 5_000));
        app.views("clContent").get(0).performLongClick();
        app.idle();
        assertTrue(app.clickText("删除"));
        assertTrue(app.waitFor(() -> !app.texts().contains("方块消除 1"), 5_000));
        assertFalse(SqBoxCore.get().isInstalled(PACKAGE, 0));

        // a game of the catalogue in an older build: the centre tab's box offers its update, which
        // the user starts from the row's actions and cancels there again
        DownloadTest.onWifiWithStorage();
        JsonObject catalogue = StartTest.data().getAsJsonArray("games").get(0).getAsJsonObject();
        String title = catalogue.get("title").getAsString();
        PackageInfo older = new PackageInfo();
        older.packageName = catalogue.get("packageName").getAsString();
        older.versionName = "1.0";
        older.versionCode = catalogue.get("versionCode").getAsInt() - 1;
        older.applicationInfo = new ApplicationInfo();
        older.applicationInfo.packageName = older.packageName;
        older.applicationInfo.nonLocalizedLabel = title;
        older.applicationInfo.sourceDir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "older.apk").getPath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(older);
        app.pause();
        app.click(app.view("tvAdd"));
        assertTrue("apps: " + app.texts(), app.waitFor(() -> app.texts().contains(title), 10_000));
        assertTrue(app.clickText(title));
        app.pause();
        app.click(app.view("btnLayout"));
        assertTrue("import: " + app.toast() + app.texts(), app.waitFor(() -> app.isFront(MANAGE) && app.texts().contains(title + " 1"), 15_000));
        app.back();
        assertTrue(app.waitFor(() -> app.isFront(AppDriver.MAIN_ACTIVITY), 5_000));
        page.scrollToPosition(page.getAdapter().getItemCount() - 1);
        app.idle();
        RecyclerView shown = find(app.front().getWindow().getDecorView(), UpIndexSandboxAdapter.class);
        UpIndexSandboxAdapter updates = (UpIndexSandboxAdapter) shown.getAdapter();
        // the row of the list's first app, as shown now (a refresh may bind it to another row view)
        Supplier<View> row = () -> shown.findViewHolderForAdapterPosition(0).itemView;
        Supplier<SandBoxUpdateButton> update = () -> row.get().findViewById(R.id.sBoxUpdateBtn);
        assertTrue(app.waitFor(() -> !updates.getItems().isEmpty() && updates.getItems().get(0).getBeanGame() != null
                && update.get().isShown(), 10_000));
        app.pause();
        row.get().findViewById(R.id.clContent).performLongClick();
        app.idle();
        assertTrue("actions: " + app.texts(), app.clickText("更新"));
        assertTrue("updating: " + app.toast() + app.texts(), app.waitFor(() -> update.get().getMDownloadInfo() != null
                && update.get().getMDownloadInfo().getState() == DownloadManager.DOWNLOADING, 10_000));
        String task = update.get().getMDownloadInfo().getTaskKey();
        app.pause();
        row.get().findViewById(R.id.clContent).performLongClick();
        app.idle();
        assertTrue("actions: " + app.texts(), app.clickText("取消更新"));
        assertTrue("cancelled: " + DownloadManager.getInstance().getAllTasks(), app.waitFor(() -> DownloadManager.getInstance().getTask(task) == null, 5_000));
    }

    /** The shown list with an adapter of that type: the centre tab's page, its box of sandbox apps. */
    private static RecyclerView find(View view, Class<?> adapter) {
        if (view instanceof RecyclerView && adapter.isInstance(((RecyclerView) view).getAdapter()) && view.isShown()) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = find(((ViewGroup) view).getChildAt(i), adapter);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
