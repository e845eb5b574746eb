package videoplayer;

import android.app.Activity;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

/**
 * The app's video playback: whether a screen lets videos go on playing, and whether the user
 * closed the full-screen video.
 */
public class VideoPlayerManager {

    private static final VideoPlayerManager INSTANCE = new VideoPlayerManager();

    private boolean autoPlay = true;
    private boolean videoClosed;

    public static VideoPlayerManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns this so a call can be chained, e.g.
     * getInstance().setAutoPlay(false).attach(activity).
     */
    public VideoPlayerManager setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public void setVideoClosed(boolean videoClosed) {
        this.videoClosed = videoClosed;
    }

    /** A screen shown over the videos: without auto play the videos playing below it stop. */
    public void attach(Activity activity) {
        // Every attach clears videoClosed, whatever autoPlay is.
        videoClosed = false;
        if (!autoPlay && activity != null) {
            // Stops every player, not only those of this screen.
            JCVideoPlayer.releaseAllVideos();
        }
    }
}
