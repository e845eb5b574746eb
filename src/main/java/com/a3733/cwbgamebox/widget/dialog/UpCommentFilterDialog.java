package com.a3733.cwbgamebox.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.juliang.yzb.R;

/**
 * Bottom sheet choosing how comments are sorted (order 0 default, 1 newest) and whether only
 * comments written on this phone model are listed (device empty for all models).
 */
public class UpCommentFilterDialog extends Dialog {

    public interface FilterListener {
        void onFilter(int order, String device);
    }

    private int order;
    /**
     * Starts at default order and all models. showChoice marks this state when the dialog is
     * built.
     */
    private String device = "";
    private FilterListener filterListener;
    private final TextView tvOrderDefault;
    private final TextView tvOrderNew;
    private final TextView tvDeviceAll;
    private final TextView tvDeviceSame;

    public UpCommentFilterDialog(Activity activity) {
        super(activity, R.style.DialogStyleBottom);
        // This must come before setContentView, or Android throws when the feature is requested
        // after content was added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(activity, R.layout.dialog_up_comment_filter, null);
        setContentView(view);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Bottom, full width, height wrapping the content.
            params.gravity = Gravity.BOTTOM;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }

        tvOrderDefault = view.findViewById(R.id.tvOrderDefault);
        tvOrderNew = view.findViewById(R.id.tvOrderNew);
        tvDeviceAll = view.findViewById(R.id.tvDeviceAll);
        tvDeviceSame = view.findViewById(R.id.tvDeviceSame);
        // An order option keeps the current device choice, and a device option keeps the current
        // order.
        tvOrderDefault.setOnClickListener(v -> choose(0, device));
        tvOrderNew.setOnClickListener(v -> choose(1, device));
        tvDeviceAll.setOnClickListener(v -> choose(order, ""));
        // Build.MODEL is this phone's model name, so only comments from the same model match.
        tvDeviceSame.setOnClickListener(v -> choose(order, Build.MODEL));
        view.findViewById(R.id.tvCancel).setOnClickListener(v -> dismiss());
        showChoice();
    }

    /**
     * Every tap reports both values and closes the dialog, even when nothing changed. The choice
     * stays on this instance if it is shown again.
     */
    private void choose(int order, String device) {
        this.order = order;
        this.device = device;
        showChoice();
        if (filterListener != null) {
            filterListener.onFilter(order, device);
        }
        dismiss();
    }

    private void showChoice() {
        mark(tvOrderDefault, order == 0);
        mark(tvOrderNew, order == 1);
        mark(tvDeviceAll, device.isEmpty());
        // Any non-empty device counts as the same-model option.
        mark(tvDeviceSame, !device.isEmpty());
    }

    private void mark(TextView textView, boolean selected) {
        textView.setSelected(selected);
        textView.setTextColor(selected ? Color.parseColor("#FF7A00") : Color.parseColor("#333333"));
    }

    /**
     * Optional. Without a listener the choice is only stored and read through the getters.
     */
    public void setFilterLister(FilterListener listener) {
        this.filterListener = listener;
    }

    public int getOrder() {
        return order;
    }

    public String getDevice() {
        return device;
    }
}
