/*
 * Keeps pushed ad images as files under an ad_cache directory and records each cached ad in a
 * database table through its DAO. handleAction reads an ad's action code and either wipes
 * everything, deletes one ad's row and file, or downloads its image; the clear-and-download code
 * does both in that order. downloadImage copies the fetched file to a path built from the ad's id
 * and getTuiTypeId, then upserts the row. loadImage checks that same path first and falls back to
 * loading URLs.
 */
package app.account;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.a3733.gamebox.bean.BeanPushAd;
import com.a3733.gamebox.bean.BeanPushAdDao;

import java.io.File;

import image.ImageLoader;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import util.ActivityUtil;
import app.util.FileUtils;

public class PushAdCache {

    /**
     * Codes compared with BeanPushAd.getAction. Any value not listed as a case, including NONE,
     * reaches the default branch and downloads the image.
     */
    public interface ActionType {
        int NONE = 0;
        int DELETE = 1;
        int CLEAR = -1;
        int CLEAR_AND_DOWNLOAD = -2;
    }

    public static PushAdCache instance = new PushAdCache();

    public static PushAdCache getInstance() {
        return instance;
    }

    public final BeanPushAdDao dao;

    public PushAdCache() {
        dao = DaoHelper.getInstance().getDaoSession().getBeanPushAdDao();
    }

    public void onPrepare(Activity context) {

    }

    public BeanPushAd getPushAd() {
        return null;
    }

    public final void handleAction(Context context, BeanPushAd pushAd) {
        int action = pushAd.getAction();
        switch (action) {
            case ActionType.CLEAR:
                clearCache(context);
                break;
            case ActionType.DELETE:
                // Removes both the row and the file, so loadImage cannot find an old image for
                // this ad.
                dao.deleteByKey(pushAd.getId());
                FileUtils.delete(getCacheFile(context, pushAd));
                break;
            case ActionType.CLEAR_AND_DOWNLOAD:
                // There is no break after clearing, so control falls into default and the ad is
                // downloaded into the freshly emptied cache.
                clearCache(context);
                // 清空后继续下载
            default:
                downloadImage(context, pushAd);
                break;
        }
    }

    public final void clearCache(Context context) {
        dao.deleteAll();
        // Deleting the whole directory also removes any files that have no matching row.
        FileUtils.delete(FileUtils.getCacheDir(context, "ad_cache"));
    }

    /**
     * 下载推送广告的图片到本地cache
     */
    public final void downloadImage(Context context, BeanPushAd pushAd) {
        ImageLoader.download(context, pushAd.getImage(), new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File cacheFile, Transition<? super File> drawableTransition) {
                try {
                    File file = getCacheFile(context, pushAd);
                    // If the copy throws, the insert is skipped, so no new row is written for a
                    // file that failed to copy.
                    FileUtils.copy(cacheFile, file);
                    // Records when this cached copy was last refreshed, in epoch milliseconds.
                    pushAd.setUpdatedAt(System.currentTimeMillis());
                    dao.insertOrReplace(pushAd);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });
    }

    /**
     * 加载图片，优先加载缓存
     */
    public void loadImage(Activity context, BeanPushAd pushAd, ImageView imageView) {
        // Does nothing for a destroyed activity, so no image is set on a view that is gone.
        if (ActivityUtil.isDestroyed(context)) {
            return;
        }
        // 优先缓存
        File cacheFile = getCacheFile(context, pushAd);
        if (cacheFile != null && cacheFile.exists()) {
            // decodeFile returns null when the file exists but cannot be decoded; that case tries
            // the long image on tall screens, then the normal image URL.
            Bitmap bitmap = BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
                return;
            } else {
                // 下发了长图，下载完了却不能解析
                if (isTallScreen(context)) {
                    String imageLong = pushAd.getImageLong();
                    if (!TextUtils.isEmpty(imageLong)) {
                        ImageLoader.load(context, imageLong, imageView);
                        return;
                    }
                }
            }
        } else {
            // 无缓存时，超高屏优先加载长图
            if (isTallScreen(context)) {
                String imageLong = pushAd.getImageLong();
                if (!TextUtils.isEmpty(imageLong)) {
                    ImageLoader.load(context, imageLong, imageView);
                    return;
                }
            }
        }
        // Reached with no cache and no usable long image, or when a cached file fails to decode
        // and no long image applies.
        ImageLoader.load(context, pushAd.getImage(), imageView);
    }

    // 是否超高屏
    public final boolean isTallScreen(Activity context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Example: 2340 / 1080 gives about 2.17, so the screen counts as tall; 1920 / 1080 gives
        // about 1.78, so it does not. The float cast avoids integer division.
        float screenRatio = (float) displayMetrics.heightPixels / displayMetrics.widthPixels;
        return screenRatio > 1.9;
    }

    // 缓存图片文件
    public final File getCacheFile(Context context, BeanPushAd pushAd) {
        File cachePath = FileUtils.getCacheDir(context, "ad_cache");
        // The name joins the id and getTuiTypeId, e.g. 12_3, so the same id with another type gets
        // its own file.
        return FileUtils.getFile(cachePath, pushAd.getId() + "_" + pushAd.getTuiTypeId());
    }

}
