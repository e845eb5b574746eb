package com.a3733.gamebox.widget.dialog;

import android.app.Activity;
import android.view.View;

import com.a3733.gamebox.R;

/**
 * Confirms a clock-in step: type 1 is a repair sign-in costing top gold, confirmed by the button
 * labelled bottom; other types show top as the message.
 */
public class ClockInMsgDialog extends CommonDialog {

    /**
     * Kept so setCommitListener can set the button again with the same label.
     */
    public String bottom;

    public ClockInMsgDialog(Activity activity, int type, String top, String bottom) {
        super(activity, true);
        this.bottom = bottom;
        setTitle(activity.getString(R.string.tips));
        // For type 1, top is formatted into the repair message; any other type shows top as it is.
        setMsg(type == 1 ? activity.getString(R.string.dlg_clock_in_repair_msg, top) : top);
        setCancelBtn(activity.getString(R.string.cancel), null);
        setPositiveBtn(bottom, null);
    }

    public void setCommitListener(View.OnClickListener listener) {
        // Replaces the null listener that the constructor gave the positive button.
        setPositiveBtn(bottom, listener);
    }
}
