/*
 * Holds a game's coupon rows and the state their CouponViewHolder rows share. That state is the
 * game, a lazily created sub-account selection dialog, the preset sub-account id, and a coupon
 * type that ReceiveCouponCallback reads after a claim.
 */
package com.a3733.gamebox.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.JBeanAllCoupon;
import com.a3733.gamebox.databinding.ItemGameDetailVoucherBinding;
import com.a3733.gamebox.widget.dialog.XiaohaoCouponSelectDialog;

public class GameGiftVoucherAdapter extends HMBaseAdapter<JBeanAllCoupon.DataBean.BeanAllCoupon> {
    public BeanGame game;
    public XiaohaoCouponSelectDialog couponSelectDialog;
    /**
     * The sub-account id to claim with; when it is empty, a claim stops at the
     * create-a-sub-account prompt.
     */
    public String tipXiaoHaoId;
    /**
     * After a claim, 0 refreshes the list and 1 removes the claimed row; set through setType.
     */
    public int couponType = 0;

    public GameGiftVoucherAdapter(Activity context, BeanGame game, String xiaoHaoId) {
        super(context);
        this.game = game;
        this.tipXiaoHaoId = xiaoHaoId;
    }

    // gives the view holder and callbacks access to the adapter's activity
    public static Activity activityOf(GameGiftVoucherAdapter adapter) {
        return adapter.activity;
    }

    public void setTipXiaoHaoId(String xiaoHaoId) {
        this.tipXiaoHaoId = xiaoHaoId;
        notifyDataSetChanged();
    }

    public void setType(int couponType) {
        this.couponType = couponType;
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new CouponViewHolder(this,
                (ItemGameDetailVoucherBinding) getBinding(parent, R.layout.item_game_detail_voucher));
    }
}
