package com.a3733.gamebox.widget.dialog;

import android.app.Activity;

import com.a3733.gamebox.R;

/**
 * Asks the seller to confirm taking an account off sale; the listener gets the answer.
 */
public class TradeCancelSellDialog extends CommonDialog {

    public OnCancelSellListener listener;

    public TradeCancelSellDialog(Activity activity) {
        super(activity, true);
        setTitle(activity.getString(R.string.cancel_a_sale));
        setMsg(activity.getString(R.string.dlg_trade_cancel_sell_msg));
        setCancelBtn(activity.getString(R.string.cancel), v -> notifyResult(false));
        setPositiveBtn(activity.getString(R.string.confirm_2), v -> notifyResult(true));
    }

    /**
     * Returns this so it can be chained.
     */
    public TradeCancelSellDialog setUserCancelSell(OnCancelSellListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Both buttons report here: true on confirm, false on cancel. With no listener set, the choice
     * goes unreported.
     */
    public void notifyResult(boolean cancelSell) {
        if (listener != null) listener.onResult(cancelSell);
    }

    public interface OnCancelSellListener {
        void onResult(boolean cancelSell);
    }
}
