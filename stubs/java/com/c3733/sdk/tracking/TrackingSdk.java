package com.c3733.sdk.tracking;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the in-house ad-attribution tracking SDK ("3733_tracking.jar"), which the app calls
 * by reflection with (Context, Map). It records and sends nothing; init only marks it started.
 */
public class TrackingSdk {
    private boolean initialized;

    public void init(Context context, Map<String, Object> params) {
        initialized = true;
    }

    public boolean isInit(Context context, Map<String, Object> params) {
        return initialized;
    }

    public void register(Context context, Map<String, Object> params) {
    }

    public void login(Context context, Map<String, Object> params) {
    }

    public void purchase(Context context, Map<String, Object> params) {
    }

    public void event(Context context, Map<String, Object> params) {
    }

    public void setUserUniqueID(Context context, Map<String, Object> params) {
    }
}
