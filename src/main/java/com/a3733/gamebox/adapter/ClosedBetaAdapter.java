/*
 * Binds each closed-beta list row: game icon, download button, recruited-tester count, a rebuilt
 * list of perk rows (coupon, gift cards, online privilege) and a join button. Claiming a perk goes
 * through checkLoginAndLoadAccounts, which either creates a sub-account via loadAccountAndClaim or
 * opens the account picker, and then ends in redeemGiftCode for coupons or fetchGiftCard for gift
 * cards. Successful joins, coupon redemptions and card fetches ask a ClosedBetaActivity host to
 * refresh. selectedAccount and the lazily built picker dialog are shared by every row and outlive
 * a single claim.
 */
package com.a3733.gamebox.adapter;

import image.ImageLoader;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import util.LoadingDialogUtil;
import util.ToastUtil;

import app.account.UserManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.api.GameApi;
import app.api.ApiCallback;

import app.promo.FirstCouponManager;

import cn.luhaoming.libraries.base.BaseSensorsDataActivity;
import cn.luhaoming.libraries.base.HMBaseActivity;
import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanCard;
import com.a3733.gamebox.bean.JBeanBase;
import com.a3733.gamebox.bean.JBeanCoupon;
import com.a3733.gamebox.bean.JBeanGetCardNumber;
import com.a3733.gamebox.bean.JBeanXiaoHaoChooseAccount;
import com.a3733.gamebox.bean.closed_beta.JBeanClosedBetaList;
import com.a3733.gamebox.download.DownloadButton;
import com.a3733.gamebox.ui.account.LoginActivity;
import com.a3733.gamebox.ui.closed_beta.ClosedBetaActivity;
import com.a3733.gamebox.widget.dialog.GiftCodeClipDialog;
import com.a3733.gamebox.widget.dialog.XiaohaoCouponSelectDialog;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import callback.Callback2;
import bus.RxBus;

public class ClosedBetaAdapter extends HMBaseAdapter<JBeanClosedBetaList.ClosedBetaBean> {
    public HMBaseActivity activity;
    /**
     * Built on first use in showAccountSelectDialog and reused for later claims from any row.
     */
    public XiaohaoCouponSelectDialog giftSelectDialog;
    /**
     * Last sub-account used for a claim, shared by all rows; checkLoginAndLoadAccounts re-checks
     * it against each freshly loaded account list before preselecting it.
     */
    public JBeanXiaoHaoChooseAccount.DataBean.XiaoHaoAccountBean selectedAccount;

    public ClosedBetaAdapter(HMBaseActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        // Every row uses the same layout; viewType is not consulted.
        return new ViewHolder(inflate(parent, R.layout.item_closed_beta));
    }

    public class ViewHolder extends HMBaseViewHolder {

        @BindView(R.id.ivGameIcon)
        ImageView ivGameIcon;
        @BindView(R.id.downloadBtn)
        DownloadButton downloadBtn;
        @BindView(R.id.rvDownloadBtn)
        RelativeLayout rvDownloadBtn;
        @BindView(R.id.tvGameName)
        TextView tvGameName;
        @BindView(R.id.tvGameMember)
        TextView tvGameMember;
        @BindView(R.id.llContent)
        LinearLayout llContent;
        @BindView(R.id.btn)
        Button btn;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields from itemView, so it must run before onBind touches them.
            ButterKnife.bind(this, itemView);
        }

        /**
         * Inflates one perk row against llContent with attachToRoot false, so the caller must add
         * it. Button state by (status, isGift): (true, true) gives enabled "复制" (copy); (true,
         * false) gives disabled "已获得" (obtained); status false gives enabled "领取" (claim) for
         * either kind.
         */
        public final View createWealItem(final String title, Spanned content, boolean isGift, int iconRes, final boolean status, final View.OnClickListener listener) {
            View item = LayoutInflater.from(activity).inflate(R.layout.item_closed_beta_weal, llContent, false);
            TextView tvTitle = item.findViewById(R.id.tvTitle);
            TextView tvContent = item.findViewById(R.id.tvContent);
            ImageView ivIcon = item.findViewById(R.id.ivIcon);
            TextView btn = item.findViewById(R.id.btn);
            tvTitle.setText(title);
            tvContent.setText(content);
            ivIcon.setImageResource(iconRes);
            // Only an already-obtained non-gift perk disables the button; an obtained gift stays
            // clickable so its code can be copied again.
            btn.setEnabled(!status || isGift);
            btn.setText(status ? (isGift ? "复制" : "已获得") : "领取");
            btn.setOnClickListener(listener);
            return item;
        }

        @Override
        public void onBind(int position) {
            final JBeanClosedBetaList.ClosedBetaBean bean = getItem(position);
            // A null item leaves every view in the holder unchanged, still showing whatever it was
            // last bound to.
            if (bean == null) {
                return;
            }

            // Icon and download button are only updated when game info exists; otherwise they keep
            // their previous contents.
            if (bean.getGameInfo() != null) {
                downloadBtn.init(activity, bean.getGameInfo());
                String url = bean.getGameInfo().getTitlepic();
                ImageLoader.loadRounded(activity, url, ivGameIcon, 8, R.drawable.shape_place_holder);
            }
            tvGameName.setText(bean.getGameName());
            // The count is wrapped in a font tag so Html.fromHtml colours just the number.
            tvGameMember.setText(Html.fromHtml("已招募内测员：<font color=#FF4D00>" + bean.getTestMemCount() + "</font>"));

            // Holders are recycled, so perk rows from the previous binding must be cleared or they
            // would pile up on each bind.
            llContent.removeAllViews();
            // 代金券
            if (bean.getCouponInfo() != null) {
                // Coupon row is marked obtained from isTake. Non-members only get a toast; members
                // start a claim with isCoupon true, passing the closed-beta item's own id as the
                // gift id.
                View itemCoupon = createWealItem("内测专属代金券", Html.fromHtml(bean.getCouponInfo().getSum() + "元代金券"), false,
                        R.mipmap.ic_closed_beta_coupon, bean.getCouponInfo().isTake(), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!bean.isTest()) {
                            ToastUtil.show(activity, "加入内测员即可领取专属福利哦~");
                        } else {
                            checkLoginAndLoadAccounts(bean.getGameId(), bean.getId(), true);
                        }
                    }
                });
                llContent.addView(itemCoupon);
            }

            // 礼包
            if (bean.getCardsInfo() != null) {
                // One row per card; an empty card list adds no gift rows.
                for (final BeanCard card : bean.getCardsInfo()) {
                    // A non-empty cardpass means the code is already held, so the button copies it
                    // through showGiftCodeDialog instead of claiming the card again by its id.
                    View itemGift = createWealItem("内测礼包", Html.fromHtml(card.getCardbody()), true,
                            R.mipmap.ic_closed_beta_gift, !TextUtils.isEmpty(card.getCardpass()), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!bean.isTest()) {
                                ToastUtil.show(activity, "加入内测员即可领取专属福利哦~");
                            } else {
                                if (TextUtils.isEmpty(card.getCardpass())) {
                                    checkLoginAndLoadAccounts(bean.getGameId(), card.getId(), false);
                                } else {
                                    showGiftCodeDialog(card);
                                }
                            }
                        }
                    });
                    llContent.addView(itemGift);
                }
            }

            // 线上特权
            if (!TextUtils.isEmpty(bean.getPrivilege())) {
                // The privilege row counts as obtained for members, which disables its button
                // (isGift is false), so its click listener only ever fires for non-members and
                // shows the join hint.
                View itemWeal = createWealItem("线上特权", Html.fromHtml(bean.getPrivilege()), false,
                        R.mipmap.ic_closed_beta_tequan, bean.isTest(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!bean.isTest()) {
                                    ToastUtil.show(activity, "加入内测员即可领取专属福利哦~");
                                }
                            }
                        });
                llContent.addView(itemWeal);
            }

            // Members see the download area; others see the join button instead.
            if (bean.isTest()) { // 是加过内测的
                rvDownloadBtn.setVisibility(View.VISIBLE);
                btn.setVisibility(View.GONE);
            } else {
                rvDownloadBtn.setVisibility(View.GONE);
                btn.setVisibility(View.VISIBLE);
                // Joining closes when recruited count reaches the load limit, e.g. 50 testers with
                // a load of 50 shows "人员已满" (full) and disables the button.
                if (bean.getTestMemCount() >= bean.getLoad()) {
                    btn.setText("人员已满");
                    btn.setEnabled(false);
                } else {
                    btn.setText("加入内测员");
                    btn.setEnabled(true);
                }
            }

            // throttleFirst passes the first tap and drops further taps for 500 ms, limiting
            // duplicate join requests.
            RxView.clicks(btn)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            // The bean parameter inside onOk is the join response, shadowing the
                            // row item; its message is toasted and the host list refreshes so the
                            // row redraws as a member.
                            GameApi.getInstance().participateInternalTest(activity, bean.getId(), new ApiCallback<JBeanBase>() {
                                @Override
                                public void onNg(int code, String msg) {
                                    LoadingDialogUtil.dismiss();
                                }

                                @Override
                                public void onOk(JBeanBase bean) {
                                    LoadingDialogUtil.dismiss();
                                    ToastUtil.show(activity, bean.getMsg());
                                    if (activity instanceof ClosedBetaActivity) {
                                        ((ClosedBetaActivity) activity).onRefresh();
                                    }
                                }
                            });
                        }
                    });
        }
    }

    // 请求名为“小号1”的小号，并用返回的第一个小号领取
    public final void loadAccountAndClaim(String gameId, String giftId, boolean isCoupon) {
        // Asks the server to create a sub-account named "小号1" for the game. Only a non-empty
        // returned list continues: its first entry becomes selectedAccount and the claim proceeds
        // without showing the picker. An error or empty list ends silently.
        GameApi.getInstance().createXiaoHaoAccount(activity, "小号1", gameId, new ApiCallback<JBeanXiaoHaoChooseAccount>() {
            @Override
            public void onOk(JBeanXiaoHaoChooseAccount bean) {
                if (bean != null && bean.getData() != null && bean.getData().getList() != null && !bean.getData().getList().isEmpty()) {
                    selectedAccount = bean.getData().getList().get(0);
                    // The coupon path hands giftId to takeCoupon as the coupon code; the card path
                    // treats it as the card id.
                    if (isCoupon) redeemGiftCode(giftId, String.valueOf(selectedAccount.getId()));
                        else fetchGiftCard(giftId, String.valueOf(selectedAccount.getId()));
                }
            }

            @Override
            public void onNg(int code, String msg) {}
        });
    }

    // 兑换代金券
    public final void redeemGiftCode(String code, String accountId) {
        // The loading dialog is dismissed in both callbacks, so it closes whether the request
        // succeeds or fails.
        LoadingDialogUtil.show(activity);
        GameApi.getInstance().takeCoupon(activity, code, accountId, new ApiCallback<JBeanCoupon>() {
            @Override
            public void onOk(JBeanCoupon bean) {
                LoadingDialogUtil.dismiss();
                ToastUtil.show(activity, bean.getMsg());
                if (activity instanceof ClosedBetaActivity) {
                    ((ClosedBetaActivity) activity).onRefresh();
                }
            }

            @Override
            public void onNg(int code, String msg) {
                LoadingDialogUtil.dismiss();
            }
        });
    }

    // 领取礼包
    public final void fetchGiftCard(String code, String accountId) {
        // Only a non-null result is handled: the returned card's code is shown, the host
        // refreshes, and the card is broadcast on RxBus.
        FirstCouponManager.getInstance().requestCardNumber(activity, code, accountId, 0, new Callback2<JBeanGetCardNumber>() {
            @Override
            public void onResult(JBeanGetCardNumber bean) {
                if (bean != null) {
                    showGiftCodeDialog(bean.getData());
                    if (activity instanceof ClosedBetaActivity) {
                        ((ClosedBetaActivity) activity).onRefresh();
                    }
                    if (activity instanceof BaseSensorsDataActivity) {
                        // The source screen name is set on the card before the RxBus post, so
                        // subscribers receive it already tagged.
                        bean.getData().setSection_name(((BaseSensorsDataActivity) activity).getSourceActName());
                    }
                    RxBus.getDefault().post(bean.getData());
                }
            }
        });
    }

    // 检查登录状态并加载小号列表
    public final void checkLoginAndLoadAccounts(String gameId, String giftId, boolean isCoupon) {
        // Logged-out users are sent to login and the claim stops here; nothing in this method
        // resumes it after login.
        if (!UserManager.getInstance().isLoggedIn()) {
            LoginActivity.startForResult(activity);
            return;
        }

        LoadingDialogUtil.show(activity);
        GameApi.getInstance().getMyXiaoHaoByGame(activity, gameId, new ApiCallback<JBeanXiaoHaoChooseAccount>() {
            @Override
            public void onOk(JBeanXiaoHaoChooseAccount bean) {
                LoadingDialogUtil.dismiss();
                // No existing sub-accounts for the game, so one is created and the claim continues
                // directly in loadAccountAndClaim.
                if (bean == null || bean.getData() == null || bean.getData().getList() == null || bean.getData().getList().isEmpty()) {
                    loadAccountAndClaim(gameId, giftId, isCoupon);
                    return;
                }

                List<JBeanXiaoHaoChooseAccount.DataBean.XiaoHaoAccountBean> accounts = bean.getData().getList();
                // Keeps the previous choice if its id is still in the list, otherwise falls back
                // to the first entry. Example: previous id 7 with loaded ids 3 and 9 selects 3;
                // previous id 9 keeps 9.
                if (selectedAccount != null) {
                    boolean isStillValid = false;
                    for (JBeanXiaoHaoChooseAccount.DataBean.XiaoHaoAccountBean account : accounts) {
                        if (account.getId() == selectedAccount.getId()) {
                            isStillValid = true;
                            break;
                        }
                    }
                    if (!isStillValid) {
                        selectedAccount = accounts.get(0);
                    }
                } else {
                    selectedAccount = accounts.get(0);
                }

                // The picker opens whenever at least one account exists, even a single one, so the
                // user confirms before claiming.
                showAccountSelectDialog(accounts, giftId, isCoupon);
            }

            @Override
            public void onNg(int code, String msg) {
                LoadingDialogUtil.dismiss();
            }
        });
    }

    /**
     * Reuses one dialog but sets the listener on every call, so the latest giftId and isCoupon are
     * what a selection claims.
     */
    public final void showAccountSelectDialog(List<JBeanXiaoHaoChooseAccount.DataBean.XiaoHaoAccountBean> list, String giftId, boolean isCoupon) {
        if (giftSelectDialog == null) {
            giftSelectDialog = new XiaohaoCouponSelectDialog(activity);
        }
        
        giftSelectDialog.initData(list, selectedAccount);
        giftSelectDialog.setOnSelectListener(new XiaohaoCouponSelectDialog.OnAccountSelectListener() {
            @Override
            public void onAccountSelected(JBeanXiaoHaoChooseAccount.DataBean.XiaoHaoAccountBean bean) {
                if (bean != null) {
                    // The picked account is remembered so the next claim preselects it if it is
                    // still valid.
                    selectedAccount = bean;
                    if (isCoupon) redeemGiftCode(giftId, String.valueOf(selectedAccount.getId()));
                        else fetchGiftCard(giftId, String.valueOf(selectedAccount.getId()));
                }
            }
        });
        giftSelectDialog.show();
    }

    public final void showGiftCodeDialog(BeanCard card) {
        if (card == null) return;

        Spanned cardtext = card.getCardtext();
        // No usage tip is passed when the card has no text, rather than a bare label.
        String usage = TextUtils.isEmpty(cardtext) ? null : "使用说明：" + cardtext;
        GiftCodeClipDialog dialog = new GiftCodeClipDialog(activity);
        dialog.setTip(usage);
        // Shows the card's code in the copy dialog; callers pass both freshly fetched cards and
        // cards already holding a cardpass.
        dialog.setCode(card.getCardpass());
        dialog.show();
    }
}
