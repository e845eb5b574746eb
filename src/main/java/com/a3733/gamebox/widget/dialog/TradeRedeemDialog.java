package com.a3733.gamebox.widget.dialog;

import android.app.Activity;
import android.text.TextUtils;

/**
 * 赎回小号的确认框：说明文字与所需金额，确认或取消都回报给监听者。
 */
public class TradeRedeemDialog extends CommonDialog {

    public interface OnRedeemListener {
        void onRedeem(boolean redeem);
    }

    private OnRedeemListener redeemListener;

    public TradeRedeemDialog(Activity activity, String text, float price) {
        super(activity, true);
        setTitle("赎回小号");
        // With empty text, the message is only the price line. The float prints in Java's form,
        // e.g. 12.0 for 12.
        setMsg((TextUtils.isEmpty(text) ? "" : text + "\n") + "赎回需支付：" + price);
        setPositiveBtn("确认赎回", v -> notifyRedeem(true));
        setCancelBtn("取消", v -> notifyRedeem(false));
    }

    public TradeRedeemDialog setUserRedeem(OnRedeemListener listener) {
        this.redeemListener = listener;
        return this;
    }

    /**
     * With no listener set, neither button's choice is reported.
     */
    private void notifyRedeem(boolean redeem) {
        if (redeemListener != null) {
            redeemListener.onRedeem(redeem);
        }
    }
}
