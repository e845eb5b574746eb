package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

/**
 * Stand-in for GDT's interstitial ad. No ad network is reachable here: loadAD() reports no fill
 * (onNoAD) on the main thread, so the ad is never valid and show() shows nothing.
 */
public class UnifiedInterstitialAD {
    private UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onNoAD(AdError.noFill());
        });
    }

    public boolean isValid() {
        return false;
    }

    /** Nothing is ever loaded, so there is nothing to show. */
    public void show() {
    }

    /** Nothing is ever shown, so there is nothing to close. */
    public void close() {
    }

    public void destroy() {
        listener = null;
    }
}
