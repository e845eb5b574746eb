package com.a3733.gamebox.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.a3733.gamebox.widget.JCVideoPlayerInner;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowMediaPlayer;

import screenrecord.ScreenRecorder;

/**
 * Videos: my videos (the screen recordings kept on the phone) ask for storage first and, allowed,
 * list the recordings; one plays in the video player, pauses, resumes, goes fullscreen and back;
 * the recommended videos list the server's game videos, which play in the list.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    private AppDriver app;

    @After
    public void tearDown() {
        if (app != null) {
            app.close();
        }
    }

    private static boolean playing() {
        JCMediaManager manager = JCMediaManager.instance();
        // mediaPlayer is null until something has played, so that case counts as not playing.
        return manager.mediaPlayer != null && manager.mediaPlayer.isPlaying();
    }

    @Test
    public void myVideosPlayAndRecommendedVideos() throws Exception {
        // the phone's media player plays any video (a minute long)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 100));
        app = AppDriver.launchToMain();
        app.logIn("player01", "123456");
        // a recording the screen recorder kept earlier
        File dir = new File(ScreenRecorder.getInstance().getSaveDir());
        dir.mkdirs();
        // 1024 zero bytes are enough: the list shows the file by its name, and the player is the
        // shadow above.
        Files.write(new File(dir, "20251101_203000_quality2.mp4").toPath(), new byte[1024]);

        app.click(app.view("tab_view_mine"));
        assertTrue(app.waitFor(() -> app.clickText("我的视频"), 10_000));
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.cwbgamebox.ui.mine.MyVideoActivity")
                && app.texts().contains("需要获取存储才能查看我的视频！"), 5_000));
        assertTrue(app.clickText("确认"));
        // the system asks; the user allows
        Activity screen = app.front();
        PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertTrue(java.util.Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // The grant comes before the callback, so the screen's own permission check sees storage
        // allowed. The callback is then delivered by hand.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // One PERMISSION_GRANTED per requested permission, matched by index.
        int[] granted = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        assertTrue("videos: " + app.texts(), app.waitFor(() -> app.texts().contains("20251101_203000")
                && app.texts().contains("清晰"), 5_000));

        // played: pause, resume, fullscreen and back
        assertTrue(app.clickText("20251101_203000"));
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.cwbgamebox.ui.play.VideoPlayActivity") && playing(), 5_000));
        JCVideoPlayerInner player = app.front().findViewById(com.juliang.yzb.R.id.videoPlayer);
        // The first tap on the start button pauses; isUserPause marks the pause as the user's.
        app.click(player.startButton);
        assertFalse(playing());
        assertTrue(player.isUserPause());
        app.click(player.startButton);
        assertTrue(playing());
        app.click(player.fullscreenButton);
        assertTrue(player.isFullscreen());
        // In fullscreen the player itself is placed under JCVideoPlayer.FULLSCREEN_ID.
        assertEquals(player, app.front().findViewById(JCVideoPlayer.FULLSCREEN_ID));
        app.click(player.fullscreenButton);
        assertFalse(player.isFullscreen());
        assertTrue(playing());
        // (the main screen's daily-coin dialog, under this screen, has an ivClose of its own)
        app.click(app.front().findViewById(com.juliang.yzb.R.id.ivClose));
        assertTrue(app.waitFor(() -> app.isFront("com.a3733.cwbgamebox.ui.mine.MyVideoActivity"), 5_000));
        // Closing the player screen stops playback.
        assertFalse(playing());

        // the recommended videos: the server's game videos play in the list
        app.back();
        assertTrue(app.waitFor(() -> app.isFront(AppDriver.MAIN_ACTIVITY), 5_000));
        assertTrue(app.clickText("视频推荐"));
        assertTrue("recommended: " + app.texts(), app.waitFor(() -> app.isFront("com.a3733.gamebox.ui.video.VideoRecommendActivity")
                && app.texts().contains("云海仙途") && app.texts().contains("三国志·霸业"), 10_000));
        View row = AppDriver.findText(app.front().getWindow().getDecorView(), "三国志·霸业");
        // Climbs from the title to its list row, so the row's own player is used.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        JCVideoPlayerInner inList = row.findViewById(com.juliang.yzb.R.id.videoPlayer);
        app.click(inList.startButton);
        assertTrue(app.waitFor(VideoTest::playing, 5_000));
        // The list player plays that game's video from the server.
        assertTrue(inList.url.endsWith("video/game-3.mp4"));
    }
}
