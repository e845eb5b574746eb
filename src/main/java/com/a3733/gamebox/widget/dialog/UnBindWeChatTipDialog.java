package com.a3733.gamebox.widget.dialog;

import android.app.Activity;

import com.a3733.gamebox.R;

/**
 * Tells the user that WeChat is no longer bound to the account.
 */
public class UnBindWeChatTipDialog extends CommonDialog {

    public UnBindWeChatTipDialog(Activity activity) {
        super(activity);
        setTitle(activity.getString(R.string.tips));
        setMsg(activity.getString(R.string.dlg_unbind_wechat_msg));
        // The only button, with no action attached here, so nothing is reported to the caller.
        setPositiveBtn(activity.getString(R.string.i_got_it), null);
    }
}
