package core;

import android.text.TextUtils;

import app.tracker.AppConfig;

/** Checks a tracker config before a setting that needs a complete one is changed. */
public class ConfigValidator {

    /** A config needs the app id it was made with. */
    public static void validate(AppConfig config) {
        // A null config throws NullPointerException here; an empty id throws
        // IllegalArgumentException.
        if (TextUtils.isEmpty(config.getAppId())) {
            throw new IllegalArgumentException("app id is empty");
        }
    }
}
