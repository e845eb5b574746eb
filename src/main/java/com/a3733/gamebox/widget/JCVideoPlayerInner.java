package com.a3733.gamebox.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerHM2;

/**
 * Video player of the detail and list pages: a thumbnail from a URL, and it remembers a pause made
 * by the user so that screens do not resume it. While it is not fully on screen a video that starts
 * playing is held paused.
 */
public class JCVideoPlayerInner extends JCVideoPlayerHM2 {

    public boolean userPause;
    /**
     * True by default, so a player never told otherwise plays normally.
     */
    public boolean totallyShow = true;

    public JCVideoPlayerInner(Context context) {
        super(context);
    }

    public JCVideoPlayerInner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setThumb(String url) {
        Glide.with(getContext()).load(url).into(thumbImageView);
    }

    public boolean isUserPause() {
        return userPause;
    }

    public void setIsTotallyShow(boolean show) {
        totallyShow = show;
    }

    public void clearFullScreen() {
        if (isFullscreen()) {
            // Leaves full screen the way the back key would.
            JCVideoPlayer.backPress();
        }
    }

    public void restoreVolume() {
        JCMediaManager.instance().setVolumeMute(false);
    }

    @Override
    public void togglePlay() {
        super.togglePlay();
        // Read after super, so it reflects the new state: a toggle that ends paused counts as a
        // user pause, and resuming clears it.
        userPause = currentState == CURRENT_STATE_PAUSE;
    }

    @Override
    protected void onStateChanged() {
        super.onStateChanged();
        JCMediaManager manager = JCMediaManager.instance();
        // A start while partly off screen is paused at once and the state set to paused; userPause
        // is not set here, so a screen may still resume it.
        if (!totallyShow && currentState == CURRENT_STATE_PLAYING && manager.mediaPlayer != null) {
            manager.mediaPlayer.pause();
            setState(CURRENT_STATE_PAUSE);
        }
    }
}
