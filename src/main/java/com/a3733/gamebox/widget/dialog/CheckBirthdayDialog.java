package com.a3733.gamebox.widget.dialog;

import android.app.Activity;

import com.a3733.gamebox.R;

/**
 * Birthday greeting with the text the server sends for the user's birthday.
 */
public class CheckBirthdayDialog extends CommonDialog {

    public CheckBirthdayDialog(Activity activity) {
        super(activity);
        setTitle(activity.getString(R.string.dlg_birthday_title));
        setPositiveBtn(activity.getString(R.string.i_got_it), null);
    }

    /**
     * The constructor sets no message; the caller supplies the text here.
     */
    public void setContent(String content) {
        setMsg(content);
    }
}
