package screenrecord;

import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Records the screen to an mp4 through a MediaProjection: a recording goes to a temporary file and
 * is kept only when {@link #saveVideo()} moves it into {@link #getSaveDir()}.
 */
public class ScreenRecorder {

    public interface RecordListener {
        void onStart();

        /** error is null when the recording ended normally. */
        void onStop(Throwable error);

        void onSaved(String file);

        void onElapsed(long elapsedMillis);
    }

    /**
     * Created eagerly; all screens share one recorder and its listener.
     */
    private static final ScreenRecorder INSTANCE = new ScreenRecorder();

    public static ScreenRecorder getInstance() {
        return INSTANCE;
    }

    /**
     * Main-looper handler, so onElapsed runs on the main thread whichever thread called start.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaProjection mediaProjection;
    private RecordListener listener;
    private MediaRecorder mediaRecorder;
    private VirtualDisplay virtualDisplay;
    private File tempFile;
    private long startTime;
    private boolean recording;

    private boolean landscape;
    private int width = 720;
    private int height = 1280;
    private int quality;
    private int bitRate = 4 * 1024 * 1024;

    /**
     * Reports about once a second while recording; once recording is false it stops posting
     * itself.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (recording) {
                if (listener != null) {
                    listener.onElapsed(System.currentTimeMillis() - startTime);
                }
                handler.postDelayed(this, 1000);
            }
        }
    };

    private ScreenRecorder() {
    }

    /** Size and quality of the next recordings; width and height are those of the portrait screen. */
    public void setConfig(boolean landscape, int width, int height, int quality, int bitRate) {
        this.landscape = landscape;
        // Width and height are replaced together, and only when both are positive; otherwise the
        // last size stays.
        if (width > 0 && height > 0) {
            this.width = width;
            this.height = height;
        }
        this.quality = quality;
        // A non-positive bit rate keeps the last one; the default 4 * 1024 * 1024 is 4,194,304
        // bits per second.
        if (bitRate > 0) {
            this.bitRate = bitRate;
        }
    }

    public int getQuality() {
        return quality;
    }

    public String getSaveDir() {
        // Null when external storage is unavailable; recordings then go to internal storage.
        File dir = Utils.getApp().getExternalFilesDir("ScreenRecord");
        if (dir == null) {
            dir = new File(Utils.getApp().getFilesDir(), "ScreenRecord");
        }
        return dir.getPath();
    }

    public void setMediaProjection(MediaProjection mediaProjection) {
        this.mediaProjection = mediaProjection;
    }

    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    /** Empties the folder of unsaved recordings. */
    public void prepareTempDir() {
        File dir = getTempDir();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // During a recording its own temp file is spared; every other file is deleted.
                if (!recording || !file.equals(tempFile)) {
                    file.delete();
                }
            }
        }
    }

    public synchronized void start() {
        if (recording) {
            return;
        }
        try {
            // release() stops and clears the projection, so a new one must be set before each
            // start.
            if (mediaProjection == null) {
                throw new IllegalStateException("no screen capture permission");
            }
            prepareTempDir();
            tempFile = new File(getTempDir(), "record_" + System.currentTimeMillis() + ".mp4");
            // Width and height are swapped for landscape: the default 720 x 1280 records as 1280 x
            // 720.
            int videoWidth = landscape ? height : width;
            int videoHeight = landscape ? width : height;
            // The setter order follows MediaRecorder's states: source, then format, then encoder
            // and size, then prepare before getSurface.
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setVideoSize(videoWidth, videoHeight);
            mediaRecorder.setVideoEncodingBitRate(bitRate);
            mediaRecorder.setVideoFrameRate(30);
            mediaRecorder.setOutputFile(tempFile.getPath());
            mediaRecorder.prepare();
            int dpi = Utils.getApp().getResources().getDisplayMetrics().densityDpi;
            virtualDisplay = mediaProjection.createVirtualDisplay("ScreenRecorder", videoWidth, videoHeight, dpi,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mediaRecorder.getSurface(), null, null);
            mediaRecorder.start();
            // Set only after mediaRecorder.start() succeeded, so a failed start leaves stop() a
            // no-op.
            recording = true;
            startTime = System.currentTimeMillis();
            if (listener != null) {
                listener.onStart();
            }
            handler.post(ticker);
        } catch (Exception e) {
            // A failed start frees the display, recorder and projection and reports the error
            // through onStop; onStart is never called.
            release();
            if (listener != null) {
                listener.onStop(e);
            }
        }
    }

    public synchronized void stop() {
        if (!recording) {
            return;
        }
        // Cleared first so the ticker stops rescheduling even if stopping throws.
        recording = false;
        handler.removeCallbacks(ticker);
        Throwable error = null;
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // Stopping right after the start leaves no valid file.
            error = e;
            if (tempFile != null) {
                tempFile.delete();
            }
        }
        release();
        if (listener != null) {
            listener.onStop(error);
        }
    }

    /**
     * Moves the last recording into the save folder under a dated name that ends with its quality
     * ("_quality1" to "_quality3"), as the video list reads it.
     */
    public synchronized void saveVideo() {
        // Runs only after stop, and only once per recording because a successful save clears
        // tempFile.
        if (recording || tempFile == null || !tempFile.exists()) {
            return;
        }
        File dir = new File(getSaveDir());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Quality is not range-checked; the default 0 gives a name ending "_quality0.mp4".
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + "_quality" + quality + ".mp4";
        File target = new File(dir, name);
        // Renaming fails across file systems, such as from the cache to external storage, so it
        // falls back to copying. If both fail, tempFile is kept and onSaved is not called.
        if (tempFile.renameTo(target) || copy(tempFile, target)) {
            tempFile = null;
            if (listener != null) {
                listener.onSaved(target.getPath());
            }
        }
    }

    private boolean copy(File from, File to) {
        boolean copied = com.blankj.utilcode.util.FileUtils.copy(from, to);
        if (copied) {
            // The source is deleted only after a successful copy.
            from.delete();
        }
        return copied;
    }

    private File getTempDir() {
        File dir = new File(Utils.getApp().getCacheDir(), "screen_record");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * The virtual display goes first because it draws into the recorder's surface. Fields are
     * nulled, so repeated calls do nothing.
     */
    private void release() {
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (mediaProjection != null) {
            mediaProjection.stop();
            mediaProjection = null;
        }
    }
}
