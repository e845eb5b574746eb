package com.a3733.gamebox.widget.dialog;

import android.app.Activity;

/**
 * 攻略页的提示框：标题、内容与一个确定按钮，设置方法可链式调用。
 */
public class StrategyCommonDialog extends CommonDialog {

    public StrategyCommonDialog(Activity activity) {
        super(activity);
    }

    /**
     * A String overload that returns this for chaining.
     */
    public StrategyCommonDialog setTitle(String title) {
        super.setTitle(title);
        return this;
    }

    /**
     * Same as setMsg, but returns this for chaining.
     */
    public StrategyCommonDialog setContent(String content) {
        setMsg(content);
        return this;
    }
}
