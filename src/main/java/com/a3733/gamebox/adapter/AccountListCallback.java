/*
 * Handles the reply to the request for the user's sub-accounts for a coupon's game. It first
 * closes the loading dialog, then hands a non-empty account list to the holder's selector. A null
 * reply, null data, an empty list or a failed call all fall back to the holder's sub-account check
 * instead.
 */
package com.a3733.gamebox.adapter;

import util.LoadingDialogUtil;

import app.api.ApiCallback;

import com.a3733.gamebox.bean.JBeanAllCoupon;
import com.a3733.gamebox.bean.JBeanXiaoHaoChooseAccount;

import java.util.List;

public class AccountListCallback extends ApiCallback<JBeanXiaoHaoChooseAccount> {
    public final JBeanAllCoupon.DataBean.BeanAllCoupon coupon;
    public final CouponViewHolder holder;

    public AccountListCallback(CouponViewHolder holder, JBeanAllCoupon.DataBean.BeanAllCoupon bean) {
        this.holder = holder;
        this.coupon = bean;
    }

    @Override
    public void onOk(JBeanXiaoHaoChooseAccount result) {
        LoadingDialogUtil.dismiss();
        // A null body and an empty list (checked below) take the same fallback path as a failed
        // call in onNg.
        if (null == result || null == result.getData()) {
            CouponViewHolder.checkXiaoHaoRequired(holder, coupon.getGameId(), coupon.getClassId(), coupon);
            return;
        }
        JBeanXiaoHaoChooseAccount.DataBean data = result.getData();
        List<JBeanXiaoHaoChooseAccount.DataBean.XiaoHaoAccountBean> accountList = data.getList();
        if (accountList == null || accountList.isEmpty()) {
            CouponViewHolder.checkXiaoHaoRequired(holder, coupon.getGameId(), coupon.getClassId(), coupon);
            return;
        }
        CouponViewHolder.showAccountSelectorOf(holder, accountList, coupon);
    }

    @Override
    public void onNg(int code, String msg) {
        LoadingDialogUtil.dismiss();
        CouponViewHolder.checkXiaoHaoRequired(holder, coupon.getGameId(), coupon.getClassId(), coupon);
    }
}
