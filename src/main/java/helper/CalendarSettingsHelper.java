package helper;

import android.app.Activity;

import com.blankj.utilcode.util.AppUtils;

/** Where the user withdraws the calendar access given to the app. */
public class CalendarSettingsHelper {

    /** Opens the app's details page in the system settings, which lists its permissions. */
    public static void openCalendarSettings(Activity activity) {
        // Does nothing when the activity is missing or closing. The activity is only checked here
        // and is never passed to the settings call.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AppUtils.launchAppDetailsSettings();
    }
}
