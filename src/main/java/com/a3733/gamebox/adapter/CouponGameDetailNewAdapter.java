/*
 * Binds a list of coupon rows and runs the claim flow behind each row's action button. onBind
 * fills amount, threshold, title and a type tag, and bindStatus sets the button's text and
 * selected state from the taken flag and remaining stock. A throttled tap on the button checks
 * login, taken state and stock, then takes one of three routes. In coupon-center mode it looks up
 * the user's accounts for the game; with a tipXiaoHaoId it claims straight into that account;
 * otherwise it shows the download dialog. The setters change these modes, and the tap handlers
 * read them when tapped, so setting them before the user taps is enough.
 */
package com.a3733.gamebox.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bus.RxBus;

import app.account.IndexConfig;
import app.account.UserManager;
import app.api.ApiCallback;
import app.api.GameApi;
import app.clone.PackageInfoUtil;

import util.LoadingDialogUtil;
import util.ToastUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.JBeanAllCoupon;
import com.a3733.gamebox.bean.JBeanAllCoupon.DataBean.BeanAllCoupon;
import com.a3733.gamebox.bean.JBeanCoupon;
import com.a3733.gamebox.bean.JBeanXiaoHaoChooseAccount;
import com.a3733.gamebox.bean.rxbus.RxBusBaseMessage;
import com.a3733.gamebox.ui.account.LoginActivity;
import com.a3733.gamebox.ui.etc.ServiceCenterActivity;
import com.a3733.gamebox.ui.game.GameDetailActivity;
import com.a3733.gamebox.widget.dialog.ConfirmDialog;
import com.a3733.gamebox.widget.dialog.XiaohaoCouponSelectDialog;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class CouponGameDetailNewAdapter extends HMBaseAdapter<JBeanAllCoupon.DataBean.BeanAllCoupon> {

    /**
     * Host activity, used for strings, dialogs, starting other screens, sending the refresh
     * broadcast and, from the download dialog, finishing itself.
     */
    public final Activity activity;
    /**
     * Intent action broadcast after a successful claim; when null or empty, no broadcast is sent.
     */
    public String refreshAction;
    /**
     * When non-empty and couponCenter is false, a button tap claims directly into this account and
     * skips the dialog.
     */
    public String tipXiaoHaoId; // 自己的小号
    /**
     * Read only in showAccountChooser, where, together with a non-empty tipXiaoHaoId, it skips the
     * account chooser.
     */
    public boolean fromCouponList; // 代金券列表来的
    /**
     * Starts false; when true, taps go through the account lookup, tapping a row opens the game,
     * the bare coupon event is not posted, and the download dialog's confirm opens the game
     * instead of finishing.
     */
    public boolean couponCenter;

    public CouponGameDetailNewAdapter(Activity activity) {
        super(activity);
        tipXiaoHaoId = null;
        fromCouponList = false;
        this.activity = activity;
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new Holder(inflate(parent, R.layout.item_coupon_game_detail));
    }

    /**
     * Unlike setTipXiaoHaoId, this does not redraw rows; it only affects later taps.
     */
    public void setCouponCenter(boolean couponCenter) {
        this.couponCenter = couponCenter;
    }

    public void setFromCouponList(boolean fromCouponList) {
        this.fromCouponList = fromCouponList;
    }

    public void setRefreshAction(String refreshAction) {
        this.refreshAction = refreshAction;
    }

    /**
     * Redraws every row; the tap handlers read this field at tap time, so the next tap uses the
     * new account.
     */
    public void setTipXiaoHaoId(String tipXiaoHaoId) {
        this.tipXiaoHaoId = tipXiaoHaoId;
        notifyDataSetChanged();
    }

    /**
     * Row holder; the ButterKnife-bound views must match the ids in the row layout.
     */
    public class Holder extends HMBaseViewHolder {

        @BindView(R.id.tagView)
        ImageView tagView;
        @BindView(R.id.tvRemark)
        TextView tvRemark;
        @BindView(R.id.tvMoney)
        TextView tvMoney;
        @BindView(R.id.tvYuan)
        TextView tvYuan;
        @BindView(R.id.tvReachMoney)
        TextView tvReachMoney;
        @BindView(R.id.tvPeriod)
        TextView tvPeriod;
        @BindView(R.id.tvAction)
        TextView tvAction;
        @BindView(R.id.clItem)
        View clItem;

        /**
         * Created on first use and then reused by this holder, with its coupon, data and listener
         * replaced each time it is shown.
         */
        public XiaohaoCouponSelectDialog selectDialog;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @SuppressLint("CheckResult")
        @Override
        public void onBind(int position) {
            // A null item leaves the row showing whatever it was last bound to.
            BeanAllCoupon coupon = getItem(position);
            if (coupon == null) return;

            String money = coupon.getMoney();
            String reachMoney = coupon.getReachMoney();

            tvYuan.setTextColor(0xFFFF3C3C);
            tvMoney.setTextColor(0xFFFF3C3C);
            tvMoney.setText(String.valueOf(money));

            // The threshold amount is inserted into a localized format string.
            tvReachMoney.setText(String.format(activity.getString(R.string.full_yuan_available), reachMoney));
            tvRemark.setText(coupon.getTitle());
            coupon.getPeriod();

            boolean couponSvip = false;

            // Type 1 shows the SVIP tag and switches bindStatus to SVIP colours, type 2 shows the
            // no-threshold tag, and any other type hides the tag; only type 1 passes true.
            switch (coupon.getType()) {
                case 1:
                    tagView.setVisibility(View.VISIBLE);
                    tagView.setImageResource(R.mipmap.ic_svip_coupon);
                    couponSvip = true;
                    bindStatus(coupon, couponSvip);
                    break;
                case 2:
                    tagView.setVisibility(View.VISIBLE);
                    tagView.setImageResource(R.mipmap.ic_up_coupon_sign_no_threshold);
                    bindStatus(coupon, couponSvip);
                    break;
                default:
                    tagView.setVisibility(View.GONE);
                    bindStatus(coupon, couponSvip);
                    break;
            }

            // throttleFirst lets through the first tap in each 1000 ms window, and isClickTooFast
            // adds a second guard against repeated taps.
            RxView.clicks(tvAction).throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            if (isClickTooFast()) return;
                            if (coupon == null) return;
                            if (!UserManager.getInstance().isLoggedIn()) {
                                LoginActivity.startForResult(activity);
                                return;
                            }

                            // Order matters: an already-taken coupon only shows a toast even if
                            // stock is zero, and a zero remainPercent sends the user to the
                            // service center instead of attempting a claim.
                            if (coupon.isTakeStatus()) {
                                ToastUtil.show(activity, activity.getString(R.string.received));
                            } else {
                                if (coupon.getRemainPercent() == 0) {
                                    ServiceCenterActivity.start(activity);
                                } else {
                                    // couponCenter is checked before tipXiaoHaoId, so in
                                    // coupon-center mode a set account id is used only through
                                    // showAccountChooser when fromCouponList is also true.
                                    if (couponCenter) {
                                        requestAccounts(coupon);
                                    } else if (TextUtils.isEmpty(tipXiaoHaoId)) {
                                        showDownloadDialog(coupon.getGameId(), coupon.getClassId(), coupon);
                                    } else {
                                        receiveCoupon(coupon, tipXiaoHaoId);
                                    }
                                }
                            }
                        }
                    });

            // Row taps do nothing outside coupon-center mode.
            RxView.clicks(clItem).throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            if (couponCenter) {
                                int gameId = coupon.getGameId();
                                String packageName = coupon.getPackageName();
                                // Builds a minimal game bean from the coupon's id, package name,
                                // cover and class id so the detail screen can open without another
                                // fetch.
                                BeanGame beanGame = new BeanGame();
                                beanGame.setPackageName(packageName);
                                beanGame.setId(String.valueOf(gameId));
                                beanGame.setTitlepic(coupon.getTitlepic());
                                beanGame.setClassid(coupon.getClassId());

                                // 打开游戏详情
                                GameDetailActivity.start(activity, beanGame);
                            }
                        }
                    });
        }

        /**
         * The button is selected (claimable) only when the coupon is untaken and remainPercent is
         * non-zero; for example, untaken with remainPercent 0 shows run_out, unselected. The SVIP
         * and normal branches differ only in the remark and period colours.
         */
        public final void bindStatus(BeanAllCoupon coupon, boolean couponSvip) {
            boolean takeStatus = coupon.isTakeStatus();

            // These colours overwrite the ones onBind set just before.
            tvMoney.setTextColor(0xFFFE4A26);
            tvYuan.setTextColor(0xFFFE4A26);
            tvReachMoney.setTextColor(0xFFFE4A26);

            int remainPercent = coupon.getRemainPercent();

            if (couponSvip) { // SVIP券
                tvRemark.setTextColor(0xFF75440D);
                tvPeriod.setTextColor(0x8075440D);
                if (takeStatus) {
                    tvAction.setSelected(false);
                    tvAction.setText(R.string.received);
                } else {
                    if (coupon.getRemainPercent() == 0) {
                        tvAction.setSelected(false);
                        tvAction.setText(R.string.run_out);
                    } else {
                        tvAction.setSelected(true);
                        tvAction.setText(R.string.receive);
                    }
                }
            } else {
                tvRemark.setTextColor(0xFF333333);
                tvPeriod.setTextColor(0xFF999999);

                if (takeStatus) {
                    tvAction.setText(R.string.received);
                    tvAction.setSelected(false);
                } else {
                    if (remainPercent == 0) {
                        tvAction.setText(R.string.run_out);
                        tvAction.setSelected(false);
                    } else {
                        tvAction.setText(R.string.receive);
                        tvAction.setSelected(true);
                    }
                }
            }
            // After a claim the row shows the expiry text copied in by receiveCoupon; before it,
            // the row shows the validity title.
            tvPeriod.setText(takeStatus ? coupon.getExpireTimeText() : coupon.getPeriodTitle());
        }

        /**
         * The loading dialog is dismissed in both callbacks. On failure nothing else happens, so
         * the row stays claimable and no message is shown.
         */
        public final void receiveCoupon(BeanAllCoupon coupon, String xiaoHaoId) {
            LoadingDialogUtil.show(activity);
            // 领取优惠券
            GameApi.getInstance().takeCoupon(activity, String.valueOf(coupon.getId()), xiaoHaoId,
                    new ApiCallback<JBeanCoupon>() {
                        @SuppressLint("NotifyDataSetChanged")
                        @Override
                        public void onOk(JBeanCoupon result) {
                            LoadingDialogUtil.dismiss();
                            // Marks the coupon taken locally before redrawing, so bindStatus
                            // switches the button to received without reloading the list.
                            IndexConfig.getInstance().setShowLoginTip(true);
                            coupon.setTakeStatus(true);
                            // Expiry text is copied only when the response carries data; otherwise
                            // the period line may be blank after the redraw.
                            if (result != null && result.getData() != null) {
                                coupon.setExpireTimeText(result.getData().getExpireTimeText());
                            }

                            if (!couponCenter) {
                                // Outside coupon-center mode the coupon object itself is also
                                // posted on RxBus, in addition to the coded message below.
                                RxBus.getDefault().post(coupon);
                            }
                            notifyDataSetChanged();

                            // Posted in every mode, with code 10000 and the updated coupon as
                            // payload.
                            RxBus.getDefault().post(new RxBusBaseMessage(10000, coupon));
                            ToastUtil.show(activity, result.getMsg());

                            if (!TextUtils.isEmpty(refreshAction)) {
                                Intent intent = new Intent();
                                intent.setAction(refreshAction);
                                activity.sendBroadcast(intent);
                            }
                        }

                        @Override
                        public void onNg(int code, String msg) {
                            LoadingDialogUtil.dismiss();
                        }
                    });
        }

        /**
         * Fetches the user's accounts for this coupon's game. A null result, null data, an empty
         * list or a failed request all fall back to the download dialog, and only a non-empty list
         * opens the chooser.
         */
        public final void requestAccounts(BeanAllCoupon coupon) {
            LoadingDialogUtil.show(activity);
            GameApi.getInstance().getMyXiaoHaoByGame(activity, String.valueOf(coupon.getGameId()), new ApiCallback<JBeanXiaoHaoChooseAccount>() {
                @Override
                public void onOk(JBeanXiaoHaoChooseAccount result) {
                    LoadingDialogUtil.dismiss();
                    List<JBeanXiaoHaoChooseAccount.DataBean.XiaoHaoAccountBean> accounts = null;
                    if (result != null) {
                        JBeanXiaoHaoChooseAccount.DataBean data = result.getData();
                        if (data != null) {
                            accounts = data.getList();
                        }
                    }
                    if (accounts == null || accounts.isEmpty()) {
                        showDownloadDialog(coupon.getGameId(), coupon.getClassId(), coupon);
                    } else {
                        showAccountChooser(accounts, coupon);
                    }
                }

                @Override
                public void onNg(int code, String msg) {
                    LoadingDialogUtil.dismiss();
                    showDownloadDialog(coupon.getGameId(), coupon.getClassId(), coupon);
                }
            });
        }

        /**
         * Reached only from requestAccounts, so only in coupon-center mode. With fromCouponList
         * and a non-empty tipXiaoHaoId it claims into that account without showing the fetched
         * list.
         */
        public final void showAccountChooser(List<JBeanXiaoHaoChooseAccount.DataBean.XiaoHaoAccountBean> accounts, BeanAllCoupon coupon) {
            if (fromCouponList && !TextUtils.isEmpty(tipXiaoHaoId)) {
                receiveCoupon(coupon, tipXiaoHaoId);
                return;
            }

            if (selectDialog == null) {
                selectDialog = new XiaohaoCouponSelectDialog(activity);
            }
            selectDialog.setCoupon(coupon);
            selectDialog.initData(accounts, null);
            // Replacing the listener on each show ties a selection to the current coupon; a null
            // account is ignored, and the account id is passed on as a string.
            selectDialog.setOnSelectListener(new XiaohaoCouponSelectDialog.OnAccountSelectListener() {
                @Override
                public void onAccountSelected(JBeanXiaoHaoChooseAccount.DataBean.XiaoHaoAccountBean account) {
                    if (account != null) {
                        receiveCoupon(coupon, String.valueOf(account.getId()));
                    }
                }
            });
            selectDialog.show();
        }

        /**
         * Tells the user to create an account in the game first. The confirm label reads download
         * or open depending on whether the coupon's package is installed.
         */
        public final void showDownloadDialog(int gameId, String classId, BeanAllCoupon coupon) {
            // 下载弹窗
            ConfirmDialog dialog = new ConfirmDialog(activity);
            String str = !PackageInfoUtil.INSTANCE.isPackageInstalled(activity, coupon.getPackageName()) ?
                    activity.getString(R.string.download_game) : activity.getString(R.string.open_game);
            dialog.setContent("请进入游戏创建小号再领取代金券")
                    .setConfirmText(str)
                    .setCancelText(activity.getString(R.string.download_later));
            dialog.setOnClickCallback(new ConfirmDialog.OnClickCallback() {
                @Override
                public void onConfirm() {
                    // Confirm opens the game detail only in coupon-center mode with a positive
                    // gameId; otherwise, for example with gameId 0, it finishes the host activity
                    // and returns the user to the previous screen.
                    if (couponCenter && gameId > 0) {
                        GameDetailActivity.start(activity, gameId + "", classId);
                    } else {
                        activity.finish();
                    }
                }

                @Override
                public void onCancel() {
                }
            });
            dialog.show();
        }

    }
}
