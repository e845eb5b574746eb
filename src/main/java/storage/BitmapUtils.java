package storage;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把图片存进系统相册目录（Pictures）。
 */
public class BitmapUtils {

    /** The written file, or null when there is no bitmap or it could not be written. */
    public static File saveBitmap(Bitmap bitmap, Bitmap.CompressFormat format) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        // Shared public folder, not app storage, so saved images outlive an uninstall.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        String ext = format == Bitmap.CompressFormat.PNG ? ".png" : ".jpg";
        // Named by the millisecond, so two saves within the same millisecond write to the same
        // file.
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ext);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG ignores the quality value; for JPEG 100 is the highest.
            bitmap.compress(format, 100, out);
            return file;
        } catch (IOException e) {
            // A partly written file is deleted so no broken image is left behind.
            file.delete();
            return null;
        }
    }
}
