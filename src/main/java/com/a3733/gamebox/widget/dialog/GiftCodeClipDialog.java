package com.a3733.gamebox.widget.dialog;

import android.app.Activity;
import android.text.TextUtils;

import util.ClipboardUtil;
import util.ToastUtil;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanCard;

/**
 * Shows a gift code with its usage tip; the button copies the code to the clipboard.
 */
public class GiftCodeClipDialog extends CommonDialog {

    public String code;
    public BeanCard beanCard;

    public GiftCodeClipDialog(Activity activity) {
        super(activity);
        showCloseIcon(true);
        setTitle(activity.getString(R.string.dlg_gift_code_title));
        setPositiveBtn(activity.getString(R.string.copy), v -> {
            // Reads code at tap time, so setCode may be called after construction.
            ClipboardUtil.copy(activity, code);
            ToastUtil.show(activity, activity.getString(R.string.copy_successful));
        });
    }

    public void setCode(String code) {
        this.code = code;
        setMsg(code);
    }

    /**
     * Same as setTips: hidden while empty.
     */
    public void setTip(String tip) {
        setTips(tip);
    }

    /**
     * The card's title, when it has one, becomes the dialog's title.
     */
    public void setBeanCard(BeanCard beanCard) {
        this.beanCard = beanCard;
        // An empty card title keeps the current title.
        if (beanCard != null && !TextUtils.isEmpty(beanCard.getTitle())) {
            setTitle(beanCard.getTitle());
        }
    }
}
