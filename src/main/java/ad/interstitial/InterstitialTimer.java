/*
 * Watches which activities of an app running inside SqBoxCore are resumed, and on a repeating
 * java.util.Timer launches the ad plugin's intent over the most recent one.
 * registerLifecycleCallback must be called first, because the lifecycle hook is what starts the
 * timer and fills the activity list. Each timer tick, on the timer's own thread, posts tickTask to
 * the main looper. onTimerTick then picks the top activity that has a focused view, and
 * sendAdBroadcast checks the ad configuration again before starting the plugin intent.
 */
package ad.interstitial;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.sqbox.lib.SqBoxCore;
import com.sqbox.lib.app.BActivityThread;
import com.sqbox.lib.app.configuration.AppLifecycleCallback;
import com.sqbox.lib.utils.Slog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class InterstitialTimer {
    public static final String TAG = "b";

    /**
     * Created once and reused for every post, so each tick queues the same runnable.
     */
    public final Runnable tickTask = this::onTimerTick;
    /**
     * Moves work off the timer thread so that the activity list and Activity methods are only
     * touched from the main looper.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * A TimerTask can be scheduled only once, so a second startTimer call throws
     * IllegalStateException in schedule, which startTimer catches and prints.
     */
    public final Timer timer = new Timer();
    public final TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            try {
                mainHandler.post(tickTask);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    };
    /**
     * Ordered by resume time, with the most recently resumed activity last; onActivityResumed
     * appends to it and onActivityPaused removes from it.
     */
    public List<Activity> activities = new ArrayList<>();


    private void onTimerTick() {
        Slog.w(TAG, "timeTask tick ");
        try {
            Activity topActivity = getTopActivity();
            // The focus check means an activity whose window has no focused view gets no ad on
            // this tick, even when it is on top.
            if (topActivity != null && topActivity.getCurrentFocus() != null) {
                Slog.w(TAG, "timeTask tick pkg = " + topActivity.getPackageName() + " activity " + topActivity);
                // The state value 3 only reaches the log line in sendAdBroadcast and does not
                // change what is launched.
                sendAdBroadcast(topActivity, 3);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Nullable
    public final Activity getTopActivity() {
        // Only the first, oldest entry is looked at on each call; if it is null, finishing or
        // destroyed, it is dropped before the top entry is read.
        Iterator<Activity> iterator = activities.iterator();
        if (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                iterator.remove();
            }
        }

        Activity activity = null;
        if (!activities.isEmpty()) {
            // The last element is returned as the top activity; an empty list gives null.
            activity = activities.get(activities.size() - 1);
        }
        return activity;
    }

    public void registerLifecycleCallback() {
        SqBoxCore.get().addAppLifecycleCallback(new AppLifecycleCallback() {
            @Override
            public void afterApplicationOnCreate(String packageName, String processName, Application application, int userId) {
                super.afterApplicationOnCreate(packageName, processName, application, userId);
                // The timer starts only when ads are enabled, the package name is non-empty, the
                // package is not the ad plugin itself, and the core marks the package for
                // interstitials.
                if (isAdEnabled() && !TextUtils.isEmpty(packageName)
                        && !TextUtils.equals(packageName, SqBoxCore.get().getAdPluginPkgName())
                        && SqBoxCore.get().isGameShowInterstitial(packageName)) {
                    Slog.w(TAG, "init startTimer packageName : "
                            + packageName + " processName : "
                            + processName + " time "
                            + SqBoxCore.get().getTimerDuration());
                    // The same duration serves as both the initial delay and the repeat period.
                    startTimer(SqBoxCore.get().getTimerDuration());
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                super.onActivityPaused(activity);
                notifyActivityPaused(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                super.onActivityResumed(activity);
                notifyActivityResumed(activity);
            }
        });
    }


    /**
     * All three must hold: a plugin intent exists, the duration is above 1000 ms, and the plugin
     * package name is non-empty; for example, a duration of exactly 1000 disables ads.
     */
    public final boolean isAdEnabled() {
        return SqBoxCore.get().getAdPluginIntent() != null
                && SqBoxCore.get().getTimerDuration() > 1000
                && !TextUtils.isEmpty(SqBoxCore.get().getAdPluginPkgName());
    }

    public final void notifyActivityPaused(Activity activity) {
        Slog.w("ClientActivity", "pauseActivity " + activity);
        if (activity != null) {
            // List.remove(Object) drops only the first equal entry, so one pause removes one
            // matching resume.
            activities.remove(activity);
        }
    }

    public final void notifyActivityResumed(Activity activity) {
        Slog.w("ClientActivity", "resumeActivity " + activity);
        if (activity != null) {
            // Appends with no duplicate check, so two resumes without a pause in between leave the
            // activity listed twice.
            activities.add(activity);
        }
    }


    public final void sendAdBroadcast(Activity activity, int state) {
        try {
            // The configuration is checked again on every tick, and the package is taken from
            // BActivityThread rather than from the activity.
            if (isAdEnabled() && SqBoxCore.get().isGameShowInterstitial(BActivityThread.getAppPackageName())) {
                Slog.w(TAG, "sendBroadcastAd pkgName = " + BActivityThread.getAppPackageName() + " userId = " + BActivityThread.getUserId() + " state = " + state + " taskAffinity = " + activity.getApplicationInfo().taskAffinity);
                Intent intent = SqBoxCore.get().getAdPluginIntent();

                // When the intent carries the extra bundle, it is stamped with the current package
                // and user id before launch; otherwise the intent is started as it is.
                Bundle bundle = intent.getBundleExtra("AD_EXTRA_BUNDLE");
                if (bundle != null) {
                    bundle.putString("EXTRA_PKG_NAME", BActivityThread.getAppPackageName());
                    bundle.putInt("EXTRA_USER_ID", BActivityThread.getUserId());
                    intent.putExtra("AD_EXTRA_BUNDLE", bundle);
                }

                // Started from the top activity, so the plugin screen opens over it.
                activity.startActivity(intent);
            }
        } catch (Throwable throwable) {
            // A failed launch is printed and swallowed, and the timer keeps ticking.
            throwable.printStackTrace();
        }
    }

    public final void startTimer(long timeMillis) {
        try {
            if (isAdEnabled() && timeMillis > 1000) {
                // Fixed-delay repeat: for example, 30000 fires first after 30 s and then about
                // every 30 s after the previous run.
                timer.schedule(timerTask, timeMillis, timeMillis);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
