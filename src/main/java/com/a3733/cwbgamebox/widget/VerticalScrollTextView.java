/*
 * A TextSwitcher that cycles through a list of HTML strings one at a time, sliding each new line
 * up. A Handler drives the loop. MSG_SCROLL shows the next string and reschedules itself after
 * stillTime. MSG_STOP drops pending scrolls, and MSG_START posts a scroll at once. setTextList
 * resets the position and restarts the loop, and builds the animations and the two child views
 * lazily on its first call. Style values therefore take effect only if set before that first call;
 * setTextColor is the one exception, since it also recolours existing children.
 */
package com.a3733.cwbgamebox.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.promo.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字上下滚动
 */
public class VerticalScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    public static final int MSG_SCROLL = 0;
    public static final int MSG_STOP = 1;
    public static final int MSG_START = 2;
    public float textSize = 15;
    public int textColor = Color.BLACK;
    public int padding = 5;
    public int maxLines = 1;
    public long animTime = 300;
    public long stillTime = 2500;
    /**
     * -1 means nothing shown yet. Clicks are ignored until the first scroll.
     */
    public int position = -1;
    public Handler handler;
    public Context context;
    public TextView textView;
    public ArrayList<String> textList;
    public boolean initialized;

    public VerticalScrollTextView(Context context) {
        this(context, null);
    }

    public VerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        textList = new ArrayList<>();
    }

    public final void init() {
        // Runs once. setFactory makes the switcher create its two child views through makeView
        // now, so size, padding, lines and colour are read at this moment.
        if (initialized) return;
        initialized = true;

        setFactory(this);
        // The new line enters from an offset of animTime pixels below and the old one leaves by
        // the same amount upward. The default 300 gives a 300 px travel over 300 ms.
        TranslateAnimation topIn = new TranslateAnimation(
                Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, animTime,
                Animation.ABSOLUTE, 0.0f);
        topIn.setDuration(animTime);
        topIn.setInterpolator(new AccelerateInterpolator());

        TranslateAnimation topOutAnim = new TranslateAnimation(
                Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, -animTime);
        topOutAnim.setDuration(animTime);
        topOutAnim.setInterpolator(new AccelerateInterpolator());
        setInAnimation(topIn);
        setOutAnimation(topOutAnim);

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (handler == null) return;
                switch (msg.what) {
                    case MSG_SCROLL:
                        // With 3 strings, position goes 0, 1, 2, 3 and shows indices 0, 1, 2, 0.
                        if (textList.size() > 0) {
                            position++;
                            setText(Html.fromHtml(textList.get(position % textList.size())));
                        }
                        // An empty or single-entry list is shown once and never rescheduled.
                        if (textList.size() <= 1) return;
                        handler.sendEmptyMessageDelayed(MSG_SCROLL, stillTime);
                        break;
                    case MSG_STOP:
                        // Only pending scroll messages are removed. Because messages run in order,
                        // setTextList's stop followed by start leaves a single loop.
                        handler.removeMessages(MSG_SCROLL);
                        break;
                    case MSG_START:
                        handler.sendEmptyMessageDelayed(MSG_SCROLL, 0);
                        break;
                }
            }
        };
    }

    @Override
    public View makeView() {
        // The field keeps only the most recently created child.
        textView = new TextView(context);

        textView.setGravity(Gravity.LEFT);
        textView.setMaxLines(maxLines);
        textView.setPadding(padding, padding,
                padding, padding);
        textView.setTextColor(textColor);
        textView.setTextSize(textSize);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setClickable(true);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Reports the index of the string shown most recently, wrapped to the list size.
                if (onItemClickListener != null && textList.size() > 0 && position != -1) {
                    onItemClickListener.onItemClick(position % textList.size());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        return textView;
    }

    /**
     * 设置文字集合
     */
    public void setTextList(List<String> data) {
        // A null list, or one the helper reports as matching the current list, changes nothing and
        // leaves the running loop alone.
        if (data == null || CollectionUtils.isSameList(data, textList))
            return;
        stopAutoScroll();
        textList.clear();
        textList.addAll(data);
        // Reset so the first scroll shows index 0.
        position = -1;
        // Builds the switcher on the first call only, then starts the loop.
        init();
        startAutoScroll();
    }

    /**
     * 开启自动滚动
     */
    public void startAutoScroll() {
        // Does nothing before the first setTextList, since the handler does not exist yet.
        if (handler != null)
            handler.sendEmptyMessage(MSG_START);
    }

    /**
     * 停止滚动
     */
    public void stopAutoScroll() {
        if (handler != null)
            handler.sendEmptyMessage(MSG_STOP);
    }

    /**
     * 设置文字动画时间
     */
    public void setAnimTime(long time) {
        // The animations are built in init, so a change after the first setTextList has no effect.
        this.animTime = time;
    }

    /**
     * 设置文字停留时间
     */
    public void setTextStillTime(long time) {
        this.stillTime = time;
    }

    /**
     * 设置字体样式
     */
    public void setTextStyle(float size, int padding, int color) {
        // Read only in makeView, so this must be set before the first setTextList to take effect.
        this.textSize = size;
        this.padding = padding;
        this.textColor = color;
    }

    /**
     * 设置行数
     */
    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    /**
     * 设置文字颜色
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        // Also recolours children that already exist, unlike the other style setters.
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(textColor);
            }
        }
    }

    public OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
