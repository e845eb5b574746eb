package com.a3733.cwbgamebox.ui.home.cdetail

import app.ad.AdManager

/**
 * Reward ad listener that ignores both the reward result and the close event.
 */
internal class NoOpCallback : AdManager.RewardAdListener() {
    override fun onRewardVerify(isRewardVerify: Boolean) {
    }

    override fun onAdClose() {}
}
