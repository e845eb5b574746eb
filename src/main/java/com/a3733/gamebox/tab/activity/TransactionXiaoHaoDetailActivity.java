/*
 * Shows the detail page for one trade listing, built from either an order (through its trade
 * snapshot) or a trade bean, and lets a viewer buy it or lets its owner relist, unlist, cancel or
 * delete it. onCreate fills the views from whichever bean the Intent carried, checking the order
 * first, then asks the server for the listing's status. getTradeId, called on that path, also sets
 * the ownership flags that applyStatus and onClick read. applyStatus turns the status code into
 * button labels and colours and stores it in statusCode. onClick branches on that code and the
 * flags to open dialogs that post state changes or create a purchase order. The image pages, an
 * optional video page, the dot indicator and the scroll position work together to pause the video
 * when it is off screen.
 */
package com.a3733.gamebox.tab.activity;

import image.ImageLoader;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import util.LoadingDialogUtil;
import util.DateUtil;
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

import app.promo.FirstCouponManager;

import cn.luhaoming.libraries.widget.MyNestedScrollView;

import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.BuyXiaoHaoStaggeredAdapter;
import com.a3733.gamebox.adapter.pageradapter.TradeImageViewPagerAdapter;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.BeanPlatform;
import com.a3733.gamebox.bean.BeanStatus;
import com.a3733.gamebox.bean.BeanTradeSnapShot;
import com.a3733.gamebox.bean.BeanXiaoHaoOrder;
import com.a3733.gamebox.bean.BeanXiaoHaoTrade;
import com.a3733.gamebox.bean.JBeanBase;
import com.a3733.gamebox.bean.JBeanGameStars;
import com.a3733.gamebox.bean.JBeanXiaoHaoCreateOrder;
import com.a3733.gamebox.bean.JBeanXiaoHaoStatus;
import com.a3733.gamebox.bean.JBeanXiaoHaoTrade;
import com.a3733.gamebox.ui.BaseActivity;
import com.a3733.gamebox.ui.account.LoginActivity;
import com.a3733.gamebox.ui.etc.ServiceCenterActivity;
import com.a3733.gamebox.ui.etc.WebViewActivity;
import com.a3733.gamebox.ui.game.GameDetailActivity;
import com.a3733.gamebox.ui.xiaohao.trade.AccountTransactionActivity;
import com.a3733.gamebox.widget.RadiusTextView;
import com.a3733.gamebox.widget.dialog.TradeBuyToKnowDialog;
import com.a3733.gamebox.widget.dialog.TradeCancelSellDialog;
import com.a3733.gamebox.widget.dialog.TradeSoldOutDialog;
import com.bumptech.glide.Glide;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import core.RouteStateManager;
import bus.RxBus;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.request.target.SimpleTarget;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.List;
import com.bumptech.glide.request.transition.Transition;

public class TransactionXiaoHaoDetailActivity extends BaseActivity {

    public static final String GAME_BEAN = "game_bean";
    /**
     * Only one of these two extras is normally set; parseIntent reads both, and initView,
     * getTradeId, submitPurchase and setupImageViewPager each check the order bean first.
     */
    public static final String EXTRA_ORDER_BEAN = "order_bean";
    public static final String EXTRA_TRADE_BEAN = "trade_bean";

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.flViewPagerLayout)
    FrameLayout flViewPagerLayout;
    @BindView(R.id.indicator)
    LinearLayout indicator;

    @BindView(R.id.ivKefu)
    ImageView ivKefu;
    @BindView(R.id.ivShare)
    ImageView ivShare;
    @BindView(R.id.ivCollection)
    TextView ivCollection;
    @BindView(R.id.ivImgPic)
    ImageView ivImgPic;
    @BindView(R.id.ivCheck)
    ImageView ivCheck;

    @BindView(R.id.tvGoldNum)
    RadiusTextView tvGoldNum;
    @BindView(R.id.tvGameTitle)
    TextView tvGameTitle;
    @BindView(R.id.tvGameContent)
    TextView tvGameContent;
    @BindView(R.id.tvTwoLevelPwd)
    TextView tvTwoLevelPwd;

    @BindView(R.id.tvShowTime)
    TextView tvShowTime;
    @BindView(R.id.tvRecharge)
    TextView tvRecharge;
    @BindView(R.id.tvPrice)
    TextView tvPrice;
    @BindView(R.id.ivQuestion)
    ImageView ivQuestion;

    @BindView(R.id.tvXiaoHaoID)
    TextView tvXiaoHaoID;
    @BindView(R.id.tvGameArea)
    TextView tvGameArea;
    @BindView(R.id.tvDesc)
    TextView tvDesc;
    @BindView(R.id.tvDiscount)
    TextView tvDiscount;
    @BindView(R.id.tvXhDays)
    TextView tvXhDays;

    @BindView(R.id.llMoreConsumer)
    LinearLayout llMoreConsumer;
    @BindView(R.id.tvMoreConsumer)
    TextView tvMoreConsumer;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tvMore)
    TextView tvMore;
    @BindView(R.id.llAction)
    LinearLayout llAction;
    @BindView(R.id.btnDelete)
    TextView btnDelete;
    @BindView(R.id.btnBuySell)
    TextView btnBuySell;

    @BindView(R.id.rootView)
    LinearLayout rootView;

    @BindView(R.id.scrollView)
    MyNestedScrollView scrollView;

    @BindView(R.id.cardView)
    CardView cardView;

    /**
     * Created in initImageAdapter before initView runs, because setupImageViewPager hands it the
     * bean and attaches it to the pager; it also exposes the video player that setVideoPlaying
     * checks for a manual pause.
     */
    public TradeImageViewPagerAdapter tradeImageAdapter;

    public BeanXiaoHaoOrder orderBean;
    public BeanXiaoHaoTrade tradeBean;
    public BuyXiaoHaoStaggeredAdapter buyAdapter;

    /**
     * Set only as a side effect of getTradeId, which compares the logged-in user id with the
     * bean's member id; both stay false without a user id, and only the flag matching the bean
     * present can become true.
     */
    public boolean isOrderOwner;
    public boolean isTradeOwner;

    /**
     * Last code stored by applyStatus; onClick branches on it, so it stays 0 until a status
     * request succeeds.
     */
    public int statusCode;

    public BeanGame game;
    public String platformNames;
    public String gameId;

    /**
     * Kept in a field so createOrder can dismiss it in both of its callbacks.
     */
    public TradeBuyToKnowDialog buyToKnowDialog;

    /**
     * True when the bean has a non-empty video URL; set in setupImageViewPager and checked by the
     * scroll and page listeners before they touch playback.
     */
    public boolean hasVideo;

    /**
     * Set through changeIndicator; while true, the dots stay hidden whenever page 0 is selected in
     * a listing with a video.
     */
    public boolean indicatorHidden;

    /**
     * Passed to JCMediaManager.setVideoPause in onPause and onResume and replaced by that call's
     * result, carrying it from one lifecycle step to the next.
     */
    public boolean videoPaused = false;

    /**
     * Fixed button colours; the server-supplied status colour is used instead for statuses 0 and
     * 9, 6, and 5 for non-owners.
     */
    public static final String COLOR_RED = "#FF2424";
    public static final String COLOR_ORANGE = "#FF9205";
    public static final String COLOR_AMBER = "#FF9000";
    public static final String COLOR_BLUE = "#249BFF";
    public static final String COLOR_GREEN = "#47A83A";
    public static final String COLOR_GRAY = "#A0A0A0";

    /**
     * Changes margins only when the view's layout params are MarginLayoutParams and does nothing
     * otherwise; requestLayout makes the new margins take effect.
     */
    public static void setMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    /**
     * A null bean shows a toast and starts nothing.
     */
    public static void startByOrder(Context context, BeanXiaoHaoOrder orderBean) {
        if (orderBean == null) {
            ToastUtil.show(context, "缺少参数");
            return;
        }

        Intent intent = new Intent(context, TransactionXiaoHaoDetailActivity.class);
        intent.putExtra(EXTRA_ORDER_BEAN, orderBean);
        ActivityUtil.startActivity(context, intent);
    }

    public static void startByTrade(Context context, BeanXiaoHaoTrade tradeBean) {
        if (tradeBean == null) {
            ToastUtil.show(context, "缺少参数");
            return;
        }

        Intent intent = new Intent(context, TransactionXiaoHaoDetailActivity.class);
        intent.putExtra(EXTRA_TRADE_BEAN, tradeBean);
        ActivityUtil.startActivity(context, intent);
    }

    /**
     * The result goes to the fragment's onActivityResult; sendTradeState sets result code 4 before
     * it finishes this page.
     */
    public static void startByTradeForRequestCode(Fragment fragment, BeanXiaoHaoTrade tradeBean, int requestCode) {
        if (tradeBean == null) {
            ToastUtil.show(fragment.getContext(), "缺少参数");
            return;
        }

        Intent intent = new Intent(fragment.getContext(), TransactionXiaoHaoDetailActivity.class);
        intent.putExtra(EXTRA_TRADE_BEAN, tradeBean);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_transaction_xiao_hao_detail;
    }

    @Override
    public void parseIntent() {
        Intent intent = getIntent();
        // A missing extra leaves the field null; an extra holding another type makes the cast
        // throw ClassCastException.
        orderBean = (BeanXiaoHaoOrder) intent.getSerializableExtra(EXTRA_ORDER_BEAN);
        tradeBean = (BeanXiaoHaoTrade) intent.getSerializableExtra(EXTRA_TRADE_BEAN);
    }

    @Override
    public boolean isImmersive() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtil.setStatusBarLightMode(mActivity, true);

        // Pads the root by the status-bar height so content starts below the bar when the page is
        // drawn edge to edge.
        if (immersive) {
            rootView.setPadding(rootView.getPaddingLeft(), DensityUtil.getStatusBarHeight(getResources()), rootView.getPaddingRight(), rootView.getPaddingBottom());
        }
        // Order matters: the image adapter must exist before initView calls setupImageViewPager,
        // and the status request comes after initView so the views it changes are already filled.
        initImageAdapter();
        initRecyclerView();
        initView();
        refreshOrderStatus();
        initListener();
    }

    public final void initListener() {
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            // Pauses the video once the user scrolls past half the screen width, for example 540
            // px on a 1080 px screen, and resumes it when scrolling back above that while the
            // video page is shown.
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int screenW = mActivity.getResources().getDisplayMetrics().widthPixels; //得到屏幕的宽度
                // Without a video URL the scroll position is ignored.
                if (hasVideo) {
                    setVideoPlaying(scrollY >= screenW / 2 || viewPager.getCurrentItem() != 0); //滑过半屏时暂停视频
                }
            }
        });
    }

    public final void initView() {
        // The customer-service icon stays invisible but keeps its space, and the similar-listings
        // block starts hidden.
        ivKefu.setVisibility(View.INVISIBLE);
        llMoreConsumer.setVisibility(View.GONE);

        if (orderBean != null) {
            int xhId = orderBean.getXhId();
            BeanTradeSnapShot tradeSnapShot = orderBean.getTradeSnapshot();
            // Without a snapshot there is nothing to show, so the activity closes and skips the
            // rest of setup, including initMoreArrows.
            if (tradeSnapShot == null) {
                finish();
                return;
            }
            String desc = tradeSnapShot.getDesc();
            String gameArea = tradeSnapShot.getGameArea();
            String title = tradeSnapShot.getTitle();
            String secret = tradeSnapShot.getSecret();

            // The secondary-password line is shown only when the snapshot carries one.
            if (isEmpty(secret)) {
                tvTwoLevelPwd.setVisibility(View.GONE);
            } else {
                tvTwoLevelPwd.setVisibility(View.VISIBLE);
                tvTwoLevelPwd.setText(secret);
            }

            tvXiaoHaoID.setText(String.format(getString(R.string.trumpet_id2), xhId));
            tvGameArea.setText(String.format(getString(R.string.regional_service), gameArea));
            tvGameContent.setText(title);

            // An empty description removes its line from the layout instead of showing a blank
            // row.
            if (!TextUtils.isEmpty(desc)) {
                tvDesc.setText(desc);
            } else {
                tvDesc.setVisibility(View.GONE);
            }

            game = orderBean.getGame();
            if (game != null) {
                gameId = game.getId();
                String titlepic = game.getTitlepic();
                tvGameTitle.setText(game.getTitle());

                // The icon loads with rounded corners of radius 6 and a placeholder only when a
                // URL exists; the game title is set either way once a game is present.
                if (titlepic != null)
                    ImageLoader.loadRounded(mActivity, titlepic, ivImgPic,
                            6.0F, R.drawable.shape_place_holder);
            }

            // A showTime of 0 shows the not-on-the-shelf text instead of the formatted date.
            long showTime = tradeSnapShot.getShowTime();
            String price = tradeSnapShot.getPrice();
            int goldNum = orderBean.getGoldNum();
            String paySum = tradeSnapShot.getPaySum();
            String shelfTime = DateUtil.format(showTime, DateUtil.MINUTE_PATTERN);

            // The snapshot price is already a String and is shown after the yuan sign as given, so
            // "25.00" gives "￥25.00".
            tvPrice.setText("￥" + price);
            tvGoldNum.setText(String.format(getString(R.string.return_gold_coins), goldNum));
            // The gold-coin text is filled but kept hidden.
            tvGoldNum.setVisibility(View.GONE);
            tvRecharge.setText(String.format(getString(R.string.total_value), paySum));
            tvShowTime.setText(String.format(getString(R.string.shelf_time_placeholder), showTime == 0 ? getString(R.string.not_on_the_shelf) : shelfTime));

            setupImageViewPager(tradeSnapShot.getImages());

            List<BeanPlatform> platforms = orderBean.getPlatforms();
            // The joined names feed the purchase notice dialog opened from onClick.
            platformNames = joinPlatformNames(platforms);

        } else if (tradeBean != null) {
            int xhId = tradeBean.getXhId();
            String desc = tradeBean.getDesc();
            String gameArea = tradeBean.getGameArea();
            String title = tradeBean.getTitle();
            String secret = tradeBean.getSecret();

            if (isEmpty(secret)) {
                tvTwoLevelPwd.setVisibility(View.GONE);
            } else {
                tvTwoLevelPwd.setVisibility(View.VISIBLE);
                tvTwoLevelPwd.setText(secret);
            }

            tvXiaoHaoID.setText(String.format(getString(R.string.trumpet_id2), xhId));
            tvGameArea.setText(String.format(getString(R.string.regional_service), gameArea));
            tvGameContent.setText(title);

            if (!TextUtils.isEmpty(desc)) {
                tvDesc.setText(desc);
            } else {
                tvDesc.setVisibility(View.GONE);
            }

            game = tradeBean.getGame();
            if (game != null) {
                gameId = game.getId();
                String titlepic = game.getTitlepic();
                tvGameTitle.setText(game.getTitle());

                if (titlepic != null)
                    ImageLoader.loadRounded(mActivity, titlepic, ivImgPic,
                            6.0F, R.drawable.shape_place_holder);
            }

            long showTime = tradeBean.getShowTime();
            // Here the price is a float, so %s prints Java's float form: 25.0f shows as "￥25.0".
            float price = tradeBean.getPrice();
            int goldNum = tradeBean.getGoldNum();
            String paySum = tradeBean.getPaySum();
            String shelfTime = DateUtil.format(showTime, DateUtil.MINUTE_PATTERN);

            tvPrice.setText(String.format("￥%s", price));
            tvGoldNum.setText(String.format(getString(R.string.return_gold_coins), goldNum));
            tvGoldNum.setVisibility(View.GONE);
            tvRecharge.setText(String.format(getString(R.string.total_value), paySum));
            // Unlike the order branch, a showTime of 0 is formatted like any other value.
            tvShowTime.setText(String.format(getString(R.string.shelf_time_placeholder), shelfTime));

            int xhDays = tradeBean.getXhDays();
            // The account-age line appears only for a non-zero day count; otherwise it keeps its
            // layout visibility.
            if (xhDays != 0) {
                tvXhDays.setText(String.format(getString(R.string.the_trumpet_has_been_created2), xhDays));
                tvXhDays.setVisibility(View.VISIBLE);
            }

            // INVISIBLE rather than GONE keeps the discount's space, so nearby views don't shift.
            String discount = game != null ? game.getDiscount() : null;
            if (isEmpty(discount)) {
                tvDiscount.setVisibility(View.INVISIBLE);
            } else {
                tvDiscount.setText(discount);
                tvDiscount.setVisibility(View.VISIBLE);
            }

            setupImageViewPager(tradeBean.getImages());

            List<BeanPlatform> platforms = tradeBean.getPlatforms();
            platformNames = joinPlatformNames(platforms);
        }

        initMoreArrows();
    }

    public final void initMoreArrows() {
        // One drawable instance is shared by both TextViews; setCompoundDrawables draws using the
        // drawable's own bounds, so the 8dp square set here is what appears.
        Drawable drawable = getResources().getDrawable(R.mipmap.ic_arrow_right);
        drawable.setBounds(0, 0, DensityUtil.dp2px(8.0F), DensityUtil.dp2px(8.0F));
        tvMore.setCompoundDrawables(null, null, drawable, null);
        tvMoreConsumer.setCompoundDrawables(null, null, drawable, null);
    }

    public final void setupImageViewPager(final List<String> images) {
        // The pager area is hidden when there are no images, even if a video URL exists, and only
        // the first image is fetched, to size the area.
        flViewPagerLayout.setVisibility(images == null || images.isEmpty() ? View.GONE : View.VISIBLE);
        if (images != null && !images.isEmpty()) {
            String url = images.get(0);
            loadTopImage(url);
        }

        String videoUrl = "";
        if (orderBean != null) {
            videoUrl = orderBean.getVideoUrl();
            hasVideo = !isEmpty(videoUrl);

            // The adapter receives the whole bean and builds its pages from it; the image list
            // here only drives sizing, the page limit and the dots.
            tradeImageAdapter.setOrderData(mActivity, orderBean);

        } else if (tradeBean != null) {
            videoUrl = tradeBean.getVideoUrl();
            hasVideo = !isEmpty(videoUrl);

            tradeImageAdapter.setTradeData(mActivity, tradeBean);
        }

        if (images != null) {
            // Keeping images.size() pages on each side holds every page in memory: 3 images plus a
            // video page make 4 pages, and from any page the farthest is 3 away.
            viewPager.setOffscreenPageLimit(images.size());
        }
        viewPager.setAdapter(tradeImageAdapter);

        if (images != null && !images.isEmpty()) {
            indicator.removeAllViews();

            int count = images.size();
            // The video adds one dot, so 3 images with a video URL give 4 dots, the first one
            // green.
            if (!TextUtils.isEmpty(videoUrl)) {
                count++;
            }

            for (int i = 0; i < count; i++) {
                ImageView imgView = new ImageView(mActivity);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        DensityUtil.dp2px(15.0F), DensityUtil.dp2px(15.0F)
                );
                imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imgView.setBackgroundResource(i == 0 ? R.mipmap.ic_green : R.mipmap.ic_white);
                imgView.setLayoutParams(params);
                indicator.addView(imgView);
            }
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                Log.e("--->", "i:" + i + ",v:" + v + ",i1:" + i1);
            }

            @Override
            public void onPageSelected(int i) {
                // Turns only the dot at the selected index green; this relies on there being one
                // dot per adapter page.
                for (int j = 0, childCount = indicator.getChildCount(); j < childCount; j++) {
                    indicator.getChildAt(j).setBackgroundResource(j == i ? R.mipmap.ic_green : R.mipmap.ic_white);
                }

                if (hasVideo) {
                    // Leaving page 0 pauses the video and returning resumes it, unless the user
                    // paused it by hand.
                    setVideoPlaying(viewPager.getCurrentItem() != 0);
                    // The dots hide only when changeIndicator asked for it and page 0 is showing;
                    // any other page brings them back.
                    indicator.setVisibility(indicatorHidden && viewPager.getCurrentItem() == 0 ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Statuses 0 and 9 look the same to everyone; for 1 to 4 the buttons depend on trade
     * ownership, and 5 also counts order ownership; 6 and 7 ignore ownership; any other code hides
     * the action bar and the similar-listings block.
     */
    public final void applyStatus(BeanStatus status) {
        // Stored for onClick, which maps the same code to the action a button press takes.
        statusCode = status.getCodeX();
        String color = status.getColor();

        // The status badge shows only when the server sends an image URL.
        if (TextUtils.isEmpty(status.getImage())) {
            ivCheck.setVisibility(View.GONE);
        } else {
            ivCheck.setVisibility(View.VISIBLE);
            ImageLoader.load(this, status.getImage(), ivCheck);
        }

        switch (statusCode) {
            // Statuses 0 and 9 show the review label in the server colour; onClick has no action
            // for either code.
            case 0:
            case 9:
                btnBuySell.setText(R.string.the_trumpet_is_under_review);
                btnBuySell.setBackgroundDrawable(createRoundedBackground(color));

                btnDelete.setVisibility(View.GONE);
                break;
            case 1:
                // The trade owner sees only the cancel-sale button, which onClick turns into the
                // cancel-sale dialog.
                if (isTradeOwner) {
                    btnBuySell.setVisibility(View.GONE);
                    btnDelete.setText(R.string.cancel_a_sale);
                    btnDelete.setBackgroundDrawable(createRoundedBackground(COLOR_GRAY));
                } else {
                    btnBuySell.setText(R.string.audit_failed);
                    btnBuySell.setBackgroundDrawable(createRoundedBackground(COLOR_RED));

                    btnDelete.setVisibility(View.GONE);
                }
                break;
            case 2: // 审核成功
                // The owner gets relist and cancel-sale; others see a green label, and onClick
                // does nothing on btnBuySell for status 2 without trade ownership.
                if (isTradeOwner) {
                    btnBuySell.setText(R.string.grounding);
                    btnBuySell.setBackgroundDrawable(createRoundedBackground(COLOR_ORANGE));

                    btnDelete.setText(R.string.cancel_a_sale);
                    btnDelete.setBackgroundDrawable(createRoundedBackground(COLOR_GRAY));
                } else {
                    btnBuySell.setText(R.string.audit_successful);
                    btnBuySell.setBackgroundDrawable(createRoundedBackground(COLOR_GREEN));

                    btnDelete.setVisibility(View.GONE);
                }
                break;
            case 3: // 已上架
                if (isTradeOwner) {
                    btnBuySell.setText(R.string.off_the_shelf);
                    btnBuySell.setBackgroundDrawable(createRoundedBackground(COLOR_ORANGE));

                    btnDelete.setText(R.string.cancel_a_sale);
                    btnDelete.setBackgroundDrawable(createRoundedBackground(COLOR_GRAY));
                } else {
                    // Non-owners get the buy button, which onClick routes to the purchase notice
                    // dialog, and the collect toggle is shown.
                    btnBuySell.setText(R.string.buy_now);
                    btnBuySell.setBackgroundDrawable(createRoundedBackground(COLOR_AMBER));

                    btnDelete.setVisibility(View.GONE);

                    ivCollection.setVisibility(View.VISIBLE);
                }
                break;
            case 4: // 已下架
                // The owner can relist (state 3) or cancel; others see a grey removed label, and
                // pressing it opens the order-delete dialog only for an order owner.
                if (isTradeOwner) {
                    btnBuySell.setText(R.string.grounding);
                    btnBuySell.setBackgroundDrawable(createRoundedBackground(COLOR_ORANGE));

                    btnDelete.setText(R.string.cancel_a_sale);
                    btnDelete.setBackgroundDrawable(createRoundedBackground(COLOR_GRAY));
                } else {
                    btnBuySell.setVisibility(View.GONE);

                    btnDelete.setText(R.string.removed_from_the_shelf);
                    btnDelete.setBackgroundDrawable(createRoundedBackground(COLOR_GRAY));
                }
                break;
            case 5: // 取消发售
                // Either kind of owner gets a delete button; onClick sends state 100 through the
                // order or the trade request to match the owner type.
                if (isOrderOwner || isTradeOwner) {
                    btnBuySell.setVisibility(View.GONE);

                    btnDelete.setText(R.string.delete);
                    btnDelete.setBackgroundDrawable(createRoundedBackground(COLOR_GRAY));
                } else {
                    btnBuySell.setText(R.string.trumpet_has_been_cancelled);
                    btnBuySell.setBackgroundDrawable(createRoundedBackground(color));

                    btnDelete.setVisibility(View.GONE);
                }
                break;
            case 6: // 交易中
                // Status 6 shows the trading label in the server colour to everyone; onClick has
                // no action for it.
                btnBuySell.setText(R.string.the_trumpet_is_trading);
                btnBuySell.setBackgroundDrawable(createRoundedBackground(color));

                btnDelete.setVisibility(View.GONE);
                break;
            case 7: // 已出售
                // Status 7 shows a sold label on btnDelete; onClick has no case for 7, so pressing
                // it does nothing.
                btnBuySell.setVisibility(View.GONE);

                btnDelete.setBackgroundDrawable(createRoundedBackground(COLOR_GRAY));
                btnDelete.setText(R.string.role_sold);

                ivCollection.setVisibility(View.VISIBLE);
                break;
            default:
                // INVISIBLE keeps the bar's space in the layout.
                llAction.setVisibility(View.INVISIBLE);
                llMoreConsumer.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Hides the badge for statuses 0, 1 and 9 and shows it for every other value.
     */
    public final void updateCheckVisibility(int orderStatus) {
        ivCheck.setVisibility((orderStatus == 0 || orderStatus == 1 || orderStatus == 9) ? View.GONE : View.VISIBLE);
    }

    public final void refreshOrderStatus() {
        // getTradeId runs before the status arrives because it sets the ownership flags that
        // applyStatus reads; calling it here also re-evaluates them after a login.
        loadOrderStatus(getTradeId());
    }

    /**
     * 获取小号状态信息
     */
    public final void loadOrderStatus(int soleSellId) {
        // A failure toasts the server message and hides the action bar; a success without data or
        // status info leaves the bar as the layout set it.
        GameApi.getInstance().getXiaoHaoTradeStatus(mActivity, soleSellId + "", new ApiCallback<JBeanXiaoHaoStatus>() {
            @Override
            public void onOk(JBeanXiaoHaoStatus jBeanXiaoHaoStatus) {
                JBeanXiaoHaoStatus.DataBean dataBean = jBeanXiaoHaoStatus.getData();
                if (dataBean != null) {
                    BeanStatus status = dataBean.getStatusInfo();
                    if (status != null) {
                        llAction.setVisibility(View.VISIBLE);
                        applyStatus(status);
                        // Reserves bottom space under the scroll view equal to the action bar's
                        // current height so the last content isn't covered; collection state is
                        // fetched only after a usable status.
                        setMargins(scrollView, 0, 0, 0, llAction.getHeight());

                        loadCollectionStatus();
                    }
                }
            }

            @Override
            public void onNg(int code, String msg) {
                ToastUtil.show(mActivity, msg);
                if (llAction != null) llAction.setVisibility(View.INVISIBLE);
            }
        });
    }

    public final void initRecyclerView() {
        buyAdapter = new BuyXiaoHaoStaggeredAdapter(mActivity, false);
        // A vertical list, filled later by loadMoreConsumerList with at most three items.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(buyAdapter);
    }

    public final void initImageAdapter() {
        tradeImageAdapter = new TradeImageViewPagerAdapter();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The library call gets false on pause and true on resume, together with the previous
        // result, and its return value replaces videoPaused.
        videoPaused = JCMediaManager.instance().setVideoPause(false, videoPaused);
    }

    @Override
    public void onResume() {
        super.onResume();
        videoPaused = JCMediaManager.instance().setVideoPause(true, videoPaused);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After returning from login, the status is reloaded so ownership is recomputed for the
        // new user id.
        if (requestCode == LoginActivity.REQUEST_CODE_LOGIN) {
            refreshOrderStatus();
        }
    }

    @Override
    public void onBackPressed() {
        // Sensor landscape is treated as full-screen video: back restores portrait, clears the
        // translucent navigation flag and, if the full-screen player view exists, removes it and
        // lets the player handle back without closing the page; otherwise the activity closes as
        // usual.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            ViewGroup contentView = findViewById(android.R.id.content);
            // 全屏播放器的视图 id
            View fullscreenView = findViewById(33797);
            if (fullscreenView != null) {
                contentView.removeView(fullscreenView);
                JCVideoPlayer.backPress();
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the players so playback does not outlive the page.
        JCVideoPlayer.releaseAllVideos();
    }

    public final void loadTopImage(String url) {
        // Only the first image is decoded as a Bitmap, to read its dimensions.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        Glide.with(mActivity)
                .asBitmap()
                .load(url)
                .apply(options)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        int screenW = mActivity.getResources().getDisplayMetrics().widthPixels; //得到屏幕的宽度

                        // Width over height; a ratio below 1 means the image is taller than wide.
                        double ratio = (double) resource.getWidth() / resource.getHeight();

                        tradeImageAdapter.setViewLandMode(ratio < 1);

                        double scaleRate = ratio < 1 ? 0.79 : 1.4; // 横竖屏缩放系数

                        // On a 1080 px wide screen, an 800x1200 image gives ratio 0.67, factor
                        // 0.79 and a height of 1367 px; a 1920x1080 image gives ratio 1.78, factor
                        // 1.4 and 771 px.
                        double height = screenW / scaleRate;
                        flViewPagerLayout.getLayoutParams().width = screenW;
                        flViewPagerLayout.getLayoutParams().height = (int) height;
                        flViewPagerLayout.requestLayout();
                    }
                });
    }

    @OnClick({R.id.ivBack, R.id.btnDelete, R.id.btnBuySell, R.id.tvMore, R.id.tvMoreConsumer, R.id.ivKefu, R.id.ivShare, R.id.ivCollection, R.id.ivQuestion, R.id.cardView})
    public void onClick(View view) {
        // Rapid repeat taps are dropped before any branch runs.
        if (FastClickUtil.isFastClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.btnDelete:
                // When logged out, login opens for a result, and onActivityResult reloads the
                // status once it returns.
                if (!UserManager.getInstance().isLoggedIn()) {
                    LoginActivity.startForResult(mActivity);
                    break;
                }

                // For statuses 1 to 4, an order owner gets the order-delete dialog (state 2) and a
                // trade owner the cancel-sale dialog (state 5); status 5 deletes with state 100;
                // other codes do nothing.
                switch (statusCode) {
                    case 1:
                    case 2: // 审核成功
                    case 3: // 已上架
                    case 4: // 已下架
                        if (isOrderOwner) {
                            showDeleteOrderDialog();
                        } else if (isTradeOwner) {
                            showCancelSellDialog();
                        }
                        break;
                    case 5: // 取消发售
                        if (isOrderOwner) {
                            showDeleteOrderConfirm();
                        } else if (isTradeOwner) {
                            showDeleteTradeConfirm();
                        }
                        break;
                }
                break;
            case R.id.btnBuySell:
                if (!UserManager.getInstance().isLoggedIn()) {
                    LoginActivity.startForResult(mActivity);
                    break;
                }

                switch (statusCode) {
                    case 2: // 审核成功
                    case 4: // 已下架
                        if (isTradeOwner) {
                            // Confirming asks the server for trade state 3, and success closes the
                            // page with result code 4.
                            DialogUtil.showConfirm(mActivity, getString(R.string.are_you_sure_to_go_on_the_shelf), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    String shelfId = String.valueOf(tradeBean.getId());
                                    if (isEmpty(shelfId)) {
                                        return;
                                    }
                                    sendTradeState(shelfId, String.valueOf(3));
                                }
                            });
                        }
                        break;
                    case 3: // 已上架
                        if (isTradeOwner) {
                            // The owner confirms unlisting, which requests state 4; any other
                            // viewer sees the purchase notice with the platform names and, on
                            // agreement, places an order.
                            new TradeSoldOutDialog(mActivity).setUserSoldOut(new TradeSoldOutDialog.OnSoldOutListener() {
                                @Override
                                public void onResult(boolean soldOut) {
                                    if (soldOut) {
                                        String soldOutId = String.valueOf(tradeBean.getId());
                                        if (isEmpty(soldOutId)) {
                                            return;
                                        }
                                        sendTradeState(soldOutId, String.valueOf(4));
                                    }
                                }
                            }).show();
                        } else {
                            // Assigned before submitPurchase can run, because createOrder
                            // dismisses this dialog when the order request returns.
                            buyToKnowDialog = new TradeBuyToKnowDialog(mActivity, platformNames);
                            buyToKnowDialog.setUserConfirmListener(new TradeBuyToKnowDialog.UserConfirmListener() {
                                @Override
                                public void onUserConfirm(boolean agree) {
                                    if (agree) {
                                        submitPurchase();
                                    }
                                }
                            }).show();
                        }
                        break;
                }
                break;
            case R.id.cardView: {
                // The local game is read again from whichever bean is present, order first; with
                // no game, a toast appears instead of the game page.
                BeanGame game = null;
                if (orderBean != null) {
                    game = orderBean.getGame();
                } else if (tradeBean != null) {
                    game = tradeBean.getGame();
                }
                if (game != null) {
                    GameDetailActivity.start(mActivity, game, ivImgPic);
                } else {
                    ToastUtil.show(mActivity, getString(R.string.parameter_is_null));
                }
                break;
            }
            case R.id.ivCollection:
                if (!UserManager.getInstance().isLoggedIn()) {
                    LoginActivity.startForResult(mActivity);
                    break;
                }

                toggleCollection();
                break;
            case R.id.ivShare:
                shareTrade();
                break;
            case R.id.ivKefu:
                ServiceCenterActivity.start(mActivity);
                break;
            case R.id.tvMore:
            case R.id.tvMoreConsumer:
                // If AccountTransactionActivity is already in the route stack, it is brought
                // forward and the game is sent over the bus; otherwise a new one is started for
                // this game.
                if (RouteStateManager.getInstance().contains(AccountTransactionActivity.class)) {
                    ActivityUtil.startActivity(mActivity, AccountTransactionActivity.class);
                    RxBus.getDefault().post(new AccountTransactionActivity.GameEvent(game));
                } else {
                    AccountTransactionActivity.startByGameDetail(mActivity, game);
                }
                break;
            case R.id.ivQuestion:
                DialogUtil.showMessage(mActivity, (getString(R.string.total_recharge_of_all_current_small_area_services)));
                break;
        }
    }

    /**
     * 弹出取消发售确认弹窗
     */
    public final void showCancelSellDialog() {
        // Confirming requests trade state 5 for the trade's id; declining does nothing.
        new TradeCancelSellDialog(mActivity).setUserCancelSell(new TradeCancelSellDialog.OnCancelSellListener() {
            @Override
            public void onResult(boolean cancel) {
                if (cancel) {
                    String cancelId = String.valueOf(tradeBean.getId());
                    if (isEmpty(cancelId)) {
                        return;
                    }
                    sendTradeState(cancelId, String.valueOf(5));
                }
            }
        }).show();
    }

    /**
     * A loading dialog covers the request; success toasts the server message, sets result code 4
     * for the caller and closes the page, while failure toasts the message and keeps the page
     * open.
     */
    public final void sendTradeState(String tradeId, String tradeState) {
        LoadingDialogUtil.show(mActivity);
        GameApi.getInstance().changeTradeStatus(mActivity, tradeId, tradeState, new ApiCallback<JBeanBase>() {
            @Override
            public void onOk(JBeanBase jBeanBase) {
                LoadingDialogUtil.dismiss();

                ToastUtil.show(mActivity, jBeanBase.getMsg());

                Intent data = new Intent();
                mActivity.setResult(4, data);

                finish();
            }

            @Override
            public void onNg(int code, String msg) {
                LoadingDialogUtil.dismiss();
                ToastUtil.show(mActivity, msg);
            }
        });
    }

    /**
     * 弹出确认弹窗，删除订单
     */
    public final void showDeleteOrderDialog() {
        // Confirming sends order state 2 for this order's id.
        DialogUtil.showConfirm(mActivity,
                null, getString(R.string.it_cannot_be_restored_after_deletion),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String orderId = String.valueOf(orderBean.getOrderId());
                        if (isEmpty(orderId)) {
                            return;
                        }
                        sendOrderState(orderId, "2");
                    }
                });
    }

    /**
     * Success closes the page without setting a result, unlike sendTradeState; failure keeps it
     * open with a toast.
     */
    public final void sendOrderState(String orderId, String state) {
        LoadingDialogUtil.show(mActivity);
        GameApi.getInstance().changeOrderStatus(mActivity, orderId, state, new ApiCallback<JBeanBase>() {
            @Override
            public void onOk(JBeanBase jBeanBase) {
                LoadingDialogUtil.dismiss();
                ToastUtil.show(mActivity, jBeanBase.getMsg());

                finish();
            }

            @Override
            public void onNg(int code, String msg) {
                LoadingDialogUtil.dismiss();
                ToastUtil.show(mActivity, msg);
            }
        });
    }

    /**
     * 提交购买订单
     */
    public final void createOrder(String soleSellId, String realPrice) {
        // Both callbacks dismiss the loading and notice dialogs; buyToKnowDialog must already be
        // set, which holds because only its confirm listener leads here.
        LoadingDialogUtil.show(mActivity);
        GameApi.getInstance().createOrder(mActivity, soleSellId, realPrice, new ApiCallback<JBeanXiaoHaoCreateOrder>() {
            @Override
            public void onOk(JBeanXiaoHaoCreateOrder jBeanCreateOrder) {
                LoadingDialogUtil.dismiss();

                buyToKnowDialog.dismiss();

                if (jBeanCreateOrder != null) {
                    JBeanXiaoHaoCreateOrder.OrderBean orderBean = jBeanCreateOrder.getData();
                    if (orderBean != null) {
                        String url = orderBean.getPayUrl();
                        // The payment page opens in a web view and this page closes; with no URL
                        // the page stays as it is.
                        if (!isEmpty(url)) {
                            WebViewActivity.startByXiaoHaoDetail(mActivity, url, true);
                            finish();
                        }
                    }
                }
            }

            @Override
            public void onNg(int code, String msg) {
                // A failure shows no message; only the two dialogs close.
                LoadingDialogUtil.dismiss();

                buyToKnowDialog.dismiss();
            }
        });
    }

    /**
     * 弹出确认弹窗，删除已取消的订单
     */
    public final void showDeleteOrderConfirm() {
        // Same confirmation as showDeleteOrderDialog, but it sends order state 100 and is used for
        // status 5.
        DialogUtil.showConfirm(mActivity,
                null, getString(R.string.it_cannot_be_restored_after_deletion),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String orderId = String.valueOf(orderBean.getOrderId());
                        if (isEmpty(orderId)) {
                            return;
                        }
                        sendOrderState(orderId, "100");
                    }
                });
    }

    /**
     * 弹出确认弹窗，删除已取消发售的小号
     */
    public final void showDeleteTradeConfirm() {
        // Deletes a cancelled listing by sending trade state 100; success closes the page with
        // result code 4 through sendTradeState.
        DialogUtil.showConfirm(mActivity,
                null, getString(R.string.it_cannot_be_restored_after_deletion),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String soleSellId = String.valueOf(tradeBean.getId());
                        if (isEmpty(soleSellId) || isEmpty("100")) {
                            return;
                        }
                        sendTradeState(soleSellId, "100");
                    }
                });
    }

    /**
     * 创建圆角矩形背景
     */
    public final GradientDrawable createRoundedBackground(String color) {
        // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException for others; this also covers the server colour passed for some
        // statuses.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(Color.parseColor(color));
        drawable.setCornerRadius(DensityUtil.dp2px(5.0F));
        return drawable;
    }

    /**
     * 将platformList转换为以/分割的字符串
     */
    public final String joinPlatformNames(List<BeanPlatform> platforms) {
        // An absent or empty list gives an empty string.
        if (platforms == null || platforms.isEmpty()) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0, size = platforms.size(); i < size; i++) {
            BeanPlatform p = platforms.get(i);
            // Null entries are skipped: for names A, null and B the builder holds "A/B/", and the
            // trailing slash is removed below, giving "A/B".
            if (p != null) sb.append(p.getName()).append("/");
        }
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * 分享商品
     */
    public final void shareTrade() {
        // getTradeId also re-evaluates the ownership flags here; the id is passed to the share
        // call as a string.
        int soleSellId = getTradeId();
        FirstCouponManager.getInstance().shareGameWithCallback(mActivity, true, "3", String.valueOf(soleSellId), null);
    }

    public final void loadCollectionStatus() {
        // Skipped when logged out; the toggle is selected for a collection status of 1, and
        // failures are ignored, keeping the current state.
        if (UserManager.getInstance().isLoggedIn()) {
            GameApi.getInstance().getCollStatus(String.valueOf(5), String.valueOf(getTradeId()), mActivity, new ApiCallback<JBeanGameStars>() {
                @Override
                public void onOk(JBeanGameStars jbean) {
                    ivCollection.setSelected(jbean.getData().getCollectionStatus() == 1);
                }

                @Override
                public void onNg(int code, String msg) {

                }
            });
        }
    }

    /**
     * Returns the snapshot's trade id for an order, the bean's id for a trade, or -1 when neither
     * is available; as a side effect it refreshes the owner flag for the bean present, so every
     * caller updates ownership.
     */
    public final int getTradeId() {
        int tradeId = -1;
        String userId = UserManager.getInstance().getUserId();
        if (orderBean != null) {
            if (!isEmpty(userId)) {
                isOrderOwner = userId.equals(String.valueOf(orderBean.getMemId()));
            }

            BeanTradeSnapShot tradeSnapShot = orderBean.getTradeSnapshot();
            if (tradeSnapShot != null) {
                tradeId = tradeSnapShot.getTradeId();
            }

        } else if (tradeBean != null) {
            if (!isEmpty(userId)) {
                isTradeOwner = userId.equals(String.valueOf(tradeBean.getMemId()));
            }
            tradeId = tradeBean.getId();
        }
        return tradeId;
    }

    /**
     * 加载列表数据
     */
    public final void loadMoreConsumerList(int orderType) {
        // Without a game id no request is made.
        if (isEmpty(gameId)) {
            ToastUtil.show(mActivity, getString(R.string.missing_game_id_parameter));
            return;
        }

        // Requests the first page for this game and the given order type; the other arguments are
        // fixed filter values passed as they stand.
        GameApi.getInstance().getXiaoHaoTradeList(mActivity, 1, "0", "1",
                "0", "0", gameId, String.valueOf(orderType),
                new ApiCallback<JBeanXiaoHaoTrade>() {
                    @Override
                    public void onOk(JBeanXiaoHaoTrade jBeanXiaoHaoList) {
                        JBeanXiaoHaoTrade.DataBean dataBean = jBeanXiaoHaoList.getData();
                        if (dataBean != null) {
                            List<BeanXiaoHaoTrade> list = dataBean.getList();
                            if (!list.isEmpty()) {
                                llMoreConsumer.setVisibility(View.VISIBLE);

                                // Shows at most the first three listings; the true flag is passed
                                // to addItems as it stands.
                                buyAdapter.addItems(list.size() > 3 ? list.subList(0, 3) : list, true);

                                // With fewer than three results the more link is hidden and the
                                // list gets bottom space of the action bar height plus 10dp when
                                // the bar is shown, else 60dp; at density 3 a 144 px bar gives 174
                                // px, a hidden bar 180 px.
                                if (list.size() < 3) {
                                    tvMoreConsumer.setVisibility(View.GONE);

                                    int bottomMargin = llAction.isShown() ? llAction.getHeight() + DensityUtil.dp2px(10.0F) : DensityUtil.dp2px(60.0F);
                                    setMargins(recyclerView, 0, 0, 0, bottomMargin);
                                }
                            } else {
                                llMoreConsumer.setVisibility(View.GONE);
                            }

                            // When the block stays hidden, the game card gets 10dp side margins
                            // and the same bottom space instead.
                            if (llMoreConsumer.getVisibility() == View.GONE) {
                                int bottomMargin = llAction.isShown() ? llAction.getHeight() + DensityUtil.dp2px(10.0F) : DensityUtil.dp2px(60.0F);
                                setMargins(cardView, DensityUtil.dp2px(10.0F), 0, DensityUtil.dp2px(10.0F), bottomMargin);
                            }

                            // The scroll view's bottom margin from loadOrderStatus is cleared
                            // because the list or the card now carries that space.
                            setMargins(scrollView, 0, 0, 0, 0);
                        }
                    }

                    @Override
                    public void onNg(int code, String msg) {
                        ToastUtil.show(mActivity, msg);
                    }
                });
    }

    /**
     * Stores the flag for the page listener and applies it at once; the null check covers a call
     * made before the views are bound.
     */
    public void changeIndicator(boolean indicatorHidden) {
        this.indicatorHidden = indicatorHidden;
        if (indicator != null) {
            indicator.setVisibility(indicatorHidden ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 购买交易
     */
    public final void submitPurchase() {
        // Uses getSsId rather than getId as the sell id; both values stay null when neither bean
        // is present, and the order price stays null without a snapshot.
        String soleSellId = null;
        String realPrice = null;
        if (orderBean != null) {
            soleSellId = String.valueOf(orderBean.getSsId());
            BeanTradeSnapShot tradeSnapShot = orderBean.getTradeSnapshot();
            if (tradeSnapShot != null) {
                realPrice = String.valueOf(tradeSnapShot.getPrice());
            }

        } else if (tradeBean != null) {
            soleSellId = String.valueOf(tradeBean.getSsId());
            realPrice = String.valueOf(tradeBean.getPrice());
        }
        createOrder(soleSellId, realPrice);
    }

    // 为 true 时暂停视频，否则在用户未手动暂停时继续播放
    public final void setVideoPlaying(boolean isPlaying) {
        if (isPlaying) {
            // Pauses only an unreleased player that is playing; any exception from the player is
            // swallowed, so scrolling or paging does not crash on player errors.
            try {
                if (!JCMediaManager.instance().isReleased() && JCMediaManager.instance().mediaPlayer != null && JCMediaManager.instance().mediaPlayer.isPlaying()) {
                    JCMediaManager.instance().mediaPlayer.pause();
                }
            } catch (Exception e) {

            }
        } else {
            // A manual pause by the user takes priority, so the automatic resume is skipped.
            if (tradeImageAdapter.getVideoPlayer() != null && tradeImageAdapter.getVideoPlayer().isUserPause()) {
                return;
            }

            try {
                if (!JCMediaManager.instance().isReleased() && JCMediaManager.instance().mediaPlayer != null && !JCMediaManager.instance().mediaPlayer.isPlaying()) {
                    JCMediaManager.instance().mediaPlayer.start();
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * 添加或取消小号收藏
     */
    public final void toggleCollection() {
        // Login is checked again here, so the method also works when called from outside onClick.
        if (!UserManager.getInstance().isLoggedIn()) {
            LoginActivity.startForResult(mActivity);
            return;
        }
        int resId = getTradeId();
        // Asks for the opposite of the current selected state; the toggle then follows the
        // server's returned status, and its message is toasted.
        GameApi.getInstance().collectResource(String.valueOf(5), String.valueOf(resId),
                !ivCollection.isSelected(),
                mActivity,
                new ApiCallback<JBeanGameStars>() {
                    @Override
                    public void onOk(JBeanGameStars jBeanGameStars) {
                        ivCollection.setSelected(jBeanGameStars.getData().getStatus() == 1);

                        ToastUtil.show(mActivity, jBeanGameStars.getMsg());
                    }

                    @Override
                    public void onNg(int code, String msg) {
                        // A failure only dismisses the loading dialog, leaving the toggle
                        // unchanged.
                        LoadingDialogUtil.dismiss();
                    }
                });
    }

}
