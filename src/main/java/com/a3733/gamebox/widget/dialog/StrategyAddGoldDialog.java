package com.a3733.gamebox.widget.dialog;

import android.app.Activity;

import com.a3733.gamebox.R;

/**
 * 攻略任务领奖成功框：标题为奖励说明，正文为领到的数量。
 */
public class StrategyAddGoldDialog extends CommonDialog {

    public StrategyAddGoldDialog(Activity activity) {
        super(activity);
    }

    public StrategyAddGoldDialog setAmount(String amount) {
        // For example, amount "50" shows "+50" followed by the unit string.
        setMsg("+" + amount + activity.getString(R.string.unit_strategy));
        return this;
    }

    /**
     * A String overload that returns this for chaining; the inherited setTitle(CharSequence) still
     * exists.
     */
    public StrategyAddGoldDialog setTitle(String title) {
        super.setTitle(title);
        return this;
    }
}
