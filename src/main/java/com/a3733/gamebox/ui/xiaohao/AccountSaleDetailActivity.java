/*
 * Shows one trade listing and lets the viewer buy, bid on, collect, share, shelve, cancel or
 * delete it, depending on their role and the listing's status. The page can be opened with an
 * order bean, a trade bean or only a trade ID. getTradeId decides which of these wins and, as a
 * side effect, sets isOwner or isSeller for the logged-in user. onCreate calls reloadTradeDetail,
 * which fetches the detail and binds it through bindTradeDetail, then always calls loadStatus; on
 * success that applies the status to the buttons and loads other listings, collection state and
 * the page-view event. onClick branches on statusCode and the role flags those loads leave behind,
 * so its actions match the screen only after both requests have answered.
 */
package com.a3733.gamebox.ui.xiaohao;

import image.ImageLoader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import util.LoadingDialogUtil;
import util.ToastUtil;
import util.ActivityUtil;
import util.DialogUtil;
import util.DensityUtil;
import util.FastClickUtil;

import app.account.UserManager;

import butterknife.BindView;
import butterknife.OnClick;

import app.api.GameApi;
import app.api.ApiCallback;

import app.promo.GameItemBinder;
import app.promo.ActivityRouter;
import app.promo.GameTagBinder;
import app.promo.CollectionUtils;
import app.promo.FirstCouponManager;

import core.RouteStateManager;
import bus.RxBus;

import app.clone.SensorsDataMagic;

import cn.luhaoming.libraries.photoviewer.PhotoInfo;
import cn.luhaoming.libraries.widget.MyNestedScrollView;

import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.BargainAdapter;
import com.a3733.gamebox.adapter.BuyXiaoHaoStaggeredAdapter;
import com.a3733.gamebox.adapter.accountsale.AccountSaleDetailPicAdapter;
import com.a3733.gamebox.bean.BeanBargain;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.BeanPlatform;
import com.a3733.gamebox.bean.BeanStatus;
import com.a3733.gamebox.bean.BeanTradeHistory;
import com.a3733.gamebox.bean.BeanTradeSnapShot;
import com.a3733.gamebox.bean.BeanUser;
import com.a3733.gamebox.bean.BeanXiaoHaoOrder;
import com.a3733.gamebox.bean.BeanXiaoHaoTrade;
import com.a3733.gamebox.bean.JBeanBase;
import com.a3733.gamebox.bean.JBeanGameStars;
import com.a3733.gamebox.bean.JBeanXiaoHaoCreateOrder;
import com.a3733.gamebox.bean.JBeanXiaoHaoStatus;
import com.a3733.gamebox.bean.JBeanXiaoHaoTrade;
import com.a3733.gamebox.bean.JBeanXiaoHaoTradeDetail;
import com.a3733.gamebox.download.DownloadButton;
import com.a3733.gamebox.ui.BaseActivity;
import com.a3733.gamebox.ui.account.LoginActivity;
import com.a3733.gamebox.ui.etc.ImageViewerActivity;
import com.a3733.gamebox.ui.etc.ServiceCenterActivity;
import com.a3733.gamebox.ui.etc.WebViewActivity;
import com.a3733.gamebox.ui.game.GameDetailActivity;
import com.a3733.gamebox.ui.xiaohao.trade.AccountTransactionActivity;
import com.a3733.gamebox.widget.JCVideoPlayerInner;
import com.a3733.gamebox.widget.dialog.BargainBottomDialog;
import com.a3733.gamebox.widget.dialog.TradeBuyToKnowDialog;
import com.a3733.gamebox.widget.dialog.TradeCancelSellDialog;
import com.a3733.gamebox.widget.dialog.TradeHistoryDialog;
import com.a3733.gamebox.widget.dialog.TradeSoldOutDialog;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AccountSaleDetailActivity extends BaseActivity {

    /**
     * Intent extra keys. parseIntent reads all three, and getTradeId prefers the order, then the
     * trade, then the plain ID.
     */
    public static final String ORDER_BEAN = "order_bean";
    public static final String TRADE_BEAN = "trade_bean";
    public static final String GAME_BEAN = "game_bean";
    public static final String TRADE_ID = "trade_id";

    /**
     * Hex colors for createRoundBackground. Each must remain a string that Color.parseColor
     * accepts.
     */
    public static final String COLOR_RED = "#FF2424";
    public static final String COLOR_ORANGE = "#FF9205";
    public static final String COLOR_DEEP_ORANGE = "#FE6600";
    public static final String COLOR_BLUE = "#249BFF";
    public static final String COLOR_GREEN = "#47A83A";
    public static final String COLOR_GRAY = "#A0A0A0";

    @BindView(R.id.rootView)
    LinearLayout rootView;
    @BindView(R.id.cardView)
    CardView cardView;
    @BindView(R.id.ivGameIconMini)
    ImageView ivGameIconMini;
    @BindView(R.id.tvTitleMini)
    TextView tvTitleMini;
    @BindView(R.id.tvSubTitleMini)
    TextView tvSubTitleMini;
    @BindView(R.id.downloadButton)
    DownloadButton downloadButton;
    @BindView(R.id.ivGameIcon)
    ImageView ivGameIcon;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvSubTitle)
    TextView tvSubTitle;
    @BindView(R.id.tvMore)
    TextView tvMore;
    @BindView(R.id.tvTradeHistory)
    TextView tvTradeHistory;
    @BindView(R.id.layoutTag)
    LinearLayout layoutTag;
    @BindView(R.id.tvBriefContent)
    TextView tvBriefContent;
    @BindView(R.id.tvOtherInfo)
    TextView tvOtherInfo;
    @BindView(R.id.ivTuijian)
    ImageView ivTuijian;
    @BindView(R.id.tvDiscount)
    TextView tvDiscount;
    @BindView(R.id.llAction)
    LinearLayout llAction;
    @BindView(R.id.llMoreConsumer)
    LinearLayout llMoreConsumer;
    @BindView(R.id.tvMoreConsumer)
    TextView tvMoreConsumer;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.btnDelete)
    TextView btnDelete;
    @BindView(R.id.btnBuySell)
    TextView btnBuySell;
    @BindView(R.id.scrollView)
    MyNestedScrollView scrollView;
    @BindView(R.id.tvGameContent)
    TextView tvGameContent;
    @BindView(R.id.tvDesc)
    TextView tvDesc;
    @BindView(R.id.tvPrice)
    TextView tvPrice;
    @BindView(R.id.tvGoldNum)
    TextView tvGoldNum;
    @BindView(R.id.layoutItem)
    FrameLayout layoutItem;
    @BindView(R.id.videoPlayer)
    JCVideoPlayerInner videoPlayer;
    @BindView(R.id.rvPic)
    RecyclerView rvPic;
    @BindView(R.id.rvBargain)
    RecyclerView rvBargain;
    @BindView(R.id.tvBargainMore)
    TextView tvBargainMore;

    @BindView(R.id.layoutContainer)
    LinearLayout layoutContainer;
    @BindView(R.id.platformContainer)
    LinearLayout platformContainer;

    @BindView(R.id.llEmptyView)
    LinearLayout llEmptyView;
    @BindView(R.id.tvEmpty)
    TextView tvEmpty;
    @BindView(R.id.llBargain)
    LinearLayout llBargain;

    @BindView(R.id.tvInfo)
    TextView tvInfo;

    @BindView(R.id.tvDesignatedUser)
    TextView tvDesignatedUser;

    @BindView(R.id.layoutBtn)
    LinearLayout layoutBtn;
    @BindView(R.id.ivShare)
    ImageView ivShare;
    @BindView(R.id.ivBargain)
    TextView ivBargain;
    @BindView(R.id.ivCollection)
    TextView ivCollection;
    @BindView(R.id.ivKefu)
    ImageView ivKefu;
    @BindView(R.id.ivCheck)
    ImageView ivCheck;

    /**
     * Beans the page was opened with. bindTradeDetail replaces trade with the server's copy. order
     * keeps the value passed in and still takes priority in getTradeId, bindVideoAndPics and
     * createOrderFromTrade.
     */
    public BeanXiaoHaoOrder order;
    public BeanXiaoHaoTrade trade;
    public BeanGame game;

    /**
     * Slash-joined platform names from joinPlatformNames, passed to the buy-notice dialog.
     */
    public String platformNames;
    /**
     * Both history lists from the last detail response, kept so showTradeHistoryDialog can hand
     * them over.
     */
    public List<BeanTradeHistory> jlHistories;
    public List<BeanTradeHistory> tradeHistories;

    /**
     * isOwner is set only from an order's member ID and isSeller only from a trade's member ID,
     * each compared with the logged-in user's ID; both stay unchanged when no user ID is
     * available. statusCode is the last value applied by applyStatus and selects the branches in
     * onClick. tradeId holds only the intent extra, which defaults to 0.
     */
    public boolean isOwner;
    public boolean isSeller;
    public int statusCode;
    public int tradeId;

    /**
     * Set by bindVideoAndPics. The scroll listener pauses or resumes playback only while this is
     * true.
     */
    public boolean hasVideo;

    /**
     * A null order shows a missing-parameter toast and starts nothing; startByTrade uses the same
     * guard.
     */
    public static void startByOrder(Context context, BeanXiaoHaoOrder order) {
        if (order == null) {
            ToastUtil.show(context, context.getString(R.string.missing_parameter));
            return;
        }
        Intent intent = new Intent(context, AccountSaleDetailActivity.class);
        intent.putExtra(ORDER_BEAN, order);
        ActivityUtil.startActivity(context, intent);
    }

    public static void startByTrade(Context context, BeanXiaoHaoTrade trade) {
        if (trade == null) {
            ToastUtil.show(context, context.getString(R.string.missing_parameter));
            return;
        }
        Intent intent = new Intent(context, AccountSaleDetailActivity.class);
        intent.putExtra(TRADE_BEAN, trade);
        ActivityUtil.startActivity(context, intent);
    }

    /**
     * Started through the fragment so the fragment receives the result; updateTradeStatusAndFinish
     * sets result code 4 before closing.
     */
    public static void startByTradeForRequestCode(Fragment fragment, BeanXiaoHaoTrade trade, int requestCode) {
        Context context = fragment.getContext();
        if (trade == null) {
            ToastUtil.show(context, fragment.getString(R.string.missing_parameter));
            return;
        }
        Intent intent = new Intent(context, AccountSaleDetailActivity.class);
        intent.putExtra(TRADE_BEAN, trade);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * The ID is not checked here. A value of 0 or below is ignored by getTradeId, which then
     * returns -1 for every request.
     */
    public static void startByTradeId(Context context, int tradeId) {
        Intent intent = new Intent(context, AccountSaleDetailActivity.class);
        intent.putExtra(TRADE_ID, tradeId);
        ActivityUtil.startActivity(context, intent);
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public boolean isImmersive() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_sale_detail;
    }

    @Override
    public String getActName() {
        return "角色详情";
    }

    /**
     * Missing extras leave the beans null and tradeId at 0, and any combination of the three may
     * be present.
     */
    @Override
    public void parseIntent() {
        Intent intent = getIntent();
        order = (BeanXiaoHaoOrder) intent.getSerializableExtra(ORDER_BEAN);
        trade = (BeanXiaoHaoTrade) intent.getSerializableExtra(TRADE_BEAN);
        tradeId = intent.getIntExtra(TRADE_ID, 0);
    }

    /**
     * Pauses the video once the page has scrolled past half the screen width and resumes it when
     * scrolled back. On a 1080-pixel-wide screen, scrollY of 540 or more pauses and 539 or less
     * resumes. The display metrics are read again on every scroll event.
     */
    public final void initListener() {
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(@NonNull NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                DisplayMetrics metrics = mActivity.getResources().getDisplayMetrics();
                int shouldHide = metrics.widthPixels;
                if (hasVideo) {
                    setVideoPlayback(scrollY >= shouldHide / 2);
                }
            }
        });
    }

    public final void initView() {
        initMoreArrow();
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onBackPressed() {
        // In sensor-landscape orientation, back first returns to portrait, clears the
        // translucent-navigation flag and removes the player view found under the content root,
        // then hands the press to JCVideoPlayer. Only when that view is absent does back fall
        // through to closing the page.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            //切换成竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            //把jcvideoview从ViewGroup中移除
            ViewGroup vg = findViewById(android.R.id.content);
            View mJC = findViewById(33797);
            if (mJC != null) {
                vg.removeView(mJC);
                JCVideoPlayer.backPress();
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After login the page reloads, so getTradeId and bindTradeDetail recompute isOwner and
        // isSeller for the new user and applyStatus redraws the buttons.
        if (requestCode == LoginActivity.REQUEST_CODE_LOGIN) {
            reloadTradeDetail();
        }
    }

    @OnClick({R.id.ivBack, R.id.cardView, R.id.tvMore,
            R.id.tvMoreConsumer, R.id.btnDelete, R.id.btnBuySell,
            R.id.tvBargainMore, R.id.ivBargain, R.id.ivShare,
            R.id.ivCollection, R.id.ivKefu, R.id.tvTradeHistory})
    public void onClick(View view) {
        // Rapid repeat taps are dropped before any branch runs.
        if (FastClickUtil.isFastClick()) return;

        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.cardView: {
                // The game comes from the order first, then the trade, so it can differ from the
                // game field that bindGame fills.
                BeanGame bean = order != null ? order.getGame() : (trade != null ? trade.getGame() : null);
                if (bean != null) {
                    GameDetailActivity.start(mActivity, bean, ivGameIcon);
                } else {
                    ToastUtil.show(mActivity, getString(R.string.parameter_is_null));
                }
            }
            break;
            case R.id.tvMore:
            case R.id.tvMoreConsumer:
                // If the transaction list is already in the route stack, it is started by class
                // and the game is posted over RxBus for it to receive. Otherwise a new one is
                // started with the game.
                if (RouteStateManager.getInstance().contains(AccountTransactionActivity.class)) {
                    ActivityUtil.startActivity(mActivity, AccountTransactionActivity.class);
                    RxBus.getDefault().post(new AccountTransactionActivity.GameEvent(game));
                } else {
                    AccountTransactionActivity.startByGameDetail(mActivity, game);
                }
                break;
            // Requires login. For statuses 1 to 4, an owner deletes the order and a seller cancels
            // the sale. For status 5, an owner sends order status 100 and a seller deletes the
            // trade. Any other status, or a viewer who is neither owner nor seller, does nothing.
            case R.id.btnDelete: {
                if (!UserManager.getInstance().isLoggedIn()) {
                    LoginActivity.startForResult(mActivity);
                    break;
                }
                switch (statusCode) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        if (isOwner) {
                            confirmDeleteOrder();
                        } else if (isSeller) {
                            showCancelSellDialog();
                        }
                        break;
                    case 5:
                        if (isOwner) {
                            confirmCancelOrder();
                        } else if (isSeller) {
                            confirmDeleteTrade();
                        }
                        break;
                }
            }
            break;
            case R.id.btnBuySell: {
                if (!UserManager.getInstance().isLoggedIn()) {
                    LoginActivity.startForResult(mActivity);
                    break;
                }

                // For statuses 2 and 4 a seller can put the listing back on the shelf, which sends
                // 3. For status 3 a seller can take it off, which sends 4. applyStatus shows the
                // matching shelf label to the seller for each of these codes.
                switch (statusCode) {
                    case 2:
                    case 4:
                        if (isSeller) {
                            DialogUtil.showConfirm(mActivity, getString(R.string.are_you_sure_to_go_on_the_shelf),
                                    (dialog, which) -> {
                                        String shelfId = String.valueOf(trade.getId());
                                        if (!isEmpty(shelfId)) {
                                            updateTradeStatusAndFinish(shelfId, String.valueOf(3));
                                        }
                                    });
                        }
                        break;
                    case 3:
                        if (isSeller) {
                            new TradeSoldOutDialog(mActivity).setUserSoldOut(isSoldOut -> {
                                if (isSoldOut) {
                                    String soldOutId = String.valueOf(trade.getId());
                                    if (!isEmpty(soldOutId)) {
                                        updateTradeStatusAndFinish(soldOutId, String.valueOf(4));
                                    }
                                }
                            }).show();
                        } else {
                            // applyStatus sets this flag when the listing is reserved for a
                            // different logged-in member, so the tap does nothing.
                            if (isDesignatedBlocked) {
                                break;
                            }
                            // Kept in a field because createOrder dismisses it in both of its
                            // callbacks.
                            buyToKnowDialog = new TradeBuyToKnowDialog(mActivity, platformNames);
                            buyToKnowDialog.setUserConfirmListener(isConfirmed -> {
                                if (isConfirmed) {
                                    createOrderFromTrade();
                                }
                            }).show();

                            // 埋点
                            SensorsDataMagic.INSTANCE.trackEventWithProperties("alt_account_detail_button_click", new SensorsDataMagic.AltAccountPriceProperties(game, trade != null ? trade.getPrice() : 0));
                        }
                        break;
                }
            }
            break;
            case R.id.tvTradeHistory:
                showTradeHistoryDialog();
                break;
            case R.id.tvBargainMore:
                // The trade ID is concatenated into a string, so -1 is passed when nothing
                // identifies the trade.
                ActivityRouter.openBargainList(mActivity, getTradeId() + "");
                break;
            case R.id.ivBargain:
                if (!UserManager.getInstance().isLoggedIn()) {
                    LoginActivity.startForResult(mActivity);
                    break;
                }
                sendBargainRequest();
                break;
            case R.id.ivShare:
                shareTrade();
                break;
            case R.id.ivCollection:
                if (!UserManager.getInstance().isLoggedIn()) {
                    LoginActivity.startForResult(mActivity);
                    break;
                }
                toggleCollection();
                break;
            case R.id.ivKefu:
                ServiceCenterActivity.start(mActivity);
                break;
        }
    }

    //region 取消出售
    public final void showCancelSellDialog() {
        // Confirming sends trade status 5 and closes the page with result code 4. Declining leaves
        // the page as it is.
        new TradeCancelSellDialog(mActivity)
                .setUserCancelSell(isCancelSell -> {
                    if (isCancelSell) {
                        String cancelSellId = String.valueOf(trade.getId());
                        if (!isEmpty(cancelSellId)) {
                            updateTradeStatusAndFinish(cancelSellId, String.valueOf(5));
                        }
                    }
                }).show();
    }
    //endregion

    //region 删除订单
    public final void confirmDeleteOrder() {
        // Sends order status 2 for the order. order is non-null whenever isOwner is true, because
        // only the order path of getTradeId sets isOwner.
        DialogUtil.showConfirm(mActivity, null, getString(R.string.it_cannot_be_restored_after_deletion),
                (dialog, which) -> {
                    String orderId = String.valueOf(order.getOrderId());
                    if (!isEmpty(orderId)) {
                        updateTradeStatus(orderId, "2");
                    }
                });
    }

    public final void confirmCancelOrder() {
        // Shows the same warning text as delete but sends order status 100.
        DialogUtil.showConfirm(mActivity, null, getString(R.string.it_cannot_be_restored_after_deletion),
                (dialog, which) -> {
                    String orderId = String.valueOf(order.getOrderId());
                    if (!isEmpty(orderId)) {
                        updateTradeStatus(orderId, "100");
                    }
                });
    }

    public final void confirmDeleteTrade() {
        // Deletes the seller's trade with status 100 through the trade-status call, so the caller
        // also receives result code 4.
        DialogUtil.showConfirm(mActivity, null, getString(R.string.it_cannot_be_restored_after_deletion),
                (dialog, which) -> {
                    String tradeId = String.valueOf(trade.getId());
                    String tradeStatus = "100";
                    if (!isEmpty(tradeId) && !isEmpty(tradeStatus)) {
                        updateTradeStatusAndFinish(tradeId, tradeStatus);
                    }
                });
    }

    /**
     * Calls the order-status endpoint, not the trade one, for the given order ID. The loading
     * dialog closes in both callbacks, and success closes the page without setting a result.
     */
    public final void updateTradeStatus(String tradeId, String status) {
        LoadingDialogUtil.show(mActivity);
        GameApi.getInstance().changeOrderStatus(mActivity, tradeId, status, new ApiCallback<JBeanBase>() {
            @Override
            public void onNg(int code, String msg) {
                LoadingDialogUtil.dismiss();
                ToastUtil.show(mActivity, msg);
            }

            @Override
            public void onOk(JBeanBase jBeanBase) {
                LoadingDialogUtil.dismiss();
                ToastUtil.show(mActivity, jBeanBase.getMsg());
                AccountSaleDetailActivity.this.finish();
            }
        });
    }

    /**
     * Trade-status update shared by shelve, take-off, cancel-sale and delete. On success it shows
     * the server message, sets result code 4 and closes the page. That result reaches a fragment
     * that opened the page through startByTradeForRequestCode. Failure only shows a toast and
     * keeps the page open.
     */
    public final void updateTradeStatusAndFinish(String tradeId, String status) {
        LoadingDialogUtil.show(mActivity);
        GameApi.getInstance().changeTradeStatus(mActivity, tradeId, status, new ApiCallback<JBeanBase>() {
            @Override
            public void onNg(int code, String msg) {
                LoadingDialogUtil.dismiss();
                ToastUtil.show(mActivity, msg);
            }

            @Override
            public void onOk(JBeanBase jBeanBase) {
                LoadingDialogUtil.dismiss();

                ToastUtil.show(mActivity, jBeanBase.getMsg());

                Intent intent = new Intent();
                mActivity.setResult(4, intent);
                AccountSaleDetailActivity.this.finish();
            }
        });
    }
    //endregion

    //region 开始议价
    public final void sendBargainRequest() {
        LoadingDialogUtil.show(mActivity);
        final String tradeId = String.valueOf(getTradeId());
        // The server check must pass before the bid dialog opens. On failure only the loading
        // dialog closes, with no message from this method.
        GameApi.getInstance().checkBargain(mActivity, tradeId, new ApiCallback<JBeanBase>() {
            @Override
            public void onNg(int code, String msg) {
                LoadingDialogUtil.dismiss();
            }

            @Override
            public void onOk(JBeanBase jBeanBase) {
                LoadingDialogUtil.dismiss();
                showBargainDialog();
            }
        });
    }
    //endregion

    //region 顶部游戏
    public final void bindGame(BeanGame bean) {
        // The game field is assigned before the null check, so a null bean clears it, while gameId
        // changes only for a non-null game. gameId then feeds loadMoreConsumer. The same game
        // fills both the compact header row and the full card.
        game = bean;
        if (game == null) {
            return;
        }
        gameId = game.getId();
        GameItemBinder.bind(mActivity, game, ivGameIconMini, tvTitleMini, null, null, null, null, null, null,
                null);
        GameTagBinder.bindTitle(tvTitleMini, tvSubTitleMini, game);

        GameItemBinder.bind(mActivity, game, ivGameIcon, tvTitle, null, tvBriefContent, layoutTag, tvOtherInfo,
                tvDiscount, ivTuijian, null);
        GameTagBinder.bindTitle(tvTitle, tvSubTitle, game);

        downloadButton.init(mActivity, game);
    }
    //endregion

    //region 交易历史
    public final void showTradeHistoryDialog() {
        // Passes whatever lists the last detail load stored. Both may still be null if that load
        // has not finished.
        new TradeHistoryDialog(mActivity)
                .getTradeHistory(tradeHistories, jlHistories);
    }

    /**
     * historyCount is the number of non-empty lists, from 0 to 2. The entry shows when either list
     * has items: an empty trade list plus one jl record gives 1, which makes it visible.
     */
    public final void bindTradeHistoryVisibility(JBeanXiaoHaoTradeDetail.DataBean dataBean) {
        tradeHistories = dataBean.getTradeList();
        jlHistories = dataBean.getJlList();

        int historyCount = 0;
        if (tradeHistories != null && tradeHistories.size() > 0) {
            historyCount++;
        }
        if (jlHistories != null && jlHistories.size() > 0) {
            historyCount++;
        }

        tvTradeHistory.setVisibility(historyCount > 0 ? View.VISIBLE : View.GONE);
    }
    //endregion

    //region 交易收藏
    public final void toggleCollection() {
        if (!UserManager.getInstance().isLoggedIn()) {
            LoginActivity.startForResult(mActivity);
            return;
        }

        // Category 5 is the same one refreshCollectionStatus queries. The request asks for the
        // opposite of the icon's current selection, but the icon is then set from the server's
        // reply, where status 1 selects it.
        final String category = String.valueOf(5);
        final String objId = String.valueOf(getTradeId());
        final boolean isSelected = !ivCollection.isSelected();
        GameApi.getInstance().collectResource(category, objId, isSelected,
                mActivity, new ApiCallback<JBeanGameStars>() {
                    @Override
                    public void onOk(JBeanGameStars jBeanGameStars) {
                        ivCollection.setSelected(jBeanGameStars.getData().getStatus() == 1);
                        ToastUtil.show(mActivity, jBeanGameStars.getMsg());
                    }

                    @Override
                    public void onNg(int code, String msg) {
                        LoadingDialogUtil.dismiss();
                    }
                });
    }

    /**
     * A reply without data or status info returns silently and leaves the action bar as it was. On
     * success the bar is shown and the status applied, and only then do the other listings,
     * collection state and page-view event load. This order matters because onPageDataLoaded reads
     * the statusCode that applyStatus has just set.
     */
    public final void loadStatus(int tradeId) {
        GameApi.getInstance().getXiaoHaoTradeStatus(mActivity, String.valueOf(tradeId),
                new ApiCallback<JBeanXiaoHaoStatus>() {
                    @Override
                    public void onOk(JBeanXiaoHaoStatus tradeStatus) {
                        JBeanXiaoHaoStatus.DataBean data = tradeStatus.getData();
                        if (data == null) {
                            return;
                        }

                        BeanStatus statusInfo = data.getStatusInfo();
                        if (statusInfo == null) {
                            return;
                        }

                        llAction.setVisibility(View.VISIBLE);
                        applyStatus(statusInfo);
                        loadMoreConsumer(tradeId);
                        refreshCollectionStatus();
                        AccountSaleDetailActivity.this.onPageDataLoaded();
                    }

                    @Override
                    public void onNg(int code, String msg) {
                        ToastUtil.show(mActivity, msg);

                        // On failure the bar becomes INVISIBLE, so it keeps its space in the
                        // layout.
                        if (llAction != null) {
                            llAction.setVisibility(View.INVISIBLE);
                        }
                    }
                });
    }
    //endregion

    //region 创建订单
    public final void createOrderFromTrade() {
        // An order's snapshot takes priority over the trade. With neither bean, or an order
        // without a snapshot, null values go to createOrder. The price comes from String.valueOf
        // on a float, so 88.5f becomes "88.5".
        String ssId = null;
        String price = null;
        if (order != null) {
            ssId = String.valueOf(order.getSsId());
            BeanTradeSnapShot tsdBean = order.getTradeSnapshot();
            price = tsdBean != null ? String.valueOf(tsdBean.getPrice()) : null;
        } else if (trade != null) {
            ssId = String.valueOf(trade.getSsId());
            price = String.valueOf(trade.getPrice());
        }
        createOrder(ssId, price);
    }

    /**
     * On success the pay URL opens in a web view and this page closes. A missing body, data or URL
     * leaves the page open after the buy dialog closes. buyToKnowDialog must already be set, which
     * holds when the call comes from the buy button's confirm.
     */
    public final void createOrder(String ssId, String price) {
        LoadingDialogUtil.show(mActivity);
        GameApi.getInstance().createOrder(mActivity, ssId, price,
                new ApiCallback<JBeanXiaoHaoCreateOrder>() {
                    @Override
                    public void onOk(JBeanXiaoHaoCreateOrder jBeanXiaoHaoCreateOrder) {
                        LoadingDialogUtil.dismiss();
                        // 关闭购买弹框
                        buyToKnowDialog.dismiss();

                        if (jBeanXiaoHaoCreateOrder == null) {
                            return;
                        }
                        JBeanXiaoHaoCreateOrder.OrderBean data = jBeanXiaoHaoCreateOrder.getData();
                        if (data == null) {
                            return;
                        }

                        String payUrl = data.getPayUrl();
                        if (isEmpty(payUrl)) {
                            return;
                        }
                        WebViewActivity.startByXiaoHaoDetail(mActivity, payUrl, true);
                        finish();
                    }

                    @Override
                    public void onNg(int code, String msg) {
                        LoadingDialogUtil.dismiss();

                        // 关闭购买弹框
                        buyToKnowDialog.dismiss();
                    }
                });
    }

    /**
     * Assigned by the buy branch of onClick and dismissed in createOrder's callbacks.
     */
    public TradeBuyToKnowDialog buyToKnowDialog;
    //endregion

    public final void shareTrade() {
        // Shares with the fixed type "3" and the resolved trade ID, and passes no callback.
        final String tradeId = String.valueOf(getTradeId());
        FirstCouponManager.getInstance().shareGameWithCallback(mActivity, true,
                "3", tradeId, null);
    }

    /**
     * loadStatus runs whether the detail request succeeds or fails, so the buttons always receive
     * a state. A failure leaves earlier fields and views untouched. getTradeId is called again
     * instead of reusing the argument, so without an order the trade just replaced by
     * bindTradeDetail supplies the ID.
     */
    public final void loadTradeDetail(int tradeId) {
        GameApi.getInstance().getXiaoHaoTradeDetail(mActivity, String.valueOf(tradeId),
                new ApiCallback<JBeanXiaoHaoTradeDetail>() {
                    @Override
                    public void onOk(JBeanXiaoHaoTradeDetail jBeanXiaoHaoTradeDetail) {
                        JBeanXiaoHaoTradeDetail.DataBean data = jBeanXiaoHaoTradeDetail.getData();
                        if (data != null) {
                            bindTradeDetail(data);
                        }
                        loadStatus(getTradeId());
                    }

                    @Override
                    public void onNg(int code, String msg) {
                        loadStatus(getTradeId());
                    }
                });
    }

    /**
     * Priority order: the order snapshot's trade ID, else the trade's ID, else a positive intent
     * ID, else -1. Every call also updates isOwner on the order path or isSeller on the trade path
     * when a user ID exists. An order without a snapshot returns -1 even when a trade is set.
     */
    public final int getTradeId() {
        String myUserId = UserManager.getInstance().getUserId();
        int tradeId = -1;
        if (order != null) {
            if (!isEmpty(myUserId)) {
                isOwner = myUserId.equals(String.valueOf(order.getMemId()));
            }
            BeanTradeSnapShot snapShot = order.getTradeSnapshot();
            if (snapShot != null) {
                tradeId = snapShot.getTradeId();
            }
        } else if (trade != null) {
            if (!isEmpty(myUserId)) {
                isSeller = myUserId.equals(String.valueOf(trade.getMemId()));
            }
            tradeId = trade.getId();
        } else if (this.tradeId > 0) {
            tradeId = this.tradeId;
        }
        return tradeId;
    }

    /**
     * Skipped when logged out, which leaves the icon's current state. Failures are ignored.
     */
    public final void refreshCollectionStatus() {
        if (UserManager.getInstance().isLoggedIn()) {
            GameApi.getInstance().getCollStatus(String.valueOf(5),
                    String.valueOf(getTradeId()), mActivity,
                    new ApiCallback<JBeanGameStars>() {
                        @Override
                        public void onOk(JBeanGameStars jBeanGameStars) {
                            ivCollection.setSelected(jBeanGameStars.getData().getCollectionStatus() == 1);
                        }

                        @Override
                        public void onNg(int code, String msg) {
                        }
                    });
        }
    }

    /**
     * Set only by bindGame and required by loadMoreConsumer.
     */
    public String gameId;

    /**
     * Without a game ID it shows a toast and stops. Otherwise it requests page 1 of listings for
     * gameId, passes this trade's ID, and shows at most three. With 5 results the first 3 appear
     * and the more link stays; with exactly 3 the link stays; with 2 both appear and the link is
     * hidden. A null data object leaves the section untouched.
     */
    public final void loadMoreConsumer(int tradeId) {
        if (isEmpty(gameId)) {
            ToastUtil.show(mActivity, getString(R.string.missing_game_id_parameter));
            return;
        }

        GameApi.getInstance().getXiaoHaoTradeList(mActivity, 1, "0", "1",
                "0", "0", gameId, String.valueOf(tradeId), new ApiCallback<JBeanXiaoHaoTrade>() {
                    @Override
                    public void onOk(JBeanXiaoHaoTrade jBeanXiaoHaoTrade) {
                        JBeanXiaoHaoTrade.DataBean data = jBeanXiaoHaoTrade.getData();
                        if (data != null) {
                            List<BeanXiaoHaoTrade> list = data.getList();
                            if (!list.isEmpty()) {
                                llMoreConsumer.setVisibility(View.VISIBLE);
                                buyAdapter.addItems(list.size() > 3 ? list.subList(0, 3) : list, true);
                                if (list.size() >= 3) {
                                    return;
                                }
                                tvMoreConsumer.setVisibility(View.GONE);
                            } else {
                                llMoreConsumer.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onNg(int code, String msg) {
                        ToastUtil.show(mActivity, msg);
                    }
                });
    }

    /**
     * Both adapters are created in initAdapters, which onCreate runs before the first load because
     * the load callbacks add items to them.
     */
    public BargainAdapter bargainAdapter;
    public BuyXiaoHaoStaggeredAdapter buyAdapter;

    public final void initAdapters() {
        buyAdapter = new BuyXiaoHaoStaggeredAdapter(mActivity, false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(buyAdapter);

        // The bargain adapter captures the trade ID when it is created, from the intent data,
        // before any detail has loaded. Accepting or rejecting a bid reloads the whole detail, so
        // price, status and list are refreshed together.
        bargainAdapter = new BargainAdapter(mActivity, String.valueOf(getTradeId()), false);
        bargainAdapter.setCallback(new BargainAdapter.BargainCallback() {
            @Override
            public void onBargainAccepted(BeanBargain item) {
                reloadTradeDetail();
            }

            @Override
            public void onBargainRejected(BeanBargain item) {
                reloadTradeDetail();
            }
        });
        LinearLayoutManager bargainLayoutManager = new LinearLayoutManager(mActivity);
        bargainLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvBargain.setLayoutManager(bargainLayoutManager);
        rvBargain.setAdapter(bargainAdapter);
    }

    public final void initMoreArrow() {
        // setCompoundDrawables draws the drawable at its own bounds, so the arrow is sized to an
        // 8dp square first.
        Drawable ivForward = (getResources()).getDrawable(R.mipmap.ic_arrow_right);
        ivForward.setBounds(0, 0, DensityUtil.dp2px(8), DensityUtil.dp2px(8));
        tvMoreConsumer.setCompoundDrawables(null, null, ivForward, null);
    }

    //region 交易状态
    public boolean isDesignatedBlocked;

    /**
     * statusCode is stored first so onClick acts on the same status the buttons show. An empty
     * image hides the status badge. Each code then sets button texts and rounded backgrounds by
     * role: sellers and owners get management actions, and other viewers get a purchase button or
     * a read-only label. Codes 0, 9 and 6, and code 5 for non-owners, use the server color; the
     * rest use fixed colors. An unknown code hides both the action bar and the other-listings
     * section.
     */
    public final void applyStatus(BeanStatus bean) {
        statusCode = bean.getCodeX();
        // 更新状态图片和bgColor
        String bgColor = bean.getColor();

        if (TextUtils.isEmpty(bean.getImage())) {
            ivCheck.setVisibility(View.GONE);
        } else {
            ivCheck.setVisibility(View.VISIBLE);
            ImageLoader.load(this, bean.getImage(), ivCheck);
        }

        switch (statusCode) {
            case 0:
            case 9:
                btnBuySell.setText(R.string.the_trumpet_is_under_review);
                btnBuySell.setBackgroundDrawable(createRoundBackground(bgColor));
                btnDelete.setVisibility(View.GONE);
                break;
            case 1:
                if (isSeller) {
                    btnBuySell.setVisibility(View.GONE);
                    btnDelete.setText(R.string.cancel_a_sale);
                    btnDelete.setBackgroundDrawable(createRoundBackground(COLOR_GRAY));
                } else {
                    btnBuySell.setText(R.string.audit_failed);
                    btnBuySell.setBackgroundDrawable(createRoundBackground(COLOR_RED));
                    btnDelete.setVisibility(View.GONE);
                }
                break;
            case 2:
                if (isSeller) {
                    btnBuySell.setText(R.string.grounding);
                    btnBuySell.setBackgroundDrawable(createRoundBackground(COLOR_ORANGE));
                    btnDelete.setText(R.string.cancel_a_sale);
                    btnDelete.setBackgroundDrawable(createRoundBackground(COLOR_GRAY));
                } else {
                    btnBuySell.setText(R.string.audit_successful);
                    btnBuySell.setBackgroundDrawable(createRoundBackground(COLOR_GREEN));
                    btnDelete.setVisibility(View.GONE);
                }
                break;
            case 3:
                if (isSeller) {
                    btnBuySell.setText(R.string.off_the_shelf);
                    btnBuySell.setBackgroundDrawable(createRoundBackground(COLOR_ORANGE));
                    btnDelete.setText(R.string.cancel_a_sale);
                    btnDelete.setBackgroundDrawable(createRoundBackground(COLOR_GRAY));
                    ivCollection.setVisibility(View.GONE);
                    ivBargain.setVisibility(View.GONE);
                } else {
                    // Reserved listing. A logged-in member whose ID differs from the reserved
                    // member ID sees a gray label and gets isDesignatedBlocked set. A logged-out
                    // viewer, or the reserved member, sees buy now, and the buy tap then asks for
                    // login first. The bargain button is hidden in both cases.
                    boolean hasSpecifyMemId = trade != null && trade.getSpecifyMemId() > 0;
                    if (hasSpecifyMemId) {
                        // 如果存在销售给指定用户，则无法继续购买
                        BeanUser beanUser = UserManager.getInstance().getCurrentUser();
                        String userId;
                        // 如果用户已登录，且登录的用户id不为指定用户的id，则无法继续购买
                        if (beanUser != null && !(userId = beanUser.getUserId()).equals(String.valueOf(trade.getSpecifyMemId()))) {
                            btnBuySell.setText(R.string.sold_to_designated_players_only);
                            btnBuySell.setBackgroundDrawable(createRoundBackground(COLOR_GRAY));
                            isDesignatedBlocked = true;
                        } else {
                            // 如果用户未登录，或者和指定用户id相同，则可以继续购买
                            btnBuySell.setText(R.string.buy_now);
                            btnBuySell.setBackgroundDrawable(createRoundBackground(COLOR_DEEP_ORANGE));
                        }
                        ivBargain.setVisibility(View.GONE);
                    } else {
                        btnBuySell.setText(R.string.buy_now);
                        btnBuySell.setBackgroundDrawable(createRoundBackground(COLOR_DEEP_ORANGE));
                    }
                    btnDelete.setVisibility(View.GONE);
                    ivCollection.setVisibility(View.VISIBLE);
                }
                break;
            case 4:
                if (isSeller) {
                    btnBuySell.setText(R.string.grounding);
                    btnBuySell.setBackgroundDrawable(createRoundBackground(COLOR_ORANGE));
                    btnDelete.setText(R.string.cancel_a_sale);
                    btnDelete.setBackgroundDrawable(createRoundBackground(COLOR_GRAY));
                } else {
                    btnBuySell.setVisibility(View.GONE);
                    btnDelete.setText(R.string.removed_from_the_shelf);
                    btnDelete.setBackgroundDrawable(createRoundBackground(COLOR_GRAY));
                }
                break;
            case 5:
                // Both an order's owner and a trade's seller see delete here. onClick then sends
                // the owner to order status 100 and the seller to trade deletion.
                if (isOwner || isSeller) {
                    btnBuySell.setVisibility(View.GONE);
                    btnDelete.setText(R.string.delete);
                    btnDelete.setBackgroundDrawable(createRoundBackground(COLOR_GRAY));
                } else {
                    btnBuySell.setText(R.string.trumpet_has_been_cancelled);
                    btnBuySell.setBackgroundDrawable(createRoundBackground(bgColor));
                    btnDelete.setVisibility(View.GONE);
                }
                break;
            case 6:
                btnBuySell.setText(R.string.the_trumpet_is_trading);
                btnBuySell.setBackgroundDrawable(createRoundBackground(bgColor));
                btnDelete.setVisibility(View.GONE);
                break;
            case 7: {
                btnBuySell.setVisibility(View.GONE);
                btnDelete.setBackgroundDrawable(createRoundBackground(COLOR_GRAY));
                btnDelete.setText(R.string.role_sold);
                ivCollection.setVisibility(View.VISIBLE);
            }
            break;
            default:
                llAction.setVisibility(View.INVISIBLE);
                llMoreConsumer.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * bgColor must be a string Color.parseColor accepts, such as #RRGGBB, or that call throws. The
     * 8dp corner radius is converted to pixels.
     */
    public final GradientDrawable createRoundBackground(String bgColor) {
        GradientDrawable grad = new GradientDrawable();
        grad.setShape(GradientDrawable.RECTANGLE);
        grad.setColor(Color.parseColor(bgColor));
        grad.setCornerRadius(DensityUtil.dp2px(8));
        return grad;
    }
    //endregion

    //region 服务器列表
    public final void addServerViews(LinearLayout layout, List<JBeanXiaoHaoTradeDetail.ServerBean> beans) {
        // A null or empty list hides the container. Otherwise old rows are removed first, so a
        // reload does not stack duplicates, and one inflated row is added per server in list
        // order.
        if (beans == null || beans.size() == 0) {
            layout.setVisibility(View.GONE);
            return;
        }
        layout.setVisibility(View.VISIBLE);
        layout.removeAllViews();

        for (int i = 0; i < beans.size(); i++) {
            JBeanXiaoHaoTradeDetail.ServerBean bean = beans.get(i);
            layout.addView(createServerView(bean));
        }
    }

    /**
     * Each row is inflated with no parent. The region text is filled through a format string, and
     * the money value is shown as given.
     */
    public final View createServerView(JBeanXiaoHaoTradeDetail.ServerBean bean) {
        View itemView = View.inflate(mActivity, R.layout.item_pick_up_detail_server_child, null);

        TextView tvServer = itemView.findViewById(R.id.tvServer);
        TextView tvPrice = itemView.findViewById(R.id.tvPrice);

        tvServer.setText(String.format(getString(R.string.regional_service_id_1), bean.getServer()));
        tvPrice.setText(bean.getMoney());

        return itemView;
    }
    //endregion

    //region 平台列表
    public final String joinPlatformNames(List<BeanPlatform> platforms) {
        // Null or empty input returns an empty string. Non-null entries are joined with a trailing
        // slash, which is then removed: A and B give "A/B/" and then "A/B". Null entries are
        // skipped.
        if (platforms == null || platforms.isEmpty()) return "";

        StringBuilder sb = new StringBuilder();
        for (int i = 0, len = platforms.size(); i < len; i++) {
            BeanPlatform platform = platforms.get(i);
            if (platform != null) {
                sb.append(platform.getName()).append("/");
            }
        }
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }
    //endregion

    //region 信息详情
    public final void bindTradeDetail(JBeanXiaoHaoTradeDetail.DataBean data) {
        // A reply without a trade closes the page. Otherwise the server trade replaces the field
        // and isSeller is recomputed before anything is bound, since applyStatus reads it later.
        // Binding then covers the title and description, game, price, video and pictures,
        // platforms, info HTML, servers, bids and history visibility.
        BeanXiaoHaoTrade tradeInfo = data.getTrade();
        if (tradeInfo == null) {
            finish();
            return;
        }
        trade = tradeInfo;

        String myUserId = UserManager.getInstance().getUserId();
        if (!isEmpty(myUserId)) {
            isSeller = myUserId.equals(String.valueOf(trade.getMemId()));
        }
        // 信息简介
        String content = tradeInfo.getDesc();
        // 游戏标题
        String gameTitle = tradeInfo.getTitle();
        tvGameContent.setText(gameTitle);
        if (!TextUtils.isEmpty(content)) {
            tvDesc.setText(content);
        } else {
            tvDesc.setVisibility(View.GONE);
        }

        BeanGame gameInfo = tradeInfo.getGame();
        bindGame(gameInfo);

        // 账号价格
        float price = tradeInfo.getPrice();
        float goldCoin = tradeInfo.getGoldNumNormal();
        // Only the first character, the currency sign, gets the 12sp size. The float price is
        // appended as Java prints it, so 99 becomes "￥99.0".
        SpannableString ss = new SpannableString("￥" + price);
        ss.setSpan(new AbsoluteSizeSpan(DensityUtil.sp2px(12)), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvPrice.setText(ss);

        if (trade.getGoldNumVip() != 0) {
            int specifyMemId = trade.getSpecifyMemId();
        }
        // The gold-coin text is filled in, but the view is hidden straight afterwards.
        tvGoldNum.setText(String.format(getString(R.string.foldback_gold_coin_1), trade.getGoldNumNormal(), ""));
        tvGoldNum.setVisibility(View.GONE);
        // 指定用户
        tvDesignatedUser.setVisibility(tradeInfo.getSpecifyMemId() != 0 ? View.VISIBLE : View.GONE);
        List<String> imgList = tradeInfo.getImages();

        // 转让视频和图片
        bindVideoAndPics(imgList);

        List<BeanPlatform> platforms = tradeInfo.getPlatforms();

        // 所属平台
        platformNames = joinPlatformNames(platforms);
        GameTagBinder.bindPlatforms(mActivity, platformContainer, platforms);

        // 游戏信息
        String infoDetail = data.getInfoDetail();
        // infoDetail is rendered as HTML through Html.fromHtml, with 5dp of extra line spacing.
        if (!isEmpty(infoDetail)) {
            tvInfo.setVisibility(View.VISIBLE);
            tvInfo.setLineSpacing(DensityUtil.dp2px(5), 1);
            tvInfo.setText(Html.fromHtml(infoDetail));
        } else {
            tvInfo.setVisibility(View.GONE);
        }

        // 区服信息
        List<JBeanXiaoHaoTradeDetail.ServerBean> servers = data.getServers();
        addServerViews(layoutContainer, servers);

        // 议价列表
        List<BeanBargain> bargainList = data.getBargainList();
        bindBargainList(bargainList);

        bindTradeHistoryVisibility(data);
    }

    public final void bindBargainList(List<BeanBargain> bargainList) {
        // Shows at most three bids: five bids show the first three plus the more link. A null or
        // empty list shows the prompt inviting a bid and hides the more link.
        if (!CollectionUtils.isEmpty(bargainList)) {
            bargainAdapter.addItems(bargainList.size() > 3 ? bargainList.subList(0, 3) : bargainList, true);
            showBargainList();
        } else {
            showBargainEmpty();
        }
    }

    public final void showBargainList() {
        llEmptyView.setVisibility(View.GONE);
        rvBargain.setVisibility(View.VISIBLE);
        tvBargainMore.setVisibility(View.VISIBLE);
    }

    public final void showBargainEmpty() {
        rvBargain.setVisibility(View.GONE);
        llEmptyView.setVisibility(View.VISIBLE);
        tvEmpty.setText(R.string.come_and_bargain);
        tvBargainMore.setVisibility(View.GONE);
    }

    public final void bindVideoAndPics(List<String> imgList) {
        // The order's video takes priority over the trade's. With a video, the player's height is
        // set to half its width inside a post, after layout has given it a width, so 1000 pixels
        // wide gives 500 high. The video URL is also used as the thumbnail source.
        String videoUrl = "";
        if (order != null) {
            hasVideo = !isEmpty(order.getVideoUrl());
            videoUrl = order.getVideoUrl();
        } else if (trade != null) {
            hasVideo = !isEmpty(trade.getVideoUrl());
            videoUrl = trade.getVideoUrl();
        }

        if (hasVideo) {
            videoPlayer.setVisibility(View.VISIBLE);
            videoPlayer.post(() -> {
                int width = videoPlayer.getWidth();
                videoPlayer.getLayoutParams().height = width / 2;
                videoPlayer.requestLayout();
            });
            videoPlayer.setUp(videoUrl, 2);
            videoPlayer.setThumb(videoUrl);
        } else {
            videoPlayer.setVisibility(View.GONE);
        }

        // 图片
        if (imgList == null || imgList.isEmpty()) {
            return;
        }
        // Built only when images exist: a three-column grid where tapping a picture opens the
        // viewer at that index.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 3);
        rvPic.setLayoutManager(gridLayoutManager);
        AccountSaleDetailPicAdapter accountSaleDetailPicAdapter = new AccountSaleDetailPicAdapter(mActivity, imgList);
        accountSaleDetailPicAdapter.setOnItemClickedListener(new AccountSaleDetailPicAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                showPicViewer(v, pos, imgList);
            }
        });
        rvPic.setAdapter(accountSaleDetailPicAdapter);
        rvPic.addItemDecoration(new SpaceItemDecoration(DensityUtil.dp2px(5)));
    }

    /**
     * Only views whose layout params carry margins are changed; any other view is left alone.
     */
    public static void setMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = ((ViewGroup.MarginLayoutParams) v.getLayoutParams());
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    /**
     * Spacing for the three-column picture grid. Every item gets bottom space, and the side gaps
     * are split by column so each column gives up the same width.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        public int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            outRect.bottom = space;
            // With space 10, integer division gives 10 / 3 * 2 = 6. Position 0 gives mod 1, so
            // right 6. Position 1 gives mod 2, so left 3 and right 3. Position 2 gives mod 0, so
            // left 6. Each column loses 6 pixels.
            int mod = (parent.getChildAdapterPosition(view) + 1) % 3;
            if (mod == 1) {
                outRect.right = space / 3 * 2;
            } else if (mod == 0) {
                outRect.left = space / 3 * 2;
            } else {
                outRect.right = space / 3;
                outRect.left = space / 3;
            }
        }
    }

    /**
     * Builds one entry per image, holding its URL and its thumbnail's on-screen bounds. A
     * thumbnail with no laid-out view keeps an empty Rect. The grid's manager is read as a
     * LinearLayoutManager, which GridLayoutManager extends. The viewer opens at startPos.
     */
    public final void showPicViewer(View clickedView, int startPos, List<String> imgList) {
        ArrayList<PhotoInfo> photoInfoArrayList = new ArrayList<>();
        LinearLayoutManager llm =
                (LinearLayoutManager) rvPic.getLayoutManager();
        if (llm != null) {
            for (int i = 0; i < imgList.size(); i++) {
                View itemView = llm.findViewByPosition(i);
                Rect bounds = new Rect();
                if (itemView != null) {
                    itemView.getGlobalVisibleRect(bounds);
                }
                PhotoInfo photoInfo = new PhotoInfo();
                photoInfo.setBounds(bounds);
                photoInfo.setImgUrl(imgList.get(i));
                photoInfoArrayList.add(photoInfo);
            }
        }
        ImageViewerActivity.start(mActivity, photoInfoArrayList, startPos);
    }

    /**
     * When shouldStop is true, a playing media player is paused. When false, it restarts unless
     * the user paused it. A released manager or a missing player does nothing in either case.
     */
    public final void setVideoPlayback(boolean shouldStop) {
        if (shouldStop) {
            try {
                if (JCMediaManager.instance().isReleased() || JCMediaManager.instance().mediaPlayer == null)
                    return;
                if (JCMediaManager.instance().mediaPlayer.isPlaying()) {
                    JCMediaManager.instance().mediaPlayer.pause();
                }
            } catch (Exception e) {
                // 播放器状态异常时忽略
            }
        } else {
            if (videoPlayer.isUserPause()) return;
            try {
                if (JCMediaManager.instance().isReleased() || JCMediaManager.instance().mediaPlayer == null)
                    return;
                if (!JCMediaManager.instance().mediaPlayer.isPlaying()) {
                    JCMediaManager.instance().mediaPlayer.start();
                }
            } catch (Exception e) {
                // 播放器状态异常时忽略
            }
        }
    }

    /**
     * 显示出价弹框
     */
    public final void showBargainDialog() {
        // The dialog receives the current trade ID, and a successful bid reloads the detail so the
        // bid list and status reflect it.
        BargainBottomDialog bargainBottomDialog = new BargainBottomDialog(mActivity, String.valueOf(getTradeId()));
        bargainBottomDialog.setCallback(new BargainBottomDialog.SuccessCallback() {
            @Override
            public void onSuccess() {
                reloadTradeDetail();
            }
        });
        bargainBottomDialog.show();
    }
    //endregion

    public final void reloadTradeDetail() {
        // The single entry point for every refresh: the first load, the return from login, and a
        // bid being accepted, rejected or placed.
        loadTradeDetail(getTradeId());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Sets light status-bar icons. With the immersive flag, the root is padded by the
        // status-bar height so content starts below the status bar. The adapters are created
        // before the first load because its callbacks fill them.
        super.onCreate(savedInstanceState);
        ActivityUtil.setStatusBarLightMode(mActivity, true);
        if(immersive) {
            rootView.setPadding(rootView.getPaddingLeft(), DensityUtil.getStatusBarHeight(getResources()), rootView.getPaddingRight(), rootView.getPaddingBottom());
        }
        initView();
        initAdapters();
        reloadTradeDetail();
        initListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases every player when the page is destroyed.
        JCVideoPlayer.releaseAllVideos();
    }

    /**
     * Paused state carried between onPause and onResume. Each call's return value is stored and
     * passed into the next call.
     */
    public boolean videoPaused = false;

    @Override
    public void onPause() {
        super.onPause();
        videoPaused = JCMediaManager.instance().setVideoPause(false,videoPaused);
    }

    @Override
    public void onResume() {
        super.onResume();
        videoPaused = JCMediaManager.instance().setVideoPause(true,videoPaused);
    }

    @Override
    public JSONObject getPageProperties() {
        // The properties report the game, the trade price (0 without a trade) and the current
        // statusCode as text.
        return new SensorsDataMagic.ReviewedPriceProperties(game, trade != null ? trade.getPrice() : 0, String.valueOf(statusCode));
    }

    @Override
    public String getPageName() {
        return "altAccount_detail_view";
    }

    /**
     * Returns false; the view is sent from onPageDataLoaded instead.
     */
    @Override
    public boolean isPageTrackEnabled() {
        return false;
    }

    /** The page view is reported here, once the loaded trade can describe it. */
    public void onPageDataLoaded() {
        // Called only from a successful loadStatus, so a failed status load sends no page view,
        // while each later successful reload sends another.
        SensorsDataMagic.INSTANCE.trackEventWithProperties(getPageName(), getPageProperties());
    }
}
