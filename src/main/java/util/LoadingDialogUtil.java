package util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** One modal loading dialog at a time: a spinner with an optional message. */
public class LoadingDialogUtil {

    private static Dialog dialog;

    public static void show(Context context) {
        show(context, null, null, false, false);
    }

    public static void show(Context context, CharSequence msg) {
        show(context, null, msg, false, false);
    }

    public static void show(Context context, boolean cancelable) {
        show(context, null, null, cancelable, false);
    }

    public static void show(Context context, CharSequence title, CharSequence msg, boolean cancelable,
                            boolean cancelOnTouchOutside) {
        dismiss();
        if (!(context instanceof Activity) || ActivityUtil.isDestroyed(context)) {
            return;
        }
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        int padding = DensityUtil.dp2px(20);
        content.setPadding(padding, padding, padding, padding);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(DensityUtil.dp2px(8));
        content.setBackground(bg);
        content.addView(new ProgressBar(context));
        CharSequence text = TextUtils.isEmpty(msg) ? title : msg;
        if (!TextUtils.isEmpty(text)) {
            TextView tv = new TextView(context);
            tv.setText(text);
            tv.setTextColor(Color.WHITE);
            tv.setPadding(0, DensityUtil.dp2px(10), 0, 0);
            content.addView(tv);
        }
        dialog = new Dialog(context);
        dialog.setContentView(content);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.show();
    }

    public static void dismiss() {
        Dialog d = dialog;
        dialog = null;
        if (d != null && d.isShowing() && !ActivityUtil.isDestroyed(d.getOwnerActivity() != null ? d.getOwnerActivity() : d.getContext())) {
            d.dismiss();
        }
    }
}
