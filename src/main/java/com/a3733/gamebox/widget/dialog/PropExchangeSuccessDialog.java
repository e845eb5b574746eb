package com.a3733.gamebox.widget.dialog;

import android.app.Activity;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanCard;

/**
 * After a prop is exchanged for gold: the prop's code, ready to copy.
 */
public class PropExchangeSuccessDialog extends GiftCodeClipDialog {

    public PropExchangeSuccessDialog(Activity activity, BeanCard beanCard) {
        super(activity);
        setBeanCard(beanCard);
        // Set after setBeanCard, so this fixed title replaces the card's own title.
        setTitle(activity.getString(R.string.dlg_exchange_success));
        // beanCard must not be null here.
        setCode(beanCard.getCardpass());
    }
}
