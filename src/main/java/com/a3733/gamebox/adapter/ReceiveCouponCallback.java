/*
 * Finishes a claim started by CouponViewHolder.receiveCoupon. On success it flags coupons as
 * changed, marks the coupon taken with the server's expiry text, updates the list by couponType,
 * posts an RxBus message and shows the server's message. On failure it only closes the loading
 * dialog.
 */
package com.a3733.gamebox.adapter;

import android.annotation.SuppressLint;

import util.LoadingDialogUtil;
import util.ToastUtil;

import app.account.IndexConfig;

import app.api.ApiCallback;

import bus.RxBus;

import com.a3733.gamebox.bean.JBeanAllCoupon;
import com.a3733.gamebox.bean.JBeanCoupon;
import com.a3733.gamebox.bean.rxbus.RxBusBaseMessage;

public class ReceiveCouponCallback extends ApiCallback<JBeanCoupon> {
    public final JBeanAllCoupon.DataBean.BeanAllCoupon coupon;
    public final CouponViewHolder holder;

    public ReceiveCouponCallback(CouponViewHolder holder, JBeanAllCoupon.DataBean.BeanAllCoupon bean) {
        this.holder = holder;
        this.coupon = bean;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onOk(JBeanCoupon result) {
        LoadingDialogUtil.dismiss();
        IndexConfig.getInstance().setCouponChanged(true);
        coupon.setTakeStatus(true);
        // The coupon is marked taken even when the reply has no data; only the expiry text then
        // stays unchanged.
        if (null != result && null != result.getData()) {
            coupon.setExpireTimeText(result.getData().getExpireTimeText());
        }

        // With 0 the row is kept and all rows rebind so it shows the use button; with 1 it is
        // dropped; any other value leaves the list as it is.
        if (holder.adapter.couponType == 0) {
            holder.adapter.notifyDataSetChanged();
        } else if (holder.adapter.couponType == 1) {
            holder.adapter.removeItemAndNotify(coupon);
        }
        RxBus.getDefault().post(new RxBusBaseMessage(10000, coupon));
        ToastUtil.show(GameGiftVoucherAdapter.activityOf(holder.adapter), result.getMsg());
    }

    @Override
    public void onNg(int code, String msg) {
        LoadingDialogUtil.dismiss();
    }
}
