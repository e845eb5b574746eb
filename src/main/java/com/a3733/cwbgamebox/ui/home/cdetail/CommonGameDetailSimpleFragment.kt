/*
 * Shows a game's detail page: a header with icon, titles, score, tags and a blurred background, a
 * promo and screenshot album, a pager of sub-tabs, and a bottom bar with download, H5, UC, GM and
 * welfare buttons. Data arrives in thisBean before onViewCreated, or later from loadGameDetail and
 * the RxBus-triggered refreshes. Each path stores thisBean, data and game together and then calls
 * bindGameDetail, which fans out to setupTabs, setupAlbum, setupToolbar and setupDownloadButton.
 * game, data, hasImages and isIconWhite are shared state read by most of these methods. Download
 * taps can pass through permission checks and ads before performDownloadClick, and initRxBus's
 * subscriptions and receiver are released in onDestroy.
 */
package com.a3733.cwbgamebox.ui.home.cdetail

import android.Manifest
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewpager.widget.ViewPager
import app.account.AnalyticsManager
import app.account.IndexConfig
import app.account.PreferenceStore
import app.account.UcGameDownloader
import app.account.UserManager
import app.api.ApiCallback
import app.api.GameApi
import checker.GameIdChecker
import app.clone.GameActionUtils
import app.clone.ReceiverRegistrar
import app.clone.SensorsDataMagic
import cn.luhaoming.libraries.base.HMFragmentPagerAdapter
import cn.luhaoming.libraries.photoviewer.PhotoInfo
import com.a3733.cwbgamebox.ui.base.BaseVBTabFragment
import com.a3733.cwbgamebox.ui.gamedetail.GameDetailToolBoxFragment
import com.a3733.cwbgamebox.ui.gamedetail.UpGameDetailCollectionList2Fragment
import com.a3733.cwbgamebox.ui.home.simulator.GameCommentNewFragment
import com.a3733.cwbgamebox.utils.CommentUtils
import com.a3733.cwbgamebox.utils.HmyCloudMagic
import com.a3733.cwbgamebox.widget.dialog.SignTaskDoneDialog
import com.a3733.cwbgamebox.widget.vp.AutoHeightPagerAdapter
import com.a3733.gamebox.adapter.CommonGameScreenshotsAdapter
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.DetailTypeBean
import com.a3733.gamebox.bean.JBeanGameDetail
import com.a3733.gamebox.bean.JBeanGetCardNumber
import com.a3733.gamebox.bean.NewImageBean
import com.a3733.gamebox.bean.RowBean
import com.a3733.gamebox.bean.cy.JBeanCommentList
import com.a3733.gamebox.bean.rxbus.RxBusBaseMessage
import com.a3733.gamebox.databinding.FragmentCommonGameDetailSimpleBinding
import com.a3733.gamebox.download.DownloadButton
import com.a3733.gamebox.download.DownloadInstallHelper
import com.a3733.gamebox.ui.MainActivity
import com.a3733.gamebox.ui.account.LoginActivity
import com.a3733.gamebox.ui.etc.GMWebViewActivity
import com.a3733.gamebox.ui.etc.H5GamePipActivity
import com.a3733.gamebox.ui.etc.ImageViewerActivity
import com.a3733.gamebox.ui.game.GameDetailActivity
import com.a3733.gamebox.ui.game.CwbGameDetailGiftFragment
import com.a3733.gamebox.ui.game.GameDetailTradeFragment
import com.a3733.gamebox.ui.game.GameDetailUpGamesFragment
import com.a3733.gamebox.ui.game.gift.GameDetailGiftDialog
import com.a3733.gamebox.ui.manage.AppManagerActivity
import com.a3733.gamebox.widget.dialog.CommonDialog
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import com.qq.e.ads.rewardvideo.RewardVideoAD
import util.DensityUtil
import app.event.GameCommentRef
import app.event.GameHolder2
import gdt.GdtAdManager
import image.ImageLoader
import io.reactivex.disposables.Disposable
import ttad.AdManager
import app.promo.CollectionUtils
import app.promo.DrawableUtils
import app.promo.GameBoxUtils
import app.promo.FirstCouponManager
import app.promo.JumpHelper
import promo.TextViewUtils
import bus.RxBus
import listener.TabSelectedListener
import util.ActivityUtil
import util.DialogUtil
import util.PackageUtils
import util.PermissionUtils
import util.ToastUtil
import util.ViewUtils
import java.util.Random
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.roundToInt
import util.PermissionCallback

@SuppressLint("CheckResult", "SetTextI18n")
class CommonGameDetailSimpleFragment :
    BaseVBTabFragment<FragmentCommonGameDetailSimpleBinding>() {

    /**
     * Subscription to GameCommentRef events, which re-fetch the detail without showing a loading
     * state; disposed in onDestroy together with the three subscriptions below.
     */
    private var refreshDisposable: Disposable? = null
    private var loginDisposable: Disposable? = null
    private var favoriteDisposable: Disposable? = null
    /**
     * Subscription to GameHolder2 events, which clear isNeedPay on the shown game when the paid
     * game matches it.
     */
    private var payDisposable: Disposable? = null
    /**
     * Kept so that onDestroy can unregister the same receiver instance that initRxBus registered.
     */
    private var collectReceiver: CollectReceiver? = null
    /**
     * Enabled from creation and tied to this fragment's lifecycle in onViewCreated, so it receives
     * back presses while the fragment is active.
     */
    private val backPressedCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // When GameActionUtils.exitFullscreen returns true, the back press is consumed and
                // the page stays open; otherwise the whole host activity finishes.
                if (GameActionUtils.exitFullscreen(mActivity)) {
                    return // 拦截返回事件
                }
                finishActivity()
            }
        }
    /**
     * Rebuilt on every setupAlbum call that gets past the hasImages check.
     */
    private var albumAdapter: AutoHeightPagerAdapter? = null
    /**
     * Created in setupScreenshots and fed the game with extraInfo attached;
     * ScreenshotClickListener reads its items.
     */
    private var screenshotsAdapter: CommonGameScreenshotsAdapter? = null
    /**
     * The details tab created in setupTabs. After the first build, reloads only push new data into
     * it through initView and do not rebuild the pager.
     */
    private var detailFragment: CommonGameDetailFragment? = null

    /**
     * Tab position that loadCommentCount passes to setTabCount. setupTabs sets it to 2 in the
     * classid 70/115/41 branch and to 1 in the general branch.
     */
    private var commentTabIndex = 0

    /**
     * 用于跳转指定tab，使用tabName强引用
     */
    var mTabIndex = 0
    /**
     * When this is -4, onViewCreated simulates a tap on tvGameIconBottom. The value is also passed
     * to mCommonDetail648Layout.setDataAndUI.
     */
    var mTabIndex2 = 0
    private var downloadButton: DownloadButton? = null
    private var rewardVideoAD: RewardVideoAD? = null
    /**
     * Read by the delayed task in setupDownloadButton. It is reset to an empty string after the
     * first detail bind that finds it set, so the request acts at most once.
     */
    var isDownloadStatus: String? = null
    /**
     * The confirm-download dialog, kept so that onDestroy can dismiss it if it is still showing.
     */
    private var commonDialog: CommonDialog? = null
    /**
     * The game being shown. Every successful detail fetch replaces it with data.detail, and its
     * favorite and payment flags are changed in place.
     */
    private var game: BeanGame? = null
    /**
     * Full detail response. onViewCreated binds straight from it without a request; if it is null,
     * game stays null and loadGameDetail returns early.
     */
    var thisBean: JBeanGameDetail? = null
    /**
     * Shortcut to thisBean.data, read by tab setup, the bottom bar handlers and the 648 card flow.
     */
    private var data: JBeanGameDetail.DataBean? = null
    /**
     * True while the header is expanded enough that toolbar icons are drawn white on dark ovals.
     * The offset listener in setupToolbar flips it, and updateCollectIcon reads it.
     */
    private var isIconWhite = true
    /**
     * Whether the header has any picture (a video thumbnail or screenshots). updateHasImages sets
     * it, and it decides the header layout, the album and the icon colours.
     */
    private var hasImages = true

    //标记是否第一次加载
    private var isFirstLoad = true
    /**
     * Fetches the detail by game id and package name and rebinds. It returns without showing
     * loading when game is null. It runs on login changes and on retry.
     */
    private fun loadGameDetail() {
        if (game == null)  return
        binding.mDetailLoadLayout.startLoading(true)
        GameApi.getInstance()
            .getGameDetailV2(
                game?.id, game?.packageName, mActivity,
                object : ApiCallback<JBeanGameDetail>() {
                    override fun onOk(bean: JBeanGameDetail?) {
                        // thisBean, data and game are replaced together, so every later reader
                        // sees the same response.
                        thisBean = bean
                        data = bean?.data
                        game = data?.detail
                        bindGameDetail(game, bean, true)
                    }

                    override fun onNg(errCode: Int, errMsg: String) {
                        binding.mDetailLoadLayout.onNg(true, errMsg)
                        // An error code of 0 replaces the generic error with the game-gone text
                        // and icon; other codes keep errMsg.
                        if (errCode == 0) {
                            binding.mDetailLoadLayout.setErrorText(getString(R.string.sorry_game_gone))
                            binding.mDetailLoadLayout.setErrorIcon(R.mipmap.ic_common_detail_error)
                        }
                    }
                })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_common_game_detail_simple
    }

    override fun onLazyLoad() {
    }

    /**
     * Binds from the preloaded thisBean and then wires subscriptions and click handlers; no
     * request is made on this path.
     */
    override fun onViewCreated(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, container, savedInstanceState)
        // 注册返回事件回调
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
        // Clears any loading state so the content is visible before binding.
        binding.mDetailLoadLayout.onOk()
        data = thisBean?.data
        game = data?.detail
        // initView must run before bindGameDetail. It creates pagerAdapter, which setupTabs fills,
        // and takes downloadButton, which setupDownloadButton configures.
        initView()
        initRxBus()
        initListener()
        setRetryListener()
        bindGameDetail(game, thisBean, true)
        // The simulated tap happens only when the bottom line is visible. It is posted, so it runs
        // after the current main-thread work instead of in the middle of setup.
        if (mTabIndex2 == -4 && binding.tvGameIconBottom.visibility == View.VISIBLE) {
            binding.tvGameIconBottom.post {
                binding.tvGameIconBottom.performClick()
            }
        }
    }

    /**
     * Retry shows loading and re-runs loadGameDetail, which shows loading again itself.
     */
    private fun setRetryListener() {
        binding.mDetailLoadLayout.setOnRetryListener {
            binding.mDetailLoadLayout.startLoading(true)
            loadGameDetail()
        }
    }

    /**
     * Every handler here drops repeat taps that arrive within 1000 ms, through throttleFirst.
     */
    fun initListener() {
        RxView.clicks(binding.ivBackLayout).throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe { finishActivity() }

        // Opens the icon in the image viewer only for a logged-in user with a non-empty titlepic;
        // otherwise the tap does nothing.
        RxView.clicks(binding.ivGameIcon)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                val titlepic = game?.titlepic
                if (!TextUtils.isEmpty(titlepic)) {
                    if (UserManager.getInstance().isLoggedIn) {
                        ImageViewerActivity.start(mActivity, binding.ivGameIcon, titlepic)
                    }
                }
            }
        // Toggles the favorite state through requestCollect and records a game_collect_click
        // analytics event with the game's source properties.
        RxView.clicks(binding.ivCollectionLayout)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                requestCollect()
                //神策自定义事件 游戏收藏
                SensorsDataMagic.trackEventWithProperties(
                    "game_collect_click", SensorsDataMagic.GameSourceProperties(game)
                )
            }

        // Shares the game only when one is loaded.
        RxView.clicks(binding.ivDetailMoreLayout)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                if (game != null) FirstCouponManager.getInstance().shareGame(mActivity, game)
            }

        // Dispatches on bottomBtn.type. Type 1 goes to the 648 card flow or the gift dialog, type
        // 2 opens the voucher dialog, type 3 or a missing bottomBtn falls through to the comment
        // check, and any other type does nothing. Example: type 1 with card648Info.status 1 calls
        // onTake648Card, while status 0 or no card info opens the gift dialog.
        RxView.clicks(binding.flBottomLeft)  //福利
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                val bottomBtn = data?.extraInfo?.bottomBtn
                if (bottomBtn != null) {
                    val type = data?.extraInfo?.bottomBtn?.type ?: return@subscribe
                    if (type == 1) {
                        if (!isCard648Untaken(data?.extraInfo)) {
                            onTake648Card()
                        } else {
                            // 领取礼包
                            showGiftDialog()
                        }
                        return@subscribe
                    } else if (type == 2) {
                        // 领取代金券
                        showVoucherDialog()
                        return@subscribe
                    } else if (type != 3) {
                        return@subscribe
                    }
                }
                // 评论
                CommentUtils.checkCommentPermission(mActivity, game)
            }

        // Classids 70, 115 and 41 show a source line instead of server info, so taps on them do
        // nothing; all other classids open the open-server details.
        RxView.clicks(binding.tvGameIconBottom)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                if (game?.classid != "70" && game?.classid != "115" && game?.classid != "41") {
                    if (data?.extraInfo?.headText?.color != null && data?.extraInfo?.headText?.color != "gray") {
                    }
                    FirstCouponManager.getInstance()
                        .showDetailOpenServer(mActivity, game)
                }
            }

        // Needs a non-empty h5Url. Logged-out users are sent to login, and the H5 player starts
        // only when dlConfig is 0, in portrait when screenOrientation is 1.
        RxView.clicks(binding.btnH5Start).throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                val h5Url = game?.h5Url
                if (!TextUtils.isEmpty(h5Url)) {
                    if (!UserManager.getInstance().isLoggedIn) {
                        LoginActivity.startForResult(mActivity)
                        return@subscribe
                    }
                    if (IndexConfig.getInstance().dlConfig == 0) {
                        val isPortrait = game?.screenOrientation == 1
                        H5GamePipActivity.start(mActivity, game?.h5Url, isPortrait, game?.title)
                    }
                }
            }
        // Launches the game when UcGameDownloader.checkNeedDownload returns true, and downloads it
        // otherwise.
        RxView.clicks(binding.btnUcDownload).throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                if (UcGameDownloader.checkNeedDownload(mActivity, game)) {
                    UcGameDownloader.launchGame(game)
                } else {
                    UcGameDownloader.downloadGame(mActivity, game)
                }
            }
        // Opens gmUrl in the web view and logs the into_gm_form_detail event.
        RxView.clicks(binding.btnGmUrl).throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                GMWebViewActivity.start3733(mActivity, game?.gmUrl)
                AnalyticsManager.getInstance().onEvent(mActivity, "into_gm_form_detail")
            }

        RxView.clicks(binding.llPcCloudBtn).throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe { HmyCloudMagic.showOfflineNotice(mActivity, game) }

    }

    /**
     * Each call registers a new collect receiver and overwrites the stored disposables, so
     * onDestroy releases only the latest set.
     */
    fun initRxBus() {
        loginDisposable = RxBus.getDefault().toObservable(UserManager.LoginStateChangedEvent::class.java)
            .subscribe { loadGameDetail() }

        // Only messages with code 10012 that carry a BeanGame are handled, and only when that
        // game's id matches the shown game.
        favoriteDisposable =
            RxBus.getDefault().toObservable(RxBusBaseMessage::class.java)
                .subscribe { bean ->
                    if (bean.code == 10012 && bean.`object` is BeanGame) {
                        val beanGame = bean.`object` as BeanGame
                        if (game?.id == beanGame.id) {
                            //更新游戏收藏状态
                            game?.isFavorite = beanGame.isFavorite
                            binding.ivCollection.isSelected = beanGame.isFavorite
                            updateCollectIcon()
                        }
                    }
                }

        //监听游戏收藏状态
        val receiver = CollectReceiver { gameId, isCollected ->
            if (game?.id == gameId) {
                game?.isFavorite = isCollected
                binding.ivCollection.isSelected = isCollected
                updateCollectIcon()
            }
        }
        collectReceiver = receiver
        // Listens for the COLLECT broadcast so that favorite changes reported by broadcast update
        // the star; onDestroy unregisters it.
        ReceiverRegistrar.registerReceiver(
            mActivity,
            receiver,
            IntentFilter("com.a3733.simulator.action.COLLECT")
        )

        //监听游戏支付
        payDisposable = RxBus.getDefault().toObservable(GameHolder2::class.java)
            .subscribe { payBean ->
                if (payBean?.game == null || game == null) return@subscribe
                // Matches by package name when both sides have one, and by id otherwise. Example:
                // a shown package a.b against a paid package a.c is ignored, while two games
                // without package names match when their ids are equal.
                if (!TextUtils.isEmpty(game?.packageName) && !TextUtils.isEmpty(payBean.game?.packageName)) {
                    if (payBean.game?.packageName == game?.packageName) {
                        game?.isNeedPay = false
                    } else {
                        return@subscribe
                    }
                } else {
                    if (game?.id != payBean.game?.id) {
                        return@subscribe
                    }
                    game?.isNeedPay = false
                }
                // Clearing isNeedPay and rebinding re-evaluates the H5, UC and GM buttons, which
                // stay hidden while payment is needed.
                updateH5StartButton(game)
                bindGameDetail(game, thisBean, true)
            }

        // Re-fetches without showing loading and ignores failures, leaving the current page as it
        // is.
        refreshDisposable = RxBus.getDefault().toObservable(GameCommentRef::class.java)
            .subscribe {
                GameApi.getInstance()
                    .getGameDetailV2(
                        game?.id, game?.packageName, mActivity,
                        object : ApiCallback<JBeanGameDetail>() {
                            override fun onOk(bean: JBeanGameDetail?) {
                                thisBean = bean
                                data = bean?.data
                                game = data?.detail
                                bindGameDetail(game, bean, true)
                            }

                            override fun onNg(errCode: Int, errMsg: String) {
                            }
                        })
            }

    }

    /**
     * Sizes the status bar spacer to the real status bar height. It also listens to the sandbox
     * button and hides the UC button once that button's info status is 2.
     */
    fun initView() {
        pagerAdapter = HMFragmentPagerAdapter(childFragmentManager)
        ActivityUtil.setStatusBarLightMode(mActivity, false)
        binding.mStatusBar.layoutParams.height = DensityUtil.getStatusBarHeight(
            resources
        )
        downloadButton = binding.sandBoxButton.downloadButton
        binding.sandBoxButton.setExternalListener { info ->
            if (info != null && 2 == info.status) {
                binding.btnUcDownload.visibility = View.GONE
            }
        }
    }

    fun finishActivity() {
        mActivity.finish()
    }

    /**
     * Request 2222 returns the favorite state in the is_favorite extra; a missing extra keeps the
     * current value.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 2222) {
            if (data != null && game != null) {
                val isFaorite =
                    data.getBooleanExtra("is_favorite", game!!.isFavorite)
                game!!.isFavorite = isFaorite
                binding.ivCollection.isSelected = isFaorite
                updateCollectIcon()
            }
        }
    }

    /**
     * Requests only the first page of three comments and uses the reported cmtSum as the tab
     * count.
     */
    private fun loadCommentCount() {
        if (data == null) return
        GameApi.getInstance().getCommentList(data?.detail?.id, null, 1, 3, mActivity,
            object : ApiCallback<JBeanCommentList>() {
                override fun onOk(bean: JBeanCommentList?) {
                    val commentData = bean?.data
                    if (commentData != null) {
                        setTabCount(commentTabIndex, commentData.cmtSum)
                    }
                }

                override fun onNg(errCode: Int, errMsg: String) {
                }
            })
    }

    /**
     * Releases the four RxBus subscriptions and the collect receiver, and closes the download
     * dialog so it does not outlive the fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        RxBus.dispose(loginDisposable)
        RxBus.dispose(favoriteDisposable)
        RxBus.dispose(payDisposable)
        RxBus.dispose(refreshDisposable)
        collectReceiver?.let { mActivity.unregisterReceiver(it) }
        if (commonDialog != null && commonDialog!!.isShowing) commonDialog!!.dismiss()
    }

    private fun loadBackgroundImage() {
        // 优先使用首图，没有则取截图列表的第一张
        val url = if (TextUtils.isEmpty(getFirstImageUrl())) {
            val bigImages = game?.morepic?.big
            if (!CollectionUtils.isEmpty(bigImages)) {
                game?.morepic?.big?.first().toString()
            } else {
                ""
            }
        } else {
            getFirstImageUrl().toString()
        }
        ImageLoader.load(
            mActivity,
            url,
            binding.bgThumbImage
        )

    }

    /**
     * The "first image" is the video thumbnail from GameActionUtils. The background, the album,
     * hasImages and the screenshot viewer all use it.
     */
    private fun getFirstImageUrl(): String? {
        return GameActionUtils.getVideoThumbUrl(game)
    }

    /**
     * Maps mTabIndex 0 to 6 to a tab name and selects the page whose title contains it. When
     * several titles match, the last one wins; with no match, page 0 is selected.
     */
    private fun selectTabByName() {
        // 根据名称获取对应的索引
        var tabName = ""
        when (mTabIndex) {
            0 -> tabName = "详情"
            1 -> tabName = "社区"
            2 -> tabName = "礼包"
            3 -> tabName = "合集"
            4 -> tabName = "交易"
            5 -> tabName = "工具箱"
            6 -> tabName = "UP资源"
        }
        var index = 0
        // 遍历 HMFragmentPagerAdapter 中的标签，找到匹配的索引
        for (i in 0 until pagerAdapter.getCount()) {
            if (!TextUtils.isEmpty(pagerAdapter.getPageTitle(i))) {
                if (pagerAdapter.getPageTitle(i)?.contains(tabName) == true) {
                    index = i
                }
            }
        }
        // 切换到对应的 ViewPager 位置
        viewPager.currentItem = index
    }

    /**
     * Links the pager and the tab strip in both directions and builds one custom tab view per
     * adapter page. It adds tabs rather than replacing them, which is why setupTabs clears the
     * tabs first.
     */
    override fun setupViewPager() {
        viewPager.adapter = pagerAdapter
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // Moves the tab indicator with the swipe offset so it tracks the finger.
                tabLayout.setScrollPosition(position, positionOffset, true, true)
            }

            // Selecting the tab runs onTabSelected below, which restyles the tab and sets the same
            // page again.
            override fun onPageSelected(position: Int) {
                val tab = tabLayout.getTabAt(position)
                if (null != tab) {
                    tab.select()
                }
            }
        })
        // Selected tab titles use this bundled font; unselected titles fall back to the default
        // normal typeface.
        val typeface = Typeface.createFromAsset(mActivity.assets, "D-DIN-Bold.ttf")
        //初始化TabLayout的title
        val count = pagerAdapter.getCount()
        for (i in 0 until count) {
            tabLayout.addTab(
                tabLayout.newTab().setCustomView(R.layout.tablayout_item_common_detail)
            )
            val tvTitle =
                tabLayout.getTabAt(i)?.customView
                    ?.findViewById<TextView>(R.id.tvTitle)
            val indicatorIv =
                tabLayout.getTabAt(i)?.customView
                    ?.findViewById<ImageView>(R.id.indicatorIv)
            val tvTitleSub =
                tabLayout.getTabAt(i)?.customView
                    ?.findViewById<TextView>(R.id.tvTitleSub)
            tvTitle?.text = pagerAdapter.getPageTitle(i)

            // Only the first tab starts styled as selected, matching the pager's initial page 0;
            // selectTabByName may move the selection afterwards.
            if (i == 0) {
                tvTitle?.setTextAppearance(mActivity, R.style.tab_common_detail_select_style)
                tvTitle?.setTypeface(typeface)
                indicatorIv?.visibility = View.VISIBLE
                tvTitleSub?.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            } else {
                tvTitle?.setTextAppearance(mActivity, R.style.tab_common_detail_normal_style)
                tvTitle?.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                indicatorIv?.visibility = View.INVISIBLE
                tvTitleSub?.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            }
            // Titles longer than two characters get the wider indicator. Example: a
            // three-character title uses ic_search_indicator3, and a two-character title uses
            // ic_search_indicator2.
            indicatorIv
                ?.setImageResource(if (tvTitle?.text.toString().length > 2) R.mipmap.ic_search_indicator3 else R.mipmap.ic_search_indicator2)
        }
        tabLayout.addOnTabSelectedListener(object : TabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs without a custom view get one here, so the view lookups below find their
                // views.
                if (tab.customView == null) {
                    tab.setCustomView(R.layout.tablayout_item_common_detail)
                }
                val tvTitle = tab.customView?.findViewById<TextView>(R.id.tvTitle)
                tvTitle?.setTextAppearance(mActivity, R.style.tab_common_detail_select_style)
                tvTitle?.setTypeface(typeface)
                val tvTitleSub = tab.customView?.findViewById<TextView>(R.id.tvTitleSub)
                tvTitleSub?.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                tab.customView?.findViewById<View>(R.id.indicatorIv)?.visibility = View.VISIBLE
                viewPager.setCurrentItem(tab.position, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    tab.setCustomView(R.layout.tablayout_item_common_detail)
                }
                val tvTitle = tab.customView?.findViewById<TextView>(R.id.tvTitle)
                tvTitle?.setTextAppearance(mActivity, R.style.tab_common_detail_normal_style)
                tvTitle?.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                val tvTitleSub = tab.customView?.findViewById<TextView>(R.id.tvTitleSub)
                tvTitleSub?.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                tab.customView?.findViewById<View>(R.id.indicatorIv)?.visibility = View.INVISIBLE
            }
        })
    }

    /**
     * On the first call, builds the tab set from the game type and the tabControl flags. Later
     * calls only hand new data to the details tab, so the tab set stays as it was first built.
     */
    private fun setupTabs() {
        binding.mDetailLoadLayout.onOk()
        if (!isFirstLoad) {
            detailFragment?.initView(data)
            return
        }
        isFirstLoad = false  // 不再是第一次加载
        binding.viewPager.visibility = View.VISIBLE
        tabLayout.visibility = View.VISIBLE
        tabLayout.removeAllTabs()
        pagerAdapter.clear()

        // There are three layouts. PC-cloud or whale games get details and community. Classids 70,
        // 115 and 41 get details, optional gift and collection tabs, then community. All other
        // games take each tab from its own tabControl flag.
        if (game?.isPcCloudGame == true || game?.isWhaleGame == true || game?.classid == "70"
            || game?.classid == "115" || game?.classid == "41"
        ) {

            if (game?.isPcCloudGame == true || game?.isWhaleGame == true) {
                val detailsTab =
                    CommonGameDetailFragment.newInstance(data, false)
                this.detailFragment = detailsTab
                pagerAdapter.addItem(detailsTab, getString(R.string.details))

                val communityTab =
                    GameCommentNewFragment.newInstance(game, false, true)
                pagerAdapter.addItem(communityTab, getString(R.string.community))

                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE)
                val layoutParams = tabLayout.layoutParams as LinearLayout.LayoutParams
                layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT
            } else {
                val detailsTab =
                    CommonGameDetailFragment.newInstance(data, false)
                this.detailFragment = detailsTab
                pagerAdapter.addItem(
                    detailsTab,
                    getString(R.string.details)
                )

                if (data?.tabControl?.isCard == true) {
                    pagerAdapter.addItem(
                        CwbGameDetailGiftFragment.newInstance(game),
                        getString(R.string.tab_gift)
                    )
                }
                if (data?.tabControl?.isCollect == true) {
                    pagerAdapter.addItem(
                        UpGameDetailCollectionList2Fragment.newInstance(
                            game?.cate,
                            game?.title
                        ), getString(R.string.tab_collection)
                    )
                }

                pagerAdapter.addItem(
                    GameCommentNewFragment.newInstance(game, false, true),
                    getString(R.string.community)
                )
                commentTabIndex = 2
            }
        } else {
            val detailsTab =
                CommonGameDetailFragment.newInstance(data, false)
            this.detailFragment = detailsTab
            // The details fragment is stored in detailFragment even when isInfo is false and the
            // tab is not added.
            if (data?.tabControl?.isInfo == true) {
                pagerAdapter.addItem(detailsTab, getString(R.string.details))
            }

            if (data?.tabControl?.isPay == true) {
                pagerAdapter.addItem(
                    GameDetailTradeFragment.newInstance(game), getString(R.string.transaction)
                )
            }

            commentTabIndex = 1

            if ("41" == game?.classid) {
                pagerAdapter.addItem(
                    GameDetailUpGamesFragment.newInstance(data), "UP资源"
                )
            }
            if (data?.tabControl?.isToolbox == true) {
                pagerAdapter.addItem(
                    game?.id?.let { GameDetailToolBoxFragment.newInstance(it) },
                    getString(R.string.tool_box)
                )
            }

            if (data?.tabControl?.isComment == true) {
                pagerAdapter.addItem(
                    GameCommentNewFragment.newInstance(game, false, true),
                    getString(R.string.community)
                )
            }
        }
        setupViewPager()
        // More than four tabs scroll; four or fewer share the width. Example: details, trade,
        // toolbox, community and one more make five tabs, which become scrollable.
        if (pagerAdapter.getCount() > 4) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE)
        } else {
            tabLayout.setTabMode(TabLayout.MODE_FIXED)
        }
        // Runs after setupViewPager because it sets the pager's current item, which needs the
        // adapter attached.
        selectTabByName()
        // 找到评论的位置，设置角标
        data?.extraInfo?.commentCount?.let { setTabBadge(findCommunityTabIndex(), it) }
    }

    /**
     * Returns the last page whose title contains the community string, or 0 when no title does.
     */
    private fun findCommunityTabIndex(): Int {
        var index = 0
        // 遍历 HMFragmentPagerAdapter 中的标签，找到匹配的索引
        for (i in 0 until pagerAdapter.getCount()) {
            if (!TextUtils.isEmpty(pagerAdapter.getPageTitle(i))) {
                if (pagerAdapter.getPageTitle(i)?.contains(
                        mActivity.resources.getString(R.string.community)
                    ) == true
                ) {
                    index = i
                }
            }
        }
        return index
    }

    /**
     * Public entry point for switching to the community tab with animation.
     */
    fun checkCommentTab() {
        viewPager?.setCurrentItem(findCommunityTabIndex(), true)
    }

    /**
     * Chooses the button mode, the GM button, the click path and any pending caller-requested
     * download. It runs after updateUcDownloadButton in bindGameDetail and relies on it for
     * btnUcDownload.isShown.
     */
    private fun setupDownloadButton(game: BeanGame?, isDetail: Boolean) {
        downloadButton?.setHeight(DensityUtil.dp2px(44f))
        downloadButton?.setTextSize(14f)
        // Classid 43 with a gmUrl uses mode 2 and shows the GM button unless payment is needed.
        // Otherwise mode 2 is used only while the UC button is on screen.
        if ("43" == game?.classid && !TextUtils.isEmpty(game.gmUrl)) {
            binding.btnGmUrl.visibility = if (game.isNeedPay) View.GONE else View.VISIBLE
            downloadButton?.setMode(2)
        } else {
            binding.btnGmUrl.visibility = View.GONE
            if (binding.btnUcDownload.isShown) {
                downloadButton?.setMode(2)
            } else {
                downloadButton?.setMode(1)
            }
        }
        downloadButton?.setIsShowVideoAdIcon(GameBoxUtils.isSpecialUpPackage(mActivity))
        // Downloads whose downA contains .zip need storage permission and, on Android 8.0 and up,
        // the unknown-sources permission before the normal download path runs. All other downloads
        // go straight to onDownloadAction.
        downloadButton?.setOnClickListener { v ->
            if (this.game?.downA != null) {
                if (this.game?.downA?.contains(".zip") == true) {
                    //检查是否已经授予了安装应用的权限，如果是Android 8.0以上的系统。
                    val hasInstallPermission =
                        Build.VERSION.SDK_INT < Build.VERSION_CODES.O || mActivity.packageManager.canRequestPackageInstalls()
                    val permissions: Array<String> = arrayOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                    // The unknown-apps phrase is added only when hasInstallPermission is false.
                    // That never happens below Android 8.0, because those versions have no per-app
                    // install permission.
                    val msg = "该游戏含有数据包，需要申请存储权限" +
                            (if (hasInstallPermission) "" else "并且打开“允许安装未知应用”后") +
                            "才能进行下载安装"
                    // Captured before the request, so it records whether storage was already
                    // granted. checkInstallPermission shows its explanation dialog only in that
                    // case; after a fresh grant it opens the settings screen directly.
                    val hasStoragePermission =
                        mActivity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) ==
                                PackageManager.PERMISSION_GRANTED
                    PermissionUtils.requestPermissions(
                        mActivity, permissions, msg,
                        object : util.PermissionCallback {
                            override fun onGranted(allGranted: Boolean) {
                                checkInstallPermission(hasStoragePermission)
                            }
                        }
                    )
                } else {
                    onDownloadAction()
                }
            } else {
                onDownloadAction()
            }
        }
        // For classid 41 and special packages, starting a download opens the download manager
        // screen; classid 41 also relabels the button.
        if ("41" == this.game?.classid || GameBoxUtils.isSpecialUpPackage(mActivity)) {
            if ("41" == this.game?.classid) {
                downloadButton?.setDownloadText("试玩")
            }
            downloadButton?.setOnClickDownloadListener(object : DownloadButton.DownloadClickListener() {
                override fun onStart() {
                    // 跳转到下载管理页面
                    AppManagerActivity.start(mActivity, 2, false, true)
                }
            })
        }
        binding.sandBoxButton.init(game)
        // 延时处理外部指定的下载状态：1 弹窗确认下载，2 直接触发下载按钮
        downloadButton?.postDelayed({
            // Runs only for a detail bind on a live activity with a pending request. "1" asks for
            // confirmation only when the game has a download URL and is not installed. Any other
            // value is simply cleared.
            if (isDetail && !TextUtils.isEmpty(isDownloadStatus) && !ActivityUtil.isDestroyed(mActivity)) {
                if ("1" == isDownloadStatus) {
                    if (this.game != null) {
                        if (!TextUtils.isEmpty(this.game?.downA)) {
                            if (!PackageUtils.isInstalled(mActivity, this.game?.packageName)) {
                                commonDialog = CommonDialog(mActivity, true)
                                commonDialog?.setMsg("是否开始下载该游戏？")
                                commonDialog?.setPositiveBtn(
                                    getString(R.string.sure)
                                ) { downloadButton?.performClick() }
                                commonDialog?.show()
                            }
                        }
                    }
                } else if ("2" == isDownloadStatus) {
                    downloadButton?.performClick()
                }
                isDownloadStatus = ""
            }
        }, 1000)

    }

    /**
     * An ad is shown first only when the button is in its download state and the app is a special
     * package; otherwise the download click goes through directly.
     */
    private fun onDownloadAction() {
        if (downloadButton?.isDownloadState() == true && GameBoxUtils.isSpecialUpPackage(mActivity)) {
            showAdByTimes()
        } else {
            performDownloadClick()
        }
    }

    /**
     * Picks an ad network. With both networks enabled it alternates through the shared
     * GameDetailActivity.adTimes counter, with one enabled it uses that one, and with none it
     * downloads at once.
     */
    private fun showAdByTimes() {
        val mobEnabled =
            AdManager.enabled && !TextUtils.isEmpty(AdManager.slot2PositionId)
        val gdtEnabled =
            GdtAdManager.enabled && !TextUtils.isEmpty(GdtAdManager.rewardPositionId)
        if (mobEnabled && gdtEnabled) {
            // adTimes starts from a random 0 or 1 and then counts up; an even value shows the
            // reward video and an odd value the interstitial. Example: a first draw of 1 gives the
            // interstitial, then 2 gives the reward video, then 3 the interstitial. A draw of 0
            // leaves adTimes at 0, so the next call draws again.
            GameDetailActivity.adTimes =
                if (GameDetailActivity.adTimes == 0) Random().nextInt(2) else GameDetailActivity.adTimes + 1
            if (GameDetailActivity.adTimes % 2 == 0) {
                showRewardVideoAd(true)
            } else {
                showInterstitialAd(true)
            }
        } else if (mobEnabled) {
            showInterstitialAd(false)
        } else if (gdtEnabled) {
            showRewardVideoAd(false)
        } else {
            performDownloadClick()
        }
    }

    /**
     * The download proceeds whether the interstitial fails to load or is closed.
     */
    private fun showInterstitialAd(isRetry: Boolean) {
        AdManager.loadInterstitial(
            mActivity,
            AdManager.slot2PositionId,
            object : AdManager.TemplateAdCallback {
                override fun onError() = performDownloadClick()

                override fun onAdClose() = performDownloadClick()
            }
        )
    }

    /**
     * onReward starts the download regardless of its argument.
     */
    private fun showRewardVideoAd(isRetry: Boolean) {
        rewardVideoAD = GdtAdManager.loadRewardVideo(
            mActivity,
            GdtAdManager.rewardPositionId,
            object : GdtAdManager.RewardAdListener() {
                override fun onReward(isReward: Boolean) {
                    performDownloadClick()
                }

                // When the reward video is ready, it is shown if it is still valid and not yet
                // displayed. Otherwise the download proceeds through onReward(false), so the ad
                // never blocks the download.
                override fun onAdReady() {
                    val ad = rewardVideoAD
                    if (ad != null && !ad.hasShown() && ad.isValid) {
                        ad.showAD()
                    } else {
                        onReward(false)
                    }
                }
            })
    }

    /**
     * Shows the badge only for a non-empty count other than "0", and never hides it. Counts longer
     * than two characters are capped: "120" shows as "99+", and "45" shows as "45".
     */
    private fun setTabBadge(position: Int, number: String?) {
        val tab = tabLayout.getTabAt(position)
        if (tab != null && tab.customView != null) {
            val badgeTextView = tab.customView?.findViewById<TextView>(R.id.tvTitleSub)
            if (badgeTextView != null && !TextUtils.isEmpty(number) && number != "0") {
                // 如果有角标，显示角标
                badgeTextView.visibility = View.VISIBLE
                badgeTextView.text = if (number!!.length > 2) "99+" else number
            }
        }
    }
    /**
     * Shows the count only when it is positive, capped above 999. Example: 1500 shows as "999+",
     * and 999 shows as "999".
     */
    private fun setTabCount(position: Int, number: Int) {
        val tab = tabLayout.getTabAt(position)
        if (tab != null) {
            val numberStr =  if (number > 999) "999+" else number.toString()
            if (tab.customView != null){
                val countTextView = tab.customView?.findViewById<TextView>(R.id.tvTitleSub)
                if (countTextView != null && number > 0) {
                    countTextView.visibility = View.VISIBLE
                    countTextView.text = numberStr
                }
            }
        }
    }

    /**
     * Fills the header, score, tags and buttons from game and the detail response, and builds the
     * tabs and album when isDetail is true. Button visibility is decided in order: the UC and H5
     * buttons first, then the download setup, then the sandbox check at the end, which can hide
     * them all.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private fun bindGameDetail(
        game: BeanGame?,
        detailBean: JBeanGameDetail?,
        isDetail: Boolean
    ) {
        binding.tvSubtitle.text = game?.subtitle
        // With a subtitle, mainTitle is preferred over title; without one, title is preferred over
        // mainTitle. Example: subtitle "S", mainTitle "M" and title "T" give "M"; with no subtitle
        // they give "T".
        val title =
            if (TextUtils.isEmpty(game?.subtitle)) (if (TextUtils.isEmpty(game?.title)) game?.mainTitle else game?.title) else (if (!TextUtils.isEmpty(
                    game?.mainTitle
                )
            ) game?.mainTitle else game?.title)
        binding.tvGameName.text = title
        binding.tvSubtitle.visibility =
            if (TextUtils.isEmpty(game?.subtitle)) View.GONE else View.VISIBLE
        // The collapsed toolbar title mirrors the chosen name.
        binding.tvTitle.text = binding.tvGameName.text.toString()

        // Re-checked after layout: the subtitle is hidden when the name view shows no text or
        // there is no subtitle.
        binding.tvGameName.post(Runnable {
            binding.tvSubtitle.setVisibility(
                if (TextViewUtils.isTextEmpty(binding.tvGameName) || TextUtils.isEmpty(game?.subtitle)) View.GONE else View.VISIBLE
            )
        })
        updateUcDownloadButton(game)
        updateH5StartButton(game)
        if (isDetail) {
            // 评分人数，评论人数
            val extraInfo = detailBean?.data?.extraInfo
            if (extraInfo != null) {
                if (!TextUtils.isEmpty(extraInfo.score)) {
                    // 评分人数
                    binding.tvScoreCommentNum.text = extraInfo.commentCount.toString() + "评价"
                    // commentCount is a string, and the count label is hidden when it is empty or
                    // "0".
                    if (TextUtils.isEmpty(extraInfo.commentCount) || extraInfo.commentCount == "0") {
                        binding.tvScoreCommentNum.visibility = View.GONE
                    } else {
                        binding.tvScoreCommentNum.visibility = View.VISIBLE
                    }

                    // 游戏评分
                    binding.tvScore.text = extraInfo.score
                    // Scores of "0", "0.0" or "0.00" hide the score block, and so does an empty
                    // score.
                    if (extraInfo.score == "0.0" || extraInfo.score == "0" || extraInfo.score == "0.00") {
                        binding.llScore.visibility = View.GONE
                    } else {
                        binding.llScore.visibility = View.VISIBLE
                    }
                } else {
                    binding.llScore.visibility = View.GONE
                }

                addTopTags(extraInfo.specialTag)

                // The 648 layout decides its own visibility and reports it through the callback.
                binding.mCommonDetail648Layout.setDataAndUI(
                    mActivity,
                    mTabIndex2,
                    data
                ) { visibility -> binding.mCommonDetail648Layout.visibility = visibility }
                updateBottomFuli(extraInfo)

                if (extraInfo.svipText != null && !TextUtils.isEmpty(extraInfo.svipText?.text)) {
                    // V享
                    binding.mDetailSvipLayout.visibility = View.VISIBLE
                    binding.mDetailSvipLayout.setDataAndUI(
                        mActivity, extraInfo.svipText?.text
                    )
                } else {
                    binding.mDetailSvipLayout.visibility = View.GONE
                }
                addCateTags(extraInfo.cateInfo)
                // The share button appears only when share is 1.
                if (extraInfo.share == 1) {
                    binding.ivDetailMoreLayout.visibility = View.VISIBLE
                } else {
                    binding.ivDetailMoreLayout.visibility = View.GONE
                }
            }

            // Header visuals read the field this.game. Every call in this file passes that same
            // field as the game argument, so both refer to one object.
            this.game?.let {
                ImageLoader.loadRounded(
                    mActivity,
                    it.titlepic, binding.ivGameIcon, 8f,
                    R.drawable.shape_place_holder_f0_10
                )
                loadBackgroundImage()

                // Both gradient stops are the same colour, so the mask is a flat translucent black
                // over the blurred content.
                val gradientDrawable = GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    intArrayOf(Color.parseColor("#99000000"), Color.parseColor("#99000000"))
                )

                binding.blurView.background = gradientDrawable  //蒙层
                // The blur view samples the fragment's root layout with a blur radius of 15.
                binding.blurView.setupWith(binding.root as ViewGroup)
                binding.blurView.setBlurEnabled(true)
                binding.blurView.setBlurRadius(15f) //模糊半径


                // Each call adds another offset listener to appBarLayout.
                setupToolbar() //处理toolbar
                binding.tvGameVersion.text = if (TextUtils.isEmpty(it.version)) "" else it.version
                binding.tvGameVersion.visibility =
                    if (TextUtils.isEmpty(it.version)) View.GONE else View.VISIBLE

                // Classids 70, 115 and 41 show the publisher, or 来自互联网 when companyName is empty,
                // in grey with no arrow. This matches the click handler, which ignores these
                // classids.
                if (it.classid == "70" || it.classid == "115" || it.classid == "41") {
                    binding.tvGameIconBottom.setTextColor(
                        mActivity.resources
                            .getColor(R.color.color_93999f)
                    )
                    val companyName = data?.extraInfo?.companyName
                    binding.tvGameIconBottom.text =
                        if (TextUtils.isEmpty(companyName)) "来自互联网" else ("来源于：" + data?.extraInfo?.companyName)
                    binding.tvGameIconBottom.setCompoundDrawables(null, null, null, null)
                } else {
                    // The text is green unless headText.color is missing or "gray", and the arrow
                    // is tinted to the same colour with SRC_IN.
                    val colorName =
                        if (data?.extraInfo?.headText?.color != null && data?.extraInfo?.headText?.color != "gray") R.color.color_1CCE94 else R.color.color_93999f
                    binding.tvGameIconBottom.setTextColor(mActivity.resources.getColor(colorName))
                    binding.tvGameIconBottom.text = data?.extraInfo?.headText?.text
                    val drawableRight =
                        mActivity.resources.getDrawable(R.mipmap.ic_detail_kaifu_arrow)

                    drawableRight?.colorFilter = PorterDuffColorFilter(
                        mActivity.resources.getColor(colorName),
                        PorterDuff.Mode.SRC_IN
                    )

                    binding.tvGameIconBottom.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        drawableRight,
                        null
                    )
                }

                // hasImages must be refreshed before updateCollectIcon and the header layout
                // below, because both read it.
                updateHasImages()
                binding.ivCollection.isSelected = it.isFavorite
                updateCollectIcon()

                // With pictures, the status-bar spacer is shown, the white card overlaps the
                // picture by 15dp, and the toolbar sits at the top. Without pictures, the picture
                // area collapses to 0, the toolbar is pushed down by the status bar height, and
                // the back and more icons turn dark with no background.
                if (hasImages) {
                    binding.mStatusBar.visibility = View.VISIBLE
                    (binding.clPicLayout.layoutParams as LinearLayout.LayoutParams).height =
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    binding.ivShadowDetailTop.visibility =
                        View.VISIBLE
                    (binding.roundWhiteLayout.layoutParams as LinearLayout.LayoutParams).topMargin =
                        -DensityUtil.dp2px(15f)
                    binding.ivNoImageTop.visibility = View.GONE
                    (binding.gameLayout.layoutParams as LinearLayout.LayoutParams).topMargin =
                        DensityUtil.dp2px(14f)
                    (binding.toolBarLayout.layoutParams as Toolbar.LayoutParams).topMargin =
                        0
                    ActivityUtil.setStatusBarLightMode(mActivity, false)
                } else {
                    binding.mStatusBar.visibility = View.GONE
                    (binding.clPicLayout.layoutParams as LinearLayout.LayoutParams).height =
                        0
                    binding.ivShadowDetailTop.visibility = View.GONE
                    (binding.roundWhiteLayout.layoutParams as LinearLayout.LayoutParams).topMargin =
                        0
                    binding.ivNoImageTop.visibility = View.VISIBLE
                    (binding.gameLayout.layoutParams as LinearLayout.LayoutParams).topMargin = 0
                    (binding.toolBarLayout.layoutParams as Toolbar.LayoutParams).topMargin =
                        DensityUtil.getStatusBarHeight(resources)
                    ActivityUtil.setStatusBarLightMode(
                        mActivity,
                        true
                    )
                    binding.ivDetailMore.setColorFilter(
                        mActivity.resources.getColor(R.color.color_191b1f)
                    )
                    binding.ivDetailMoreLayout.setBackgroundResource(0)
                    binding.ivBack.setColorFilter(
                        mActivity.resources.getColor(R.color.color_191b1f)
                    )
                    binding.ivBackLayout.setBackgroundResource(0)
                }
                // Exactly one of the three info rows and one of the three button rows is made
                // visible, checked in order: PC cloud first, then whale, then common.
                if (it.isPcCloudGame) {
                    binding.llCommonInfo.visibility = View.GONE
                    binding.llPcGameInfo.visibility = View.VISIBLE
                    binding.llWhaleGameInfo.visibility = View.GONE
                    // pc 游戏显示，发布者认证信息
                    val upInfo = data?.extraInfo?.upInfo
                    if (null != upInfo) {
                        binding.pcUpLayout.visibility = View.VISIBLE
                        binding.pcUpLayout.setDataAndUI(mActivity, data)
                    } else {
                        // INVISIBLE keeps the publisher row's space even when upInfo is missing.
                        binding.pcUpLayout.visibility = View.INVISIBLE
                    }

                    // PC cloud games use llPcCloudBtn, whose tap shows the offline notice.
                    binding.llCommonBtn.visibility = View.GONE
                    binding.llPcCloudBtn.visibility = View.VISIBLE
                    binding.llWhaleBtn.visibility = View.GONE
                } else if (it.isWhaleGame) {
                    binding.llCommonInfo.visibility = View.GONE
                    binding.llPcGameInfo.visibility = View.GONE
                    binding.llWhaleGameInfo.visibility = View.VISIBLE
                    // 鲸鱼游戏，发布者认证信息
                    val upInfo = data?.extraInfo?.upInfo
                    if (null != upInfo) {
                        binding.whaleUpLayout.visibility = View.VISIBLE
                        binding.whaleUpLayout.setDataAndUI(mActivity, data)
                    } else {
                        binding.whaleUpLayout.visibility = View.INVISIBLE
                    }

                    binding.llCommonBtn.visibility = View.GONE
                    binding.llPcCloudBtn.visibility = View.GONE
                    binding.llWhaleBtn.visibility = View.VISIBLE
                    // Whale games use the separate mDownloadButton, which is sized here and
                    // initialised with the game.
                    binding.mDownloadButton.setTextSize(16f)
                    binding.mDownloadButton.setHeight(DensityUtil.dp2px(44f))
                    binding.mDownloadButton.init(mActivity, it)
                } else {
                    binding.llCommonInfo.visibility = View.VISIBLE
                    binding.llPcGameInfo.visibility = View.GONE
                    binding.llWhaleGameInfo.visibility = View.GONE
                    binding.llCommonBtn.visibility = View.VISIBLE
                    binding.llPcCloudBtn.visibility = View.GONE
                    binding.llWhaleBtn.visibility = View.GONE
                }
            }

            // Tabs and album are built only on detail binds, after updateHasImages has run above
            // when a game is set.
            setupTabs()
            setupAlbum()
        }
        // The size text is written only when sizeA is non-empty and not "0"; otherwise the
        // previous text stays.
        if (!TextUtils.isEmpty(this.game?.sizeA) && "0" != this.game?.sizeA) {
            binding.tvGameSize.text = game?.sizeA
        }
        setupDownloadButton(game, isDetail)
        // Runs last so it overrides the visibility set by updateH5StartButton,
        // updateUcDownloadButton and setupDownloadButton. Any value other than 0 hides the three
        // buttons, and so does a null game, since null != 0.
        if (game?.addSandbox != 0) {
            binding.btnH5Start.visibility = View.GONE
            binding.btnGmUrl.visibility = View.GONE
            binding.btnUcDownload.visibility = View.GONE
        }
    }


    /**
     * Rebuilds the top tag row. An empty or null list hides the row; otherwise each tag is
     * inflated with a light grey rounded border and an optional icon.
     */
    private fun addTopTags(topTags: List<RowBean.RankBean>?) {
        if (CollectionUtils.isEmpty(topTags)) {
            binding.horizontalTagGroup.visibility = View.GONE
        } else {
            binding.horizontalTagGroup.visibility = View.VISIBLE
        }
        binding.gameLayoutTag.removeAllViews()
        if (null != topTags) {
            for (index in topTags.indices) {
                val item = topTags.get(index)
                val view = LayoutInflater.from(mActivity)
                    .inflate(R.layout.tag_common_h, null, false)
                val ivIcon = view.findViewById<ImageView>(R.id.ivIcon)
                val tvName = view.findViewById<TextView>(R.id.tvName)
                view.background =
                    DrawableUtils.createStrokedRect(
                        0, DensityUtil.dp2px(4f).toFloat(), DensityUtil.dp2px(0.5f),
                        Color.parseColor("#E3E5E8")
                    )
                // 绑定数据
                tvName.text = item.title
                if (!TextUtils.isEmpty(item.icon)) {
                    ImageLoader.load(mActivity, item.icon, ivIcon)
                    ivIcon.visibility = View.VISIBLE
                } else {
                    ivIcon.visibility = View.GONE
                }
                binding.gameLayoutTag.addView(view)
                // Tags after the first get a 6dp left gap, and the last of several tags also gets
                // a 6dp right gap. Example: three tags get left margins of 0, 6 and 6dp, plus a
                // 6dp right margin on the third; a single tag gets neither.
                if (index > 0) {
                    ViewUtils.setMarginLeft(
                        view, DensityUtil.dp2px(6f)
                    )
                    if (index == topTags.size - 1) {
                        ViewUtils.setMarginRight(
                            view, DensityUtil.dp2px(6f)
                        )
                    }
                } else {
                    ViewUtils.setMarginLeft(view, 0)
                }
            }
        }
    }

    /**
     * Builds the category chips the same way as addTopTags, but with plain TextViews on a faint
     * rounded background and 8dp gaps.
     */
    private fun addCateTags(topTags: List<DetailTypeBean>?) {
        if (CollectionUtils.isEmpty(topTags)) {
            binding.pcGameTagGroup.visibility = View.GONE
        } else {
            binding.pcGameTagGroup.visibility = View.VISIBLE
        }
        binding.pcGameLayoutTag.removeAllViews()
        if (null != topTags) {
            for (index in topTags.indices) {
                val item = topTags.get(index)

                // 创建TextView并设置属性
                val textView = TextView(mActivity)
                textView.text = item.title
                textView.gravity = Gravity.CENTER
                textView.setTextSize(11f)
                textView.setTextColor(mActivity.resources.getColor(R.color.color_86))
                textView.background =
                    DrawableUtils.createStrokedRect(
                        Color.parseColor("#0D000000"),
                        DensityUtil.dp2px(4f).toFloat(), DensityUtil.dp2px(1f), 0
                    )
                textView.setPadding(
                    DensityUtil.dp2px(4f), DensityUtil.dp2px(2f),
                    DensityUtil.dp2px(4f),
                    DensityUtil.dp2px(2f)
                )

                // 添加TextView到布局
                binding.pcGameLayoutTag.addView(textView)
                if (index > 0) {
                    ViewUtils.setMarginLeft(
                        textView, DensityUtil.dp2px(8f)
                    )
                    if (index == topTags.size - 1) {
                        ViewUtils.setMarginRight(
                            textView, DensityUtil.dp2px(8f)
                        )
                    }

                } else {
                    ViewUtils.setMarginLeft(textView, 0)
                }
            }
        }
    }

    // 顶部图集：宣传图与截图两页
    private fun setupAlbum() {
        // Without pictures, the album is left as it was. Otherwise it is rebuilt with a promo page
        // for the first image and a screenshot page when morepic.big has items.
        if (!hasImages) {
            return
        }
        val views: MutableList<View?> = ArrayList<View?>()
        if (!TextUtils.isEmpty(getFirstImageUrl())) {
            val promoPage = mActivity.layoutInflater
                .inflate(R.layout.layout_game_detail_album1, null, false)

            val imageView = promoPage.findViewById<ImageView>(R.id.image)
            val firstImageUrl = getFirstImageUrl()
            if (firstImageUrl != null) {
                ImageLoader.load(mActivity, firstImageUrl, imageView, 0)
            }

            // Opens the viewer at the promo picture, followed by every non-empty screenshot and a
            // final entry built from the game with extraInfo attached. Example: one promo image
            // and three screenshots give five entries, starting at index 0. Only the promo picture
            // gets on-screen bounds.
            RxView.clicks(imageView).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe { o ->
                    if (TextUtils.isEmpty(getFirstImageUrl())) {
                        return@subscribe
                    }
                    val photos =
                        ArrayList<PhotoInfo?>()

                    val newimage: PhotoInfo =
                        NewImageBean(getFirstImageUrl())
                    val bounds = Rect()
                    imageView?.getGlobalVisibleRect(bounds)
                    newimage.setBounds(bounds)

                    photos.add(newimage)

                    val bigImages = game?.morepic?.big
                    if (!CollectionUtils.isEmpty(bigImages)) {
                        val bigImages1 = game?.morepic?.big
                        if (bigImages1 != null) {
                            for (imgUrl in bigImages1) {
                                if (!TextUtils.isEmpty(imgUrl)) {
                                    photos.add(NewImageBean(imgUrl))
                                }
                            }
                        }
                    }
                    if (game != null) {
                        game?.extraInfo = data?.extraInfo
                    }
                    photos.add(NewImageBean(game))
                    ImageViewerActivity.start(mActivity, photos, 0)
                }
            views.add(promoPage)
        }
        if (game?.morepic != null && !CollectionUtils.isEmpty(game?.morepic?.big)) {
            val screenshotPage = mActivity.layoutInflater
                .inflate(R.layout.layout_game_detail_album2, null, false)
            val rvImages = screenshotPage.findViewById<RecyclerView>(R.id.rvImages)
            setupScreenshots(rvImages)
            views.add(screenshotPage)
        }
        // The album page tabs are shown only when both pages exist.
        if (views.size > 1) {
            binding.flTab.visibility = View.VISIBLE
        } else {
            binding.flTab.visibility = View.GONE
        }

        albumAdapter = AutoHeightPagerAdapter()
        binding.albumViewPager.adapter = albumAdapter
        albumAdapter?.setViews(views)
        binding.albumTabLayout.removeAllTabs()
        // Two album tabs are always added, even when flTab is hidden because only one page exists.
        for (i in 0 until 2) {
            binding.albumTabLayout.addTab(
                binding.albumTabLayout.newTab()
                    .setCustomView(R.layout.tablayout_item_common_detail_album)
            )
            val tvTitle =
                binding.albumTabLayout.getTabAt(i)?.customView
                    ?.findViewById<TextView?>(R.id.tvTitle)
            if (i == 0) {
                tvTitle?.text = "宣传图"
                tvTitle?.setTextAppearance(
                    mActivity, R.style.tab_detail_album_select_style
                )
            } else {
                tvTitle?.text = "图集"
                tvTitle?.setTextAppearance(
                    mActivity, R.style.tab_detail_album_normal_style
                )
            }
        }

        // Tab taps turn the album pager, and page swipes select the matching tab through the page
        // listener below.
        binding.albumTabLayout.addOnTabSelectedListener(object : TabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    tab.setCustomView(R.layout.tablayout_item_common_detail_album)
                }
                val tvTitle = tab.customView?.findViewById<TextView?>(R.id.tvTitle)
                tvTitle?.setTextAppearance(
                    mActivity, R.style.tab_detail_album_select_style
                )
                binding.albumViewPager.setCurrentItem(tab.position, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    tab.setCustomView(R.layout.tablayout_item_common_detail_album)
                }
                val tvTitle = tab.customView?.findViewById<TextView?>(R.id.tvTitle)
                tvTitle?.setTextAppearance(
                    mActivity, R.style.tab_detail_album_normal_style
                )
            }
        })

        binding.albumViewPager.addOnPageChangeListener(object :
            ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                val tab = binding.albumTabLayout.getTabAt(position)
                tab?.select()
            }
        })
    }

    /**
     * Sets up the horizontal screenshot strip. A tap opens every screenshot in the viewer at the
     * tapped index, with on-screen bounds for items currently laid out and an empty Rect for the
     * rest.
     */
    private fun setupScreenshots(rvImages: RecyclerView) {
        screenshotsAdapter = CommonGameScreenshotsAdapter(mActivity, true)
        screenshotsAdapter?.setShowFooter(false)
        screenshotsAdapter?.setOnItemClickedListener { _, position, _ ->
            // 以截图列表打开大图浏览
            val photos = ArrayList<PhotoInfo?>()
            val bigImages = game?.morepic?.big
            if (bigImages != null) {
                for ((index, imgUrl) in bigImages.withIndex()) {
                    val newimage: PhotoInfo = NewImageBean(imgUrl)
                    val bounds = Rect()
                    rvImages.layoutManager?.findViewByPosition(index)?.getGlobalVisibleRect(bounds)
                    newimage.setBounds(bounds)
                    photos.add(newimage)
                }
            }
            ImageViewerActivity.start(mActivity, photos, position)
        }
        rvImages.layoutManager = LinearLayoutManager(
            mActivity, LinearLayoutManager.HORIZONTAL, false
        )
        rvImages.adapter = screenshotsAdapter
        rvImages.isNestedScrollingEnabled = false
        (rvImages.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false //去除闪动问题
        (rvImages.itemAnimator as SimpleItemAnimator).changeDuration = 0
        // extraInfo is attached to the game before setData, so the adapter receives it together
        // with the screenshots.
        if (game != null) {
            game?.extraInfo = data?.extraInfo
        }
        screenshotsAdapter?.setData(game)
    }

    /**
     * Clamps alpha to 255. mutate() keeps the alpha change from reaching other drawables loaded
     * from the same white colour resource.
     */
    private fun updateToolBarAlpha(alpha: Int) { //渐变背景
        var alpha = alpha
        alpha = if (alpha > 255) 255 else alpha
        binding.mToolbar.background.mutate().alpha = alpha
    }

    /**
     * True unless GameIdChecker.isEmpty reports the first-image URL as empty and morepic.big is
     * also empty.
     */
    private fun updateHasImages() {
        hasImages =
            !GameIdChecker.isEmpty(getFirstImageUrl()) || !CollectionUtils.isEmpty(
                game?.morepic?.big
            )
    }

    /**
     * Starts the toolbar as fully transparent white and fades it in as the app bar collapses,
     * switching icon colours at 61% of a fixed 100dp range.
     */
    private fun setupToolbar() {
        binding.mToolbar.setBackgroundResource(R.color.white)
        binding.mToolbar.background.mutate().alpha = 0
        val totalScrollRange = DensityUtil.dp2px(100f)
        binding.appBarLayout.addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
                val percent = abs(verticalOffset * 1.0f) / totalScrollRange
                // Example: an offset of -50dp gives a percent of 0.5 and an alpha of round(255 ×
                // 0.5 × 1.64) = 209. At a percent of 0.61 the product is about 255, so the bar is
                // opaque at the icon switch point and clamped beyond it.
                val alpha = (255 * percent * 1.64).roundToInt()
                updateToolBarAlpha(alpha)
                // 只在图标颜色需要切换时处理
                if (isIconWhite != (percent > 0.61f)) return@OnOffsetChangedListener
                // Without pictures, bindGameDetail has already made the icons dark, so only the
                // collapsed title toggles.
                if (!hasImages) {
                    if (percent > 0.61f) {
                        isIconWhite = false
                        binding.tvTitle.visibility = View.VISIBLE
                    } else {
                        isIconWhite = true
                        binding.tvTitle.visibility = View.GONE
                    }
                    return@OnOffsetChangedListener
                }
                if (percent > 0.61f) {
                    isIconWhite = false
                    binding.ivDetailMore.setColorFilter(
                        mActivity.resources.getColor(R.color.color_191b1f)
                    )
                    binding.ivDetailMoreLayout.setBackgroundResource(0)
                    binding.ivBack.setColorFilter(
                        mActivity.resources.getColor(R.color.color_191b1f)
                    )
                    binding.ivBackLayout.setBackgroundResource(0)
                    binding.tvTitle.visibility = View.VISIBLE
                } else {
                    isIconWhite = true
                    binding.ivDetailMore.setColorFilter(
                        mActivity.resources.getColor(R.color.white)
                    )
                    binding.ivDetailMoreLayout.setBackgroundResource(R.drawable.shape_black59_oval)
                    binding.ivBack.setColorFilter(
                        mActivity.resources.getColor(R.color.white)
                    )
                    binding.ivBackLayout.setBackgroundResource(R.drawable.shape_black59_oval)
                    binding.tvTitle.visibility = View.GONE
                }
                updateCollectIcon()

                // Past the threshold, the status bar gets a white background with light mode on;
                // below it, the background is removed.
                ActivityUtil.setStatusBarLightMode(mActivity, percent > 0.61f)
                binding.mStatusBar.setBackgroundResource(if (percent > 0.61f) R.color.white else 0)
            })
    }

    /**
     * A selected star always uses the filled icon. An unselected star is white on a dark oval only
     * while isIconWhite and hasImages are both true; otherwise it is black with no background.
     */
    private fun updateCollectIcon() {
        val img =
            if (binding.ivCollection.isSelected) R.mipmap.ic_common_detail_collect_p else (if (isIconWhite && hasImages) R.mipmap.ic_common_detail_collect_white else R.mipmap.ic_common_detail_collect_black)
        binding.ivCollection.setImageResource(img)
        val drawable =
            if (isIconWhite && hasImages) R.drawable.shape_black59_oval else 0
        binding.ivCollectionLayout.setBackgroundResource(drawable)
    }

    /**
     * Sends the current favorite flag. A non-null reply's isData becomes the new state and its msg
     * is shown as a toast; a null reply leaves everything unchanged.
     */
    private fun requestCollect() {
        if (game == null) return
        FirstCouponManager.getInstance()
            .requestBooleanResult(
                mActivity, true, game!!.classid, game!!.id, game!!.isFavorite
            ) { jbbb ->
                if (jbbb != null) {
                    game?.isFavorite = jbbb.isData
                    binding.ivCollection.isSelected = jbbb.isData
                    updateCollectIcon()
                    ToastUtil.show(mActivity, jbbb.msg)
                }
            }
    }

    fun checkTabByPosition(position: Int) {
        viewPager?.setCurrentItem(position, true)
    }

    // 手动触发下载点击
    private fun performDownloadClick() {
        // Calls the button's own onClick implementation; nothing happens if DownloadButton does
        // not implement View.OnClickListener.
        if (downloadButton is View.OnClickListener) {
            (downloadButton as View.OnClickListener).onClick(downloadButton as View)
        }
    }

    /**
     * On Android 8.0 and up without the install permission, resets the exit-dialog preference and
     * sends the user to settings, with an explanation dialog first when isShowDialog is true; the
     * download itself is not started on this path. With the permission, or on older versions, the
     * download continues through onDownloadAction.
     */
    private fun checkInstallPermission(isShowDialog: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !mActivity.packageManager.canRequestPackageInstalls()) {
            PreferenceStore.getInstance().setHasShowExitDialog(false)
            if (isShowDialog) {
                DialogUtil.showConfirm(
                    mActivity, "该游戏含有数据包，请打开“允许安装未知应用”后才能下载安装"
                ) { dialog, which ->
                    openUnknownSourceSettings()
                }
            } else {
                openUnknownSourceSettings()
            }
        } else {
            onDownloadAction()
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private fun openUnknownSourceSettings() {
        // The package: URI opens the unknown-sources screen for this app only. Callers check for
        // Android 8.0 first, as the API requires.
        val packageURI = Uri.parse("package:" + mActivity.packageName)
        var intent: Intent? = null

        //注意这个是8.0新API
        intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI)
        startActivity(intent)
    }

    /**
     * Passes the game_id extra and the boolean extra (false when absent) to onCollect; a null
     * intent is ignored.
     */
    class CollectReceiver(val onCollect: (String?, Boolean) -> Unit) : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null) {
                val gameId = intent.getStringExtra("game_id")
                val isCollected = intent.getBooleanExtra("boolean", false)
                onCollect(gameId, isCollected)
            }
        }
    }

    /**
     * Mirrors the bottom-left click handler. Types 1 and 2 show the welfare label with a gift or
     * coupon flag, type 3 or no bottomBtn shows the comment label, and any other type leaves the
     * views as they were.
     */
    private fun updateBottomFuli(extraInfo: JBeanGameDetail.ExtraInfo?) {
        val bottomBtn = extraInfo?.bottomBtn
        if (bottomBtn != null) {
            val type = bottomBtn.type
            if (type == 1 || type == 2) {
                binding.tvBottomFuli.visibility = View.VISIBLE
                binding.ivBottomFuliFlag.visibility = View.VISIBLE
                binding.tvBottomComment.visibility = View.GONE
                if (bottomBtn.type == 1) {
                    binding.ivBottomFuliFlag.setImageResource(R.mipmap.ic_common_d_bottom_take_gift)
                } else {
                    binding.ivBottomFuliFlag.setImageResource(R.mipmap.ic_common_d_bottom_take_coupon)
                }
                return
            }
            if (type != 3) {
                return
            }
        }
        binding.tvBottomFuli.visibility = View.GONE
        binding.ivBottomFuliFlag.visibility = View.GONE
        binding.tvBottomComment.visibility = View.VISIBLE
    }

    /**
     * True when there is no card info or its status is 0; the click handler sends that case to the
     * gift dialog.
     */
    private fun isCard648Untaken(extraInfo: JBeanGameDetail.ExtraInfo?): Boolean {
        return extraInfo == null || extraInfo.card648Info == null || extraInfo.card648Info!!.status == 0
    }

    /**
     * Each of the three dialog helpers opens GameDetailGiftDialog on a different tab. Each does
     * nothing if GameDetailGiftDialog.isShowDialog reports a dialog already showing.
     */
    private fun showRebatesDialog() {
        if (!GameDetailGiftDialog.isShowDialog(mActivity)) {
            GameDetailGiftDialog(
                mActivity,
                game,
                true,
                true,
                true,
                GameDetailGiftDialog.TabType.SHOW_REBATES
            )
                .show()
        }
    }

    private fun showGiftDialog() {
        if (!GameDetailGiftDialog.isShowDialog(mActivity)) {
            GameDetailGiftDialog(
                mActivity,
                game,
                true,
                true,
                true,
                GameDetailGiftDialog.TabType.SHOW_GIFT
            )
                .show()
        }
    }

    fun showVoucherDialog() {
        if (!GameDetailGiftDialog.isShowDialog(mActivity)) {
            GameDetailGiftDialog(
                mActivity,
                game,
                true,
                true,
                true,
                GameDetailGiftDialog.TabType.SHOW_VOUCHER
            )
                .show()
        }
    }

    /**
     * Requires login. When the 648 button reads s_detail_to_take, the card is claimed; otherwise
     * the stored cardpass is shown in SignTaskDoneDialog.
     */
    fun onTake648Card() {
        if (!JumpHelper.ensureLoggedIn(mActivity, true)) return
        val isShowUseCard = binding.mCommonDetail648Layout.getTv648Take().text == mActivity.getString(R.string.s_detail_to_take)
        if (isShowUseCard) {
            data?.extraInfo?.card648Info ?: return
            takeCard648()

        } else {
            data?.extraInfo?.card648Info?.let {
                SignTaskDoneDialog(mActivity, game, data?.extraInfo?.card648Info?.cardpass).show()
            }
        }
    }

    fun takeCard648() {
        data?.extraInfo?.card648Info ?: return
        // Any non-null reply's msg is shown as a toast. A positive code means success: the 648
        // button switches to its use state, and the cardpass is stored locally and shown in a
        // dialog. The card bean, tagged with the game's section_name, is then posted on RxBus.
        FirstCouponManager.getInstance().requestCardNumber(mActivity, data?.extraInfo?.card648Info?.id, "0", 1
        ) { bean: JBeanGetCardNumber? ->
            if (bean != null) {
                ToastUtil.show(mActivity, bean.msg)
                val dataBean = bean.data
                if (bean.code > 0) {
                    binding.mCommonDetail648Layout.setTv648TakeTextToUse()
                    data?.extraInfo?.card648Info?.cardpass = dataBean?.cardpass
                    SignTaskDoneDialog(mActivity, game, dataBean?.cardpass).show()
                    dataBean?.section_name = game?.section_name
                    RxBus.getDefault().post(dataBean)
                }
            }
        }
    }

    /**
     * The positive button with type 0 goes to the main screen, type 1 opens the card page, and any
     * other type only closes the dialog.
     */
    private fun showCommon3Dialog(msgStr: String, positiveBtnStr: String, type: Int) {
        val dialog = CommonDialog(mActivity, true)
        dialog.setMsg(msgStr)
        dialog.setPositiveBtn(positiveBtnStr) { v ->
            if (type == 0) {
                jumpToMainDelayed()
            } else if (type == 1) {
                JumpHelper.openCardPage(mActivity)
            }
        }
        dialog.setCancelBtn(getString(R.string.got_it), null)
        dialog.show()
    }

    /**
     * After 100 ms, starts MainActivity and posts the jump_xiao_hao_trans string event on RxBus.
     */
    private fun jumpToMainDelayed() {
        Handler(Looper.getMainLooper()).postDelayed(
            {
                MainActivity.start(mActivity, null)
                RxBus.getDefault().post("jump_xiao_hao_trans")
            },
            100
        )
    }

    /**
     * dlConfig 0 shows the button only when h5Url and downA are both set and no payment is needed.
     * dlConfig 1 makes it invisible but keeps its space. dlConfig 2 shows it as coming soon unless
     * payment is needed. Other values leave it unchanged.
     */
    private fun updateH5StartButton(game: BeanGame?) {
        when (IndexConfig.getInstance().dlConfig) {
            0 -> if (!TextUtils.isEmpty(game?.h5Url) && !TextUtils.isEmpty(game?.downA)) {
                binding.btnH5Start.visibility = if (game == null || !game.isNeedPay) View.VISIBLE else View.GONE
            } else {
                binding.btnH5Start.visibility = View.GONE
            }

            1 -> binding.btnH5Start.visibility = View.INVISIBLE
            2 -> {
                binding.btnH5Start.visibility = if (game == null || !game.isNeedPay) View.VISIBLE else View.GONE
                binding.btnH5Start.text = getString(R.string.coming_soon)
            }
        }
    }

    /**
     * Shows the UC button when the package is not installed, isUcDl is not 0 and there is no
     * download record, unless payment is needed. Labels exist only for isUcDl 1 and 2, so any
     * other value, and a null game, ends hidden. Example: isUcDl 3 passes the check but falls
     * through to GONE.
     */
    private fun updateUcDownloadButton(game: BeanGame?) {
        if (!PackageUtils.isInstalled(mActivity, game?.packageName)
            && !(game != null && game.isUcDl() == 0)
            && game?.id?.let { DownloadInstallHelper.getInstance().getDownloadInfo(it) } == null
        ) {
            binding.btnUcDownload.visibility =
                if (game != null && game.isNeedPay) View.GONE else View.VISIBLE
            if (game?.isUcDl() == 1) {
                binding.btnUcDownload.setText(R.string.uc_download)
                return
            } else if (game?.isUcDl() == 2) {
                binding.btnUcDownload.setText(R.string.pea_pod_download)
                return
            }
        }
        binding.btnUcDownload.visibility = View.GONE
    }


    /**
     * Puts the commentCount from a detail response on the community tab badge.
     */
    private class GameDetailCallback(private val fragment: CommonGameDetailSimpleFragment) :
        ApiCallback<JBeanGameDetail>() {
        override fun onOk(bean: JBeanGameDetail?) {
            val commentCount = bean?.data?.extraInfo?.commentCount
            if (commentCount != null) {
                fragment.setTabBadge(
                    fragment.findCommunityTabIndex(),
                    commentCount
                )
            }
        }

        override fun onNg(errCode: Int, errMsg: String) {
        }
    }

    private class DetailRewardAdListener :
        AdManager.RewardAdListener() {
        override fun onAdClosed() {
        }

        override fun onReward(isReward: Boolean) {}
    }

    /**
     * Denial shows the denied dialog. A grant moves on to the install-permission check, where
     * checkInstall decides whether an explanation comes first.
     */
    private class PermissionCallback(
        private val fragment: CommonGameDetailSimpleFragment,
        private val checkInstall: Boolean
    ) : util.PermissionCallback {
        override fun onDenied() {
            PermissionUtils.showDeniedDialog(
                fragment.mActivity, fragment.getString(R.string.authorization_denied1), "没有权限无法进行下载安装"
            )
        }

        override fun onGranted(allGranted: Boolean) {
            fragment.checkInstallPermission(checkInstall)
        }
    }

    /**
     * Opens the viewer over the adapter's items and records each item's on-screen bounds; items
     * that are not laid out keep an empty Rect.
     */
    private class ScreenshotClickListener(
        private val mRecyclerViewHorizontal: RecyclerView,
        private val fragment: CommonGameDetailSimpleFragment
    ) : CommonGameScreenshotsAdapter.OnItemClickListener {
        override fun onDismiss() {
        }

        override fun onItemClick(v: View, position: Int) {
            val layoutManager = mRecyclerViewHorizontal.layoutManager as LinearLayoutManager
            val screenshots = fragment.screenshotsAdapter?.getItems() as ArrayList<NewImageBean>
            var i = 0
            val glen = 0 + screenshots.size
            // Record each thumbnail's on-screen bounds for the image viewer
            while (i < glen) {

                val child = layoutManager.findViewByPosition(0 + i)
                val globalRect = Rect()
                if (child != null) {
                    layoutManager.findViewByPosition(0 + i)?.getGlobalVisibleRect(globalRect)
                }
                screenshots.get(0 + i).setBounds(globalRect)
                i++
            }
            val urls = ArrayList<NewImageBean>()
            var startPos = position
            // The first image, if any, is placed before the screenshots
            if (!TextUtils.isEmpty(fragment.getFirstImageUrl())) {
                urls.add(NewImageBean(fragment.getFirstImageUrl()))
                // The start index shifts by one so the viewer stays on the tapped screenshot.
                // Example: tapping position 2 with a first image present opens the viewer at 3.
                ++startPos
            }
            urls.addAll(screenshots)
            ImageViewerActivity.start(fragment.mActivity, urls, startPos)
        }

    }
}
