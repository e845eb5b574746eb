/*
 * Configures and starts the Adjust SDK at most once per shared instance, when the remote config
 * allows it, and uploads the device id through GameApi. After init, a five-second timer starts. If
 * an attribution callback arrives first, it cancels the timer and reports with the attribution's
 * id. If the timer runs out first, it falls back to Adjust.getAdid and reports. The shared adid,
 * attributionPending and reported fields link these paths, and a later attribution change resets
 * reported and uploads again.
 */
package app.account;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.a3733.gamebox.bean.BeanMedium;
import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;

import app.api.ApiCallback;
import app.api.GameApi;
import com.blankj.utilcode.util.ActivityUtils;

/**
 * Starts Adjust once and reports the device's adid to the server once, and again when attribution changes.
 */
public class AdjustTracker {
    /**
     * Volatile so the double-checked locking in getInstance cannot hand another thread a partly
     * built object.
     */
    public static volatile AdjustTracker instance;

    public boolean started = false;
    public boolean attributionPending;
    public String adid;

    public boolean reported = false;
    public CountDownTimer timeoutTimer;

    public static AdjustTracker getInstance() {
        if (instance == null) {
            synchronized (AdjustTracker.class) {
                if (instance == null) {
                    instance = new AdjustTracker();
                }
            }
        }
        return instance;
    }

    public AdjustTracker() {
    }

    // 启动计时器（超时停止等待）
    public final void startTimer() {
        // Set before counting down so fetchAdid returns an empty string for the whole wait of up
        // to 5000 ms.
        attributionPending = true;
        // Built once and reused, so every call starts the same countdown object.
        if (timeoutTimer == null) {
            timeoutTimer = new CountDownTimer(5000L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // 每秒回调（可选）
                }

                @Override
                public void onFinish() {
                    attributionPending = false; // 超时标记为非pending
                    // No attribution id came in time, so the id Adjust already holds is used; if
                    // that is still empty, reportDevice does nothing.
                    if (TextUtils.isEmpty(adid)) {
                        adid = Adjust.getAdid();
                    }
                    // The report is skipped here when no activity is in front.
                    Activity context = ActivityUtils.getTopActivity();
                    if (context != null) {
                        reportDevice(context);
                    }
                }
            };
        }
        timeoutTimer.start();
    }

    public String fetchAdid() {
        // Example: within five seconds of init this returns an empty string even if Adjust knows
        // the id; after the wait it returns the cached or freshly fetched id, never null.
        if (!started || attributionPending) {
            return "";
        }

        if (TextUtils.isEmpty(adid)) {
            adid = Adjust.getAdid();
        }
        if (adid == null) {
            adid = "";
        }
        return adid;
    }

    public void init(Activity context) {
        if (started || !IndexConfig.getInstance().isAccessAdjustIo()) {
            return;
        }
        String appToken = IndexConfig.getInstance().getAccessAdjustKey();
        AdjustConfig config = new AdjustConfig(context.getApplicationContext(), appToken, AdjustConfig.ENVIRONMENT_PRODUCTION);
        config.setLogLevel(LogLevel.ERROR);
        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution adjustAttribution) {
                // Cancelling ends the wait early, so the timeout path cannot run a second report.
                if (timeoutTimer != null) {
                    timeoutTimer.cancel();
                    attributionPending = false;
                }
                adid = adjustAttribution.adid;
                // Clearing the stored medium device id and the reported flag forces a fresh upload
                // for the new attribution id.
                PreferenceStore.getInstance().setMediumDeviceId("");
                reported = false;
                reportDevice(context);
            }
        });
        Adjust.onCreate(config);
        // Set only after Adjust.onCreate, so pause and resume stay no-ops until the SDK exists.
        started = true;

        startTimer(); // 启动计时器
    }

    public void pause() {
        if (!started) return;

        Adjust.onPause();
    }

    public void resume() {
        if (!started) return;

        Adjust.onResume();
    }

    public void reportDevice(Activity context) {
        // After a successful upload, later calls send nothing until an attribution change clears
        // reported.
        if (TextUtils.isEmpty(adid) || reported) return;

        GameApi.getInstance().submitHwMedium(context, new ApiCallback<BeanMedium>() {
            @Override
            public void onOk(BeanMedium beanMedium) {
                // Only success sets reported; onNg leaves it false, so a later call can retry.
                reported = true;
                if (beanMedium != null && beanMedium.getData() != null) {
                    PreferenceStore.getInstance().setMediumDeviceId(beanMedium.getData().getMedium_device_id());
                }
            }

            @Override
            public void onNg(int ret, String msg) {
                // 忽略，不提示
            }
        });
    }
}
