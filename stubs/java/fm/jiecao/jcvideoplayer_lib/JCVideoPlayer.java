package fm.jiecao.jcvideoplayer_lib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the JieCao video player (the app's fork, MediaPlayer based): setUp() names the
 * video, startVideo() plays it on a TextureView, one player plays at a time. Fullscreen moves the
 * player into the activity's content view with id FULLSCREEN_ID; backPress() puts it back. With
 * saved progress on, a video resumes where it was released.
 */
public abstract class JCVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {
    public static final int FULLSCREEN_ID = 33797;

    public static final int SCREEN_LAYOUT_NORMAL = 0;
    public static final int SCREEN_LAYOUT_LIST = 1;
    public static final int SCREEN_WINDOW_FULLSCREEN = 2;

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPARING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    private static final String PROGRESS_PREFS = "JCVD_PROGRESS";
    private static boolean saveProgress = true;
    private static JCVideoPlayer currentPlayer;
    private static JCVideoPlayer fullscreenPlayer;

    public int currentState = CURRENT_STATE_NORMAL;
    public int currentScreen = SCREEN_LAYOUT_NORMAL;
    public String url;
    public Object[] objects;
    protected final FrameLayout textureViewContainer;
    private TextureView textureView;

    private ViewGroup normalParent;
    private int normalIndex;
    private ViewGroup.LayoutParams normalParams;
    private int normalId;

    public JCVideoPlayer(Context context) {
        this(context, null);
    }

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureViewContainer = new FrameLayout(context);
        addView(textureViewContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public static void setSaveProgress(boolean save) {
        saveProgress = save;
    }

    public void setUp(String url, int screen, Object... objects) {
        if (currentPlayer == this && url != null && url.equals(this.url)) return;
        if (currentPlayer == this) release();
        this.url = url;
        this.currentScreen = screen;
        this.objects = objects;
        setState(CURRENT_STATE_NORMAL);
    }

    public void startVideo() {
        if (url == null || url.isEmpty()) return;
        if (currentPlayer != null && currentPlayer != this) currentPlayer.release();
        currentPlayer = this;
        textureView = new TextureView(getContext());
        textureView.setSurfaceTextureListener(this);
        textureViewContainer.removeAllViews();
        textureViewContainer.addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setState(CURRENT_STATE_PREPARING);
        JCMediaManager.instance().prepare(url, this);
    }

    /** Pauses a playing video or resumes a paused one. */
    public void togglePlay() {
        JCMediaManager manager = JCMediaManager.instance();
        if (currentPlayer != this || manager.mediaPlayer == null) {
            startVideo();
        } else if (currentState == CURRENT_STATE_PLAYING) {
            manager.mediaPlayer.pause();
            setState(CURRENT_STATE_PAUSE);
        } else if (currentState == CURRENT_STATE_PAUSE) {
            manager.mediaPlayer.start();
            setState(CURRENT_STATE_PLAYING);
        }
    }

    void onPrepared() {
        JCMediaManager manager = JCMediaManager.instance();
        if (saveProgress) {
            int position = progressPrefs().getInt(url, 0);
            if (position > 0) manager.mediaPlayer.seekTo(position);
        }
        manager.mediaPlayer.start();
        setState(CURRENT_STATE_PLAYING);
    }

    void onCompletion() {
        progressPrefs().edit().remove(url).apply();
        setState(CURRENT_STATE_AUTO_COMPLETE);
    }

    void onError(int what, int extra) {
        if (currentPlayer == this) currentPlayer = null;
        textureViewContainer.removeAllViews();
        setState(CURRENT_STATE_ERROR);
    }

    public void release() {
        if (currentPlayer == this) {
            JCMediaManager manager = JCMediaManager.instance();
            if (saveProgress && manager.mediaPlayer != null
                    && (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE)) {
                progressPrefs().edit().putInt(url, manager.mediaPlayer.getCurrentPosition()).apply();
            }
            manager.releaseMediaPlayer();
            currentPlayer = null;
        }
        textureViewContainer.removeAllViews();
        textureView = null;
        setState(CURRENT_STATE_NORMAL);
    }

    public static void releaseAllVideos() {
        backPress();
        if (currentPlayer != null) currentPlayer.release();
        JCMediaManager.instance().releaseMediaPlayer();
    }

    public void startWindowFullscreen() {
        Activity activity = JCUtils.scanForActivity(getContext());
        if (activity == null || fullscreenPlayer != null || !(getParent() instanceof ViewGroup)) return;
        normalParent = (ViewGroup) getParent();
        normalIndex = normalParent.indexOfChild(this);
        normalParams = getLayoutParams();
        normalId = getId();
        normalParent.removeView(this);
        setId(FULLSCREEN_ID);
        currentScreen = SCREEN_WINDOW_FULLSCREEN;
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        fullscreenPlayer = this;
        onScreenChanged();
    }

    /** Leaves fullscreen (the caller may already have removed the fullscreen view); false if none. */
    public static boolean backPress() {
        JCVideoPlayer player = fullscreenPlayer;
        if (player == null) return false;
        fullscreenPlayer = null;
        if (player.getParent() instanceof ViewGroup) ((ViewGroup) player.getParent()).removeView(player);
        player.setId(player.normalId);
        player.currentScreen = SCREEN_LAYOUT_NORMAL;
        player.normalParent.addView(player, Math.min(player.normalIndex, player.normalParent.getChildCount()), player.normalParams);
        player.onScreenChanged();
        return true;
    }

    public boolean isFullscreen() {
        return fullscreenPlayer == this;
    }

    protected void setState(int state) {
        currentState = state;
        onStateChanged();
    }

    /** Hook for the UI to follow currentState. */
    protected void onStateChanged() {
    }

    /** Hook for the UI to follow currentScreen. */
    protected void onScreenChanged() {
    }

    private SharedPreferences progressPrefs() {
        return getContext().getSharedPreferences(PROGRESS_PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (currentPlayer == this) JCMediaManager.instance().setSurface(new Surface(surface));
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (currentPlayer == this) JCMediaManager.instance().setSurface(null);
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
