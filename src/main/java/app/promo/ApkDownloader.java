package app.promo;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.webkit.WebView;

import com.juliang.yzb.R;

import util.ToastUtil;

/**
 * Downloads the APKs that web pages offer through the system's download manager, into the public
 * Downloads folder, with a notification the user opens to install.
 */
public class ApkDownloader {

    private static final ApkDownloader INSTANCE = new ApkDownloader();

    private Context context;

    public static ApkDownloader getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void download(Activity activity, WebView webView, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Context ctx = context != null ? context : activity.getApplicationContext();
        DownloadManager manager = (DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE);
        String name = URLUtil.guessFileName(url, null, "application/vnd.android.package-archive");
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setTitle(name)
                .setMimeType("application/vnd.android.package-archive")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);
        manager.enqueue(request);
        ToastUtil.show(activity, activity.getString(R.string.start_downloading_placeholder, name));
    }
}
