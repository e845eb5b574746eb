package com.a3733.gamebox.widget.dialog;

import android.app.Activity;
import android.widget.CheckBox;

import butterknife.BindView;

import com.a3733.gamebox.R;

/**
 * Tells how many installed games can be updated. The listener gets whether automatic update
 * checks stay on (the box, ticked at first) and whether the user chose to update now.
 */
public class GameCheckUpdateDialog extends CommonDialog {

    @BindView(R.id.checkBox)
    CheckBox cbAutoCheck;

    public UpdateChoiceListener listener;

    public GameCheckUpdateDialog(Activity activity, String content) {
        // true shows the cancel button used for "update later".
        super(activity, true);
        setTitle(activity.getString(R.string.update_check));
        setMsg(content);
        cbAutoCheck.setText(R.string.dlg_auto_check_update);
        // Ticked at first, so automatic checks stay on unless the user clears the box.
        cbAutoCheck.setChecked(true);
        setCancelBtn(activity.getString(R.string.dlg_update_later), v -> notifyChoice(false));
        setPositiveBtn(activity.getString(R.string.dlg_update_now), v -> notifyChoice(true));
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_common_check;
    }

    public GameCheckUpdateDialog setUserChooseGameUpdate(UpdateChoiceListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Reads the box at tap time, after the dialog has closed. The listener may therefore be set at
     * any point before the tap.
     */
    public void notifyChoice(boolean isToManage) {
        if (listener != null) listener.onChoose(cbAutoCheck.isChecked(), isToManage);
    }

    public interface UpdateChoiceListener {
        void onChoose(boolean isCheckUpdate, boolean isToManage);
    }
}
