package com.sqbox.lib.app.configuration;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Stand-in for SqBox's lifecycle callback of sandboxed apps; subclasses override what they need.
 * No sandbox is available here, so it is never called.
 */
public class AppLifecycleCallback implements Application.ActivityLifecycleCallbacks {
    public void afterApplicationOnCreate(String packageName, String processName, Application application, int userId) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
