package cn.luhaoming.libraries.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.luhaoming.libraries.R;

/**
 * Covers a list or page while it loads, when it came back empty, or when loading failed. The
 * error view offers a retry button that calls the {@link OnRetryListener}. Custom views may
 * replace the default progress, empty and error views.
 */
public class HMEmptyLayout extends FrameLayout {

    public interface OnRetryListener {
        void onRetry();
    }

    /** Told the message whenever the empty or the error view is shown. */
    public interface OnEmptyListener {
        void onEmpty(String msg);

        void onError(String msg);
    }

    private View progressView;
    private View emptyView;
    private View errorView;
    private final View defaultEmptyView;
    private final View defaultErrorView;
    private final TextView tvEmpty;
    private final ImageView ivEmpty;
    private final TextView tvError;
    private OnRetryListener onRetryListener;
    private OnEmptyListener onEmptyListener;
    private String emptyText;
    private String errorText;

    public HMEmptyLayout(Context context) {
        this(context, null);
    }

    public HMEmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.hm_empty_layout, this, true);
        progressView = findViewById(R.id.hm_empty_progress);
        // The defaults are kept in their own fields so show() can still hide them after a custom
        // view has taken their place.
        defaultEmptyView = emptyView = findViewById(R.id.hm_empty_view);
        defaultErrorView = errorView = findViewById(R.id.hm_error_view);
        tvEmpty = findViewById(R.id.hm_empty_text);
        ivEmpty = findViewById(R.id.hm_empty_icon);
        tvError = findViewById(R.id.hm_error_text);
        findViewById(R.id.hm_error_retry).setOnClickListener(v -> retry());
        // Starts with every state view hidden and the whole layout gone.
        show(null);
        setVisibility(GONE);
    }

    public void setOnRetryListener(OnRetryListener listener) {
        onRetryListener = listener;
    }

    public void setOnEmptyViewListener(OnEmptyListener listener) {
        onEmptyListener = listener;
    }

    public void setProgressView(View view) {
        progressView = replace(progressView, view, Gravity.CENTER);
    }

    public void setEmptyView(View view) {
        emptyView = replace(emptyView, view, Gravity.CENTER);
    }

    public void setEmptyView(View view, OnEmptyListener listener) {
        setEmptyView(view);
        onEmptyListener = listener;
    }

    /** Like {@link #setEmptyView(View, OnEmptyListener)}, the view placed at the top. */
    public void setEmptyTopView(View view, OnEmptyListener listener) {
        emptyView = replace(emptyView, view, Gravity.TOP);
        onEmptyListener = listener;
    }

    public void setErrorView(View view) {
        errorView = replace(errorView, view, Gravity.CENTER);
        // A tap anywhere on the custom error view retries.
        view.setOnClickListener(v -> retry());
    }

    public void setEmptyIcon(int resId) {
        ivEmpty.setImageResource(resId);
    }

    public void setEmptyTextNoBack(String text) {
        emptyText = text;
        tvEmpty.setText(text);
    }

    public void setErrorTextNoBack(String text) {
        errorText = text;
        tvError.setText(text);
    }

    /** Shows the loading state; the progress view only when showProgress is set. */
    public void startLoading(boolean showProgress) {
        setVisibility(VISIBLE);
        show(showProgress ? progressView : null);
    }

    public void onOk() {
        show(null); // a progress view that covers the list (a skeleton) is taken off with it
        setVisibility(GONE);
    }

    /** Shows the empty view with msg when isEmpty, else hides. */
    public void onOk(boolean isEmpty, String msg) {
        if (isEmpty) {
            showEmpty(msg);
        } else {
            onOk();
        }
    }

    /** Shows the error view with msg (and its retry) when showError, else hides. */
    public void onNg(boolean showError, String msg) {
        if (!showError) {
            onOk();
            return;
        }
        setVisibility(VISIBLE);
        show(errorView);
        // The text falls back from msg, to the text from setErrorTextNoBack, to hm_load_failed.
        // The listener still gets the raw msg, which may be empty or null.
        String text = !TextUtils.isEmpty(msg) ? msg : errorText;
        tvError.setText(!TextUtils.isEmpty(text) ? text : getContext().getString(R.string.hm_load_failed));
        if (onEmptyListener != null) {
            onEmptyListener.onError(msg);
        }
    }

    public void showEmpty(String msg) {
        setVisibility(VISIBLE);
        show(emptyView);
        String text = !TextUtils.isEmpty(msg) ? msg : emptyText;
        tvEmpty.setText(!TextUtils.isEmpty(text) ? text : getContext().getString(R.string.hm_no_data));
        if (onEmptyListener != null) {
            onEmptyListener.onEmpty(msg);
        }
    }

    public void showEmpty(String msg, int iconRes) {
        setEmptyIcon(iconRes);
        showEmpty(msg);
    }

    /**
     * Without a retry listener a tap does nothing, not even showing the progress view.
     */
    private void retry() {
        if (onRetryListener != null) {
            startLoading(true);
            onRetryListener.onRetry();
        }
    }

    /**
     * The old view is removed only when it is a direct child of this layout. A view held by
     * another parent is moved here, and one already here stays in place. Everything is hidden
     * afterwards, so the caller has to show the current state again. view must not be null.
     */
    private View replace(View old, View view, int gravity) {
        if (old != null && old.getParent() == this) {
            removeView(old);
        }
        if (view.getParent() != null && view.getParent() != this) {
            ((android.view.ViewGroup) view.getParent()).removeView(view);
        }
        if (view.getParent() == null) {
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        }
        show(null);
        return view;
    }

    private void show(View shown) {
        // The defaults are listed besides the current views. A replaced default may still sit in
        // the hierarchy, so it has to be hidden too.
        for (View v : new View[]{progressView, emptyView, errorView, defaultEmptyView, defaultErrorView}) {
            if (v != null) {
                v.setVisibility(v == shown ? VISIBLE : GONE);
            }
        }
    }
}
