/*
 * Builds one home-page activity card: a title chosen by type and a TagGroup grid of reward items,
 * each with a claim button. A tap needs a login, stops if the item is already received, and asks
 * for confirmation first when the item costs gold. The flow then reaches handleReceive, which for
 * gift or coupon items loads the user's XiaoHao accounts for gameId, picks the selected account
 * and shows a selection dialog. Picking an account calls receiveCardPrize with the account id as
 * the code. On success a gift item shows its code, and other items show a toast; the item is then
 * marked received and its button is repainted. selectedAccount is static and shared by every
 * instance.
 */
package com.a3733.gamebox.widget;

import image.ImageLoader;

import android.app.Activity;
import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import util.LoadingDialogUtil;
import util.ToastUtil;

import app.account.UserManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.api.GameApi;
import app.api.ApiCallback;

import app.account.IndexConfig;

import cn.luhaoming.libraries.widget.TagGroup;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanCard;
import com.a3733.gamebox.bean.JBeanCardDetail;
import com.a3733.gamebox.bean.JBeanXiaoHaoChooseAccount;
import com.a3733.gamebox.bean.JBeanXiaoHaoChooseAccount.DataBean.XiaoHaoAccountBean;
import com.a3733.gamebox.bean.homepage.JBeanHomeDownActInfo;
import com.a3733.gamebox.ui.account.LoginActivity;
import com.a3733.gamebox.ui.game.GameDetailActivity;
import com.a3733.gamebox.widget.dialog.ConfirmDialog;
import com.a3733.gamebox.widget.dialog.GiftCodeClipDialog;
import com.a3733.gamebox.widget.dialog.XiaoHaoGiftCoinExchangeDialog;
import com.a3733.gamebox.widget.dialog.XiaohaoCouponSelectDialog;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class HomeDownActGirdItemLayout extends LinearLayout {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tagGroup)
    TagGroup tagGroup;

    public View rootView;
    /**
     * Captured once after inflation and subtracted from the screen width when item widths are
     * computed.
     */
    public int horizontalPadding;
    public int itemWidth;

    public List<XiaoHaoAccountBean> accountList;
    /**
     * Static, so a choice made in one card carries over to every other card; loadAccounts checks
     * it again against each fresh account list.
     */
    public static XiaoHaoAccountBean selectedAccount;
    /**
     * Created lazily once per layout with the first activity passed in, and reused afterwards.
     */
    public XiaohaoCouponSelectDialog giftSelectDialog;

    /**
     * Stays empty until initData finds a game id; while it is empty, loadAccounts does nothing.
     */
    public String gameId = "";
    public String classId = "";

    /**
     * Any card type other than these two is ignored by handleReceive, so claiming such an item has
     * no effect.
     */
    public static final int CARD_TYPE_GIFT = 1;
    public static final int CARD_TYPE_COUPON = 2;

    public HomeDownActGirdItemLayout(Context context) {
        super(context);
        initViews();
    }

    public HomeDownActGirdItemLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HomeDownActGirdItemLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        rootView = View.inflate(getContext(), R.layout.item_game_list_down_act, this);
        ButterKnife.bind(this, rootView);

        horizontalPadding = tagGroup.getPaddingLeft() + tagGroup.getPaddingRight();
    }

    public void initData(Activity activity, int type, JBeanHomeDownActInfo.DataBean.ListBean data) {
        //activity校验
        if (activity == null || activity.isFinishing()) {
            setVisibility(GONE);
            return;
        }

        //数据校验
        if (data == null) {
            setVisibility(GONE);
            return;
        }

        //total不存在或者数量为0
        List<JBeanHomeDownActInfo.DataBean.ListBean.TotalBean> totals = data.getTotal();
        if (totals == null || totals.isEmpty()) {
            setVisibility(GONE);
            return;
        }

        //这里开始显示控件
        setVisibility(VISIBLE);

        // Types 1 and 2 use three columns and type 3 uses four. With a 1080 px screen and 40 px
        // padding, (1080-40-1)/3 = 346 and /4 = 259. Any other type leaves the title and the
        // previous itemWidth, which starts at 0.
        switch (type) {
            case 1:
                tvTitle.setText(activity.getString(R.string.login_recharge_gift));
                itemWidth = (getResources().getDisplayMetrics().widthPixels - horizontalPadding - 1) / 3;
                break;
            case 2:
                tvTitle.setText(activity.getString(R.string.gold_coin_exchange_mall));
                itemWidth = (getResources().getDisplayMetrics().widthPixels - horizontalPadding - 1) / 3;
                break;
            case 3:
                tvTitle.setText(R.string.fortune_members);
                itemWidth = (getResources().getDisplayMetrics().widthPixels - horizontalPadding - 1) / 4;
                break;
        }

        // Overwritten only when the info has a non-empty game id; otherwise the values from an
        // earlier call remain.
        if (data.getInfo() != null && !TextUtils.isEmpty(data.getInfo().getGameId())) {
            gameId = data.getInfo().getGameId();
            classId = data.getInfo().getClassId();
        }

        // Items are built from totals by position, and the count is totals.size(), so every
        // position is valid.
        tagGroup.setTagAdapter(new TagGroup.TagAdapter() {

            @Override
            public View getView(String itemStr, int position) {
                //数据填充
                return createItemView(activity, type, totals.get(position));
            }

            @Override
            public int getCount() {
                return totals.size();
            }
        });
    }

    /**
     * 创建子项
     */
    public final View createItemView(Activity activity, int type, JBeanHomeDownActInfo.DataBean.ListBean.TotalBean data) {
        View itemView = View.inflate(getContext(), R.layout.item_game_list_down_act_child, null);
        // The bean is attached to the item view so it can be read back from the view.
        itemView.setTag(data);

        ImageView ivIcon = itemView.findViewById(R.id.ivGameIcon);
        ImageView ivBgFrame = itemView.findViewById(R.id.ivBgFrame);
        TextView tvTitle = itemView.findViewById(R.id.tvTitle);
        TextView tvGet = itemView.findViewById(R.id.tvGet);
        TextView tvInfo = itemView.findViewById(R.id.tvInfo);

        // Gift cards get the gold frame, and every other card type gets the rectangular box.
        ivBgFrame.setBackgroundResource(data.getCardType() == CARD_TYPE_GIFT ?
                        R.mipmap.bg_down_act_gold_frame :
                        R.mipmap.bg_down_act_rectangular_box
                );
        ImageLoader.loadRounded(activity, data.getImg(), ivIcon, 7, R.mipmap.img_loader_blank);

        if (!TextUtils.isEmpty(data.getTitle())) {
            tvTitle.setVisibility(VISIBLE);
            tvTitle.setText(data.getTitle());
        } else {
            tvTitle.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(data.getControl())) {
            tvInfo.setVisibility(VISIBLE);
            tvInfo.setText(data.getControl());
        } else {
            tvInfo.setVisibility(GONE);
        }

        updateButtonState(activity, tvGet, data);

        itemView.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Taps within one second after an accepted tap are dropped, which keeps a double tap from
        // sending two claims.
        RxView.clicks(tvGet)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object v) throws Exception {
                        // A logged-out user is sent to login and nothing else happens.
                        if (!UserManager.getInstance().isLoggedIn()) {
                            LoginActivity.startForResult(activity);
                            return;
                        }

                        // Read at tap time, so it sees the received flag set after an earlier
                        // successful claim.
                        if (data.getIsReceive()) {
                            ToastUtil.show(activity, getContext().getString(R.string.you_have_already_received_this_reward));
                            return;
                        }

                        // Both branches reach handleReceive: a gold cost goes through the
                        // confirmation dialog first.
                        if (data.getGold() > 0)
                            showCoinExchangeDialog(activity, tvGet, data);
                        else
                            handleReceive(activity, tvGet, data);
                    }
                });

        return itemView;
    }

    /**
     * 领取奖励
     */
    public final void claimReward(Activity activity, TextView textView, JBeanHomeDownActInfo.DataBean.ListBean.TotalBean data) {
        // Claims with an empty code, unlike the account flow, which passes an account id.
        claimRewardWithCode(activity, textView, data, "");
    }

    /**
      * 调用接口领取奖励
      */
    public final void claimRewardWithCode(Activity activity, TextView textView, JBeanHomeDownActInfo.DataBean.ListBean.TotalBean data, String code) {
        // The loading dialog is dismissed in both callbacks.
        LoadingDialogUtil.show(activity);
        GameApi.getInstance().receiveCardPrize(activity, data.getId(), code, new ApiCallback<JBeanCardDetail>() {
            @Override
            public void onOk(JBeanCardDetail result) {
                LoadingDialogUtil.dismiss();
                // Only code 1 counts as success; any other result just closes the loading dialog
                // and leaves the button unchanged.
                if (result.getCode() == 1) {
                    if (data.getCardType() == CARD_TYPE_GIFT) {
                        // 1-礼包码
                        showGiftCodeDialog(activity, result.getData());
                    } else{
                        ToastUtil.show(activity, result.getMsg());
                        // Non-gift successes show the server message and set the login tip flag.
                        IndexConfig.getInstance().setShowLoginTip(true);
                    }

                    // 领取成功，更新UI
                    data.setIsReceive(true); // 设置为已领取状态
                    updateButtonState(activity, textView, data);
                }
            }

            @Override
            public void onNg(int code, String msg) {
                LoadingDialogUtil.dismiss();
            }
        });
    }

    public final void loadAccounts(Activity activity, TextView textView, JBeanHomeDownActInfo.DataBean.ListBean.TotalBean data) {
        // Without a game id, accounts cannot be looked up, and the tap ends silently.
        if (TextUtils.isEmpty(gameId))
            return;
        
        LoadingDialogUtil.show(activity);
        GameApi.getInstance().getMyXiaoHaoByGame(activity, gameId, new ApiCallback<JBeanXiaoHaoChooseAccount>() {
            @Override
            public void onOk(JBeanXiaoHaoChooseAccount result) {
                LoadingDialogUtil.dismiss();
                
                // A null result or null data falls through to the create-account dialog below.
                if (result != null) {
                    JBeanXiaoHaoChooseAccount.DataBean dataBean = result.getData();
                    if (dataBean != null) {
                        //先保存账号列表
                        accountList = dataBean.getList();
                        //接着选中的账号是否还在列表中
                        if (accountList == null || accountList.isEmpty()) {
                            //空列表，弹窗
                            showCreateAccountDialog(activity);
                            return;
                        } else {
                            //非空列表，判断选中的账号是否还在列表中
                            if (selectedAccount != null) {
                                // Matching is by id. If the earlier choice is gone, the first
                                // account is used; for example, with selected id 42 and list ids 7
                                // and 9, the selection becomes 7.
                                boolean containAccount = false;
                                for (XiaoHaoAccountBean account : accountList)
                                    if (account.getId() == selectedAccount.getId()) {
                                        containAccount = true;
                                        break;
                                    }
                                if (!containAccount)
                                    selectedAccount = accountList.get(0);
                            } else
                                selectedAccount = accountList.get(0);
                        }

                        //显示选择账号弹框
                        showGiftSelectDialog(activity, textView, data);
                        return;
                    }
                }

                // Reached when the response carries no data, so the user is asked to create an
                // account in the game.
                showCreateAccountDialog(activity);
            }

            @Override
            public void onNg(int code, String msg) {
                LoadingDialogUtil.dismiss();
            }
        });
    }

    /**
     * 处理奖励领取
     */
    public final void handleReceive(Activity activity, TextView textView, JBeanHomeDownActInfo.DataBean.ListBean.TotalBean data) {
        // Both card types need an account selection before the claim is sent.
        if (data.getCardType() == CARD_TYPE_GIFT || data.getCardType() == CARD_TYPE_COUPON) {
            // 检查是否有小号
            loadAccounts(activity, textView, data);
            return;
        }
    }

    /**
     * 显示礼包码弹窗
     */
    public final void showGiftCodeDialog(Activity activity, BeanCard cardDetailData) {
        if (cardDetailData == null)
            return;

        // Concatenating the Spanned into a String keeps only its text, not its styling; when it is
        // empty, explain stays null.
        Spanned text = cardDetailData.getCardtext();
        String explain = null;
        if (!TextUtils.isEmpty(text)) {
            explain = activity.getString(R.string.instructions) + ":" + text;
        }

        GiftCodeClipDialog dialog = new GiftCodeClipDialog(activity);
        dialog.setTip(explain);
        dialog.setCode(cardDetailData.getCardpass());
        dialog.show();
    }

    /**
     * 更新按钮状态
     */
    public final void updateButtonState(Activity activity, TextView textView, JBeanHomeDownActInfo.DataBean.ListBean.TotalBean data) {
        // There are three states: received is gray with white text; a gold cost shows the
        // formatted price on the big background; a free item shows the plain receive label.
        if (data.getIsReceive()) {
            textView.setText(R.string.received);
            textView.setBackgroundResource(R.mipmap.bg_get_gray);
            textView.setTextColor(activity.getResources().getColor(R.color.white));
        } else {
            int resId;
            if (data.getGold() > 0) {
                String text = String.format(activity.getString(R.string.consume_gold_coins), data.getGold());
                textView.setText(text);
                resId = R.mipmap.bg_get_gold_big;
            } else {
                textView.setText(R.string.receive);
                resId = R.mipmap.bg_get_gold;
            }
            textView.setBackgroundResource(resId);
            textView.setTextColor(activity.getResources().getColor(R.color.color_A25707));
        }
    }

    /**
     * 显示礼包选择弹窗
     */
    public final void showGiftSelectDialog(Activity activity, TextView textView, JBeanHomeDownActInfo.DataBean.ListBean.TotalBean data) {
        // The listener is replaced on every call, so a reused dialog always claims for the item
        // most recently tapped.
        if (giftSelectDialog == null)
            giftSelectDialog = new XiaohaoCouponSelectDialog(activity);

        // Refreshed with the latest account list and the current selection each time it opens.
        giftSelectDialog.initData(accountList, selectedAccount);

        giftSelectDialog.setOnSelectListener(new XiaohaoCouponSelectDialog.OnAccountSelectListener() {
            @Override
            public void onAccountSelected(XiaoHaoAccountBean account) {
                if (account != null) {
                    // The new choice is stored in the static field, so it becomes the default for
                    // other cards too.
                    selectedAccount = account;
                    claimRewardWithCode(activity, textView, data, String.valueOf(selectedAccount.getId())); //领取奖励
                }
            }
        });
        giftSelectDialog.show();
    }

    /**
     * 显示金币兑换二次确认弹窗
     */
    public final void showCoinExchangeDialog(
            Activity activity, TextView textView,
            JBeanHomeDownActInfo.DataBean.ListBean.TotalBean data) {
        // A new dialog is built for each confirmation and receives the item bean.
        XiaoHaoGiftCoinExchangeDialog coinExchangeDialog = new XiaoHaoGiftCoinExchangeDialog(activity, data);
        coinExchangeDialog.setUserConfirmListener(new XiaoHaoGiftCoinExchangeDialog.UserConfirmListener() {
            @Override
            public void onConfirm() {
                // Confirming continues to the account selection; it does not claim the reward
                // directly.
                handleReceive(activity, textView, data);
            }
        });
        coinExchangeDialog.show();
    }

    /**
     * 显示创建账号弹窗
     */
    public final void showCreateAccountDialog(Activity activity) {
        // Confirming opens the game detail page for the stored gameId and classId; cancelling only
        // closes the dialog.
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setContent("请进入游戏创建小号后再领取")
                .setConfirmText(activity.getString(R.string.download_game))
                .setCancelText(activity.getString(R.string.download_later));
        dialog.setOnClickCallback(new ConfirmDialog.OnClickCallback() {
            @Override
            public void onConfirm() {
                GameDetailActivity.start(activity, gameId, classId);
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }
}
