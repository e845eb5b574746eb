package com.a3733.gamebox.widget.dialog;

import android.app.Activity;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.homepage.JBeanHomeDownActInfo;

/**
 * Asks the user to confirm spending gold on a download-activity reward.
 */
public class XiaoHaoGiftCoinExchangeDialog extends CommonDialog {

    public UserConfirmListener listener;

    public XiaoHaoGiftCoinExchangeDialog(Activity activity, JBeanHomeDownActInfo.DataBean.ListBean.TotalBean data) {
        super(activity, true);
        setTitle(activity.getString(R.string.tips));
        // The placeholders take the gold amount first, then the reward title.
        setMsg(activity.getString(R.string.dlg_coin_exchange_msg, data.getGold(), data.getTitle()));
        // Declining reports nothing. Only confirming reaches the listener, and only when one is
        // set.
        setCancelBtn(activity.getString(R.string.cancel), null);
        setPositiveBtn(activity.getString(R.string.confirm_2), v -> {
            if (listener != null) listener.onConfirm();
        });
    }

    public void setUserConfirmListener(UserConfirmListener listener) {
        this.listener = listener;
    }

    public interface UserConfirmListener {
        void onConfirm();
    }
}
