package com.a3733.gamebox.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import util.ToastUtil;

import com.a3733.gamebox.R;

/**
 * Bottom input bar for writing a comment or a reply; the text is handed to the send listener and
 * the field is cleared.
 */
public class InputTextMsgDialog extends AppCompatDialog {

    public interface OnTextSendListener {
        void onTextSend(String msg);

        void dismiss();
    }

    private final EditText etInput;
    private OnTextSendListener mOnTextSendListener;

    public InputTextMsgDialog(@NonNull Context context, int theme) {
        super(context, theme);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(context, R.layout.dialog_input_text_msg, null);
        setContentView(view);
        etInput = view.findViewById(R.id.etInput);
        TextView tvSend = view.findViewById(R.id.tvSend);
        tvSend.setOnClickListener(v -> send());
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
        setOnDismissListener(dialog -> {
            if (mOnTextSendListener != null) {
                mOnTextSendListener.dismiss();
            }
        });
    }

    private void send() {
        String msg = etInput.getText().toString().trim();
        if (msg.isEmpty()) {
            ToastUtil.show(getContext(), getContext().getString(R.string.dlg_input_empty));
            return;
        }
        if (mOnTextSendListener != null) {
            mOnTextSendListener.onTextSend(msg);
        }
        etInput.setText("");
        dismiss();
    }

    public void setOnTextSendListener(OnTextSendListener listener) {
        this.mOnTextSendListener = listener;
    }

    public void setHint(String hint) {
        etInput.setHint(hint);
    }

    /** Hint for a reply to a comment, given the comment's author line. */
    public void setComment(String author) {
        setHint(getContext().getString(R.string.reply_a, author));
    }

    /** Hint for a reply to a reply, given the replier's nickname. */
    public void setReply(String nickname) {
        setHint(getContext().getString(R.string.reply_a, nickname));
    }
}
