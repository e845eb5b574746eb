package util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/** Runtime permissions: asks after an explanation, answers through {@link PermissionCallback}. */
public class PermissionUtils {

    public static final String[] CALENDAR = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};

    private static final String TAG = "PermissionUtils";
    /**
     * Lets RequestFragment ignore permission results for requests it did not start.
     */
    private static final int REQUEST_CODE = 0x5041;

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            // Null entries are skipped rather than counted as missing, and an empty array counts
            // as all granted.
            if (permission != null && !hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasCalendarPermission(Context context) {
        return hasPermissions(context, CALENDAR);
    }

    public static void requestCalendarPermission(Activity activity, PermissionCallback callback) {
        requestPermissions(activity, CALENDAR, callback);
    }

    /** Shows {@code msg} first when something is still to be granted; declining counts as denied. */
    public static void requestPermissions(Activity activity, String[] permissions, CharSequence msg,
                                          PermissionCallback callback) {
        // Nothing left to ask, so the callback is answered at once and msg is never shown.
        if (hasPermissions(activity, permissions)) {
            callback.onGranted(true);
            return;
        }
        // Confirming goes through the three-argument overload, which checks again and then starts
        // the system request.
        DialogUtil.showConfirm(activity, msg, (dialog, which) -> requestPermissions(activity, permissions, callback),
                (dialog, which) -> callback.onDenied());
    }

    public static void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback) {
        if (hasPermissions(activity, permissions)) {
            callback.onGranted(true);
            return;
        }
        // The request runs in a support fragment, so a plain Activity, or one already destroyed,
        // cannot ask and is answered as denied.
        if (!(activity instanceof FragmentActivity) || ActivityUtil.isDestroyed(activity)) {
            callback.onDenied();
            return;
        }
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        fragment.callback = callback;
        // The fragment is added synchronously, and allowing state loss avoids an exception when
        // the activity's state is already saved.
        fm.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
    }

    /** Tells that a permission was refused, with a way to the app's settings. */
    public static void showDeniedDialog(Context context, CharSequence title, CharSequence msg) {
        // The positive button opens this app's details page in system settings, where a refused
        // permission can be turned on.
        DialogUtil.show(context, title, msg, context.getString(android.R.string.ok),
                (dialog, which) -> openSettings(context, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + context.getPackageName()))),
                context.getString(android.R.string.cancel), null, true);
    }

    public static void showOpenNotificationDialog(Context context, CharSequence title, CharSequence msg) {
        // Opens this app's own notification settings, picked out by EXTRA_APP_PACKAGE.
        DialogUtil.show(context, title, msg, context.getString(android.R.string.ok),
                (dialog, which) -> openSettings(context, new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName())),
                context.getString(android.R.string.cancel), null, true);
    }

    /**
     * Falls back to the general settings screen when no activity handles the specific intent; the
     * fallback itself is not caught.
     */
    private static void openSettings(Context context, Intent intent) {
        try {
            ActivityUtil.startActivity(context, intent);
        } catch (android.content.ActivityNotFoundException e) {
            ActivityUtil.startActivity(context, new Intent(Settings.ACTION_SETTINGS));
        }
    }

    /** Headless fragment that asks for the permissions and removes itself with the answer. */
    public static class RequestFragment extends Fragment {
        String[] permissions;
        PermissionCallback callback;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Only requestPermissions sets these fields, and they are not saved in a Bundle. A
            // fragment the system recreates has neither permissions nor callback, so it removes
            // itself without asking.
            if (permissions == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            // The fragment's own request, so the answer arrives in onRequestPermissionsResult
            // below.
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] results) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            int granted = 0;
            for (int result : results) {
                if (result == PackageManager.PERMISSION_GRANTED) {
                    granted++;
                }
            }
            // The fragment is removed whatever the answer, so each request leaves no fragment
            // behind.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // No grant at all means onDenied, and an empty results array (an interrupted request)
            // also lands here. Otherwise onGranted(true) only when every result is granted, e.g. 1
            // of the 2 calendar permissions gives onGranted(false).
            if (granted == 0) {
                callback.onDenied();
            } else {
                callback.onGranted(granted == results.length);
            }
        }
    }
}
