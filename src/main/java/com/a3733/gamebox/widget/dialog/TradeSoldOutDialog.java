package com.a3733.gamebox.widget.dialog;

import android.app.Activity;

import com.a3733.gamebox.R;

/**
 * Asks the seller to confirm taking a listed account off the shelf; the listener gets the answer.
 */
public class TradeSoldOutDialog extends CommonDialog {

    public OnSoldOutListener listener;

    public TradeSoldOutDialog(Activity activity) {
        super(activity, true);
        setTitle(activity.getString(R.string.off_the_shelf));
        setMsg(activity.getString(R.string.dlg_trade_sold_out_msg));
        setCancelBtn(activity.getString(R.string.cancel), v -> notifyResult(false));
        setPositiveBtn(activity.getString(R.string.confirm_2), v -> notifyResult(true));
    }

    /**
     * Returns this so it can be chained.
     */
    public TradeSoldOutDialog setUserSoldOut(OnSoldOutListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Both buttons report here: true on confirm, false on cancel. With no listener set, the choice
     * goes unreported.
     */
    public void notifyResult(boolean soldOut) {
        if (listener != null) listener.onResult(soldOut);
    }

    public interface OnSoldOutListener {
        void onResult(boolean soldOut);
    }
}
