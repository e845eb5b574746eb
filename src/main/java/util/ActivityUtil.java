package util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.blankj.utilcode.util.ActivityUtils;

public class ActivityUtil {

    public static void startActivity(Context context, Class<?> cls) {
        if (context != null) {
            startActivity(context, new Intent(context, cls));
        }
    }

    public static void startActivity(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startActivityForResult(Activity activity, Class<?> cls, int requestCode) {
        if (!isDestroyed(activity)) {
            activity.startActivityForResult(new Intent(activity, cls), requestCode);
        }
    }

    /** True when there is no activity, or it is finishing or destroyed. */
    public static boolean isDestroyed(Context context) {
        if (context == null) {
            return true;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        return false;
    }

    public static boolean isAlive(Context context) {
        return !isDestroyed(context);
    }

    public static boolean isTopActivity(Activity activity) {
        return activity != null && activity == ActivityUtils.getTopActivity();
    }

    /** Light status bar: dark icons and text when {@code light} is true, light ones otherwise. */
    public static void setStatusBarLightMode(Activity activity, boolean light) {
        if (isDestroyed(activity)) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    /** Lays the content out under a transparent status bar, with the given icon mode. */
    public static void setTransparentStatusBar(Activity activity, boolean light) {
        if (isDestroyed(activity)) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setStatusBarLightMode(activity, light);
    }

    public static boolean openUrl(Context context, String url) {
        return openUrl(context, url, true);
    }

    /** Opens the url in a browser; tells the user when none can, if {@code showFailure}. */
    public static boolean openUrl(Context context, String url, boolean showFailure) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        } catch (ActivityNotFoundException e) {
            if (showFailure) {
                ToastUtil.show(context, url);
            }
            return false;
        }
    }

    /** Launches the installed app of the package, else opens the url. */
    public static boolean openAppOrUrl(Context context, String url, String packageName, boolean showFailure) {
        if (context != null && !TextUtils.isEmpty(packageName)) {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (launch != null) {
                startActivity(context, launch);
                return true;
            }
        }
        return openUrl(context, url, showFailure);
    }
}
