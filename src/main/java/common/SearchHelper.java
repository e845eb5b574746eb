package common;

import android.app.Activity;

import java.lang.ref.WeakReference;

import app.account.AnalyticsManager;

/** Counts the searches made on the search page in the app's usage statistics. */
public class SearchHelper {

    public static final String EVENT_SEARCH = "search";

    /**
     * Held weakly, so a closed search page can still be freed.
     */
    private static WeakReference<Activity> pageRef = new WeakReference<>(null);

    /** The search page that the next searches are made on. */
    public static void attach(Activity activity) {
        pageRef = new WeakReference<>(activity);
    }

    public static void onSearchPerformed() {
        Activity activity = pageRef.get();
        // Searches made after the page is gone or finishing are not counted.
        if (activity != null && !activity.isFinishing()) {
            AnalyticsManager.getInstance().onEvent(activity, EVENT_SEARCH);
        }
    }
}
