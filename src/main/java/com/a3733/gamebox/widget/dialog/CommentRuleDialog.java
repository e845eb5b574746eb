package com.a3733.gamebox.widget.dialog;

import android.app.Activity;

/** What a quality comment is, shown from the badge of one. */
public class CommentRuleDialog extends CommonDialog {

    /**
     * Title only; with no listener the button just closes the dialog.
     */
    public CommentRuleDialog(Activity activity) {
        super(activity);
        setTitle("优质评论");
        setMsg("内容用心、对其他玩家有帮助的评论会被评为优质评论，带有优质标识，并获得奖励。");
        // The button has no listener, so a tap only closes the dialog.
        setPositiveBtn("知道了", null);
    }
}
