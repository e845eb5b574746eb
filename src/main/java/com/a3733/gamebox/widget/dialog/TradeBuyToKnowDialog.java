package com.a3733.gamebox.widget.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.a3733.gamebox.R;

/**
 * What a buyer must know before buying an alt account, with the platforms it can be played on.
 * Confirming tells the listener and leaves the dialog open until the caller dismisses it;
 * cancelling closes it and reports false.
 */
public class TradeBuyToKnowDialog extends CommonDialog {

    public UserConfirmListener listener;

    public TradeBuyToKnowDialog(Activity activity, String platformNames) {
        super(activity, true);
        setTitle(activity.getString(R.string.dlg_trade_buy_title));
        setMsg(activity.getString(R.string.dlg_trade_buy_msg, platformNames));
        setMsgGravity(Gravity.START);
        // super.onClick has already closed the dialog when this runs.
        setCancelBtn(activity.getString(R.string.cancel), v -> {
            if (listener != null) listener.onUserConfirm(false);
        });
        // No listener; onClick handles the commit tap itself.
        setPositiveBtn(activity.getString(R.string.dlg_trade_buy_confirm), null);
    }

    public TradeBuyToKnowDialog setUserConfirmListener(UserConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View view) {
        // Commit skips super, so the dialog stays open until the caller dismisses it. The tap is
        // not tracked on this path.
        if (view.getId() != R.id.btnCommit) {
            super.onClick(view);
        } else if (listener != null) {
            listener.onUserConfirm(true);
        }
    }

    public interface UserConfirmListener {
        void onUserConfirm(boolean isConfirm);
    }
}
