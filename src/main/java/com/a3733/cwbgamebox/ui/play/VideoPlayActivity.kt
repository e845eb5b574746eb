/*
 * Plays one video with an optional thumbnail and a close button. The start factory puts the url
 * and thumb into intent extras, parseIntent reads them back, and init sets up the player. Playback
 * starts on every resume, and all videos are released on pause and on destroy, so returning to the
 * screen starts the video again.
 */
package com.a3733.cwbgamebox.ui.play

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.text.TextUtils
import util.ToastUtil
import com.a3733.cwbgamebox.ui.base.BaseVBActivity
import com.a3733.gamebox.databinding.ActivityVideoPlayBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer
import videoplayer.VideoPlayerManager
import java.util.concurrent.TimeUnit

class VideoPlayActivity : BaseVBActivity<ActivityVideoPlayBinding>() {
    var thumbUrl: String? = null;
    var videoUrl: String? = null;

    override fun getLayoutId(): Int {
        return R.layout.activity_video_play
    }

    override fun parseIntent() {
        videoUrl = intent.getStringExtra("url");
        thumbUrl = intent.getStringExtra("thumb");
    }

    @SuppressLint("CheckResult")
    override fun init() {
        if (!TextUtils.isEmpty(thumbUrl)) {
            binding.videoPlayer.setThumb(thumbUrl)
        }
        binding.videoPlayer.setUp(videoUrl, 2, "");
        // Taps within 1000 ms of the first are dropped, so finish runs once per burst.
        RxView.clicks(binding.ivClose).throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe { finish() }
    }

    override fun finish() {
        val videoPlayerManager = VideoPlayerManager.getInstance();
        // Marks the video as closed in the shared VideoPlayerManager on every finish, whether from
        // the close button or otherwise.
        videoPlayerManager.setVideoClosed(true);
        super.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        JCVideoPlayer.releaseAllVideos();
        // Portrait is requested on every Android version except 8.0 (API 26).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
    }

    override fun onPause() {
        super.onPause()
        JCVideoPlayer.releaseAllVideos();
    }

    override fun onResume() {
        super.onResume()
        binding.videoPlayer.startVideo()
    }

    companion object VideoPlayActivityFactory {
        fun start(context: Context?, videoUrl: String?, thumb: String? = null) {
            // A null or empty url shows an error toast and starts no activity.
            if (videoUrl.isNullOrEmpty()) {
                ToastUtil.show(context, "链接错误")
                return
            }
            val i = Intent(context, VideoPlayActivity::class.java)
            i.putExtra("url", videoUrl);
            i.putExtra("thumb", thumb);
            // With a null context the safe call starts nothing.
            context?.startActivity(i)
        }
    }
}
