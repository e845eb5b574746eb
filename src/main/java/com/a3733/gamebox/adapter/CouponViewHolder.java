/*
 * Binds one coupon row in a game's voucher list and runs the claim flow. A tap on the action
 * button checks login and the adapter's tipXiaoHaoId, then opens the user's coupons, opens the
 * service centre for a used-up coupon, or fetches sub-accounts. AccountListCallback,
 * AccountSelectListener and ReceiveCouponCallback call back into the holder to show the selector,
 * claim for an account and update the row. Rows share the adapter's tipXiaoHaoId, game and one
 * reused selection dialog.
 */
package com.a3733.gamebox.adapter;

import android.text.TextUtils;
import android.view.View;

import util.LoadingDialogUtil;

import app.account.UserManager;

import app.api.GameApi;

import app.promo.ClickHelper;
import app.promo.FirstCouponManager;

import cn.luhaoming.libraries.base.HMBaseAdapter;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.JBeanAllCoupon;
import com.a3733.gamebox.bean.JBeanXiaoHaoChooseAccount;
import com.a3733.gamebox.databinding.ItemGameDetailVoucherBinding;
import com.a3733.gamebox.ui.account.LoginActivity;
import com.a3733.gamebox.ui.coupon.mine.MyCouponActivity;
import com.a3733.gamebox.ui.etc.ServiceCenterActivity;
import com.a3733.gamebox.ui.game.GameDetailActivity;
import com.a3733.gamebox.widget.dialog.XiaohaoCouponSelectDialog;

import java.util.List;

public class CouponViewHolder extends HMBaseAdapter<JBeanAllCoupon.DataBean.BeanAllCoupon>.BaseViewHolder<ItemGameDetailVoucherBinding, JBeanAllCoupon.DataBean.BeanAllCoupon> {
    /**
     * The owning adapter, used for its activity, shared dialog, tipXiaoHaoId, game and couponType.
     */
    public final GameGiftVoucherAdapter adapter;

    public CouponViewHolder(GameGiftVoucherAdapter adapter, ItemGameDetailVoucherBinding binding) {
        // BaseViewHolder is an inner class of HMBaseAdapter, so its constructor must be called
        // through an enclosing adapter instance with adapter.super.
        adapter.super(binding);
        this.adapter = adapter;

    }

    public static void receiveCouponForAccount(CouponViewHolder holder, JBeanAllCoupon.DataBean.BeanAllCoupon coupon,
                                               String xiaoHaoId) {
        holder.receiveCoupon(coupon, xiaoHaoId);
    }

    public static void showAccountSelectorOf(CouponViewHolder holder,
                                             List<JBeanXiaoHaoChooseAccount.DataBean.XiaoHaoAccountBean> accounts,
                                             JBeanAllCoupon.DataBean.BeanAllCoupon coupon) {
        holder.showAccountSelector(accounts, coupon);
    }

    /**
     * Returns true when the create-a-sub-account prompt was shown and the caller should stop.
     */
    public static boolean checkXiaoHaoRequired(CouponViewHolder holder, int gameId, String className,
                                               JBeanAllCoupon.DataBean.BeanAllCoupon coupon) {
        return holder.showXiaoHaoRequired(gameId, className, coupon);
    }

    private void onReceiveClick(final JBeanAllCoupon.DataBean.BeanAllCoupon coupon, Object o) throws Exception {
        if (adapter.isClickTooFast()) {
            return;
        }
        if (null == coupon) return;

        if (!UserManager.getInstance().isLoggedIn()) { // 未登录
            LoginActivity.startForResult(GameGiftVoucherAdapter.activityOf(adapter));
            return;
        }
        // When tipXiaoHaoId is empty, this shows the prompt and ends here, so the steps below only
        // run once the adapter has a sub-account id.
        if (showXiaoHaoRequired(coupon.getGameId(), coupon.getClassId(), coupon)) {
            // 需要小号的游戏，校验一下
            return;
        }

        // A claimed coupon opens the user's coupon list. An unclaimed one with remainPercent 0 has
        // run out and opens the service centre instead.
        if (coupon.isTakeStatus()) {
            MyCouponActivity.start(GameGiftVoucherAdapter.activityOf(adapter));
        } else {
            if (coupon.getRemainPercent() == 0) {
                ServiceCenterActivity.start(GameGiftVoucherAdapter.activityOf(adapter));
                return;
            }
            //查询可用小号列表
            fetchXiaoHaoAccounts(coupon);
        }
    }

    /**
     * Builds a BeanGame carrying only the coupon's game id as a string, package name, title
     * picture and class id, and opens the game detail page with it.
     */
    private void onItemClick(JBeanAllCoupon.DataBean.BeanAllCoupon coupon, Object o) throws Exception {
        int id = coupon.getGameId();
        String pkgName = coupon.getPackageName();
        BeanGame beanGame = new BeanGame();
        beanGame.setPackageName(pkgName);
        beanGame.setId(String.valueOf(id));
        beanGame.setTitlepic(coupon.getTitlepic());
        beanGame.setClassid(coupon.getClassId());
        GameDetailActivity.start(GameGiftVoucherAdapter.activityOf(adapter), beanGame);
    }

    /**
     * Shows the loading dialog and asks the API to claim coupon data.getId() for the given
     * sub-account id; ReceiveCouponCallback closes the dialog and updates the row.
     */
    public final void receiveCoupon(JBeanAllCoupon.DataBean.BeanAllCoupon data, String xiaoHaoId) {
        LoadingDialogUtil.show(GameGiftVoucherAdapter.activityOf(adapter));
        GameApi.getInstance().takeCoupon(GameGiftVoucherAdapter.activityOf(adapter), String.valueOf(data.getId()),
                xiaoHaoId, new ReceiveCouponCallback(this, data));
    }

    /**
     * Queries the user's sub-accounts for the coupon's game; AccountListCallback closes the
     * loading dialog and picks the next step.
     */
    public final void fetchXiaoHaoAccounts(JBeanAllCoupon.DataBean.BeanAllCoupon coupon) {
        LoadingDialogUtil.show(GameGiftVoucherAdapter.activityOf(adapter));
        GameApi.getInstance().getMyXiaoHaoByGame(GameGiftVoucherAdapter.activityOf(adapter),
                String.valueOf(coupon.getGameId()), new AccountListCallback(this, coupon));
    }

    public final void showAccountSelector(List<JBeanXiaoHaoChooseAccount.DataBean.XiaoHaoAccountBean> accounts,
                                          JBeanAllCoupon.DataBean.BeanAllCoupon coupon) {
        // With a known tipXiaoHaoId the list is skipped and the coupon is claimed straight for
        // that id.
        if (!TextUtils.isEmpty(adapter.tipXiaoHaoId)) {
            receiveCoupon(coupon, adapter.tipXiaoHaoId);
            return;
        }

        // One dialog is created lazily and kept on the adapter, so all rows reuse it. The coupon,
        // account list and listener are reset before each show so that it acts for the latest tap.
        if (adapter.couponSelectDialog == null) {
            adapter.couponSelectDialog = new XiaohaoCouponSelectDialog(GameGiftVoucherAdapter.activityOf(adapter));
        }
        adapter.couponSelectDialog.setCoupon(coupon);
        adapter.couponSelectDialog.initData(accounts, null);
        adapter.couponSelectDialog.setOnSelectListener(new AccountSelectListener(this, coupon));

        adapter.couponSelectDialog.show();
    }

    @Override
    public void onBindNew(int position, JBeanAllCoupon.DataBean.BeanAllCoupon data) {
        binding.tvMoney.setText(String.valueOf(data.getMoney()));
        binding.tvReachMoney.setText(String.format(
                GameGiftVoucherAdapter.activityOf(adapter).getString(R.string.full_yuan_available), data.getReachMoney()));
        binding.tvRemark.setText(data.getTitle());

        // Default background and text colours are set first because holders are recycled. Type 1
        // overrides them, so without this reset a reused VIP row would keep the VIP look.
        binding.cardLayout.setBackgroundResource(R.drawable.voucher_bg);
        binding.tvRemark.setTextColor(0xFF303236);
        binding.tvPeriod.setTextColor(0xFF93999F);

        // Type 1 shows the SVIP tag and VIP colours, type 2 shows the no-threshold tag, and any
        // other type hides the tag.
        int type = data.getType();
        switch (type) {
            case 1: // vip huiyuan
                binding.tagView.setVisibility(View.VISIBLE);
                binding.tagView.setImageResource(R.mipmap.ic_svip_coupon2);
                binding.cardLayout.setBackgroundResource(R.drawable.voucher_vip_bg);
                binding.tvRemark.setTextColor(0xFF6A3410);
                binding.tvPeriod.setTextColor(0xFFC29170);
                break;
            case 2: // no yuzhi
                binding.tagView.setVisibility(View.VISIBLE);
                binding.tagView.setImageResource(R.mipmap.ic_up_coupon_sign_no_threshold2);
                break;
            default:
                binding.tagView.setVisibility(View.GONE);
                break;
        }

        // Claimed coupons show their expiry text; unclaimed ones show the validity period title.
        binding.tvPeriod.setText(data.isTakeStatus() ? data.getExpireTimeText() : data.getPeriodTitle());
        if (data.isTakeStatus()) { // 我的代金券
            binding.tvAction.setSelected(false);
            binding.tvAction.setText("去使用");
            binding.tvAction.setGradientColor(0xFF1CCE94);
        } else {
            // An unclaimed coupon with remainPercent 0 shows the run-out label, unselected and
            // grey; others show the receive label, selected.
            if (data.getRemainPercent() == 0) {
                binding.tvAction.setSelected(false);
                binding.tvAction.setText(binding.tvAction.getContext().getString(R.string.run_out));
                binding.tvAction.setGradientColor(0xFFCFD3D8);
            } else {
                binding.tvAction.setSelected(true);
                binding.tvAction.setText(binding.tvAction.getContext().getString(R.string.receive));
                binding.tvAction.setGradientColor(0xFF1CCE94);
            }
        }

        // Handlers are rebound on every bind so that they capture this position's coupon, not the
        // one from an earlier use of the holder.
        ClickHelper.setOnClick(binding.tvAction, o -> onReceiveClick(data, o));
        ClickHelper.setOnClick(binding.getRoot(), o -> onItemClick(data, o));
    }

    /**
     * Returns false when tipXiaoHaoId has text. Otherwise it shows a confirm that points the user
     * to the game to create a sub-account, and returns true.
     */
    public final boolean showXiaoHaoRequired(int gameId, String className, JBeanAllCoupon.DataBean.BeanAllCoupon coupon) {
        if (adapter.tipXiaoHaoId != null && !adapter.tipXiaoHaoId.isEmpty())
            return false;

        FirstCouponManager.getInstance().showOpenGameDetailConfirm(GameGiftVoucherAdapter.activityOf(adapter), adapter.game,
                "请进入游戏创建小号再领取代金券");
        return true;
    }
}
