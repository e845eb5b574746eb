/*
 * Detail screen for one pick-up item passed in the intent as a BeanPickUp. initView shows the
 * price and game from the intent bean at once, then loadDetail fetches the full record and
 * showDetail replaces pickUp with the returned recycle bean. From that response it fills the info
 * text, server rows, action button, collection state and trade-history link, and starts the
 * recommendation request. loadRecommendList needs gameId, which showGame sets, so recommendations
 * load only once a game has been shown. Buying runs from a confirm dialog that opens only for
 * status code 1; confirming creates an order and opens its payment page in a web view.
 */
package com.a3733.gamebox.ui.pickup;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import util.LoadingDialogUtil;
import util.ToastUtil;
import util.ActivityUtil;
import util.DensityUtil;
import util.FastClickUtil;

import app.account.UserManager;

import butterknife.BindView;
import butterknife.OnClick;

import app.api.GameApi;
import app.api.ApiCallback;

import app.promo.GameItemBinder;
import app.promo.GameTagBinder;
import app.promo.FirstCouponManager;

import cn.luhaoming.libraries.widget.HMEmptyLayout;
import cn.luhaoming.libraries.widget.HMRecyclerView;
import cn.luhaoming.libraries.widget.MyNestedScrollView;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.BeanPickUp;
import com.a3733.gamebox.bean.BeanPlatform;
import com.a3733.gamebox.bean.BeanTradeHistory;
import com.a3733.gamebox.bean.JBeanGameStars;
import com.a3733.gamebox.bean.JBeanPickUp;
import com.a3733.gamebox.bean.JBeanPickUpDetail;
import com.a3733.gamebox.bean.JBeanXiaoHaoCreateOrder;
import com.a3733.gamebox.download.DownloadButton;
import com.a3733.gamebox.ui.BaseRecyclerActivity;
import com.a3733.gamebox.ui.account.LoginActivity;
import com.a3733.gamebox.ui.etc.ServiceCenterActivity;
import com.a3733.gamebox.ui.etc.WebViewActivity;
import com.a3733.gamebox.ui.game.GameDetailActivity;
import com.a3733.gamebox.widget.GameStatusTradeView;
import com.a3733.gamebox.widget.dialog.TradeBuyToKnowDialog;
import com.a3733.gamebox.widget.dialog.TradeHistoryDialog;

import java.util.List;

public class PickUpDetailActivity extends BaseRecyclerActivity {

    /**
     * Key for the Serializable BeanPickUp that start writes and parseIntent reads.
     */
    public static final String EXTRA_BEAN = "bean";
    public static final String GAME_BEAN = "game_bean";

    @BindView(R.id.rootView)
    LinearLayout rootView;
    @BindView(R.id.emptyLayout)
    HMEmptyLayout emptyLayout;
    @BindView(R.id.scrollView)
    MyNestedScrollView scrollView;
    @BindView(R.id.ivGameIconMini)
    ImageView ivGameIconMini;
    @BindView(R.id.tvTitleMini)
    TextView tvTitleMini;
    @BindView(R.id.tvSubTitleMini)
    TextView tvSubTitleMini;
    @BindView(R.id.tvSell)
    TextView tvSell;

    @BindView(R.id.tvPrice)
    TextView tvPrice;

    @BindView(R.id.ivGameIcon)
    ImageView ivGameIcon;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvSubTitle)
    TextView tvSubTitle;
    @BindView(R.id.tvBriefContent)
    TextView tvBriefContent;
    @BindView(R.id.platformContainer)
    LinearLayout platformContainer;
    @BindView(R.id.ivTuijian)
    ImageView ivTuijian;
    @BindView(R.id.tvDiscount)
    TextView tvDiscount;
    @BindView(R.id.downloadButton)
    DownloadButton downloadButton;
    @BindView(R.id.layoutTag)
    LinearLayout layoutTag;
    @BindView(R.id.tvOtherInfo)
    TextView tvOtherInfo;

    @BindView(R.id.tvInfo)
    TextView tvInfo;
    @BindView(R.id.layoutContainer)
    LinearLayout layoutContainer;
    @BindView(R.id.llMoreConsumer)
    LinearLayout llMoreConsumer;
    @BindView(R.id.tvMore)
    TextView tvMore;
    @BindView(R.id.recyclerView)
    HMRecyclerView recyclerView;

    @BindView(R.id.ivStatusTrade)
    GameStatusTradeView ivStatusTrade;
    @BindView(R.id.llAction)
    LinearLayout llAction;
    @BindView(R.id.btnBuySell)
    TextView btnBuySell;

    @BindView(R.id.tvTradeHistory)
    TextView tvTradeHistory;
    @BindView(R.id.ivCollection)
    TextView ivCollection;

    /**
     * Shared with PickUpHomeActivity; here it holds at most three recommended items.
     */
    public PickUpHomeActivity.PickUpAdapter adapter;
    public TradeBuyToKnowDialog buyDialog;
    public BeanPickUp pickUp;
    /**
     * Code from the last status shown on the action button; onClick opens the buy dialog only when
     * it is 1.
     */
    public int statusCode;
    /**
     * Empty until showGame runs with a non-null game; loadRecommendList refuses to send a request
     * while it is empty.
     */
    public String gameId = "";
    /**
     * String form of the item id, set once in initView; used as the resource id for collection
     * status and toggling and passed to the recommendation request.
     */
    public String pickUpId = "";
    public boolean dataLoaded;
    /**
     * Slash-joined platform names from the last showPrice call, shown in the buy dialog.
     */
    public String platformNames;
    /**
     * Both history lists are filled by updateTradeHistoryVisibility and passed to
     * TradeHistoryDialog.
     */
    public List<BeanTradeHistory> jlList;
    public List<BeanTradeHistory> tradeList;

    public static void start(Context context, BeanPickUp pickUp) {
        // A null bean shows a toast and the screen is not opened.
        if (pickUp == null) {
            ToastUtil.show(context, context.getString(R.string.missing_parameter));
            return;
        }
        Intent intent = new Intent(context, PickUpDetailActivity.class);
        intent.putExtra(EXTRA_BEAN, pickUp);
        ActivityUtil.startActivity(context, intent);
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pick_up_detail;
    }

    @Override
    public void parseIntent() {
        pickUp = (BeanPickUp) getIntent().getSerializableExtra(EXTRA_BEAN);
    }

    @OnClick({R.id.ivBack, R.id.ivCollection, R.id.btnBuySell, R.id.ivKefu, R.id.cardView,
            R.id.tvTradeHistory, R.id.tvMore, R.id.ivShare})
    public void onClick(View view) {
        // Ignores clicks that FastClickUtil reports as too fast.
        if (FastClickUtil.isFastClick()) return;
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivCollection: {
                // Collecting and buying both need a logged-in user; guests are sent to
                // LoginActivity and the click ends there.
                if (!UserManager.getInstance().isLoggedIn()) {
                    LoginActivity.startForResult(mActivity);
                    return;
                }
                toggleCollection();
                break;
            }
            case R.id.btnBuySell: {
                if (!UserManager.getInstance().isLoggedIn()) {
                    LoginActivity.startForResult(mActivity);
                    return;
                }
                // Only status 1 opens the purchase dialog; any other code leaves the button
                // without an action.
                if (statusCode == 1) {
                    buyDialog = new TradeBuyToKnowDialog(mActivity, platformNames);
                    buyDialog.setUserConfirmListener(new TradeBuyToKnowDialog.UserConfirmListener() {
                        @Override
                        public void onUserConfirm(boolean isConfirm) {
                            if (isConfirm) {
                                createOrder();
                            }
                        }
                    }).show();
                }
                break;
            }
            case R.id.ivKefu: {
                ServiceCenterActivity.start(mActivity);
                break;
            }
            case R.id.cardView: {
                BeanGame game = null;
                // A missing game shows a toast instead of opening the game detail.
                if (pickUp.getGame() != null) {
                    game = pickUp.getGame();
                }
                if (game != null) {
                    GameDetailActivity.start(mActivity, game, ivGameIcon);
                } else {
                    ToastUtil.show(mActivity, getString(R.string.parameter_is_null));
                }
                break;
            }
            case R.id.tvTradeHistory: {
                showTradeHistory();
                break;
            }
            case R.id.tvMore: {
                if (pickUp.getGame() == null) {
                    return;
                }
                PickUpHomeActivity.start(mActivity, pickUp.getGame());
                break;
            }
            case R.id.ivShare:
                share();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtil.setTransparentStatusBar(mActivity, true);
        // immersive comes from the base class; when it is set, the top padding becomes the status
        // bar height so content sits below the transparent status bar.
        if (immersive) {
            rootView.setPadding(rootView.getPaddingLeft(), DensityUtil.getStatusBarHeight(getResources()),
                    rootView.getPaddingRight(), rootView.getPaddingBottom());
        }

        // The recycler and empty views are set up before initView, because the detail callback
        // ends in loadRecommendList, which uses adapter and recyclerView.
        initRecyclerView();
        initView();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads only the recommendations, not the item detail.
        loadRecommendList();
    }

    /**
     * Left empty because the recommendation list is a single capped page.
     */
    @Override
    public void onLoadMore() {

    }

    public final void initRecyclerView() {
        // 用于更多推荐
        adapter = new PickUpHomeActivity.PickUpAdapter(mActivity);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        initEmptyLayout();
    }

    public final void initEmptyLayout() {
        View emptyView = View.inflate(mActivity, R.layout.layout_comment_empty, null);
        TextView textView = emptyView.findViewById(R.id.tvEmpty);
        textView.setText(getString(R.string.no_commodity));
        emptyLayout.setEmptyView(emptyView);
        initErrorView();
    }

    public final void initErrorView() {
        // The error view is a centred dark-grey 18sp TextView with 20dp padding on left, top and
        // right.
        TextView errorView = new TextView(mActivity);
        int padding = DensityUtil.dp2px(20);
        errorView.setPadding(padding, padding, padding, 0);
        errorView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        errorView.setTextColor(Color.DKGRAY);
        errorView.setGravity(Gravity.CENTER);
        emptyLayout.setErrorView(errorView);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public final void initView() {
        // An id of 0 counts as missing: pickUpId and dataLoaded stay unset and no request is made.
        if (pickUp == null || pickUp.getId() == 0) {
            ToastUtil.show(mActivity, getString(R.string.missing_parameter));
            return;
        }

        dataLoaded = true;
        pickUpId = pickUp.getId() + "";
        // Shows the intent bean's price, platforms and game before the network detail arrives;
        // this also sets gameId through showGame.
        showPrice(pickUp);

        loadDetail();
    }

    public final void loadDetail() {
        if (pickUp == null || pickUp.getId() == 0) {
            ToastUtil.show(mActivity, getString(R.string.missing_parameter));
            return;
        }
        // Failures are ignored, so the screen keeps showing the intent data.
        GameApi.getInstance().getJianlouItem(mActivity, pickUp.getId(), new ApiCallback<JBeanPickUpDetail>() {
            @Override
            public void onOk(JBeanPickUpDetail jBeanPickUpDetail) {
                showDetail(jBeanPickUpDetail.getData());
            }

            @Override
            public void onNg(int code, String msg) {
            }
        });

    }

    public final void showDetail(BeanPickUp beanPickUp) {

        // The response wraps the item in getRecycle(); pickUp becomes that bean, so createOrder
        // and share then use the server's id, price and game, while pickUpId keeps the value from
        // initView.
        BeanPickUp recycle = beanPickUp.getRecycle();
        pickUp = recycle;

        showPrice(pickUp);

        String infoDetail = beanPickUp.getInfoDetail();
        if (!isEmpty(infoDetail)) {
            tvInfo.setVisibility(View.VISIBLE);
            tvInfo.setText(Html.fromHtml(infoDetail));
            tvInfo.setLineSpacing(DensityUtil.dp2px(5), 1);
        } else {
            tvInfo.setVisibility(View.GONE);
        }

        // Runs after showPrice so gameId can come from the game in the returned item.
        loadRecommendList();

        showServers(layoutContainer, beanPickUp.getServers());

        // The button status comes from the inner recycle bean, while servers, info and history
        // come from the outer response bean.
        updateActionButton(recycle.getStatusInfoJl());

        loadCollectionStatus();

        updateTradeHistoryVisibility(beanPickUp);
    }

    public final void showPrice(BeanPickUp beanPickUp) {

        // For example, rmb "12.5" gives "￥12.5", and the span over index 0 to 1 sets only the
        // currency sign to 12sp.
        String value = "￥" + beanPickUp.getRmb();
        SpannableString price = new SpannableString(value);
        price.setSpan(new AbsoluteSizeSpan(DensityUtil.sp2px(12)), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvPrice.setText(price);
        showGame(beanPickUp.getGame());
        List<BeanPlatform> list = beanPickUp.getPlatforms();
        platformNames = joinPlatformNames(list);
        GameTagBinder.bindPlatforms(mActivity, platformContainer, list);
    }

    public final void showGame(BeanGame game) {
        if (game == null) {
            return;
        }
        gameId = game.getId();
        GameItemBinder.bind(mActivity , game, ivGameIconMini, tvTitleMini, null,
                null, null, null, null, null,null);
        GameTagBinder.bindTitle(tvTitleMini, tvSubTitleMini, game);
        GameItemBinder.bind(mActivity , game, ivGameIcon, tvTitle, null,
                tvBriefContent, layoutTag, tvOtherInfo, tvDiscount, ivTuijian, null);
        GameTagBinder.bindTitle(tvTitle, tvSubTitle, game);
        downloadButton.init(mActivity, game);
        // The sell label is shown only when getDisXhTrade() returns 0.
        tvSell.setVisibility(game.getDisXhTrade() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Skips null entries and joins the rest with "/"; for example A, null, B gives "A/B" once
     * deleteCharAt removes the trailing slash. A null or empty list gives "".
     */
    public final String joinPlatformNames(List<BeanPlatform> list) {
        if (list == null || list.isEmpty()) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            BeanPlatform platform = list.get(i);
            if (platform != null) {
                sb.append(platform.getName()).append("/");
            }
        }
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    public final void showTradeHistory() {
        TradeHistoryDialog dialog = new TradeHistoryDialog(mActivity);
        // Hands over both lists; the link that opens this is visible only when at least one list
        // has entries.
        dialog.getTradeHistory(tradeList, jlList);
    }

    public final void share() {
        if (pickUp.getGame() == null) {
            return;
        }
        FirstCouponManager.getInstance().shareGameWithCallback(mActivity, true, "1", pickUp.getGame().getId(), null);
    }

    public final void showServers(LinearLayout layoutServer, List<BeanPickUp.ServersBean> servers) {
        // A null or empty list hides the container. Otherwise it is cleared with removeAllViews
        // before rebuilding, so repeated detail loads do not duplicate the rows.
        if (servers == null || servers.size() == 0) {
            layoutServer.setVisibility(View.GONE);
            return;
        }
        layoutServer.setVisibility(View.VISIBLE);
        layoutServer.removeAllViews();
        for (int i = 0, len = servers.size(); i < len; ++i) {
            layoutServer.addView(createServerView(servers.get(i)));
        }
    }

    public final View createServerView(BeanPickUp.ServersBean serversBean) {
        View item = View.inflate(mActivity, R.layout.item_pick_up_detail_server_child, null);
        TextView tvServer = item.findViewById(R.id.tvServer);
        TextView tvPrice = item.findViewById(R.id.tvPrice);
        // The server value is formatted into a string resource, and the price text is shown
        // exactly as the bean gives it.
        tvServer.setText(String.format(getString(R.string.regional_service_id_1), serversBean.getServer()));
        tvPrice.setText(serversBean.getSuma());
        return item;
    }

    public final GradientDrawable createBackground(String color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // The server colour must be in a form Color.parseColor accepts, such as #RRGGBB or
        // #AARRGGBB.
        gradientDrawable.setColor(Color.parseColor(color));
        gradientDrawable.setCornerRadius(DensityUtil.dp2px(8));
        return gradientDrawable;
    }

    public final void updateActionButton(BeanPickUp.StatusInfoJlBean statusInfoJl) {
        // A null status leaves llAction's visibility and statusCode as they were.
        if (statusInfoJl == null) {
            return;
        }
        String color = statusInfoJl.getColor();

        llAction.setVisibility(View.VISIBLE);
        btnBuySell.setBackgroundDrawable(createBackground(color));
        statusCode = statusInfoJl.getCode();
        // Codes 1, 3 and 4 use local strings; any other code shows the server-supplied text from
        // getStr.
        switch (statusCode) {
            case 1:
                btnBuySell.setText(R.string.buy_now);
                break;
            case 3:
                btnBuySell.setText(R.string.the_trumpet_is_trading);
                break;
            case 4:
                btnBuySell.setText(R.string.role_sold);
                break;
            default:
                btnBuySell.setText(statusInfoJl.getStr());
                break;
        }
    }

    public final void createOrder() {
        if (pickUp == null || pickUp.getId() == 0) {
            ToastUtil.show(mActivity, getString(R.string.missing_parameter));
            return;
        }
        // The loading dialog is dismissed on both outcomes together with buyDialog, which onClick
        // created before confirmation could call this method.
        LoadingDialogUtil.show(mActivity);
        int id = pickUp.getId();
        String rmb = pickUp.getRmb();
        GameApi.getInstance().createXiaoHaoRecycleOrder(mActivity, id, rmb, new ApiCallback<JBeanXiaoHaoCreateOrder>() {
            @Override
            public void onOk(JBeanXiaoHaoCreateOrder jBeanXiaoHaoCreateOrder) {
                LoadingDialogUtil.dismiss();
                buyDialog.dismiss();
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
                // Only a non-empty payUrl opens the web payment page and closes this screen; a
                // null response, null data or empty url only closes the dialogs.
                WebViewActivity.startByXiaoHaoPickUpDetail(mActivity, payUrl, true);
                finish();
            }

            @Override
            public void onNg(int code, String msg) {
                LoadingDialogUtil.dismiss();
                buyDialog.dismiss();
            }
        });
    }

    public final void updateTradeHistoryVisibility(BeanPickUp beanPickUp) {
        tradeList = beanPickUp.getTradeList();
        jlList = beanPickUp.getJlList();
        // cnt counts non-empty lists, so the history link shows when either list has entries.
        int cnt = 0;
        if (tradeList != null && tradeList.size() > 0) {
            cnt++;
        }
        if (jlList != null && jlList.size() > 0) {
            cnt++;
        }

        tvTradeHistory.setVisibility(cnt > 0 ? View.VISIBLE : View.GONE);
    }

    public final void loadCollectionStatus() {
        // Guests skip the query, so ivCollection keeps its current selection.
        if (!UserManager.getInstance().isLoggedIn())
            return;
        // 收藏的产品
        GameApi.getInstance().getCollStatus(String.valueOf(6), pickUpId,
                mActivity, new ApiCallback<JBeanGameStars>() {
                    @Override
                    public void onOk(JBeanGameStars o) {
                        ivCollection.setSelected(o.getData().getCollectionStatus() == 1);
                    }

                    @Override
                    public void onNg(int code, String msg) {
                    }
                });
    }

    public final void toggleCollection() {
        if (!UserManager.getInstance().isLoggedIn()) {
            LoginActivity.startForResult(mActivity);
            return;
        }
        // Asks for the opposite of the current selection; the new selected state then comes from
        // the server's status instead of being flipped locally.
        GameApi.getInstance().collectResource(String.valueOf(6), pickUpId, !ivCollection.isSelected(), mActivity, new ApiCallback<JBeanGameStars>() {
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

    public final void loadRecommendList() {
        if (isEmpty(gameId)) {
            ToastUtil.show(mActivity, getString(R.string.missing_game_id_parameter));
            return;
        }

        String type = String.valueOf(1);
        String order = String.valueOf(0);
        // Requests the first page with fixed filters for the same gameId, passing pickUpId as
        // well.
        GameApi.getInstance().getJianlouList(mActivity, 1, "0", type, order, "0", "1", gameId, "0", pickUpId, new ApiCallback<JBeanPickUp>() {
            @Override
            public void onOk(JBeanPickUp jBeanPickUp) {
                JBeanPickUp.DataBean data = jBeanPickUp.getData();
                if (data != null) {
                    List<BeanPickUp> datas = data.getList();
                    if (!datas.isEmpty()) {
                        llMoreConsumer.setVisibility(View.VISIBLE);
                        tvMore.setVisibility(View.VISIBLE);
                        // Shows at most the first three; tvMore leads to the full list through
                        // PickUpHomeActivity.
                        if (datas.size() > 3) {
                            datas = datas.subList(0, 3);
                        }
                        // Passing true replaces earlier items, so refreshes do not pile up
                        // entries.
                        adapter.addItems(datas, true);
                    } else {
                        tvMore.setVisibility(View.GONE);
                        // An empty result hides tvMore and has the recycler show the no-commodity
                        // message.
                        recyclerView.onOk(false, getString(R.string.no_commodity));
                    }
                }
                // Returns the page to the top after each successful response, whether or not it
                // held data.
                scrollView.scrollTo(0, 0);
            }

            @Override
            public void onNg(int code, String msg) {
                recyclerView.onNg(code, msg);
            }
        });
    }

}
