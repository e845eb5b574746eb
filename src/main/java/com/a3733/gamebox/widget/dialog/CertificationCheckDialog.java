package com.a3733.gamebox.widget.dialog;

import android.app.Activity;

import util.ActivityUtil;

import com.a3733.gamebox.R;
import com.a3733.gamebox.ui.account.CertificationActivity;

/**
 * Asks a user without real-name certification to certify before taking part; confirming opens
 * the certification screen.
 */
public class CertificationCheckDialog extends CommonDialog {

    public CertificationCheckDialog(Activity activity) {
        super(activity, true);
        setTitle(activity.getString(R.string.tips));
        setMsg(activity.getString(R.string.dlg_certification_check_msg));
        setCancelBtn(activity.getString(R.string.cancel), null);
        // Confirming starts the certification screen from this same activity, so that activity
        // must still be alive at that point.
        setPositiveBtn(activity.getString(R.string.dlg_go_certify),
                v -> ActivityUtil.startActivity(activity, CertificationActivity.class));
    }
}
