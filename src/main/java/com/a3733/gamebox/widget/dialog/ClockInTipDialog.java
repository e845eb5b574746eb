package com.a3733.gamebox.widget.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.CheckBox;

import butterknife.BindView;

import app.account.PreferenceStore;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.JBeanClockIn;

/**
 * Offers SVIP sign-in or plain sign-in before signing in. With "don't remind me" ticked, the
 * choice is not offered again (PreferenceStore clock-in tips).
 */
public class ClockInTipDialog extends CommonDialog {

    @BindView(R.id.checkBox)
    CheckBox cbNoTips;

    public ClockInTipDialog(Activity activity) {
        super(activity, true);
        setTitle(activity.getString(R.string.tips));
        cbNoTips.setText(R.string.dlg_no_more_tips);
        // The preference is written on every dismissal when the box is ticked, whichever button
        // closed the dialog. Unticking never sets it back.
        setOnDismissListener(d -> {
            if (cbNoTips.isChecked()) {
                PreferenceStore.getInstance().setClockInTips(true);
            }
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_common_check;
    }

    public void setCheckBox(boolean checked) {
        cbNoTips.setChecked(checked);
    }

    public void setClockInInfo(JBeanClockIn.DataBean data) {
        // A null list gives no message. Otherwise the lines are joined with newlines.
        setMsg(data.getNoSvipText() == null ? null : TextUtils.join("\n", data.getNoSvipText()));
        setTips(data.getBtnCornerText());
    }
}
