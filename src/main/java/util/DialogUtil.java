package util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/** Plain alert dialogs; a null title shows none, buttons without text or listener are left out. */
public class DialogUtil {

    public static AlertDialog show(Context context, CharSequence title, CharSequence msg,
                                   CharSequence okText, DialogInterface.OnClickListener ok,
                                   CharSequence cancelText, DialogInterface.OnClickListener cancel,
                                   boolean cancelable) {
        if (ActivityUtil.isDestroyed(context)) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(msg).setCancelable(cancelable);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (okText != null || ok != null) {
            builder.setPositiveButton(okText != null ? okText : context.getString(android.R.string.ok), ok);
        }
        if (cancelText != null || cancel != null) {
            builder.setNegativeButton(cancelText != null ? cancelText : context.getString(android.R.string.cancel), cancel);
        }
        return builder.show();
    }

    public static AlertDialog showMessage(Context context, CharSequence msg) {
        return showMessage(context, null, msg);
    }

    public static AlertDialog showMessage(Context context, CharSequence title, CharSequence msg) {
        return show(context, title, msg, context.getString(android.R.string.ok), null, null, null, true);
    }

    public static AlertDialog showMessage(Context context, CharSequence title, CharSequence msg,
                                          DialogInterface.OnClickListener ok) {
        return show(context, title, msg, context.getString(android.R.string.ok), ok, null, null, true);
    }

    public static AlertDialog showMessage(Context context, CharSequence title, CharSequence msg,
                                          DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel,
                                          boolean cancelable) {
        return show(context, title, msg, context.getString(android.R.string.ok), ok, null, cancel, cancelable);
    }

    public static AlertDialog showConfirm(Context context, CharSequence msg, DialogInterface.OnClickListener ok) {
        return showConfirm(context, null, msg, ok);
    }

    public static AlertDialog showConfirm(Context context, CharSequence title, CharSequence msg,
                                          DialogInterface.OnClickListener ok) {
        return show(context, title, msg, null, ok, context.getString(android.R.string.cancel), null, true);
    }

    public static AlertDialog showConfirm(Context context, CharSequence msg, DialogInterface.OnClickListener ok,
                                          DialogInterface.OnClickListener cancel) {
        return show(context, null, msg, null, ok, context.getString(android.R.string.cancel), cancel, true);
    }

    /** A reward notice, shown as a toast with the title above the message. */
    public static void showCoinToast(Context context, CharSequence title, CharSequence msg) {
        ToastUtil.show(context, TextUtils.isEmpty(title) ? msg : title + "\n" + msg);
    }
}
