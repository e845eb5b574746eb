package com.a3733.gamebox.widget.dialog;

import android.app.Activity;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanClockIn;
import com.a3733.gamebox.bean.JBeanClockInHelpOrGold;

/**
 * A sign-in streak reward: when it needs friends' help the button shares, else it takes the
 * gold. The listener is told which.
 */
public class ClockInHelpOrGoldDialog extends CommonDialog {

    public OnHelpOrGoldListener listener;

    /**
     * clockIn and data must be non-null. The branch is chosen once, here.
     */
    public ClockInHelpOrGoldDialog(Activity activity, BeanClockIn clockIn, JBeanClockInHelpOrGold.DataBean data) {
        super(activity);
        setTitle(clockIn.getTitle());
        if (data.getNeed_share()) {
            setMsg(activity.getString(R.string.dlg_clock_in_help_msg));
            // The listener is read at click time, so it may be set after construction.
            setPositiveBtn(activity.getString(R.string.dlg_go_share), v -> {
                if (listener != null) listener.onShare();
            });
        } else {
            // The gold amount is formatted into the message.
            setMsg(activity.getString(R.string.dlg_clock_in_gold_msg, data.getGold()));
            setPositiveBtn(activity.getString(R.string.receive), v -> {
                if (listener != null) listener.onReceived();
            });
        }
    }

    public void setOnHelpOrGoldListener(OnHelpOrGoldListener listener) {
        this.listener = listener;
    }

    public interface OnHelpOrGoldListener {
        void onShare();

        void onReceived();
    }
}
