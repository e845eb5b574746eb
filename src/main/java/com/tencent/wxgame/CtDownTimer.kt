package com.tencent.wxgame

import android.os.CountDownTimer

/** Reports the exposure of the mini games shown since the last report, every half minute. */
class CtDownTimer : CountDownTimer(30_000L, 30_000L) {

    override fun onTick(millisUntilFinished: Long) {}

    override fun onFinish() {
        // Reports first and restarts after, so every 30 s brings one report.
        WeChatGameManager.reportExposurePrepare()
        start()
    }
}
