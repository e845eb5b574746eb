package com.a3733.gamebox.widget.dialog;

import android.app.Activity;

import com.a3733.gamebox.R;

/**
 * Tells the user that the share link is on the clipboard.
 */
public class CopyUrlDialog extends CommonDialog {

    /**
     * Only informs the user; it copies nothing itself.
     */
    public CopyUrlDialog(Activity activity) {
        super(activity);
        setTitle(activity.getString(R.string.tips));
        setMsg(activity.getString(R.string.dlg_copy_url_msg));
        setPositiveBtn(activity.getString(R.string.i_got_it), null);
    }
}
