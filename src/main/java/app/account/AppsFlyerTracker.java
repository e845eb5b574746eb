package app.account;

import android.content.Context;

/**
 * Install attribution through AppsFlyer, for the builds whose start-up config turns it on
 * ({@link IndexConfig#isAccessAppsflyerIo()}). The AppsFlyer SDK is not part of this build: nothing
 * starts, and no install id is ever assigned.
 */
public class AppsFlyerTracker {

    private static final AppsFlyerTracker INSTANCE = new AppsFlyerTracker();

    public static AppsFlyerTracker getInstance() {
        return INSTANCE;
    }

    /** Nothing to start without the SDK. */
    public void init(Context context) {
    }

    /** The AppsFlyer install id the device report carries; empty, none being assigned. */
    public String getAppsFlyerId() {
        // Never null, so the device report can carry it without a null check.
        return "";
    }
}
