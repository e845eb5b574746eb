/*
 * A gift-pack button with the same claim, copy and sub-account flows as GiftCodeButton, but a tap
 * needs a designated sub-account id: without one it only prompts to open the game details. The
 * caller calls init, then refresh with each card, and refresh sets the look through setStatus.
 * Taps run through the throttled handler in initView, which sends them on to requestCard, the
 * sub-account fetch and chooser, or copyCard. A claimed card comes back in requestCard's callback,
 * which refreshes the button, notifies the callback and posts on RxBus.
 */
package com.a3733.gamebox.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import util.ActivityUtil;
import util.ClipboardUtil;
import util.DialogUtil;
import util.LoadingDialogUtil;
import util.ToastUtil;

import bus.RxBus;

import app.account.UserManager;

import app.api.ApiCallback;
import app.api.GameApi;

import app.clone.GameActionUtils;
import app.clone.PackageInfoUtil;

import app.promo.FirstCouponManager;

import callback.Callback2;

import cn.luhaoming.libraries.base.BaseSensorsDataActivity;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanCard;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.JBeanGetCardNumber;
import com.a3733.gamebox.bean.JBeanXiaoHaoChooseAccount;
import com.a3733.gamebox.ui.account.LoginActivity;
import com.a3733.gamebox.ui.manage.AppManagerActivity;
import com.a3733.gamebox.widget.dialog.ConfirmDownloadDialog;
import com.a3733.gamebox.widget.dialog.XiaohaoGiftCardDialog;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class GiftCodeNewButton extends androidx.appcompat.widget.AppCompatTextView {

    /**
     * Host activity for toasts, dialogs, login and requests; set through init before taps.
     */
    public Activity activity;
    /**
     * Card shown now, replaced only by refresh; while it is null, taps do nothing.
     */
    public BeanCard card;
    public CardCallback callback;

    public void init(Activity activity, CardCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Sub-account chooser, built once on first use with the card held at that moment; refresh here
     * does not clear it.
     */
    public XiaohaoGiftCardDialog xiaohaoDialog;
    /**
     * Cached accounts from requestXiaohaoAccounts; a non-empty list skips the fetch on the next
     * tap.
     */
    public List<JBeanXiaoHaoChooseAccount.DataBean.XiaoHaoAccountBean> accountList;

    public interface CardCallback {
        void onCardReceived(BeanCard beanCard);
    }

    /**
     * Values for setStatus; STATUS_INSTALL_THEN_RECEIVE and any other value fall through its
     * switch and leave the look unchanged.
     */
    public interface GiftStatus {
        int STATUS_RECEIVE = 0; // 领取
        int STATUS_INSTALL_THEN_RECEIVE = 1; // 安装才能领取
        int STATUS_COPY = 2; // 复制
        int STATUS_OUT_OF_STOCK = 3;// 已抢完
    }

    /**
     * When true, an unclaimed card with remain zero or less still passes the sold-out check in the
     * click handler.
     */
    public boolean myGiftList = false; // 是我的礼包
    /**
     * Detail-page mode: claim-triggered copies skip the card-game popup, and a claim without card
     * data shows a confirmation dialog.
     */
    public boolean detailGift = false;

    public void setMyGiftList(boolean myGiftList) {
        this.myGiftList = myGiftList;
    }

    public void setDetailGift(boolean detailGift) {
        this.detailGift = detailGift;
    }

    public GiftCodeNewButton(Context context) {
        super(context);
        initView();
    }

    public GiftCodeNewButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GiftCodeNewButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Designated sub-account id; unless it is non-empty, a tap shows only the open-game prompt.
     */
    public String tipXiaoHaoId = null;

    public void setTipXiaoHaoId(String tipXiaoHaoId) {
        this.tipXiaoHaoId = tipXiaoHaoId;
    }


    /**
     * Final because the constructors call it, so an override could run before a subclass is
     * initialised.
     */
    @SuppressLint("CheckResult")
    public final void initView() {
        setGravity(Gravity.CENTER);
        setText("领取");
        setBackgroundResource(R.drawable.shape_1cce94_co14);
        setTextColor(getResources().getColor(R.color.white));

        // Taps within 500 ms of a handled tap are dropped: taps at 0, 300 and 600 ms run the
        // handler at 0 and 600.
        RxView.clicks(this)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    if (card == null)
                        return;
                    //判断是否已登录，如果未登录，先登录
                    if (!UserManager.getInstance().isLoggedIn()) {
                        LoginActivity.start(activity);
                        return;
                    }

                    String confirmText = "请先下载安装游戏并登录创建游戏账号哦！";
                    if (tipXiaoHaoId == null || tipXiaoHaoId.isEmpty()) { // 没有指定小号时只提示下载游戏并创建账号
                        // Returning here means every check below runs with a non-empty
                        // tipXiaoHaoId.
                        FirstCouponManager.getInstance().showOpenGameDetailConfirm(activity, card.getGame(), confirmText);
                        return;
                    }

                    // Game classid "28" claims directly, skipping the code, stock and install
                    // checks.
                    if (card.getGame() != null && "28".equals(card.getGame().getClassid())) {
                        requestCard();
                    } else {
                        // An empty cardpass means the card is not claimed yet; otherwise the tap
                        // copies the held code.
                        if (TextUtils.isEmpty(card.getCardpass())) { // 未领取
                            if (card.getRemain() <= 0 && !myGiftList) { // 已抢完
                                ToastUtil.show(activity, "已抢完");
                                return;
                            }
                            String platform = "";
                            if (card.getGame() != null) {
                                platform = card.getGame().getClassid();
                                String packageName = card.getGame().getPackageName();
                                // The install check runs only when the game has both a package
                                // name and a download value.
                                if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(card.getGame().getDownA())) {
                                    boolean packageInstalled = PackageInfoUtil.INSTANCE.isPackageInstalled(activity, packageName);
                                    if (!packageInstalled) { // 未安装

                                        // 判断是否有专属小号
                                        if (tipXiaoHaoId != null && !tipXiaoHaoId.isEmpty()) {

                                        } else {
                                            // 确认安装游戏对话框
                                            String tip = "请先下载安装游戏并登录创建游戏账号哦！";
                                            if ("27".equals(platform)) {
                                                tip = "该平台隐藏福利礼包需先下载安装游戏才可领取哦~";
                                            }
                                            // Returns without claiming; a later tap runs the
                                            // install check again.
                                            confirmInstallGame(card.getGame(), tip);
                                            return;
                                        }
                                    }
                                }

                            }

                            // Listed platforms or a non-empty designated id claim directly; others
                            // go through sub-account selection.
                            if ("41".equals(platform) || "115".equals(platform) || "27".equals(platform) || !TextUtils.isEmpty(tipXiaoHaoId)) {

                                requestCard();

                            } else {

                                // Reuses a cached non-empty list; otherwise fetches it, and the
                                // fetch opens the chooser itself.
                                if (accountList != null && !accountList.isEmpty()) {
                                    showXiaohaoDialog();
                                } else {
                                    requestXiaohaoAccounts();
                                }

                            }

                        } else {
                            // 复制礼包码
                            copyCard(1);
                        }
                    }
                });

    }

    /**
     * Like GiftCodeButton's gate: with a game attached, one of these must hold or nothing is
     * sent. A null classid matches none of them.
     */
    public final void requestCard() {
        if (card == null)
            return;
        // Cards without a game skip the gate and are always sent.
        if (card.getGame() != null) {
            String classid = card.getGame().getClassid();
            // Classids "41" and "115" are read from the game, while "27" is compared with the
            // card's own classid; the click handler only gets here with a non-empty tipXiaoHaoId,
            // which passes the gate.
            if ("41".equals(classid) || "115".equals(classid) || "27".equals(this.card.getClassid()) || !TextUtils.isEmpty(tipXiaoHaoId)) {

            } else {
                return;
            }
        }

        // Sends the card id and the designated id; the callback handles the response the same way
        // as GiftCodeButton.handleCardNumber.
        FirstCouponManager.getInstance().requestCardNumber(activity, card.getId(), tipXiaoHaoId, 0, new Callback2<JBeanGetCardNumber>() {
            @Override
            public void onResult(JBeanGetCardNumber jBeanGetCardNumber) {
                // A null response does nothing.
                if (jBeanGetCardNumber != null) {
                    ToastUtil.show(activity, jBeanGetCardNumber.getMsg());
                    BeanCard bean = jBeanGetCardNumber.getData();
                    if (bean != null) {
                        // The game is copied onto the new card before refresh so later taps still
                        // route by it.
                        bean.setGame(card.getGame());

                        // The popup is skipped for a destroyed activity, while the state change,
                        // callback and bus post still run.
                        if (!ActivityUtil.isDestroyed(activity)) {
                            Spanned cardtext = bean.getCardtext();
                            String content = null;
                            if (!TextUtils.isEmpty(cardtext)) {
                                content = "使用说明：" + cardtext;
                            }

                            FirstCouponManager.getInstance().showGiftCodeClip(activity, bean, content);
                        }

                        // Stores the new card; a held code switches to the copy look, which in
                        // this class is disabled.
                        refresh(bean);
                        if (callback != null) {
                            callback.onCardReceived(bean);
                        }

                        // The section name is set after the callback has been called; the bus post
                        // below carries it.
                        if (activity instanceof BaseSensorsDataActivity) {
                            BaseSensorsDataActivity sourceActivity = (BaseSensorsDataActivity)activity;
                            bean.setSection_name(sourceActivity.getSourceActName());
                        }

                        // 发消息出去重新赋值
                        RxBus.getDefault().post(bean);


                    } else {
                        // 复制礼包码
                        copyCard(0);

                        // 详情的一键领取 直接领取完毕
                        if (jBeanGetCardNumber.getCode() > 0 && detailGift) {
                            // Example: with detailGift true and code 1, copyCard(0) skips the
                            // card-game popup and this dialog shows; with detailGift false the
                            // popup shows and no dialog does.
                            DialogUtil.showMessage(activity, "领取成功",
                                    "请在【我的-我的礼包】查看");
                        }
                    }
                }

            }
        });
    }


    /**
     * Fetches sub-accounts behind a loading dialog that both outcomes dismiss; a non-empty list is
     * cached and opens the chooser, while an empty list or a failure offers to open the game when
     * the card has one. A null result or null data leaves the cache as it was.
     */
    public final void requestXiaohaoAccounts() {
        LoadingDialogUtil.show(activity);
        GameApi.getInstance().getMyXiaoHaoByCard(activity, card.getId(), new ApiCallback<JBeanXiaoHaoChooseAccount>() {
            @Override
            public void onOk(JBeanXiaoHaoChooseAccount result) {
                LoadingDialogUtil.dismiss();
                if (result != null) {
                    JBeanXiaoHaoChooseAccount.DataBean data = result.getData();
                    if (data != null) {
                        // Stored even when empty, so the next tap fetches again.
                        GiftCodeNewButton.this.accountList = data.getList();
                        if (GiftCodeNewButton.this.accountList == null || GiftCodeNewButton.this.accountList.isEmpty()) {
                            if (card.getGame() != null) {
                                showConfirmDownload(card.getGame(), "请先创建游戏账号哦！",
                                        "打开游戏", "稍后领取", null);
                            }
                        } else {
                            showXiaohaoDialog();
                        }
                    }
                }
            }

            @Override
            public void onNg(int code, String result) {
                LoadingDialogUtil.dismiss();
                if (card.getGame() != null) {
                    // The server's failure message becomes the prompt text.
                    showConfirmDownload(card.getGame(), result,
                            "打开游戏", "稍后领取", null);
                }
            }
        });
    }

    /**
     * Copies the held code, then shows the card-game popup always for toastTag 1 (tapping a
     * claimed card) and for 0 (after a claim) only outside detail pages.
     */
    public final void copyCard(int toastTag) {
        if (card == null)
            return;
        ClipboardUtil.copy(activity, card.getCardpass());
        if (!detailGift || toastTag == 1) { // 1是点的复制按钮，不是点的领取按钮，领取按钮点击后主动弹窗
            GameActionUtils.INSTANCE.showCardGame(activity, card);
        }
    }

    /**
     * Reused once created, keeping the card it was built with; each call reloads the account list
     * before showing it.
     */
    public final void showXiaohaoDialog() { // 显示申请小号对话框
        if (xiaohaoDialog == null) {
            xiaohaoDialog = new XiaohaoGiftCardDialog(activity, card);
        }
        xiaohaoDialog.initData(accountList);
        xiaohaoDialog.show();
    }

    /**
     * Confirming opens the app manager screen; cancelling does nothing.
     */
    public final void confirmInstallGame(BeanGame game, String tip) {
        showConfirmDownload(game, tip, activity.getString(R.string.download_game),  activity.getString(R.string.download_later), new ConfirmDownloadDialog.OnClickCallback() {
            @Override
            public void onConfirm() {
                //跳转到待安装列表
                AppManagerActivity.start(activity, 2, false, true);

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Every prompt in this class uses the showConfirmDownloadNew658 variant of FirstCouponManager.
     */
    public final void showConfirmDownload(BeanGame game, String content, String btnOkText, String btnCancelText, ConfirmDownloadDialog.OnClickCallback onClickCallback) {
        FirstCouponManager.getInstance().showConfirmDownloadNew658(activity, game, content, btnOkText, btnCancelText, onClickCallback);
    }

    /**
     * Stores the card and sets the look, returning true only when a code is held; unlike
     * GiftCodeButton, it keeps the cached chooser whatever card arrives.
     */
    public boolean refresh(BeanCard card) {
        this.card = card;
        if (card == null)
            return false;
        // Classid "28" keeps the enabled receive look but changes the label to the exchange text.
        if ("28".equals(card.getClassid())) {
            setStatus(GiftStatus.STATUS_RECEIVE);
            setText("兑换");
            return false;
        }
        // Example: an empty code with remain 3 gives the receive look and false, remain 0 gives
        // the disabled no-stock look, and a held code gives the copy look and true.
        if (TextUtils.isEmpty(card.getCardpass())) { // 未领取
            if (card.getRemain() <= 0) {
                setStatus(GiftStatus.STATUS_OUT_OF_STOCK);
            } else {
                setStatus(GiftStatus.STATUS_RECEIVE);
            }
            return false;
        }
        setStatus(GiftStatus.STATUS_COPY);
        return true;
    }

    /**
     * Handles only the receive, copy and out-of-stock states; copy and out-of-stock share one
     * background and both disable the button.
     */
    public void setStatus(int status) {
        Drawable normal = getResources().getDrawable(R.drawable.shape_1cce94_co14);
        Drawable subscribe_up = getResources().getDrawable(R.drawable.layer_list_download_subscribed_up);

        switch (status) {
            case GiftStatus.STATUS_RECEIVE:
                setBackgroundDrawable(normal);
                setText("领取");
                setEnabled(true);
                break;
            case GiftStatus.STATUS_COPY:
                setBackgroundDrawable(subscribe_up);
                setEnabled(false);
                setText("领取");
                break;
            case GiftStatus.STATUS_OUT_OF_STOCK:
                setBackgroundDrawable(subscribe_up);
                setEnabled(false);
                setText("暂无库存");
                break;
        }
    }
}
