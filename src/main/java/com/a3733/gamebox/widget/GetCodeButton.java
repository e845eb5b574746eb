package com.a3733.gamebox.widget;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.a3733.gamebox.R;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.TimeUnit;

/**
 * The button that sends a verification code. A tap runs the caller's send step; once that step
 * emits, the button counts down and stays disabled until it may be tapped again. When voice codes
 * are allowed, the end of a countdown leaves the button "count over", so the next send first asks
 * whether to send the code by voice. ticket and ranStr are the answer of the captcha the sending
 * requires, when one has been solved.
 */
public class GetCodeButton extends AppCompatTextView {

    private CountDownTimer timer;
    private Disposable clicks;
    private final PublishSubject<Object> taps = PublishSubject.create();
    private boolean countOver;
    private boolean sendVoiceCode;
    private boolean enableVoiceCode;
    private boolean endSend = true;
    private String ticket = "";
    private String ranStr = "";

    public GetCodeButton(Context context) {
        this(context, null);
    }

    public GetCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setText(R.string.misc_get_code);
    }

    /** send runs on each tap and returns what emits once the code is on its way; empty means nothing was sent. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void init(Activity activity, int seconds, Function<Object, ObservableSource> send) {
        if (clicks != null) {
            clicks.dispose();
        }
        clicks = taps
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .flatMap(o -> Observable.defer(() -> Observable.wrap((ObservableSource<Object>) send.apply(o)))
                        .onErrorResumeNext((Throwable e) -> {
                            e.printStackTrace();
                            return Observable.empty();
                        }))
                .subscribe(o -> {
                    if (!activity.isFinishing()) {
                        startCountdown(seconds);
                    }
                }, Throwable::printStackTrace);
    }

    /** The send step hears each tap itself, so a click listener the screen sets too does not replace it. */
    @Override
    public boolean performClick() {
        super.performClick();
        taps.onNext(this);
        return true;
    }

    private void startCountdown(int seconds) {
        cancelTimer();
        endSend = false;
        setEnabled(false);
        timer = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText(getContext().getString(R.string.misc_get_code_countdown, (int) ((millisUntilFinished + 999) / 1000)));
            }

            @Override
            public void onFinish() {
                endSend = true;
                countOver = enableVoiceCode;
                setEnabled(true);
                setText(R.string.misc_get_code_again);
            }
        }.start();
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /** Stops the countdown and makes the button tappable again, as after a failed send. */
    public void reset() {
        cancelTimer();
        endSend = true;
        setEnabled(true);
        setText(R.string.misc_get_code);
    }

    public boolean isCountOver() {
        return countOver;
    }

    public void setCountOver(boolean countOver) {
        this.countOver = countOver;
    }

    public boolean isSendVoiceCode() {
        return sendVoiceCode;
    }

    public void setSendVoiceCode(boolean sendVoiceCode) {
        this.sendVoiceCode = sendVoiceCode;
    }

    public void setEnableVoiceCode(boolean enableVoiceCode) {
        this.enableVoiceCode = enableVoiceCode;
    }

    /** False while a countdown runs. */
    public boolean isEndSend() {
        return endSend;
    }

    public String getTicket() {
        return ticket;
    }

    public String getRanStr() {
        return ranStr;
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelTimer();
        super.onDetachedFromWindow();
    }
}
