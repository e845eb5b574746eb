/*
 * Bridges the sub-account selection dialog back to a coupon row: when the user picks an account,
 * the stored holder claims the stored coupon for that account's id.
 */
package com.a3733.gamebox.adapter;

import com.a3733.gamebox.bean.JBeanAllCoupon;
import com.a3733.gamebox.bean.JBeanXiaoHaoChooseAccount;
import com.a3733.gamebox.widget.dialog.XiaohaoCouponSelectDialog;

public class AccountSelectListener implements XiaohaoCouponSelectDialog.OnAccountSelectListener {
    public final CouponViewHolder holder;
    public final JBeanAllCoupon.DataBean.BeanAllCoupon coupon;

    public AccountSelectListener(CouponViewHolder holder, JBeanAllCoupon.DataBean.BeanAllCoupon bean) {
        this.holder = holder;
        this.coupon = bean;
    }

    @Override
    public void onAccountSelected(JBeanXiaoHaoChooseAccount.DataBean.XiaoHaoAccountBean account) {
        // A null selection is ignored, so no claim request is sent.
        if (account != null) {
            CouponViewHolder.receiveCouponForAccount(holder, coupon, String.valueOf(account.getId()));
        }
    }
}
