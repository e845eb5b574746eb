package com.a3733.gamebox.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.sqbox.lib.SqBoxCore;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Sandbox space, its local APK tab (the other tab of SandboxTest's screen): an APK file in the
 * phone's Download folder is listed once the user allows storage, and is added to the sandbox.
 * A class of its own: the app is launched once per JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class SandboxApkTest {

    private AppDriver app;

    @After
    public void tearDown() {
        if (app != null) {
            app.close();
        }
    }

    @Test
    public void aLocalApkIsAdded() throws Exception {
        // an APK downloaded to the phone's shared storage, and what the package manager reads from it
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File apk = new File(Environment.getExternalStorageDirectory(), "Download/runner.apk");
        apk.getParentFile().mkdirs();
        // The content is never parsed: the package manager answers for this path with the
        // PackageInfo below. The file only has to exist to be listed.
        Files.write(apk.toPath(), new byte[2048]);
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.runner";
        game.versionName = "2.0";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        game.applicationInfo.nonLocalizedLabel = "星际跑酷";
        // The path must equal apk.getPath() exactly, or the archive lookup finds nothing.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setPackageArchiveInfo(apk.getPath(), game);

        app = AppDriver.launchToMain();
        app.click(app.view("rlMainGold"));
        assertTrue(app.waitFor(() -> app.texts().contains("辅助空间推荐"), 10_000));
        app.click(app.view("ivSandBoxManage"));
        assertTrue(app.waitFor(() -> app.isFront(SandboxTest.MANAGE), 5_000));
        app.click(app.view("tvAdd"));
        assertTrue(app.waitFor(() -> app.clickText("确认"), 5_000)); // the installed apps' tab asks first
        assertTrue(app.clickText("本地安装包"));
        // the box says why it needs storage, then the system asks; the user allows
        assertTrue(app.waitFor(() -> app.texts().contains("需要申请存储权限才能使用该功能")
                && app.clickText(app.front().getString(android.R.string.ok)), 5_000));
        // No system dialog appears here. The permission is granted first, then the result is
        // handed to the screen itself, so a later permission check already sees it granted.
        Activity screen = app.front();
        PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue("apks: " + app.texts(), app.waitFor(() -> app.texts().contains("星际跑酷"), 10_000));

        assertTrue(app.clickText("星际跑酷"));
        app.pause();
        app.click(app.views("btnLayout").get(1)); // the pager's second page, the one shown
        assertTrue("import: " + app.toast() + app.texts(), app.waitFor(() ->
                app.isFront(SandboxTest.MANAGE) && app.texts().contains("星际跑酷 1"), 15_000));
        assertEquals("安装成功", app.toast());
        // User 0 is the sandbox's first user.
        assertTrue(SqBoxCore.get().isInstalled("com.example.runner", 0));
    }
}
