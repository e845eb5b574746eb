package com.a3733.gamebox.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.a3733.gamebox.R;

import listener.RetryListener;

/**
 * Covers a detail page while it loads. On failure it shows an icon, a message and a retry button
 * that calls the {@link RetryListener}; once the page is loaded it hides.
 */
public class DetailLoadLayout extends FrameLayout {

    private final View progressView;
    private final View errorView;
    private final ImageView ivError;
    private final TextView tvError;
    private RetryListener onRetryListener;

    public DetailLoadLayout(Context context) {
        this(context, null);
    }

    public DetailLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_detail_load, this, true);
        progressView = findViewById(R.id.detail_load_progress);
        errorView = findViewById(R.id.detail_load_error);
        ivError = findViewById(R.id.detail_load_error_icon);
        tvError = findViewById(R.id.detail_load_error_text);
        // Does nothing without a listener. Otherwise it returns to loading with progress first, so
        // a retry that fails again can show the error through onNg.
        findViewById(R.id.detail_load_retry).setOnClickListener(v -> {
            if (onRetryListener != null) {
                startLoading(true);
                onRetryListener.onRetry();
            }
        });
        // Clickable, so taps on the cover do not reach the page beneath.
        setClickable(true);
        // Starts hidden; startLoading or onNg shows it.
        setVisibility(GONE);
    }

    public void setOnRetryListener(RetryListener listener) {
        onRetryListener = listener;
    }

    /** Shows the loading state; the progress only when showProgress is set. */
    public void startLoading(boolean showProgress) {
        setVisibility(VISIBLE);
        // Without progress the cover is blank but still blocks the page.
        progressView.setVisibility(showProgress ? VISIBLE : GONE);
        errorView.setVisibility(GONE);
    }

    public void onOk() {
        setVisibility(GONE);
    }

    /** Shows the error with msg when showError, else hides. */
    public void onNg(boolean showError, String msg) {
        // No error to show is treated like success: the cover hides.
        if (!showError) {
            onOk();
            return;
        }
        setVisibility(VISIBLE);
        progressView.setVisibility(GONE);
        errorView.setVisibility(VISIBLE);
        // A null or empty msg falls back to the default failure text.
        tvError.setText(TextUtils.isEmpty(msg) ? getContext().getString(R.string.hm_load_failed) : msg);
    }

    public void setErrorText(String text) {
        tvError.setText(text);
    }

    public void setErrorIcon(int resId) {
        ivError.setImageResource(resId);
        // Once set, the icon stays visible for later errors.
        ivError.setVisibility(VISIBLE);
    }
}
