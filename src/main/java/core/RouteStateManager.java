package core;

import android.app.Activity;
import android.os.Process;

import com.blankj.utilcode.util.ActivityUtils;

import java.util.Arrays;
import java.util.List;

/** The app's activity stack, as tracked by the activity lifecycle. */
public class RouteStateManager {

    private static final RouteStateManager INSTANCE = new RouteStateManager();

    private boolean backToHome;

    public static RouteStateManager getInstance() {
        return INSTANCE;
    }

    public Activity getTopActivity() {
        return ActivityUtils.getTopActivity();
    }

    public boolean contains(Class<? extends Activity> cls) {
        return ActivityUtils.isActivityExistsInStack(cls);
    }

    /** Finishes every activity not of the given classes; the next {@link #isBackToHome} answers true. */
    @SafeVarargs
    public final void clearTaskExcept(Class<? extends Activity>... keep) {
        // An empty keep list finishes every activity.
        List<Class<? extends Activity>> kept = Arrays.asList(keep);
        for (Activity activity : ActivityUtils.getActivityList()) {
            // Only exact classes are kept; subclasses of a kept class are finished.
            if (!kept.contains(activity.getClass())) {
                activity.finish();
            }
        }
        // Set even when nothing was finished.
        backToHome = true;
    }

    public void finishAllExcept(Class<? extends Activity> keep) {
        clearTaskExcept(keep);
    }

    /** True once after the stack was cleared down to the kept activities. */
    public boolean isBackToHome() {
        // Reading clears the flag, so only the first caller after a clear sees true.
        boolean result = backToHome;
        backToHome = false;
        return result;
    }

    public void exitApp(boolean killProcess) {
        ActivityUtils.finishAllActivities();
        // Without killProcess the process stays alive after its activities finish.
        if (killProcess) {
            Process.killProcess(Process.myPid());
        }
    }
}
