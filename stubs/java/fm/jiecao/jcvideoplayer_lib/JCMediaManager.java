package fm.jiecao.jcvideoplayer_lib;

import android.media.MediaPlayer;
import android.view.Surface;

/**
 * Stand-in for the JieCao video player's media manager (the app's fork): the one MediaPlayer that
 * plays the current player's video.
 */
public class JCMediaManager implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {
    private static JCMediaManager instance;

    public MediaPlayer mediaPlayer;
    private JCVideoPlayer listener;
    private boolean muted;

    public static synchronized JCMediaManager instance() {
        if (instance == null) instance = new JCMediaManager();
        return instance;
    }

    /** Starts preparing url for player; the player hears onPrepared / onCompletion / onError. */
    void prepare(String url, JCVideoPlayer player) {
        releaseMediaPlayer();
        listener = player;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        applyVolume();
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    void setSurface(Surface surface) {
        if (mediaPlayer != null) mediaPlayer.setSurface(surface);
    }

    public void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        listener = null;
    }

    public boolean isReleased() {
        return mediaPlayer == null;
    }

    /**
     * Pauses (pause = true) or resumes the video around a screen's pause / resume. Returns whether
     * the video now stands paused by this call, to pass back on the next call: a video the user had
     * paused stays paused.
     */
    public boolean setVideoPause(boolean pause, boolean pausedByCall) {
        if (mediaPlayer == null) return false;
        if (pause) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                return true;
            }
            return pausedByCall;
        }
        if (pausedByCall) mediaPlayer.start();
        return false;
    }

    public void setVolumeMute(boolean mute) {
        muted = mute;
        applyVolume();
    }

    private void applyVolume() {
        float volume = muted ? 0f : 1f;
        if (mediaPlayer != null) mediaPlayer.setVolume(volume, volume);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (listener != null) listener.onPrepared();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (listener != null) listener.onCompletion();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        JCVideoPlayer player = listener;
        releaseMediaPlayer();
        if (player != null) player.onError(what, extra);
        return true;
    }
}
