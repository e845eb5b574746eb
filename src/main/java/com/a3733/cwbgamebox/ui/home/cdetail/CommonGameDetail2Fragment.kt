/*
 * Renders the header part of a game detail page: the title and subtitle, score, tag rows, a panel
 * chosen by game type, a blurred cover background and a horizontal screenshot strip with a
 * two-position indicator. The host assigns thisBean and the tab fields before the view is created.
 * onViewCreated then derives dataBean and game from thisBean and calls refreshView, which fills
 * every view and embeds CommonGameDetailFragment below the header. Callers can call refreshView
 * again with isOut true to swap in new data. Vertical scroll positions go out through
 * onScrollChangeListener. The indicator and the strip's scroll listener share ignoreScroll,
 * scrollOffset and indicatorPos to stay in sync.
 */
package com.a3733.cwbgamebox.ui.home.cdetail

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import util.ActivityUtil
import util.DensityUtil
import util.ViewUtils

import app.account.UserManager
import app.clone.GameActionUtils
import app.promo.AccountUtil
import app.promo.CollectionUtils
import app.promo.DrawableUtils
import app.promo.FirstCouponManager

import image.ImageLoader
import bus.RxBus

import com.a3733.cwbgamebox.ui.base.BaseVBFragment
import com.a3733.gamebox.adapter.CommonGameScreenshots2Adapter
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.DetailTypeBean
import com.a3733.gamebox.bean.JBeanGameDetail
import com.a3733.gamebox.bean.NewImageBean
import com.a3733.gamebox.bean.RowBean
import com.a3733.gamebox.databinding.FragmentCommonGameDetail2Binding
import com.a3733.gamebox.ui.etc.ImageViewerActivity
import com.a3733.gamebox.widget.dialog.CommonDialog
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R

import fragments.FragmentUtils
import com.blankj.utilcode.util.ScreenUtils

import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlin.math.abs

/**
 * CheckResult is suppressed because the Disposables returned by the RxView click subscriptions are
 * not kept.
 */
@SuppressLint("CheckResult", "SetTextI18n")
class CommonGameDetail2Fragment : BaseVBFragment<FragmentCommonGameDetail2Binding>() {

    var mTabIndex = 0
    /**
     * Passed to the 648 layout on each detail refresh. The value -4 also makes onViewCreated click
     * the bottom info line automatically.
     */
    var mTabIndex2 = 0
    var isDownloadStatus: String? = null
    /**
     * Dismissed in onDestroy if it is still showing.
     */
    private var commonDialog: CommonDialog? = null
    /**
     * Receives the outer NestedScrollView's scrollY on every vertical scroll change.
     */
    var onScrollChangeListener: ((Int) -> Unit)? = null
    /**
     * Set true when the indicator is tapped, so the next strip scroll event resets scrollOffset
     * from indicatorPos instead of adding dx to it.
     */
    private var ignoreScroll = false
    /**
     * Sum of horizontal dx seen by the screenshot strip, clamped at 0. It is compared to half the
     * screen width to pick indicator position 0 or 1.
     */
    private var scrollOffset = 0 // 累计滑动距离
    /**
     * The strip's horizontal LinearLayoutManager, captured in initScreenshots so the indicator can
     * jump to item 1 with an offset.
     */
    private var layoutManager: LinearLayoutManager? = null
    private var indicatorPos = 0

    private var game: BeanGame? = null
    /**
     * Must be assigned before onViewCreated runs, because that is the only point where dataBean
     * and game are read from it.
     */
    var thisBean: JBeanGameDetail? = null
    private var dataBean: JBeanGameDetail.DataBean? = null
    private var eventSubscription: Disposable? = null
    private var eventSubscription2: Disposable? = null

    private var screenshotsAdapter: CommonGameScreenshots2Adapter? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_common_game_detail2
    }

    override fun readArguments() {}

    override fun onViewCreated(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        // dataBean and game must be set before initView and refreshView, since both read these
        // fields.
        dataBean = thisBean?.data
        game = dataBean?.detail
        initView()
        initRxBus()
        initListener()
        refreshView(game, thisBean, true, false)

        // 指示tab为-4时直接触发底部信息的点击
        if (mTabIndex2 == -4 && binding.tvGameIconBottom.visibility == View.VISIBLE) {
            binding.tvGameIconBottom.post {
                binding.tvGameIconBottom.performClick()
            }
        }
    }

    fun initListener() {
        // throttleFirst ignores any further taps for 1000 ms after the first one. The cover opens
        // in the image viewer only for a logged-in user and a non-empty titlepic.
        RxView.clicks(binding.ivGameIcon).throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe { o: Any? ->
                val titlepic = game?.titlepic
                // 游戏封面是否为空
                if (!isEmpty(titlepic) && UserManager.getInstance().isLoggedIn) {
                    ImageViewerActivity.start(mActivity, binding.ivGameIcon, titlepic)
                }
            }


        // 开服时间
        RxView.clicks(binding.tvGameIconBottom).throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe { o: Any? ->
                if (game?.classid != "70" && game?.classid != "115" && game?.classid != "41") {
                    if (dataBean?.extraInfo?.headText?.color != null && dataBean?.extraInfo?.headText?.color != "gray") {
                    }
                    // Games outside classid 70, 115 and 41 open the open-server info through
                    // FirstCouponManager. For those three classids the line shows source text, and
                    // a tap does nothing.
                    FirstCouponManager.getInstance().showDetailOpenServer(mActivity, game)
                }
            }
    }

    fun initRxBus() {}

    fun initView() {
        ActivityUtil.setStatusBarLightMode(mActivity, false)
        // 为图片区域加上顶部 margin
        val layoutParams = binding.clPicLayout.getLayoutParams() as LinearLayout.LayoutParams
        // Pushes the picture area below a 50 dp header plus the status bar. For example, if
        // dp2px(50f) returns 150 and the status bar is 72 px, topMargin is 222 px.
        layoutParams.topMargin =
            DensityUtil.dp2px(50f) + DensityUtil.getStatusBarHeight(resources)
    }

    /**
     * Releases both bus subscriptions and closes a dialog that is still showing when the fragment
     * is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        RxBus.dispose(eventSubscription)
        RxBus.dispose(eventSubscription2)
        commonDialog?.let {
            if (it.isShowing) it.dismiss()
        }
    }

    /**
     * The name and subtitle use the game parameter, but the isDetail block and the size use
     * this.game. With isOut false the two may differ. With isOut true both fields are first
     * replaced from detailBean. isDetail true rebuilds the whole header, the child fragment and
     * the screenshots; false updates only the name, subtitle and size.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    fun refreshView(
        game: BeanGame?, detailBean: JBeanGameDetail?,
        isDetail: Boolean,  // 详情接口数据还是 里面的每条攻略、礼包、活动进详情的老接口
        isOut: Boolean
    ) {
        if (isOut) {
            this.dataBean = detailBean?.data
            this.game = detailBean?.data?.detail
        }

        binding.tvSubtitle.text = game?.subtitle
        // Without a subtitle the name is title, falling back to mainTitle. With a subtitle it is
        // mainTitle, falling back to title. Example: title "A", mainTitle "B", subtitle "S" shows
        // "B" with "S" beneath it.
        binding.tvGameName.text =
            if (TextUtils.isEmpty(game?.subtitle))
                (if (TextUtils.isEmpty(game?.title)) game?.mainTitle else game?.title)
            else
                (if (!TextUtils.isEmpty(game?.mainTitle)) game?.mainTitle else game?.title)
        binding.tvSubtitle.visibility =
            if (TextUtils.isEmpty(game?.subtitle)) View.GONE else View.VISIBLE
        // Ellipsis can only be measured after layout, so this runs in a post. A truncated name
        // hides the subtitle even when one exists.
        binding.tvGameName.post {
            val ellipsized = AccountUtil.isTextEllipsized(binding.tvGameName)
            binding.tvSubtitle.visibility =
                if (ellipsized || TextUtils.isEmpty(game?.subtitle)) View.GONE else View.VISIBLE
        }

        if (isDetail) {
            // 设置文字
            detailBean?.data?.extraInfo?.let { extraInfo ->
                // score评分
                if (!TextUtils.isEmpty(extraInfo.score)) {
                    binding.tvScoreCommentNum.text = "${extraInfo.commentCount}评价"
                    if (TextUtils.isEmpty(extraInfo.commentCount) || extraInfo.commentCount == "0") binding.tvScoreCommentNum.visibility =
                        View.GONE else binding.tvScoreCommentNum.visibility = View.VISIBLE
                    binding.tvScore.text = extraInfo.score
                    if (extraInfo.score == "0.0" || extraInfo.score == "0" || extraInfo.score == "0.00") binding.llScore.visibility =
                        View.GONE else binding.llScore.visibility = View.VISIBLE
                } else {
                    binding.llScore.visibility = View.GONE
                }

                // 特色标签
                fillTopTags(extraInfo.specialTag)

                // 648 信息，回调给出该布局的可见性
                binding.mCommonDetail648Layout.setDataAndUI(
                    mActivity,
                    mTabIndex2,
                    dataBean
                ) { visibility: Int ->
                    binding.mCommonDetail648Layout.visibility = visibility
                }

                // The SVIP layout shows only when svipText exists and its text is non-empty.
                if (extraInfo.svipText != null &&
                    !TextUtils.isEmpty(extraInfo.svipText?.text)
                ) {
                    binding.mDetailSvipLayout.visibility = View.VISIBLE
                    binding.mDetailSvipLayout.setDataAndUI(
                        mActivity,
                        extraInfo.svipText?.text
                    )
                } else {
                    binding.mDetailSvipLayout.visibility = View.GONE
                }

                // 分类标签
                fillPcTags(extraInfo.cateInfo)
            }

            // Reads the field this.game, not the parameter, so a refresh with isOut false still
            // draws from the stored game.
            this.game?.let { game ->
                ImageLoader.loadRounded(
                    mActivity,
                    game.titlepic,
                    binding.ivGameIcon,
                    8f,
                    R.drawable.shape_place_holder_f0_10
                )

                // 加载背景
                loadBackground()

                // 处理blurView的问题
                val backgroundDrawable = GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    intArrayOf(
                        Color.parseColor("#99000000"),
                        Color.parseColor("#99000000")
                    )
                )
                binding.blurView.background = backgroundDrawable
                // Blurs the fragment's root view content at radius 15 behind blurView.
                binding.blurView.setupWith(binding.getRoot() as ViewGroup)
                binding.blurView.setBlurEnabled(true)
                binding.blurView.setBlurRadius(15f)

                // Set Listener
                binding.mScrollView.setOnScrollChangeListener { _: NestedScrollView, _: Int, scrollY: Int, _: Int, _: Int ->
                    onScrollChangeListener?.invoke(scrollY)
                }

                // 版本号的处理
                binding.tvGameVersion.text =
                    if (isEmpty(game.version)) "" else game.version
                binding.tvGameVersion.visibility =
                    if (isEmpty(game.version)) View.GONE else View.VISIBLE

                // 底部信息的文字及箭头
                if (game.classid != "70" && game.classid != "115" && game.classid != "41") {
                    val icon: Drawable?
                    if (dataBean?.extraInfo?.headText?.color != null && dataBean?.extraInfo?.headText?.color != "gray") {
                        binding.tvGameIconBottom.setTextColor(
                            mActivity.resources.getColor(
                                R.color.color_1CCE94
                            )
                        )
                        binding.tvGameIconBottom.text =
                            dataBean?.extraInfo?.headText?.text
                        icon =
                            mActivity.resources.getDrawable(R.mipmap.ic_detail_kaifu_arrow)
                        icon?.colorFilter = PorterDuffColorFilter(
                            mActivity.resources.getColor(R.color.color_1CCE94),
                            PorterDuff.Mode.SRC_IN
                        )
                    } else {
                        binding.tvGameIconBottom.setTextColor(
                            mActivity.resources.getColor(
                                R.color.color_93999f
                            )
                        )
                        binding.tvGameIconBottom.text =
                            dataBean?.extraInfo?.headText?.text
                        icon =
                            mActivity.resources.getDrawable(R.mipmap.ic_detail_kaifu_arrow)
                        icon?.colorFilter = PorterDuffColorFilter(
                            mActivity.resources.getColor(R.color.color_93999f),
                            PorterDuff.Mode.SRC_IN
                        )
                    }
                    binding.tvGameIconBottom.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        icon,
                        null
                    )
                } else {
                    // 来源信息
                    binding.tvGameIconBottom.setTextColor(
                        mActivity.resources.getColor(
                            R.color.color_93999f
                        )
                    )
                    binding.tvGameIconBottom.text =
                        if (TextUtils.isEmpty(dataBean?.extraInfo?.companyName)) "来自互联网" else "来源于：" + dataBean?.extraInfo?.companyName
                    // Clears any arrow left over from an earlier refresh.
                    binding.tvGameIconBottom.setCompoundDrawables(
                        null,
                        null,
                        null,
                        null
                    )
                }

                // 调整顶部白色圆角布局的 margin
                val layoutParams =
                    binding.roundWhiteLayout.layoutParams as LinearLayout.LayoutParams
                // The negative margin pulls the white rounded panel 15 dp up over the picture
                // area.
                layoutParams.topMargin = -DensityUtil.dp2px(15f)
                binding.ivNoImageTop.visibility = View.GONE
                val layoutParams2 =
                    binding.gameLayout.layoutParams as LinearLayout.LayoutParams
                layoutParams2.topMargin = DensityUtil.dp2px(14f)

                // The three info panels are exclusive. The PC check comes first, so a game that is
                // both a PC and a whale game shows the PC panel.
                if (game.isPcCloudGame()) {
                    // pc云游戏信息
                    binding.llCommonInfo.visibility = View.GONE
                    binding.llPcGameInfo.visibility = View.VISIBLE
                    binding.llWhaleGameInfo.visibility = View.GONE

                    // up信息
                    if (dataBean?.extraInfo?.upInfo == null) {
                        // INVISIBLE rather than GONE keeps the panel's space reserved when there
                        // is no up info.
                        binding.pcUpLayout.visibility = View.INVISIBLE
                    } else {
                        binding.pcUpLayout.visibility = View.VISIBLE
                        binding.pcUpLayout.setDataAndUI(mActivity, dataBean)
                    }
                } else if (game.isWhaleGame()) {
                    // 鲸云游戏信息
                    binding.llCommonInfo.visibility = View.GONE
                    binding.llPcGameInfo.visibility = View.GONE
                    binding.llWhaleGameInfo.visibility = View.VISIBLE

                    // up信息
                    if (dataBean?.extraInfo?.upInfo == null) {
                        binding.whaleUpLayout.visibility = View.INVISIBLE
                    } else {
                        binding.whaleUpLayout.visibility = View.VISIBLE
                        binding.whaleUpLayout.setDataAndUI(mActivity, dataBean)
                    }
                } else {
                    // 普通游戏信息
                    binding.llCommonInfo.visibility = View.VISIBLE
                    binding.llPcGameInfo.visibility = View.GONE
                    binding.llWhaleGameInfo.visibility = View.GONE
                }
            }
            // Each detail refresh replaces the child in detailContainer with a new instance built
            // from the current dataBean.
            FragmentUtils.replaceFragment(
                childFragmentManager,
                CommonGameDetailFragment.newInstance(dataBean, false),
                R.id.detailContainer
            )

            // Rebuilds the adapter and adds another scroll listener on every detail refresh.
            setupImageSection()
        }

        // The size text changes only when sizeA is non-empty and not "0". Otherwise the previous
        // text stays.
        if (!TextUtils.isEmpty(this.game?.sizeA)) {
            if ("0" != this.game?.sizeA) {
                binding.tvGameSize.text = game?.sizeA
            }
        }
    }

    /**
     * Passes the request straight to the 648 layout.
     */
    fun setTv648TakeText() {
        binding.mCommonDetail648Layout.setTv648TakeTextToUse()
    }

    /**
     * Clears the row and rebuilds one inflated tag per entry, with an icon only when bean.icon is
     * non-empty. A null or empty list hides the whole group.
     */
    fun fillTopTags(topTags: List<RowBean.RankBean>?) {
        if (CollectionUtils.isEmpty(topTags)) {
            binding.horizontalTagGroup.visibility = View.GONE
        } else {
            binding.horizontalTagGroup.visibility = View.VISIBLE
        }

        binding.gameLayoutTag.removeAllViews()
        topTags?.forEachIndexed { i, bean ->
            val v = LayoutInflater.from(mActivity).inflate(R.layout.tag_common_h, null, false)
            val ivIcon = v.findViewById<ImageView>(R.id.ivIcon)
            val tvName = v.findViewById<TextView>(R.id.tvName)
            v.background = DrawableUtils.createStrokedRect(
                0,
                DensityUtil.dp2px(4f).toFloat(),
                DensityUtil.dp2px(0.5f),
                Color.parseColor("#E3E5E8")
            )
            tvName.text = bean.title
            if (!TextUtils.isEmpty(bean.icon)) {
                ImageLoader.load(mActivity, bean.icon, ivIcon)
                ivIcon.visibility = View.VISIBLE
            } else {
                ivIcon.visibility = View.GONE
            }

            // The view is added before its margins are set, because a view inflated with a null
            // root has no layout params until addView gives it some.
            binding.gameLayoutTag.addView(v)
            // Margins for three tags: 0 left, 6 dp left, then 6 dp left and 6 dp right. A single
            // tag gets no right margin, since the last-item check only runs when i > 0.
            if (i > 0) {
                ViewUtils.setMarginLeft(v, DensityUtil.dp2px(6f))
                if (i == topTags.size - 1) {
                    ViewUtils.setMarginRight(v, DensityUtil.dp2px(6f))
                }
            } else {
                ViewUtils.setMarginLeft(v, 0)
            }
        }
    }

    /**
     * Same rebuild-and-margin scheme as fillTopTags, but with plain 11sp TextViews built in code,
     * 4×2 dp padding and 8 dp gaps.
     */
    fun fillPcTags(topTags: List<DetailTypeBean>?) {
        if (CollectionUtils.isEmpty(topTags)) {
            binding.pcGameTagGroup.visibility = View.GONE
        } else {
            binding.pcGameTagGroup.visibility = View.VISIBLE
        }

        binding.pcGameLayoutTag.removeAllViews()
        topTags?.forEachIndexed { i, bean ->
            val v = TextView(mActivity)
            v.text = bean.title
            v.gravity = Gravity.CENTER
            v.textSize = 11f
            v.setTextColor(mActivity.resources.getColor(R.color.color_86))
            v.background = DrawableUtils.createStrokedRect(
                Color.parseColor("#0D000000"),
                DensityUtil.dp2px(4f).toFloat(),
                DensityUtil.dp2px(1f),
                0
            )
            v.setPadding(DensityUtil.dp2px(4f), DensityUtil.dp2px(2f), DensityUtil.dp2px(4f), DensityUtil.dp2px(2f))

            binding.pcGameLayoutTag.addView(v)
            if (i > 0) {
                ViewUtils.setMarginLeft(v, DensityUtil.dp2px(8f))
                if (i == topTags.size - 1) {
                    ViewUtils.setMarginRight(v, DensityUtil.dp2px(8f))
                }
            } else {
                ViewUtils.setMarginLeft(v, 0)
            }
        }
    }

////////////////////////图片//////////////////////////////

    /**
     * 初始化截图列表
     */
    fun initScreenshots(rvImages: RecyclerView) {
        // The footer is off. The adapter is filled from game plus the cover URL.
        screenshotsAdapter = CommonGameScreenshots2Adapter(mActivity)
        screenshotsAdapter?.setShowFooter(false)
        screenshotsAdapter?.setOnItemClickedListener(object :
            CommonGameScreenshots2Adapter.ItemClickListener {
            override fun onItemClicked(v: View, position: Int) {
                // On a tap, each item gets its on-screen bounds from getGlobalVisibleRect. Items
                // with no laid-out view keep an empty Rect. The list and the tapped position then
                // go to the image viewer.
                val layoutManager = rvImages.layoutManager as LinearLayoutManager
                val items = screenshotsAdapter?.items as ArrayList<NewImageBean>
                for (i in 0 until items.size) {
                    val rect = Rect()
                    if (layoutManager.findViewByPosition(i) != null) {
                        layoutManager.findViewByPosition(i)?.getGlobalVisibleRect(rect)
                    }
                    items[i-0].setBounds(rect)
                }
                ImageViewerActivity.start(mActivity, items, position)
            }

            override fun onShowMoreClicked() {
            }
        })
        // The layout manager is also stored in the layoutManager field for the indicator's jump to
        // item 1.
        rvImages.setLayoutManager(
            LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false).also {
                layoutManager = it
            }
        )
        rvImages.setAdapter(screenshotsAdapter)
        // Change animations are turned off, and the default item animator is cast to
        // SimpleItemAnimator to do this.
        rvImages.isNestedScrollingEnabled = false
        (rvImages.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        (rvImages.itemAnimator as SimpleItemAnimator).changeDuration = 0
        // game.extraInfo is copied from dataBean before game is handed to the adapter.
        game?.extraInfo = dataBean?.extraInfo
        screenshotsAdapter?.setData(game, coverUrl())
    }

    fun setupImageSection() {
        val rvImages = binding.rvImages
        initScreenshots(rvImages)

        // This counts sources, not images: one for a video cover and one for any big pictures. So
        // the indicator shows only when both exist, for example a video cover plus five pictures
        // gives 2.
        var imageCount = 0
        if (!TextUtils.isEmpty(coverUrl())) {
            imageCount++
        }
        val morePath = game?.morepic?.big
        if (!CollectionUtils.isEmpty(morePath)) {
            imageCount++
        }

        if (imageCount > 1) {
            binding.mIndicatorLayout.visibility = View.VISIBLE
            binding.mIndicatorLayout.setDataAndUI(mActivity) { pos: Int ->
                ignoreScroll = true
                indicatorPos = pos
                if (pos == 0) {
                    // 跳转到第一个item
                    binding.rvImages.smoothScrollToPosition(pos)
                } else {
                    // 第二个item从左侧偏移2dp
                    layoutManager?.let {
                        // Position 1 is shown with its left edge 2 dp in from the strip's start.
                        it.scrollToPositionWithOffset(1, DensityUtil.dp2px(2f))
                    }
                }
            }
        } else {
            binding.mIndicatorLayout.visibility = View.GONE
        }

        scrollOffset = 0
        binding.rvImages.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Half the screen width decides which side is current. On a 1080 px screen the
            // threshold is 540.
            var SCROLL_DISTANCE_THRESHOLD = ScreenUtils.getScreenWidth() / 2 // x方向滚动距离阈值（判断左右图片）
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (!ignoreScroll) {
                    // Example: scrolling right by 600 gives offset 600 and position 1. Scrolling
                    // back left by 100 gives 500 and position 0. Overscrolling left clamps the
                    // offset at 0.
                    scrollOffset += dx
                    if (scrollOffset < 0) scrollOffset = 0
                    // 左右图切换：最左边图到第二张图
                    if (abs(scrollOffset) >= SCROLL_DISTANCE_THRESHOLD) {
                        // 到第二张图
                        binding.mIndicatorLayout.setCheckPos(1)
                    } else {
                        binding.mIndicatorLayout.setCheckPos(0)
                    }
                } else {
                    // After an indicator jump the offset is set to 0 for position 0, or to the
                    // screen width minus 17 dp for position 1, so that later dx values add from
                    // there.
                    scrollOffset =
                        if (indicatorPos == 0) 0 else ScreenUtils.getScreenWidth() - DensityUtil.dp2px(
                            17f
                        )
                    ignoreScroll = false
                }
            }
        })
    }

    /**
     * The cover is the video thumbnail that GameActionUtils derives from game.
     */
    fun coverUrl(): String? {
        return GameActionUtils.getVideoThumbUrl(game)
    }

    /**
     * The background uses the video thumbnail if there is one. Otherwise it uses the first big
     * picture, and if neither exists an empty string goes to the loader.
     */
    fun loadBackground() {
        var coverUrl = ""
        if (TextUtils.isEmpty(coverUrl())) {
            val morePath = game?.morepic?.big
            if (!CollectionUtils.isEmpty(morePath)) {
                coverUrl = morePath?.first().toString()
            }
        } else {
            coverUrl = coverUrl().toString()
        }

        ImageLoader.load(
            mActivity,
            coverUrl,
            binding.bgThumbImage
        )
    }

    /**
     * Forwards the "game_id" extra and the "boolean" extra to onCollect; "boolean" defaults to
     * false when absent. A null intent is ignored.
     */
    class CollectReceiver(private val onCollect: (String?, Boolean) -> Unit) : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.let {
                val gameId = it.getStringExtra("game_id")
                val isCollect = it.getBooleanExtra("boolean", false)
                onCollect.invoke(gameId, isCollect)
            }
        }
    }

}
