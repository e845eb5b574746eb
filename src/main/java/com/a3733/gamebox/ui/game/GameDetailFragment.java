/*
 * Renders one game's detail page inside a host activity, taking a serialized detail bean and a mod
 * flag from the fragment arguments. Those fill the screenshot and video strip, intro, welfare,
 * rebate, VIP price, info, tags, recommended games and hot comments. Video autoplay is tracked on
 * two axes: imagesNearTop reports whether the video item in the horizontal strip is mostly in
 * view, and videoFullyShown whether the strip is vertically clear of the page top and of the
 * host's bottom bar. The adapter is told to show the video from whichever listener changed last.
 * The fragment talks to its host through RxBus DetailRefreshEvent posts, and subscribes on each
 * show to receive comment data. onViewCreated relies on initData having already created the
 * adapters.
 */
package com.a3733.gamebox.ui.game;

import bus.RxBus;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import image.ImageLoader;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import util.ActivityUtil;
import util.DensityUtil;
import util.FastClickUtil;

import app.account.IndexConfig;
import app.account.PreferenceStore;

import app.api.ApiCallback;
import app.api.ApiPaths;
import app.api.GameApi;

import userview.UserViewUtil;

import butterknife.BindView;
import butterknife.OnClick;

import cn.luhaoming.libraries.photoviewer.PhotoInfo;
import cn.luhaoming.libraries.widget.HMRecyclerView;
import cn.luhaoming.libraries.widget.MyNestedScrollView;
import cn.luhaoming.libraries.widget.TagGroup;

import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.GameHorizontalAdapter;
import com.a3733.gamebox.adapter.GameScreenshotsAdapter;
import com.a3733.gamebox.adapter.video.CommentDialogAdapter;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.BeanGameCate;
import com.a3733.gamebox.bean.JBeanGameDetail;
import com.a3733.gamebox.bean.JBeanPlayerRecommendList;
import com.a3733.gamebox.bean.JBeanXiaoHaoTrade;
import com.a3733.gamebox.bean.cy.JBeanCommentList;
import com.a3733.gamebox.ui.BaseFragment;
import com.a3733.gamebox.ui.etc.ImageViewerActivity;
import com.a3733.gamebox.ui.etc.WebViewActivity;
import com.a3733.cwbgamebox.widget.dialog.MyGameFanliDialog;
import com.a3733.gamebox.ui.fanli.FanliMainActivity;
import com.a3733.gamebox.ui.index.BtnBtGameListActivity;
import com.a3733.gamebox.ui.index.BtnGMListActivity;
import com.a3733.gamebox.ui.index.BtnSpeedupGameListActivity;
import com.a3733.gamebox.ui.player.RecommendDetailActivity;
import com.a3733.gamebox.widget.ExpandableLayout;
import com.a3733.gamebox.widget.ExpandableLayout2;
import com.a3733.gamebox.widget.GameDetailWelfareView;
import com.a3733.gamebox.widget.GameInformationLayoutNew;
import com.a3733.gamebox.widget.GameVideoLayout;
import com.a3733.gamebox.widget.RadiusTextView;
import com.a3733.gamebox.widget.VipPriceLayout;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The host drives visibility through noticeOnShowChange, onShownChanged and onLayoutChange, and
 * the shared flags and location arrays below carry state between those callbacks and the scroll
 * listeners.
 */
public class GameDetailFragment extends BaseFragment {
    /**
     * Argument key for the mod flag, written by newInstance and read back in initData.
     */
    public static final String KEY_IS_MOD = "is_mod";

    @BindView(R.id.gameVideoLayout)
    GameVideoLayout gameVideoLayout;

    @BindView(R.id.layout1)
    MyNestedScrollView scrollView;

    @BindView(R.id.rvImages)
    RecyclerView rvImages;

    @BindView(R.id.vipPriceLayout)
    VipPriceLayout vipPriceLayout;

    @BindView(R.id.elJieshao)
    ExpandableLayout2 elJieshao;

    @BindView(R.id.elFuli)
    GameDetailWelfareView elFuli;

    @BindView(R.id.elSubscribe)
    ExpandableLayout elSubscribe;

    @BindView(R.id.elFanli)
    ExpandableLayout elFanli;

    @BindView(R.id.gameInfoView)
    GameInformationLayoutNew gameInfoView;

    @BindView(R.id.ll_fuli_fanli_Layout)
    LinearLayout ll_fuli_fanli_Layout;
    @BindView(R.id.llModGameStatementLayout)
    LinearLayout llModGameStatementLayout;

    @BindView(R.id.tvModGameStatement)
    TextView tvModGameStatement;

    @BindView(R.id.tvGameRecommend)
    TextView tvGameRecommend;

    @BindView(R.id.rvRecommend)
    RecyclerView rvRecommend;

    @BindView(R.id.rlComments)
    RelativeLayout rlComments;

    @BindView(R.id.tvCommentsMore)
    TextView tvCommentsMore;

    @BindView(R.id.gameCommentsRecycler)
    HMRecyclerView gameCommentsRecycler;

    /**
     * Deserialized from the "item" argument; later code reads getDetail() from this field as well
     * as from method parameters.
     */
    public JBeanGameDetail.DataBean detailBean;
    public GameScreenshotsAdapter screenshotsAdapter;
    public CommentDialogAdapter commentAdapter;
    public GameHorizontalAdapter recommendAdapter;
    /**
     * Latest RxBus subscription for DetailRefreshEvent, replaced on each show and disposed in
     * onDestroyView.
     */
    public Disposable commentSubscription;

    /**
     * True while the "video"-tagged first item of the horizontal strip has scrolled left by less
     * than a third of its width.
     */
    public boolean imagesNearTop;
    /**
     * Vertical half of the autoplay condition, recomputed by the page scroll listener, the initial
     * post, onShownChanged and onLayoutChange.
     */
    public boolean videoFullyShown;
    /**
     * Window coordinates of the host's bottom bar, captured once by the post in onViewCreated;
     * until then both entries stay 0.
     */
    public int[] bottomBarLocation = new int[2];
    public int[] imagesLocation = new int[2];

    /**
     * Last progress value handled by onLayoutChange, used to skip repeated identical calls.
     */
    public float lastLayoutRatio;
    public boolean isMod;

    /**
     * The detail bean is passed with putSerializable, so it must be Serializable, and initData
     * reads it back under the "item" key.
     */
    public static GameDetailFragment newInstance(JBeanGameDetail.DataBean item, boolean isMod) {
        GameDetailFragment fragment = new GameDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("item", item);
        bundle.putBoolean(KEY_IS_MOD, isMod);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_game_detail;
    }

    /**
     * Null-guarded so the host may call it before initData has created the adapter.
     */
    public void clearFullScreen() {
        if (screenshotsAdapter != null) {
            screenshotsAdapter.clearFullScreen();
        }
    }

    @Override
    public void initData() {
        // Assumes the arguments were set by newInstance; without them getArguments() returns null
        // and this line throws.
        detailBean = (JBeanGameDetail.DataBean) getArguments().getSerializable("item");

        screenshotsAdapter = new GameScreenshotsAdapter(mActivity);
        screenshotsAdapter.setOnItemClickedListener(new GameScreenshotsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) rvImages.getLayoutManager();
                ArrayList<PhotoInfo> screenShots = (ArrayList) screenshotsAdapter.getItems();
                // With a video at adapter position 0, photo index i - start maps to adapter
                // position i; for example, with a video and 3 photos, positions 1..3 fill photos
                // 0..2.
                int start = screenshotsAdapter.hasVideo() ? 1 : 0;
                for (int i = start, size = screenShots.size() + start; i < size; i++) {
                    View viewByPos = layoutManager.findViewByPosition(i);
                    Rect rect = new Rect();
                    // Items scrolled off screen have no view, so their photo keeps an empty Rect.
                    if (viewByPos != null) {
                        layoutManager.findViewByPosition(i).getGlobalVisibleRect(rect);
                    }
                    screenShots.get(i - start).setBounds(rect);
                }
                // The clicked position is passed to the viewer unchanged.
                ImageViewerActivity.start(GameDetailFragment.this.mActivity, screenShots, position);
            }
        });

        recommendAdapter = new GameHorizontalAdapter(mActivity);
        isMod = getArguments().getBoolean(KEY_IS_MOD, false);
    }

    @Override
    public void onViewCreated(View contentView, ViewGroup container, Bundle savedInstanceState) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvImages.setLayoutManager(linearLayoutManager);
        rvImages.setAdapter(screenshotsAdapter);
        rvImages.setNestedScrollingEnabled(false);
        rvImages.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Probes the child under x = 1 at mid-height, which is the leftmost visible item;
                // only the video item updates the flag.
                View viewUnder = recyclerView.findChildViewUnder(1, recyclerView.getHeight() / 2);
                if (viewUnder == null || !"video".equals(viewUnder.getTag())) {
                    return;
                }
                // Integer arithmetic: for a 300 px wide item the limit is -100, so left = -90
                // gives true and left = -120 gives false.
                imagesNearTop = viewUnder.getLeft() > -viewUnder.getWidth() / 3;
                // The adapter changes only when the vertical condition also holds and the fragment
                // is shown, so both flags must agree.
                if (videoFullyShown && isShown()) {
                    screenshotsAdapter.setVideoTotalyShow(imagesNearTop);
                }
            }
        });

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // With the strip top at 200 and height 300 the threshold is 300: scrollY 250
                // counts as shown, 350 does not.
                videoFullyShown = scrollY <= rvImages.getTop() + rvImages.getHeight() / 3;

                if (imagesNearTop && isShown()) {
                    screenshotsAdapter.setVideoTotalyShow(videoFullyShown);
                }
            }
        });

        // Recommended games are laid out as a two-row grid that scrolls horizontally.
        rvRecommend.setLayoutManager(new GridLayoutManager(mActivity, 2, GridLayoutManager.HORIZONTAL, false));
        rvRecommend.setAdapter(recommendAdapter);

        // Fills the views before the post below, so the measurement runs after this content has
        // been laid out.
        initView(detailBean);

        // 判断图片与底部栏的位置问题
        rvImages.post(new Runnable() {
            @Override
            public void run() {
                // The posted runnable may run after the view or activity is gone, so it returns
                // early in that case.
                if (rvImages == null || ActivityUtil.isDestroyed(mActivity)) {
                    return;
                }
                // The bottom bar belongs to the host activity; without it no initial autoplay
                // decision is made and bottomBarLocation stays zero.
                View bottomBar = mActivity.findViewById(R.id.bottomBar);
                if (bottomBar == null) {
                    return;
                }
                bottomBar.getLocationInWindow(bottomBarLocation);

                rvImages.getLocationInWindow(imagesLocation);
                // Example: bar at y 1800 and strip at y 900 with height 600 leaves a 900 px gap,
                // which is at least 600, so the video starts shown.
                if (bottomBarLocation[1] - imagesLocation[1] >= rvImages.getHeight()) {
                    videoFullyShown = true;
                    screenshotsAdapter.setVideoTotalyShow(true);
                }
            }
        });
    }

    /**
     * Returns without touching the views when the bean has no detail. Otherwise it applies each
     * section from the same BeanGame, ending with tags, recommendations and comments.
     */
    public final void initView(JBeanGameDetail.DataBean detailBean) {
        BeanGame detail = detailBean.getDetail();

        if (detail == null) {
            return;
        }

        screenshotsAdapter.setData(detail);
        updateIntroView(detail);
        updateModStatement(detail);
        updateFuliView(detail);
        updateSubscribeView(detail);
        updateFanliView(detail);
        updateVipPrice(detail);
        initVideoLayout();
        updateGameInfo(this.detailBean.getDetail());
        updateTags(detail);

        boolean customRecommend = PreferenceStore.getInstance().isCustomRecommend();
        // The section title follows the custom-recommend preference, and the grid lists the bean's
        // liked games.
        tvGameRecommend.setText(customRecommend ? "推荐游戏" : "更多游戏");
        recommendAdapter.setItems(this.detailBean.getLiked());
        initCommentsView(detail);
    }

    /**
     * Configures the expandable intro block; classid "40" hides its title, and the check reads the
     * field detailBean rather than the parameter.
     */
    public final void updateIntroView(BeanGame detail) {
        elJieshao.setMarginTop(false);
        elJieshao.setShowBottomLine(false);
        elJieshao.setBackGroundColor(getResources().getColor(R.color.white));
        if ("40".equals(detailBean.getDetail().getClassid())) {
            elJieshao.setShowTitle(false);
        } else {
            elJieshao.setTitle(getString(R.string.game_introduction));
        }
        elJieshao.setText(detail.getNewstext());
        elJieshao.setHintText(getString(R.string.open2), getString(R.string.retract));
        elJieshao.setHintTextColor(getResources().getColor(R.color.colorPrimary));
        elJieshao.setArrowColor(getResources().getColor(R.color.colorPrimary));
    }

    public final void updateModStatement(BeanGame detail) {
        // Mod games replace the welfare and rebate block with the mod statement text; other games
        // show the block and hide the statement.
        if (isMod) {
            ll_fuli_fanli_Layout.setVisibility(View.GONE);
            llModGameStatementLayout.setVisibility(View.VISIBLE);
            String desc = detail.getModGameStatement();
            tvModGameStatement.setText(desc);
        } else {
            ll_fuli_fanli_Layout.setVisibility(View.VISIBLE);
            llModGameStatementLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the welfare block when its text is empty or the classid is "40", "70" or "41";
     * otherwise the text is shown with expand and collapse hints.
     */
    public final void updateFuliView(BeanGame bean) {
        final String smalltext = bean.getSmalltext();
        if (isEmpty(smalltext)
                || "40".equals(bean.getClassid())
                || "70".equals(bean.getClassid())
                || "41".equals(bean.getClassid())
        ) {
            elFuli.setVisibility(View.GONE);
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(bean.getSmalltext());
            elFuli.setTitle(getString(R.string.online_benefits));
            elFuli.setText(sb.toString());
            elFuli.setHintText(getString(R.string.open2), getString(R.string.retract));
        }
    }

    /**
     * Builds a fresh comment adapter on each call, bound to the recycler, with its footer turned
     * off.
     */
    public final void initCommentsView(BeanGame detail) {
        commentAdapter = new CommentDialogAdapter(mActivity, detail);
        gameCommentsRecycler.setAdapter(commentAdapter);
        commentAdapter.setRecyclerView(gameCommentsRecycler);
        commentAdapter.setEnableFooter(false);

        // throttleFirst keeps only the first click in each 500 ms window; the event asks the host
        // to open comments.
        RxView.clicks(tvCommentsMore)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        //评论
                        RxBus.getDefault().post(new GameDetailActivity.DetailRefreshEvent(true));
                    }
                });
    }

    /**
     * The rebate block is hidden for classid "40" or when the index config hides rebates.
     */
    public final void updateFanliView(BeanGame bean) {
        elFanli.setMarginTop(false);
        elFanli.setShowBottomLine(false);
        if ("40".equals(bean.getClassid())
                || IndexConfig.getInstance().isHideRebate()
        ) {
            elFanli.setVisibility(View.GONE);
        } else {
            elFanli.setBackGroundColor(0xF6F6F6);
            elFanli.setTitle(getString(R.string.daily_recharge_rebate_activities));
            elFanli.setNoteText(getString(R.string.reminder2), 0xFFFFB310, 12);
            Spanned actInfo = bean.getActivity();
            elFanli.setText(actInfo);
            elFanli.setHintText(
                    getString(R.string.view_all_rebate_activities),
                    getString(R.string.put_away_all_rebate_activities));
            // The right button opens the per-game rebate dialog when isCanRebate() is true, and
            // the general rebate screen otherwise; FastClickUtil drops rapid repeat taps.
            elFanli.showRightBtn(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FastClickUtil.isFastClick()) {
                        return;
                    }
                    if (detailBean.getDetail().isCanRebate()) {
                        new MyGameFanliDialog(mActivity, detailBean.getDetail()).show();
                    } else {
                        ActivityUtil.startActivity(mActivity, FanliMainActivity.class);
                    }
                }
            });
        }
    }

    /**
     * Reservation welfare shows only when its text is non-empty and the game state is exactly "2".
     */
    public final void updateSubscribeView(BeanGame bean) {
        String subscribeWelfare = bean.getSubscribeWelfare();
        if (isEmpty(subscribeWelfare)
                || !"2".equals(bean.getState())) {
            elSubscribe.setVisibility(View.GONE);
        } else {
            StringBuilder subscribeSb = new StringBuilder();
            subscribeSb.append(bean.getSubscribeWelfare());

            elSubscribe.setBackGroundColor(0xF6F6F6);
            elSubscribe.setMarginTop(false);
            elSubscribe.setTitle(getString(R.string.exclusive_benefits_for_reserved_users));
            elSubscribe.setText(subscribeSb.toString());
        }
    }

    /**
     * Uses the same hide rule as the rebate block, so the VIP price and rebate sections appear or
     * disappear together.
     */
    public final void updateVipPrice(BeanGame bean) {
        if ("40".equals(bean.getClassid())
                || IndexConfig.getInstance().isHideRebate()
        ) {
            vipPriceLayout.setVisibility(View.GONE);
        } else {
            vipPriceLayout.init(bean.getVipContent(), bean.getVipPrice());
        }
    }

    public final void initVideoLayout() {
        gameVideoLayout.init(mActivity, detailBean);
    }

    /**
     * The info panel shows only when isHideBuy() is true and the bean is non-null; in every other
     * case it is gone.
     */
    public final void updateGameInfo(BeanGame bean) {
        if (IndexConfig.getInstance().isHideBuy() && bean != null) {
            gameInfoView.setVisibility(View.VISIBLE);
            gameInfoView.initData(bean);
        } else {
            gameInfoView.setVisibility(View.GONE);
        }
    }

    public final void updateTags(BeanGame bean) {
        //游戏标签组
        final List<String> types = bean.getType();
        // Null or empty tag lists hide the tag row; a null list stops here, while for an empty one
        // the adapter and the speed-up append below still run.
        if (isEmpty(types)) {
            elJieshao.hideLayoutTag();
            if (types == null) {
                return;
            }
        } else {
            elJieshao.showLayoutTag();
        }
        // The adapter reads the list live, so getCount and getView see whatever the list holds
        // when the tag group asks.
        elJieshao.getTagGroup().setTagAdapter(new TagGroup.TagAdapter() {
            // 8 dp converted to pixels; vertical padding is a third of it by integer division, so
            // 24 px gives 8 px.
            public int padding = DensityUtil.dp2px(8);

            @Override
            public int getCount() {
                return types.size();
            }

            @Override
            public View getView(final String text, final int i) {
                final String tagName = types.get(i);
                RadiusTextView tvTag = new RadiusTextView(mActivity);
                tvTag.setTextColor(getResources().getColor(R.color.color_797979));
                tvTag.setBackgroundResource(R.drawable.shape_grayf5_radius5);
                tvTag.setText(tagName);
                tvTag.setTextSize(12);
                tvTag.setPadding(padding, padding / 3, padding, padding / 3);

                // 设置标签可点
                RxView.clicks(tvTag)
                        .throttleFirst(500L, TimeUnit.MILLISECONDS)
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(@NonNull Object o) throws Exception {
                                // Routing order: the accelerated-version tag wins first, then
                                // classid "43" opens the GM list, and any other tag opens a
                                // category list titled with the tag.
                                if (getString(R.string.accelerated_version).equals(tagName)) {
                                    BtnSpeedupGameListActivity.start(mActivity);
                                } else if ("43".equals(detailBean.getDetail().getClassid())) {
                                    ActivityUtil.startActivity(mActivity, BtnGMListActivity.class);

                                } else {
                                    BeanGameCate gameFirst = new BeanGameCate();
                                    gameFirst.setTitle(tagName);
                                    BeanGame detail = detailBean.getDetail();
                                    // H5的话，默认类型为10003
                                    String classId = isEmpty(detail.getH5Url()) ? detail.getClassid() : "10003";
                                    BtnBtGameListActivity.start(mActivity, classId, text, gameFirst);
                                }
                            }
                        });
                return tvTag;
            }
        });

        // Appends to the same list the adapter reads, so the speed-up tag counts in types.size()
        // from here on. A second call on the same bean appends it again.
        if (detailBean.getDetail().isCanSpeedup()) {
            types.add(getString(R.string.accelerated_version));
        }
    }

    /**
     * Fetches page 1 of account trades filtered by this game's id, and posts the result's count to
     * the host through RxBus.
     */
    public final void requestXiaoHaoTrade() {
        if (detailBean == null) {
            return;
        }
        BeanGame detail = detailBean.getDetail();
        if (detail == null) {
            return;
        }
        boolean hideTrade = IndexConfig.getInstance().isHideXhTrade(); // 是否隐藏小号交易
        // Skipped when trading is hidden by index config or the classid is "40" or "43".
        if (!hideTrade && !"40".equals(detail.getClassid()) && !"43".equals(detail.getClassid())) {
            GameApi.getInstance().getXiaoHaoTradeList(mActivity, 1, String.valueOf(0),
                    "0", "0", "0", detail.getId(), "",
                    new ApiCallback<JBeanXiaoHaoTrade>() {
                        @Override
                        public void onOk(JBeanXiaoHaoTrade jBean) {
                            JBeanXiaoHaoTrade.DataBean data = jBean.getData();
                            if (data != null) {
                                RxBus.getDefault().post(new GameDetailActivity.DetailRefreshEvent(true, data.getCount()));
                            }

                        }

                        // Failures are ignored, so no count event is posted.
                        @Override
                        public void onNg(int code, String e) {
                        }
                    });
        }
    }

    /**
     * Forwards the visibility to the adapter and, on show, scrolls the page back to the top.
     */
    public void noticeOnShowChange(boolean isShow) {
        if (screenshotsAdapter != null) {
            screenshotsAdapter.onShowChange(isShow);
        }
        if (isShow) {
            if (scrollView != null) {
                scrollView.scrollTo(0, 0);
            }
        }
    }

    @Override
    public void onShownChanged(boolean showStateOld, boolean isShow) {
        super.onShownChanged(showStateOld, isShow);
        if (isShow) {
            // A new subscription is made on every show, replacing the previous one; the last one is
            // disposed in onDestroyView.
            RxBus.dispose(commentSubscription);
            // Comment data is applied only when the event carries it and its game id matches this
            // game's id.
            commentSubscription = RxBus.getDefault().toObservable(GameDetailActivity.DetailRefreshEvent.class)
                    .subscribe(new Consumer<GameDetailActivity.DetailRefreshEvent>() {
                        @Override
                        public void accept(@NonNull GameDetailActivity.DetailRefreshEvent event) throws Exception {
                            if (event != null && event.getCommentData() != null && detailBean.getDetail().getId().equals(event.getGameId())) {
                                refreshComments(event.getCommentData());
                            }
                        }
                    });

            // Repeated on every show, so the trade count is requested again each time the page
            // appears.
            requestXiaoHaoTrade();
        }

        // Re-evaluates the video position, requiring only 1/1.3 of the strip height above the bar.
        // Example: height 650 gives 500, so bar at 1800 and strip at 1350 (gap 450) is false.
        if (showStateOld) {
            rvImages.getLocationInWindow(imagesLocation);
            videoFullyShown = bottomBarLocation[1] - imagesLocation[1] >= rvImages.getHeight() / 1.3;
            if (videoFullyShown) {
                // A strip closer than 120 dp to the window top also counts as not shown.
                if (imagesLocation[1] < DensityUtil.dp2px(120)) { // 图片距离顶部小于120
                    videoFullyShown = false;
                }
            }
            // This path can only switch the video on, and it returns before the adapter's
            // onShowChange.
            if (imagesNearTop && videoFullyShown) {
                screenshotsAdapter.setVideoTotalyShow(true);
            }
            return;
        }
        // Reached only when showStateOld is false, so the adapter receives false here.
        if (screenshotsAdapter != null) {
            screenshotsAdapter.onShowChange(showStateOld);
        }
    }

    public final void refreshComments(JBeanCommentList.DataBean detail) {
        if (detail == null) {// 评论
            return;
        }
        updateCommentVisibility(detail);
    }

    /**
     * A zero comment total hides the section. Otherwise hot items are added as page 1, and the
     * section shows only if the adapter then holds any items.
     */
    private void updateCommentVisibility(JBeanCommentList.DataBean data) {
        if (data.getCmtSum() != 0) {
            commentAdapter.addHotItems(data, 1);
            if (commentAdapter.getItems().size() > 0) {
                rlComments.setVisibility(View.VISIBLE);
            } else {
                rlComments.setVisibility(View.GONE);
            }
        } else {
            rlComments.setVisibility(View.GONE);
        }
    }

    /**
     * Releases the screenshot adapter and ends the event subscription, so no bus events reach this
     * fragment after its view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (screenshotsAdapter != null) {
            screenshotsAdapter.release();
        }
        RxBus.dispose(commentSubscription);
    }

    @OnClick({R.id.btnFeedback})
    public void onClick(View v) {
        if (FastClickUtil.isFastClick()) {
            return;
        }
        if (detailBean == null) {
            return;
        }
        // Opens the web feedback page with this game's id and classid as parameters.
        if (v.getId() == R.id.btnFeedback) {
            Map<String, String> params = new HashMap<>();
            params.put("gameId", detailBean.getDetail().getId());
            params.put("classid", detailBean.getDetail().getClassid());
            WebViewActivity.start(mActivity, ApiPaths.H5Urls.feedbackPageUrl(), params);
        }
    }

    /**
     * Builds one horizontally scrolled player-recommendation card: nickname and avatar load only
     * when a user is present, and the content is formatted by UserViewUtil.
     */
    public final View createRecommendView(final JBeanPlayerRecommendList.DataBean.DataList item, int position, int totalSize) {
        View view = View.inflate(mActivity, R.layout.item_player_recommend_horizontal, null);

        ImageView ivUserAvatar = view.findViewById(R.id.ivUserAvatar);
        TextView tvUserNickname = view.findViewById(R.id.tvUserNickname);
        TextView tvContent = view.findViewById(R.id.tvContent);

        if (item.getUser() != null) {
            tvUserNickname.setText(item.getUser().getNickname());
            ImageLoader.loadAvatar(mActivity, item.getUser().getAvatar(), ivUserAvatar);
        }
        CharSequence strContent = UserViewUtil.formatContent(mActivity, item.getContent());
        tvContent.setText(strContent);

        // Card width is screen width minus 120 dp; for example, 1080 px at density 3 gives 1080 -
        // 360 = 720 px, and the height is fixed at 130 dp.
        int width = mActivity.getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(120);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, DensityUtil.dp2px(130));
        params.leftMargin = DensityUtil.dp2px(8);
        params.rightMargin = DensityUtil.dp2px(8);
        params.topMargin = DensityUtil.dp2px(19);
        params.bottomMargin = DensityUtil.dp2px(19);
        view.setLayoutParams(params);

        // Only the first tap in each 1 s window opens the recommendation detail for this item and
        // game.
        RxView.clicks(view)
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        RecommendDetailActivity.start(mActivity, item.getId(), item.getUser(), detailBean.getDetail());
                    }
                });

        return view;
    }

    /**
     * Acts only while the page is scrolled to the top, and ignores a progress equal to the last
     * one handled.
     */
    public void onLayoutChange(float layoutProgress) {
        if (scrollView != null && scrollView.getScrollY() <= 0) {
            if (lastLayoutRatio == layoutProgress) {
                return;
            }
            lastLayoutRatio = layoutProgress;
            rvImages.getLocationInWindow(imagesLocation);

            // Same 1/1.3 rule as onShownChanged but without the 120 dp check. If bottomBarLocation
            // was never captured, its y of 0 makes the gap negative and the result false.
            videoFullyShown = bottomBarLocation[1] - imagesLocation[1] >= rvImages.getHeight() / 1.3;
            // The adapter is updated, on or off, only while the video item is also horizontally in
            // view.
            if (imagesNearTop) {
                screenshotsAdapter.setVideoTotalyShow(videoFullyShown);
            }
        }
    }
}
