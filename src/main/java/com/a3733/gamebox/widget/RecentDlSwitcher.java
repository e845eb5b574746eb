package com.a3733.gamebox.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanRecentDl;

import bus.RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * The ticker of the players' latest downloads; in gold mode it tells the gold they earned by
 * trying the game. It pauses while its page posts a {@link ShownEvent} of false.
 */
public class RecentDlSwitcher extends LoopTextSwitcher {

    /** Posted by the page holding the ticker when it is shown or hidden. */
    public static class ShownEvent {
        public final boolean shown;

        public ShownEvent(boolean shown) {
            this.shown = shown;
        }
    }

    private boolean goldMode;
    private Disposable shownDisposable;

    public RecentDlSwitcher(Context context) {
        super(context);
    }

    public RecentDlSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Call this before init: init reads goldMode only while building the texts, so a later change
     * has no effect until init runs again.
     */
    public void setGoleMode(boolean goldMode) {
        this.goldMode = goldMode;
    }

    /**
     * A null list of downloads gives an empty list of texts.
     */
    public void init(Activity activity, List<BeanRecentDl> downloads) {
        List<CharSequence> texts = new ArrayList<>();
        if (downloads != null) {
            for (BeanRecentDl dl : downloads) {
                texts.add(goldMode
                        ? activity.getString(R.string.misc_recent_dl_gold, dl.getNickname(), dl.getTitle(), dl.getGold())
                        : activity.getString(R.string.misc_recent_dl, dl.getNickname(), dl.getTitle()));
            }
        }
        setTexts(texts);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscribed only while attached, so a ShownEvent posted while the ticker is off the
        // window is missed.
        shownDisposable = RxBus.getDefault().toObservable(ShownEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> setRunning(event.shown));
    }

    @Override
    protected void onDetachedFromWindow() {
        RxBus.dispose(shownDisposable);
        super.onDetachedFromWindow();
    }
}
