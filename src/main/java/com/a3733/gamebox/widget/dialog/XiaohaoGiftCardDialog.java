package com.a3733.gamebox.widget.dialog;

import android.app.Activity;
import android.text.TextUtils;

import util.LoadingDialogUtil;
import util.ToastUtil;

import bus.RxBus;

import app.api.ApiCallback;
import app.api.GameApi;
import app.promo.FirstCouponManager;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanCard;
import com.a3733.gamebox.bean.JBeanGetCardNumber;
import com.a3733.gamebox.bean.JBeanXiaoHaoChooseAccount;

import java.util.List;

/**
 * Picks the alt account a gift card is taken for, then takes it. Without an action listener the
 * code is shown and the card posted on the bus; with one, the listener gets the outcome (a null
 * card when taking failed).
 */
public class XiaohaoGiftCardDialog extends XiaohaoCouponSelectDialog {

    public BeanCard card;
    public OnActionListener actionListener;

    public XiaohaoGiftCardDialog(Activity activity, BeanCard card) {
        super(activity);
        this.card = card;
        setGetText(activity.getString(R.string.receive));
        // Picking an account in the base dialog takes the card for it at once.
        setOnSelectListener(this::takeCard);
    }

    public void initData(List<JBeanXiaoHaoChooseAccount.DataBean.XiaoHaoAccountBean> list) {
        initData(list, null);
    }

    /**
     * Type 1 takes the card as an exchange.
     */
    public void setOnActionListener(int type, OnActionListener listener) {
        // Setting a listener switches the result from toast, clipboard dialog and bus post to the
        // listener. Type 1 labels the button exchange; any other type labels it receive.
        actionListener = listener;
        setGetText(activity.getString(type == 1 ? R.string.dlg_exchange : R.string.receive));
    }

    public void takeCard(JBeanXiaoHaoChooseAccount.DataBean.XiaoHaoAccountBean account) {
        // The loading dialog is dismissed first on both outcomes below.
        LoadingDialogUtil.show(activity);
        GameApi.getInstance().getCardNumberDefault(card.getId(), String.valueOf(account.getId()), activity,
                new ApiCallback<JBeanGetCardNumber>() {
                    @Override
                    public void onOk(JBeanGetCardNumber bean) {
                        LoadingDialogUtil.dismiss();
                        BeanCard data = bean.getData();
                        if (actionListener != null) {
                            // With a listener, there is no toast, clipboard dialog or bus post.
                            // The listener gets the code, the card (which may be null) and the
                            // message.
                            actionListener.onAction(bean.getCode(), data, bean.getMsg());
                            return;
                        }
                        ToastUtil.show(activity, bean.getMsg());
                        if (data != null) {
                            // The game comes from the card the dialog was built with, replacing
                            // whatever the response held.
                            data.setGame(card.getGame());
                            // Null when the card has no usage text; otherwise the usage label
                            // followed by that text.
                            String tip = TextUtils.isEmpty(data.getCardtext()) ? null
                                    : activity.getString(R.string.dlg_usage) + data.getCardtext();
                            FirstCouponManager.getInstance().showGiftCodeClip(activity, data, tip);
                            RxBus.getDefault().post(data);
                        }
                    }

                    @Override
                    public void onNg(int errCode, String errMsg) {
                        LoadingDialogUtil.dismiss();
                        if (actionListener != null) {
                            // The card is always null on failure.
                            actionListener.onAction(errCode, null, errMsg);
                        }
                    }
                });
    }

    public interface OnActionListener {
        void onAction(int errCode, BeanCard data, String errMsg);
    }
}
