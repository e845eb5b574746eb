package com.qq.e.ads.rewardvideo;

import com.qq.e.comm.util.AdError;

import java.util.Map;

/**
 * Stand-in for GDT's reward video listener (the callbacks the app's wrapper uses).
 */
public interface RewardVideoADListener {
    void onADLoad();

    void onVideoCached();

    void onReward(Map<String, Object> map);

    void onADClose();

    void onError(AdError error);
}
