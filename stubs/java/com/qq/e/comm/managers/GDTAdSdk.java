package com.qq.e.comm.managers;

import android.content.Context;

/**
 * Stand-in for the GDT (Tencent Ads) SDK entry point. No ad network is reachable here, so there is
 * nothing to set up; the ads it is asked for never fill (see the ad classes).
 */
public class GDTAdSdk {
    public static void init(Context context, String appId) {
    }
}
