package com.a3733.gamebox.widget.dialog;

import android.app.Activity;

import com.a3733.gamebox.R;

/**
 * Offered when a code was sent but may not have arrived: ask for it again as a voice call or as
 * an SMS. Backing out reports cancel.
 */
public class VoiceCodeDialog extends CommonDialog {

    public OnVoiceCodeDialogListener listener;

    public VoiceCodeDialog(Activity activity) {
        super(activity, true);
        setTitle(activity.getString(R.string.dlg_voice_code_title));
        setMsg(activity.getString(R.string.dlg_voice_code_msg));
        // This cancel-side button asks for the code by SMS; it does not cancel. Only backing out
        // reaches cancel().
        setCancelBtn(activity.getString(R.string.dlg_sms_code), v -> {
            if (listener != null) listener.onSmsCode();
        });
        setPositiveBtn(activity.getString(R.string.dlg_voice_code), v -> {
            if (listener != null) listener.onVoiceCode();
        });
        // Runs when the dialog is cancelled, as by the back key. A plain dismiss does not reach
        // it.
        setOnCancelListener(d -> {
            if (listener != null) listener.cancel();
        });
    }

    public VoiceCodeDialog setOnVoiceCodeDialogListener(OnVoiceCodeDialogListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnVoiceCodeDialogListener {
        void onVoiceCode();

        void onSmsCode();

        void cancel();
    }
}
