package com.a3733.gamebox.widget.dialog;

import android.app.Activity;
import android.view.Gravity;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanPermission;

import java.util.List;

/**
 * Lists the permissions a game asks for, or (type 1) shows its filing information.
 */
public class PermissionListDialog extends CommonDialog {

    public PermissionListDialog(Activity activity) {
        super(activity);
        setMsgGravity(Gravity.START);
        setPositiveBtn(activity.getString(R.string.i_got_it), null);
    }

    public void show(List<BeanPermission> list) {
        setTitle(activity.getString(R.string.dlg_permission_title));
        StringBuilder sb = new StringBuilder();
        for (BeanPermission permission : list) {
            // Each entry is name, description, blank line. trim() drops the final blank lines. An
            // empty list gives an empty message.
            sb.append(permission.getName()).append('\n').append(permission.getDesc()).append("\n\n");
        }
        setMsg(sb.toString().trim());
        show();
    }

    public void show(int type, String text) {
        // Type 1 uses the filing-info title; any other type uses the generic tips title.
        setTitle(activity.getString(type == 1 ? R.string.dlg_filing_info_title : R.string.tips));
        setMsg(text);
        show();
    }
}
