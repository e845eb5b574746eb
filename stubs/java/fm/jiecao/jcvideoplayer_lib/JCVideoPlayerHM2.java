package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for the fork's standard player UI: a thumbnail until the video plays, a play / pause
 * button, a loading spinner, the title and a fullscreen button. Tapping the video toggles play.
 */
public class JCVideoPlayerHM2 extends JCVideoPlayer {
    public ImageView thumbImageView;
    public ImageView startButton;
    public ImageView fullscreenButton;
    public TextView titleTextView;
    public ProgressBar loadingProgressBar;

    public JCVideoPlayerHM2(Context context) {
        this(context, null);
    }

    public JCVideoPlayerHM2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        int size = (int) (48 * getResources().getDisplayMetrics().density);

        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setSingleLine(true);
        addView(titleTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        loadingProgressBar = new ProgressBar(context);
        addView(loadingProgressBar, new LayoutParams(size, size, Gravity.CENTER));

        startButton = new ImageView(context);
        startButton.setOnClickListener(v -> togglePlay());
        addView(startButton, new LayoutParams(size, size, Gravity.CENTER));

        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
        fullscreenButton.setOnClickListener(v -> {
            if (isFullscreen()) backPress(); else startWindowFullscreen();
        });
        addView(fullscreenButton, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.END));

        setOnClickListener(v -> togglePlay());
        onStateChanged();
    }

    @Override
    public void setUp(String url, int screen, Object... objects) {
        super.setUp(url, screen, objects);
        titleTextView.setText(objects != null && objects.length > 0 && objects[0] != null ? objects[0].toString() : "");
    }

    @Override
    protected void onStateChanged() {
        if (startButton == null) return;
        boolean playing = currentState == CURRENT_STATE_PLAYING;
        thumbImageView.setVisibility(currentState == CURRENT_STATE_NORMAL || currentState == CURRENT_STATE_AUTO_COMPLETE
                || currentState == CURRENT_STATE_ERROR ? View.VISIBLE : View.GONE);
        loadingProgressBar.setVisibility(currentState == CURRENT_STATE_PREPARING ? View.VISIBLE : View.GONE);
        startButton.setVisibility(currentState == CURRENT_STATE_PREPARING ? View.GONE : View.VISIBLE);
        startButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }
}
