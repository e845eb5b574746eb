/*
 * Sets both routing-skip flags on the activity and then selects the gold tab, so the switch this
 * causes is not reported to analytics.
 */
package com.a3733.gamebox.ui;

public class GoldJumpRunnable implements Runnable {
    public final MainActivity activity;

    public GoldJumpRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.skipUrlRouting = true;
        activity.skipNextRoute = true;
        activity.selectGoldTab();
    }
}
