/*
 * Runnable posted by CountdownThread to set the send-code button text; it reads seconds when it
 * runs and clears the text at zero.
 */
package com.a3733.gamebox.vest.zuhao.ui.dialog;

public class SendCodeTextUpdater implements Runnable {

    public final CountdownThread countdownThread;

    public SendCodeTextUpdater(CountdownThread countdownThread) {
        this.countdownThread = countdownThread;
    }

    @Override
    public void run() {
        countdownThread.sendCodeCallback.dialog.binding.sendCode.setText(countdownThread.seconds == 0 ? "" : "获取验证码(" + countdownThread.seconds + "s)");
    }
}
