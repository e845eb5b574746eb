package com.a3733.gamebox.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.a3733.gamebox.R;

import java.util.ArrayList;
import java.util.List;

/** A one-line ticker that shows its texts one after another, three seconds each, while it is on screen and running. */
public class LoopTextSwitcher extends TextSwitcher {

    private static final long INTERVAL = 3000;

    private final List<CharSequence> texts = new ArrayList<>();
    private int index;
    private boolean running = true;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // With one text or none there is nothing to switch to.
            if (texts.size() > 1) {
                index = (index + 1) % texts.size();
                setText(texts.get(index));
            }
            // Reschedules itself; schedule ends the loop once it is paused, detached or down to
            // one text.
            schedule();
        }
    };

    public LoopTextSwitcher(Context context) {
        this(context, null);
    }

    public LoopTextSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(() -> {
            TextView tv = new TextView(getContext());
            tv.setSingleLine();
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setTextSize(12);
            tv.setTextColor(ContextCompat.getColor(getContext(), R.color.gray120));
            return tv;
        });
    }

    public void setTexts(List<CharSequence> list) {
        texts.clear();
        // The texts are copied, so later changes to list are not seen.
        texts.addAll(list);
        index = 0;
        // Shows the first text without the switch animation; an empty list shows a blank line.
        setCurrentText(texts.isEmpty() ? "" : texts.get(0));
        schedule();
    }

    /** Pauses the ticker while its page is hidden. */
    public void setRunning(boolean running) {
        this.running = running;
        schedule();
    }

    private void schedule() {
        // Removing first keeps at most one pending step, however often schedule runs.
        removeCallbacks(next);
        if (running && texts.size() > 1 && isAttachedToWindow()) {
            postDelayed(next, INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
