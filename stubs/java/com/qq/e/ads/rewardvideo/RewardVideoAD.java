package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

/**
 * Stand-in for GDT's reward video ad. No ad network is reachable here: loadAD() reports no fill
 * to the listener on the main thread, so the ad is never valid and showAD() shows nothing.
 */
public class RewardVideoAD {
    private final RewardVideoADListener listener;
    private boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onError(AdError.noFill());
        });
    }

    public boolean isValid() {
        return false;
    }

    public boolean hasShown() {
        return shown;
    }

    public void showAD() {
        if (isValid()) shown = true;
    }
}
