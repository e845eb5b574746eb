/*
 * Background thread that drives the resend-code countdown, posting a SendCodeTextUpdater to the
 * main handler after each decrement so the button label changes on that thread rather than this
 * one.
 */
package com.a3733.gamebox.vest.zuhao.ui.dialog;

import com.a3733.lib_hmycloud.utils.HandlerTool;

public class CountdownThread extends Thread {

    public final SendCodeCallback sendCodeCallback;
    public int seconds;

    public CountdownThread(SendCodeCallback sendCodeCallback) {
        seconds = 60;
        this.sendCodeCallback = sendCodeCallback;
    }

    @Override
    public void run() {
        // On an exception the countdown resumes from the current value
        while (true) {
            try {
                while (true) {
                    // Decrementing before posting means that, starting from 60, the label shows 59
                    // down to 0 with 59 one-second sleeps, so about 59 seconds in total.
                    seconds--;
                    HandlerTool.instance().post(new SendCodeTextUpdater(this));
                    if (seconds == 0) {
                        return;
                    }

                    Thread.sleep(1000);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
