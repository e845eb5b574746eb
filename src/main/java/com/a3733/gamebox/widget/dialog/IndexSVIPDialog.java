package com.a3733.gamebox.widget.dialog;

import android.app.Activity;

import app.promo.JumpHelper;

import com.a3733.gamebox.R;

/**
 * The home page's SVIP entry: confirming opens SVIP recharge, or login first when logged out.
 */
public class IndexSVIPDialog extends CommonDialog {

    public IndexSVIPDialog(Activity activity) {
        super(activity, true);
        setTitle(activity.getString(R.string.dlg_svip_title));
        setMsg(activity.getString(R.string.dlg_svip_msg));
        // No listener, so cancel only closes the dialog.
        setCancelBtn(activity.getString(R.string.cancel), null);
        setPositiveBtn(activity.getString(R.string.activate_now), v -> {
            // When logged out, the login flow runs instead and recharge is not opened.
            if (JumpHelper.ensureLoggedIn(activity, true)) {
                JumpHelper.openVipRecharge(activity);
            }
        });
    }
}
