package util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/** Short toasts, shown on the main thread; a new toast replaces the one still showing. */
public class ToastUtil {

    /**
     * Toasts are made on the main thread; calls from other threads are posted here.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Toast toast;

    public static void show(Context context, CharSequence msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // The application context keeps a pending post from holding on to an activity.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(app, msg);
        } else {
            MAIN.post(() -> showNow(app, msg));
        }
    }

    /**
     * The toast field is only touched on the main thread, so it needs no lock.
     */
    private static void showNow(Context context, CharSequence msg) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void cancel() {
        // Cancel is posted too, so it runs after any show posted earlier from another thread.
        MAIN.post(() -> {
            if (toast != null) {
                toast.cancel();
                toast = null;
            }
        });
    }
}
