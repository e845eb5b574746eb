/*
 * Turns a gift-pack card into a tappable text button that claims a code, asks the user to install
 * the game or pick a sub-account, or copies a code already held. A caller sets it up with init for
 * the host activity and callback, then calls refresh with each card; refresh stores the card and
 * sets the look through setStatus. Taps go through the throttled handler set up in initView, which
 * sends them on to requestCard, the sub-account flow (requestXiaohaoAccounts then
 * showXiaohaoDialog) or copyCard. A successful claim comes back through handleCardNumber, which
 * refreshes the button with the new card, notifies the callback and posts the card on RxBus.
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
import android.widget.Toast;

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
import app.clone.SensorsDataMagic;

import app.promo.FirstCouponManager;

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

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 复制礼包码按钮
 */
public class GiftCodeButton extends androidx.appcompat.widget.AppCompatTextView {

    /**
     * Host activity used for every toast, dialog, login jump and request; set through init before
     * taps, since every branch of the click handler passes it on.
     */
    public Activity activity;
    /**
     * Card shown now, replaced only through refresh; while it is null, taps do nothing.
     */
    public BeanCard card;
    /**
     * Told about a newly claimed card after the button has been refreshed with it; may be null, in
     * which case nobody is told.
     */
    public CardCallback callback;

    public void init(Activity activity, CardCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Sub-account chooser, built lazily by showXiaohaoDialog and cleared by refresh when a
     * different card object arrives.
     */
    public XiaohaoGiftCardDialog xiaohaoDialog;
    /**
     * Cached result of requestXiaohaoAccounts; a non-empty list lets the next tap open the chooser
     * without a new request, while null or empty makes it fetch again.
     */
    public List<JBeanXiaoHaoChooseAccount.DataBean.XiaoHaoAccountBean> accountList;

    public interface CardCallback {
        void onCardReceived(BeanCard beanCard);
    }

    /**
     * Values accepted by setStatus; a value outside these leaves the look unchanged, since its
     * switch has no default.
     */
    public interface GiftStatus {
        int STATUS_RECEIVE = 0; // 领取
        int STATUS_INSTALL_THEN_RECEIVE = 1; // 安装才能领取
        int STATUS_COPY = 2; // 复制
        int STATUS_OUT_OF_STOCK = 3;// 已抢完
    }

    /**
     * When true, a card with no code and a remain of zero or less still gets past the sold-out
     * check in the click handler.
     */
    public boolean myGiftList = false; // 是我的礼包
    /**
     * Detail-page mode: copyCard then skips the card-game popup for claim-triggered copies, and a
     * claim that returns no card data shows a confirmation dialog.
     */
    public boolean detailGift = false;

    public void setMyGiftList(boolean myGiftList) {
        this.myGiftList = myGiftList;
    }

    public void setDetailGift(boolean detailGift) {
        this.detailGift = detailGift;
    }

    public GiftCodeButton(Context context) {
        super(context);
        initView();
    }

    public GiftCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GiftCodeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Designated sub-account id. A non-empty value sends the claim straight to requestCard with
     * this id and skips the chooser; any non-null value, even an empty one, also skips the install
     * prompt.
     */
    public String tipXiaoHaoId = null;

    public void setTipXiaoHaoId(String tipXiaoHaoId) {
        this.tipXiaoHaoId = tipXiaoHaoId;
    }


    /**
     * Final because every constructor calls it, so an override could run before a subclass's own
     * fields are initialised.
     */
    @SuppressLint("CheckResult")
    public final void initView() {
        setGravity(Gravity.CENTER);
        setText("领取");
        setBackgroundResource(R.drawable.layer_list_download_normal);
        setTextColor(getResources().getColor(R.color.white));

        // throttleFirst passes the first tap and drops others for 500 ms: taps at 0, 300 and 600
        // ms run the handler at 0 and 600 only.
        RxView.clicks(this)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    if (card == null)
                        return;
                    // Tracked before the login check, so logged-out taps on a card of classid "28"
                    // are recorded too; this reads the card's own classid, while the routing below
                    // reads the game's.
                    if ("28".equals(card.getClassid())) {
                        SensorsDataMagic.INSTANCE.trackEventWithProperties("gameSwitching_detailsPayment_submit", new SensorsDataMagic.GiftPackageProperties(card.getGame(), card.getId(), card.getTitle()));
                    }
                    //判断是否已登录，如果未登录，先登录
                    if (!UserManager.getInstance().isLoggedIn()) {
                        LoginActivity.start(activity);
                        return;
                    }
                    // Games of classid "28" skip the code, stock and install checks and claim
                    // directly; requestCard lets this classid through its gate.
                    if (card.getGame() != null && "28".equals(card.getGame().getClassid())) {

                        requestCard();

                    } else {
                        // An empty cardpass means no code is held yet; otherwise the tap copies
                        // the held code.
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
                                // name and a download value; otherwise the flow goes straight to
                                // the platform routing.
                                if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(card.getGame().getDownA())) {
                                    boolean packageInstalled = PackageInfoUtil.INSTANCE.isPackageInstalled(activity, packageName);
                                    // With tipXiaoHaoId non-null this falls through to the routing
                                    // below; for example an empty id skips this prompt, then fails
                                    // the non-empty test there and goes to the sub-account flow.
                                    if (!packageInstalled) { // 未安装

                                        // 判断是否有专属小号
                                        if (tipXiaoHaoId != null) {

                                        } else {

                                            // 确认安装游戏对话框
                                            String tip = "请先下载安装游戏并登录创建游戏账号哦！";
                                            if ("27".equals(platform)) {
                                                tip = "该平台隐藏福利礼包需先下载安装游戏才可领取哦~";
                                            }
                                            // Returns without claiming; the next tap runs the
                                            // install check again.
                                            confirmInstallGame(card.getGame(), tip);
                                            return;
                                        }
                                    }
                                }

                            }

                            // These platforms, or a non-empty designated id, claim directly; every
                            // other platform, including the empty one used when no game is
                            // attached, goes through sub-account selection.
                            if ("41".equals(platform) || "115".equals(platform) || "27".equals(platform) || !TextUtils.isEmpty(tipXiaoHaoId)) {

                                requestCard();

                            } else {

                                // Reuses the cached list when it has entries; otherwise fetches
                                // it, and the fetch opens the chooser itself.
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
     * The gate below must match the click handler's platform list; with a game attached and none
     * of the conditions true, the request is silently skipped. A null classid matches none of
     * them.
     */
    public final void requestCard() {
        if (card == null)
            return;
        // Cards with no game skip the platform gate and are always sent.
        if (card.getGame() != null) {
            String classid = card.getGame().getClassid();
            // Class "28" games are let through too, since the click handler sends them here
            // directly.
            if ("41".equals(classid) || "115".equals(classid) || "27".equals(classid) || "28".equals(classid) || !TextUtils.isEmpty(tipXiaoHaoId)) {

            } else {
                return;
            }
        }

        // Sends the card id with the designated id, null when none was set; the response is
        // handled in handleCardNumber.
        FirstCouponManager.getInstance().requestCardNumber(activity, card.getId(), tipXiaoHaoId, 0,
                jBeanGetCardNumber -> handleCardNumber(jBeanGetCardNumber));
    }

    /**
     * A returned card replaces the shown one and goes to the callback and RxBus; a response
     * without a card only copies the current code. A null response does nothing.
     */
    private void handleCardNumber(JBeanGetCardNumber jBeanGetCardNumber) {
        if (jBeanGetCardNumber != null) {
            ToastUtil.show(activity, jBeanGetCardNumber.getMsg());
            BeanCard bean = jBeanGetCardNumber.getData();
            if (bean != null) {
                // The game is copied onto the new card before refresh so later taps still find it
                // for routing and install checks.
                bean.setGame(card.getGame());

                // The code popup is skipped once the activity is destroyed, but the button state,
                // callback and bus post still run.
                if (!ActivityUtil.isDestroyed(activity)) {
                    Spanned cardtext = bean.getCardtext();
                    String content = null;
                    // Usage text, when present, gets its label prefix; otherwise null content is
                    // passed.
                    if (!TextUtils.isEmpty(cardtext)) {
                        content = "使用说明：" + cardtext;
                    }

                    FirstCouponManager.getInstance().showGiftCodeClip(activity, bean, content);
                }

                // Stores the new card; being a different object it also drops the cached chooser,
                // and with a code in hand the button switches to the copy look.
                refresh(bean);
                if (callback != null) {
                    callback.onCardReceived(bean);
                }

                // The callback has already been called before the section name is set here; the
                // RxBus post below carries it.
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
                    // Example: with detailGift true and code 1, copyCard(0) skips the card-game
                    // popup and this dialog shows instead; with detailGift false the popup shows
                    // and this dialog does not.
                    DialogUtil.showMessage(activity, "领取成功",
                            "请在【我的-我的礼包】查看");
                }
            }
        }
    }

    /**
     * Fetches the user's sub-accounts for this card behind a loading dialog that both outcomes
     * dismiss. A non-empty list is cached and opens the chooser; an empty list or a failure offers
     * to open the game, but only when the card has one. A null result or null data only dismisses
     * the loading dialog and leaves the cache as it was.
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
                        // Stored even when empty, so the click handler fetches again on the next
                        // tap.
                        GiftCodeButton.this.accountList = data.getList();
                        if (GiftCodeButton.this.accountList == null || GiftCodeButton.this.accountList.isEmpty()) {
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
     * Copies the held code to the clipboard, then may show the card-game popup: toastTag 1 comes
     * from tapping an already claimed card and always shows it, while 0 comes from a claim
     * response and shows it only outside detail pages.
     */
    public final void copyCard(int toastTag) {
        if (card == null)
            return;
        ClipboardUtil.copy(activity, card.getCardpass());
        if (!detailGift || toastTag == 1) { // 1是点的复制按钮，不是点的领取按钮，领取按钮点击后主动弹窗
            GameActionUtils.INSTANCE.showCardGame(activity, card);
        }
    }

    public final void showXiaohaoDialog() { // 显示申请小号对话框
        // The dialog is built once per card; later calls only reload the account list, and
        // refresh() drops the dialog when the card changes.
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
     * Every download or open-game prompt in this class goes through here to FirstCouponManager.
     */
    public final void showConfirmDownload(BeanGame game, String content, String btnOkText, String btnCancelText, ConfirmDownloadDialog.OnClickCallback onClickCallback) {
        FirstCouponManager.getInstance().showConfirmDownload(activity, game, content, btnOkText, btnCancelText, onClickCallback);
    }

    /**
     * Stores the card and updates the look; returns true only when a code is already held, meaning
     * it can be copied. Class "28" shows the enabled receive look with the exchange text.
     */
    public boolean refresh(BeanCard card) {
        // Reference comparison: passing the same object keeps the chooser, while any other object,
        // even an equal one, drops it so it is rebuilt with the new card.
        if (this.card != card) {
            xiaohaoDialog = null;
        }
        this.card = card;
        if (card == null)
            return false;
        if ("28".equals(card.getClassid())) {
            setStatus(GiftStatus.STATUS_RECEIVE);
            setText("兑换");
            return false;
        }
        if (TextUtils.isEmpty(card.getCardpass())) { // 未领取
            // Example: an empty code with remain 5 gives the receive look and false, remain 0
            // gives the disabled sold-out look, and a card holding a code gives the copy look and
            // true.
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
     * Sets the background, text and enabled state for a GiftStatus value; all three drawables are
     * loaded on every call, whichever one is used.
     */
    public void setStatus(int status) {
        Drawable normal = getResources().getDrawable(R.drawable.layer_list_download_normal);
        Drawable subscribe_up = getResources().getDrawable(R.drawable.layer_list_download_subscribed_up);
        Drawable install = getResources().getDrawable(R.drawable.layer_list_download_install);

        switch (status) {
            case GiftStatus.STATUS_RECEIVE:
                setBackgroundDrawable(normal);
                setText("领取");
                setEnabled(true);
                break;
            case GiftStatus.STATUS_INSTALL_THEN_RECEIVE:
                setBackgroundDrawable(install);
                setEnabled(true);
                setText("安装后可领取");
                // Adds a second click subscription, throttled to one second, that shows a toast;
                // the handler from initView stays subscribed and runs as well.
                RxView.clicks(this)
                        .throttleFirst(1000, TimeUnit.MILLISECONDS)
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                Toast.makeText(activity, "安装后可领取", Toast.LENGTH_SHORT).show();
                            }
                        });
                break;
            case GiftStatus.STATUS_COPY:
                setBackgroundDrawable(normal);
                setEnabled(true);
                setText("复制");
                break;
            case GiftStatus.STATUS_OUT_OF_STOCK:
                setBackgroundDrawable(subscribe_up);
                // Disabled, so taps on a sold-out card reach no click handler.
                setEnabled(false);
                setText("已领完");
                break;
        }
    }
}
