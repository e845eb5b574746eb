package com.a3733.gamebox.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.ActionProvider;

import util.DensityUtil;

/**
 * 标题栏右侧的文字按钮（menu_trans_form 的 action_trans_form）。
 */
public class TextActionProvider extends ActionProvider {

    /**
     * One TextView is built here and returned by every onCreateActionView call. Text and listener
     * set at any time therefore reach the view shown.
     */
    private final TextView textView;

    public TextActionProvider(Context context) {
        super(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(14);
        int pad = DensityUtil.dp2px(12);
        // Only horizontal padding is set; the height comes from the bar.
        textView.setPadding(pad, 0, pad, 0);
    }

    @Override
    public View onCreateActionView() {
        return textView;
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        textView.setOnClickListener(listener);
    }
}
