package app.account;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;

/**
 * Attribution tracking of registrations, logins and payments, for the builds whose start-up config
 * turns it on ({@link IndexConfig#isAccessTrackingIo()}); the reports go through
 * {@link TrackingReporter}.
 */
public class TrackingManager {

    public static final String WAY_ACCOUNT = "account";

    private static final TrackingManager INSTANCE = new TrackingManager();

    private boolean enabled;
    private boolean initialized;

    public static TrackingManager getInstance() {
        return INSTANCE;
    }

    /** Called when the start-up config turns tracking on; {@link #init} then starts it. */
    public void preInit(Context context) {
        enabled = true;
    }

    public void init(Application application) {
        // Tracking starts only if preInit ran first; init alone, or init before preInit, leaves it
        // off.
        initialized = enabled;
    }

    /** The device id the tracking reports carry. */
    public String getDeviceId() {
        return PreferenceStore.getInstance().getUuid();
    }

    public void onRegister(String userId) {
        if (initialized) {
            TrackingReporter.getInstance().reportRegister(Utils.getApp(), userId, WAY_ACCOUNT);
        }
    }

    public void onLoginSuccess(String userId) {
        if (initialized) {
            TrackingReporter.getInstance().reportLogin(Utils.getApp(), userId);
        }
    }

    /** A payment the web page reports: revenue in yuan, sent in fen. */
    public void onPayment(String eventId, String value, String currency, float revenue) {
        if (initialized) {
            // e.g. 12.34 yuan goes as 1234 fen; rounding absorbs float error such as 12.339999.
            TrackingReporter.getInstance().reportPurchase(Utils.getApp(), eventId, value, eventId, 1, "",
                    currency, true, Math.round(revenue * 100));
        }
    }

    /** Stops tracking when the main screen closes. */
    public void release() {
        // enabled stays set, so a later init turns tracking back on without another preInit.
        initialized = false;
    }
}
