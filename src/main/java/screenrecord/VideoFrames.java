package screenrecord;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

/** Thumbnails of local video files. */
public class VideoFrames {

    /**
     * A frame of the video at videoPath, scaled to width x height; kind is a
     * MediaStore.Images.Thumbnails kind (MINI_KIND, MICRO_KIND). Null when no frame can be read.
     */
    @SuppressWarnings("deprecation")
    public static Bitmap getVideoThumbnail(String videoPath, int width, int height, int kind) {
        // Null when the file cannot be opened or has no video frame.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
        if (bitmap == null) {
            return null;
        }
        // OPTIONS_RECYCLE_INPUT recycles the full frame, so only the returned bitmap may be used.
        return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }
}
