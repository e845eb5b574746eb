package com.a3733.cwbgamebox.ui.home.cdetail

import ttad.AdManager

/**
 * A reward ad listener that ignores both the reward and the closing of the ad.
 */
internal class NoOpCallback : AdManager.RewardAdListener() {
    override fun onReward(isRewardVerify: Boolean) {
    }

    override fun onAdClosed() {}
}
