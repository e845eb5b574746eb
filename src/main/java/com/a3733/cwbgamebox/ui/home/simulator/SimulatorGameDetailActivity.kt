/*
 * Shows the detail page for one simulator or UP resource game. A collapsing header holds the
 * title, icon, tags and favorite state, and below it a tab pager holds detail, cheat, UP resource,
 * community and save pages. The game passed in the intent fills the header at once. onPostCreate
 * then calls loadDetail, whose response replaces gameBean and flows through bindHeader into
 * setupPagerFragments and then setupViewPager, which rebuild every page and tab. Tab badges are
 * looked up by page title, so they can only be set after the tabs exist. Login changes, comment
 * refresh events, a favorite broadcast and onResume save checks all feed back into this same
 * state.
 */
package com.a3733.cwbgamebox.ui.home.simulator

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import util.ActivityUtil
import util.DensityUtil
import util.GsonHolder
import util.ToastUtil
import util.ViewUtils

import app.account.SimulatorPluginMagic
import app.account.UserManager

import app.clone.SensorsDataMagic
import app.clone.ReceiverRegistrar

import app.api.ApiCallback
import app.api.GameApi

import app.event.GameCommentRef

import app.promo.AccountUtil
import app.promo.CollectionUtils
import app.promo.GameBoxUtils
import app.promo.FirstCouponManager
import app.promo.GameDownloadHandler
import app.promo.SaveRepository
import app.promo.SimulatorSaveManager

import image.ImageLoader

import bus.RxBus

import listener.TabSelectedListener

import com.a3733.cwbgamebox.bean.SimulatorConfigBean
import com.a3733.cwbgamebox.ui.base.BaseVBTabActivity
import com.a3733.cwbgamebox.ui.home.cdetail.CommonGameDetailFragment
import com.a3733.cwbgamebox.ui.home.upRes.UpResDetailsGameFragment
import com.a3733.cwbgamebox.ui.home.upRes.UpUserPageActivity
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.DetailTypeBean
import com.a3733.gamebox.bean.JBeanGameDetail
import com.a3733.gamebox.databinding.ActivitySimulatorGameDetailBinding
import com.a3733.gamebox.download.DownloadButton
import com.a3733.gamebox.ui.etc.ImageViewerActivity
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R


import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import org.json.JSONObject

/**
 * 模拟器游戏详情页
 */
@SuppressLint("CheckResult")
class SimulatorGameDetailActivity : BaseVBTabActivity<ActivitySimulatorGameDetailBinding>() {

    // 接收收藏状态变更的广播
    class CollectReceiver(
        val onCollect: (gameId: String?, isFavorite: Boolean) -> Unit
    ) : BroadcastReceiver() {
        /**
         * Reads the game id and the favorite flag from the "boolean" extra, which is false when
         * absent, and hands both to the callback; a null intent is ignored.
         */
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.let {
                val gameId = it.getStringExtra("game_id")
                val isFavorite = it.getBooleanExtra("boolean", false)
                onCollect(gameId, isFavorite)
            }
        }
    }

    /**
     * Set only by setupSandboxButton, so it stays null for games that are not classid "40".
     */
    var downloadButton: DownloadButton? = null
    /**
     * The raw "IS_DOWNLOAD" intent extra, passed unchanged to GameDownloadHandler when the sandbox
     * button is bound.
     */
    var isDownload: String? = null

    /**
     * Starts as the intent's game and is replaced by the detail from each successful loadDetail;
     * the header, tabs, clicks and favorite state all read it.
     */
    var gameBean: BeanGame? = null
    var gameDetail: JBeanGameDetail? = null
    /**
     * Non-null only after a successful load; checkSaveChange uses that as its sign that the tabs
     * have been built.
     */
    var gameDetailData: JBeanGameDetail.DataBean? = null

    /**
     * Set true by every loadDetail and cleared the first time setupPagerFragments asks the server
     * for saves, so each load makes at most one remote save request.
     */
    var pendingSaveLoad = true
    /**
     * Cleared after the first tab build, so the offscreen page limit is set once for the life of
     * the activity.
     */
    var firstLoad = true
    var detailFragment: CommonGameDetailFragment? = null
    /**
     * The local save list captured at the last tab build; onResume compares the current list
     * against it to decide whether to rebuild.
     */
    var saveRecords: List<SimulatorSaveManager.SaveRecord>? = null
    /**
     * Holds the latest count reported by a save page that was added through addSaveTab.
     */
    var saveCount = 0

    /**
     * Both subscriptions are disposed in onDestroy.
     */
    var logoutDisposable: Disposable? = null
    var commentRefDisposable: Disposable? = null

    // 收藏广播接收器
    var collectReceiver: CollectReceiver? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_simulator_game_detail
    }

    override fun getActName(): String {
        // The classids "40" and "140" each pick their own page name; any other class, or a null
        // bean, gets the generic one.
        if (gameBean?.classid == "40") {
            return "UP资源详情页"
        } else if (gameBean?.classid == "140") {
            return "模拟器详情页"
        }
        return "详情页"
    }

    override fun parseIntent() {
        // Both extras are read again by onNewIntent, so a new intent replaces the current game
        // before the page reloads.
        gameBean = intent?.getSerializableExtra("item") as BeanGame?
        isDownload = intent?.getStringExtra("IS_DOWNLOAD")
    }

    override fun getPageProperties(): JSONObject? {
        return SensorsDataMagic.GameContextProperties(this, gameBean)
    }

    override fun getPageName(): String {
        return "game_detail_show"
    }

    /**
     * Automatic page tracking is off; refreshContent reports the page view itself once the detail
     * has loaded.
     */
    override fun isPageTrackEnabled(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityUtil.setStatusBarLightMode(mActivity, true)
        // Pads the toolbar by the status bar height so its content starts below the status bar.
        ViewUtils.setPaddingTop(binding.toolBarLayout, DensityUtil.getStatusBarHeight(resources))

        subscribeRxEvents()
        initListener()
        setupRetry()
        // Fills the header from the intent's game before any network data arrives, without
        // building tabs, because isDetail is false.
        bindHeader(gameBean, null, false)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent has to come before parseIntent so that getIntent returns the new extras when
        // they are read.
        setIntent(intent)
        parseIntent()
        loadDetail()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // The first load starts here, after onCreate has subscribed to events and bound the
        // header.
        loadDetail()
    }

    override fun onResume() {
        super.onResume()

        // 存档列表有变化时重建页面
        checkSaveChange()
    }

    /**
     * Does nothing until a detail has loaded and the adapter exists; when there is no
     * simulatorInfo, now is null.
     */
    fun checkSaveChange() {
        Log.e("json", "" + GsonHolder.getGson().toJson(gameBean?.simulatorInfo));
        val now = gameBean?.simulatorInfo?.let { SaveRepository.getInstance().getSaveList(it.game_id, it.type) }

        // Rebuilds the tabs when the list became empty or non-empty, changed size, or has a
        // different index at any position. For example, old indexes [1,2] and new indexes [1,3]
        // differ at the second pair, which triggers a rebuild.
        if (isListChanged(saveRecords, now) { a, b -> a.index != b.index } && pagerAdapter != null && gameDetailData != null) {
            setupPagerFragments()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing the RxBus subscriptions and unregistering the receiver stops later callbacks
        // from touching the destroyed views.
        RxBus.dispose(logoutDisposable)
        RxBus.dispose(commentRefDisposable)
        // 注销收藏广播
        collectReceiver?.let { unregisterReceiver(it) }
        GameDownloadHandler.getInstance().dismissDialog()
    }

    /**
     * 订阅 RxBus 事件
     */
    fun subscribeRxEvents() {
        // 收到登出事件后重新加载详情
        logoutDisposable = RxBus.getDefault().toObservable(UserManager.LoginStateChangedEvent::class.java)
            .subscribe {
                // Any login state change reloads the detail, which rebuilds the header and tabs
                // for the new user, including whether the save tab may appear.
                loadDetail()
            }

        // 注册收藏广播 (模拟器专用广播 action)
        val receiver = CollectReceiver { gameId, isFavorite ->
            // 匹配当前界面游戏
            if (gameBean?.id == gameId) {
                // Broadcasts for other games are ignored; only a matching id updates the bean and
                // the collect icon.
                gameBean?.isFavorite = isFavorite
                binding.ivCollection.isSelected = isFavorite
            }
        }
        collectReceiver = receiver
        // The receiver is kept in collectReceiver so that onDestroy can unregister the same
        // instance.
        ReceiverRegistrar.registerReceiver(this, receiver,
            IntentFilter("com.a3733.simulator.action.COLLECT"))

        // 订阅评论刷新信号
        commentRefDisposable = RxBus.getDefault().toObservable(GameCommentRef::class.java)
            .subscribe {
                // A comment refresh fetches the whole detail again but uses only its comment
                // count, for the community tab badge; failures are ignored.
                GameApi.getInstance().getGameDetailV2(gameBean?.id, gameBean?.packageName, mActivity, object : ApiCallback<JBeanGameDetail?>() {
                    override fun onOk(bean: JBeanGameDetail?) {
                        // The activity may have closed while the request was in flight.
                        if (isClosed()) return
                        bean?.data?.extraInfo?.commentCount?.let {
                            // setTabBadgeText never hides the badge, so a count of "0" leaves the
                            // previous text showing.
                            setTabBadgeText(getCommunityTabIndex(), it)
                        }
                    }
                    override fun onNg(errCode: Int, errMsg: String) {}
                })
            }
    }

    override fun setupViewPager() {
        viewPager.adapter = pagerAdapter
        // Clearing both listener lists first keeps a rebuild from stacking duplicate listeners,
        // since this runs on every setupPagerFragments.
        viewPager.clearOnPageChangeListeners()
        tabLayout.clearOnTabSelectedListeners()

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Dragging the pager moves the tab indicator along with the scroll offset.
                tabLayout.setScrollPosition(position, positionOffset, true, true)
            }

            override fun onPageSelected(position: Int) {
                tabLayout.getTabAt(position)?.select()
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        // The bold font is loaded once per call and shared by the initial first tab and every
        // later selection.
        val tfDinBold = Typeface.createFromAsset(mActivity.assets, "D-DIN-Bold.ttf")
        val count = pagerAdapter.count
        for (i in 0 until count) {
            // Adds one custom tab view per adapter page, in adapter order, so tab index i always
            // matches page i.
            tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.tablayout_item_common_detail))
            val tvTitle = tabLayout.getTabAt(i)?.customView?.findViewById<TextView>(R.id.tvTitle)
            val ivIndicator = tabLayout.getTabAt(i)?.customView?.findViewById<ImageView>(R.id.indicatorIv)
            tvTitle?.text = pagerAdapter.getPageTitle(i)

            // Tab 0 starts styled as selected because the pager opens on its first page.
            if (i == 0) {
                tvTitle?.setTextAppearance(mActivity, R.style.tab_common_detail_select_style)
                tvTitle?.typeface = tfDinBold
                ivIndicator?.visibility = View.VISIBLE
            } else {
                tvTitle?.setTextAppearance(mActivity, R.style.tab_common_detail_normal_style)
                tvTitle?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                ivIndicator?.visibility = View.INVISIBLE
            }
            // Titles longer than two characters get ic_search_indicator3 and shorter ones get
            // ic_search_indicator2; for example, a three-character title gets the first.
            ivIndicator?.setImageResource(if (tvTitle?.text.toString().length > 2) R.mipmap.ic_search_indicator3 else R.mipmap.ic_search_indicator2)
        }
        tabLayout.addOnTabSelectedListener(object : TabSelectedListener {


            override fun onTabSelected(tab: TabLayout.Tab) {
                // A tab without a custom view gets one here, so the styling below has views to
                // work on.
                if (tab.customView == null) {
                    tab.setCustomView(R.layout.tablayout_item_common_detail)
                }
                val wrapper = tab.customView
                val tvTitle = wrapper?.findViewById<TextView>(R.id.tvTitle)
                tvTitle?.setTextAppearance(mActivity, R.style.tab_common_detail_select_style)
                tvTitle?.typeface = tfDinBold
                tab.customView?.findViewById<View>(R.id.indicatorIv)?.visibility = View.VISIBLE
                // Selecting a tab moves the pager to the same position with animation.
                viewPager.setCurrentItem(tab.position, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    tab.setCustomView(R.layout.tablayout_item_common_detail)
                }
                val wrapper = tab.customView
                val tvTitle = wrapper?.findViewById<TextView>(R.id.tvTitle)
                tvTitle?.setTextAppearance(mActivity, R.style.tab_common_detail_normal_style)
                tvTitle?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                tab.customView?.findViewById<View>(R.id.indicatorIv)?.visibility = View.INVISIBLE
            }
        })
    }

    fun setupPagerFragments() {
        // Clears the loading state so the content is shown.
        binding.mDetailLoadLayout.onOk()
        // 显示 ViewPager 与 TabLayout
        viewPager.visibility = View.VISIBLE
        tabLayout.visibility = View.VISIBLE
        // All tabs and pages are removed first, so every call builds the full set again from
        // gameDetailData.
        tabLayout.removeAllTabs()
        pagerAdapter.clear()
        pagerAdapter.notifyDataSetChanged()

        // The detail page is always the first tab.
        detailFragment = CommonGameDetailFragment.newInstance(gameDetailData, true)
        pagerAdapter.addItem(detailFragment, getString(R.string.details))

        var isGoldVisible = false
        // 金手指 Tab
        if (gameDetailData?.tabControl?.isGoldFinger == true) {
            if (!CollectionUtils.isEmpty(gameDetailData?.extraInfo?.userCheats)) {
                isGoldVisible = true
                val goldFingerFragment = DetailGoldFingerFragment.create()
                goldFingerFragment.dataList = gameDetailData?.extraInfo?.userCheats as ArrayList<JBeanGameDetail.GoldFingerInfo>
                pagerAdapter.addItem(goldFingerFragment, mActivity.resources.getString(R.string.gold_finger))
            } else {
                if (!TextUtils.isEmpty(gameDetailData?.extraInfo?.userCheatsFile)) {
                    isGoldVisible = true
                    val goldFingerFragment = DetailGoldFingerFragment.create()
                    goldFingerFragment.userCheatsFile = "${gameDetailData?.extraInfo?.userCheatsFile}"
                    goldFingerFragment.countListener = { count ->
                        setTabBadgeCount(getGoldFingerTabIndex(), count)
                    }
                    pagerAdapter.addItem(goldFingerFragment, mActivity.resources.getString(R.string.gold_finger))
                }
            }
        }

        // UP资源分类渲染
        if (gameBean?.classid == "40") {
            // UP resource games (classid "40") get an extra page after the cheat page.
            pagerAdapter.addItem(gameBean?.id?.let { UpResDetailsGameFragment.newInstance(it) }, getString(R.string.up_resource))
        }

        val commentFragment = GameCommentNewFragment.newInstance(gameBean, false, true)
        pagerAdapter.addItem(commentFragment, getString(R.string.community))

        // 存档读取判定
        saveRecords = SaveRepository.getInstance().getSaveList(gameBean?.simulatorInfo?.game_id, gameBean?.simulatorInfo?.type ?: 0)
        var currentSaveCount = if (saveRecords.isNullOrEmpty()) 0 else saveRecords!!.size

        // 有存档且已登录时，注入独立 Fragment
        if (!saveRecords.isNullOrEmpty() && UserManager.getInstance().isLoggedIn()) {
            val saveFragment = SimulatorSaveFragment.newInstance(gameBean)
            // The page's own list count replaces the badge, so deleting saves inside the page
            // updates the tab.
            saveFragment.setListCountListener { count ->
                currentSaveCount = count
                updateTabCountByTitle(getString(R.string.simulator_save), currentSaveCount)
            }
            pagerAdapter.addItem(saveFragment, getString(R.string.simulator_save))
        } else if (pendingSaveLoad) {
            // 没有本地存档时拉取远端存档
            pendingSaveLoad = false
            addSaveTab()
        }

        // 仅首次加载时设置预加载页数
        if (pagerAdapter != null && pagerAdapter.count > 0 && firstLoad) {
            firstLoad = false
            viewPager.offscreenPageLimit = pagerAdapter.count
        }

        // setupViewPager must run before the badge calls below, because they look tabs up on
        // tabLayout.
        setupViewPager()

        // When there is no save tab, the title lookup finds nothing and no badge is set.
        updateTabCountByTitle(getString(R.string.simulator_save), currentSaveCount)

        if (isGoldVisible && !CollectionUtils.isEmpty(gameDetailData?.extraInfo?.userCheats)) {
            // The badge uses the size of the inline list; for example, 12 cheats show "12", and
            // more than 999 show "999+".
            setTabBadgeCount(getGoldFingerTabIndex(), gameDetailData?.extraInfo?.userCheats?.size ?: 0)
        }

        gameDetailData?.extraInfo?.commentCount?.let {
            setTabBadgeText(getCommunityTabIndex(), it)
        }
    }

    /**
     * 获取存在金手指 Tab 的位置
     */
    fun getGoldFingerTabIndex(): Int {
        // Returns the last page whose title contains the cheat title text, or 0, the detail page,
        // when none matches.
        var position = 0
        val count = pagerAdapter.count
        for (i in 0 until count) {
            val title = pagerAdapter.getPageTitle(i)
            if (title != null && !TextUtils.isEmpty(title) && title.contains("金手指")) {
                position = i
            }
        }
        return position
    }

    fun addSaveTab() {
        // Failures are ignored, which leaves the page without a save tab.
        GameApi.getInstance().getSimulatorArchive(mActivity, gameBean?.id, object : ApiCallback<SimulatorConfigBean.SaveDataBean?>() {
            override fun onOk(bean: SimulatorConfigBean.SaveDataBean?) {
                val simulatorArchive = bean?.data?.simulator_archive
                // An empty or missing remote archive adds nothing.
                if (!CollectionUtils.isEmpty(simulatorArchive)) {
                    val saveFragment = SimulatorSaveFragment.newInstance(gameBean)
                    saveFragment.setListCountListener { count ->
                        saveCount = count
                        updateTabCountByTitle(getString(R.string.simulator_save), saveCount)
                    }
                    pagerAdapter.addItem(saveFragment, getString(R.string.simulator_save))
                    // notifyDataSetChanged has to follow addItem so the pager knows the new page
                    // count.
                    pagerAdapter.notifyDataSetChanged()

                    // The tab is built by hand because setupViewPager has already run; it is
                    // styled as unselected with the ic_search_indicator2 image, matching the other
                    // unselected tabs.
                    val newTab = tabLayout.newTab().setCustomView(R.layout.tablayout_item_common_detail)
                    tabLayout.addTab(newTab)

                    val wrapper = newTab.customView
                    val tvTitle = wrapper?.findViewById<TextView>(R.id.tvTitle)
                    tvTitle?.setTextAppearance(mActivity, R.style.tab_common_detail_normal_style)
                    tvTitle?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    tvTitle?.text = getString(R.string.simulator_save)

                    val ivIndicator = wrapper?.findViewById<ImageView>(R.id.indicatorIv)
                    ivIndicator?.setImageResource(R.mipmap.ic_search_indicator2)
                    ivIndicator?.visibility = View.INVISIBLE
                }
            }
            override fun onNg(errCode: Int, errMsg: String?) {}
        })
    }

    /**
     * The texts come from game, but the icon and favorite state come from the gameBean field; on
     * every call here the two are the same object.
     */
    fun bindHeader(game: BeanGame?, detailBean: JBeanGameDetail?, isDetail: Boolean) {
        binding.tvSubtitle.text = game?.subtitle
        // With a subtitle, the main title is preferred; without one, the full title is. Each falls
        // back to the other when it is empty.
        val title = if (TextUtils.isEmpty(game?.subtitle)) {
            if (TextUtils.isEmpty(game?.title)) game?.mainTitle else game?.title
        } else {
            if (!TextUtils.isEmpty(game?.mainTitle)) game?.mainTitle else game?.title
        }
        binding.tvGameName.text = title
        binding.tvSubtitle.visibility = if (TextUtils.isEmpty(game?.subtitle)) View.GONE else View.VISIBLE
        binding.tvTitle.text = binding.tvGameName.text.toString()

        // Runs after layout, when the ellipsis state is known; a name that did not fit hides the
        // subtitle.
        binding.tvGameName.post {
            val isGameTitleEmpty = AccountUtil.isTextEllipsized(binding.tvGameName)
            binding.tvSubtitle.visibility = if (isGameTitleEmpty || TextUtils.isEmpty(game?.subtitle)) View.GONE else View.VISIBLE
        }

        gameBean?.let {
            ImageLoader.loadRounded(mActivity, it.titlepic, binding.ivGameIcon, 16f, R.drawable.shape_place_holder_f0_10)
            binding.ivCollection.isSelected = it.isFavorite
        }

        // Only a loaded detail builds the tabs and the extra header parts; the early bind from the
        // intent stops here.
        if (isDetail) {
            gameDetailData?.extraInfo?.upInfo?.avatar?.let {
                ImageLoader.loadAvatar(mActivity, it, binding.upAvatarIv)
            }
            setupPagerFragments()

            // 处理标签
            detailBean?.data?.extraInfo?.let {
                bindCateTags(it.cateInfo)
                // SVIP 提示
                if (it.svipText != null && !TextUtils.isEmpty(it.svipText?.text)) {
                    binding.mDetailSvipLayout.visibility = View.VISIBLE
                    binding.mDetailSvipLayout.setDataAndUI(mActivity, it.svipText?.text)
                } else {
                    binding.mDetailSvipLayout.visibility = View.GONE
                }
                // 分享功能
                binding.ivDetailMore.visibility = if (it.share == 1) View.VISIBLE else View.GONE
            }

            // UP resource games show the download button in place of the start button.
            if (gameBean?.classid == "40") {
                binding.llStart.visibility = View.GONE
                binding.sandBoxButton.visibility = View.VISIBLE
                setupSandboxButton()
            } else {
                binding.llStart.visibility = View.VISIBLE
                binding.sandBoxButton.visibility = View.GONE
            }
        }
    }

    fun setupSandboxButton() {
        downloadButton = binding.sandBoxButton.downloadButton
        downloadButton?.setHeight(DensityUtil.dp2px(44f))
        downloadButton?.setDownloadText("立即下载")
        downloadButton?.setMode(1)
        downloadButton?.setIsShowVideoAdIcon(GameBoxUtils.isSpecialUpPackage(mActivity))
        binding.sandBoxButton.init(gameBean)

        // Ties the button to this game; the handler's dialog is dismissed in onDestroy.
        GameDownloadHandler.getInstance().bindDownloadButton(mActivity, gameBean, downloadButton, isDownload)
    }


    fun bindCateTags(topTags: List<DetailTypeBean>?) {
        // UP resources show a version and size line instead of tags. For example, version "1.2"
        // and sizeA "35M" give "1.2   35M", while an empty version with a size of "0" gives "未知版本"
        // alone.
        if (gameBean?.classid == "40") {
            binding.gameTagGroup.visibility = View.GONE
            binding.tvDescribe.visibility = View.VISIBLE
            val describe = StringBuffer()
            describe.append(if (isEmpty(gameBean?.version)) "未知版本" else gameBean?.version)
            if (!isEmpty(gameBean?.sizeA) && "0" != gameBean?.sizeA) {
                describe.append("   ")
                describe.append(gameBean?.sizeA)
            }
            binding.tvDescribe.text = describe.toString()
        } else {
            // Without tags, the news text stands in for them; with tags, the description is
            // hidden.
            if (CollectionUtils.isEmpty(topTags)) {
                binding.gameTagGroup.visibility = View.GONE
                binding.tvDescribe.visibility = View.VISIBLE
                binding.tvDescribe.text = gameBean?.newstext
            } else {
                binding.gameTagGroup.visibility = View.VISIBLE
                binding.tvDescribe.visibility = View.GONE
            }

            // Old tag views are removed first, since this runs on each detail load.
            binding.gameLayoutTag.removeAllViews()
            topTags?.forEachIndexed { index, detailTypeBean ->
                val textView = TextView(this@SimulatorGameDetailActivity)
                textView.text = detailTypeBean.title
                textView.gravity = Gravity.CENTER
                textView.textSize = 11f
                textView.setTextColor(getColor(R.color.color_86))
                textView.setBackgroundResource(R.drawable.shape_f2_r4)
                textView.setPadding(DensityUtil.dp2px(4f), DensityUtil.dp2px(2f), DensityUtil.dp2px(4f), DensityUtil.dp2px(2f))
                binding.gameLayoutTag.addView(textView)
                // Every tag after the first gets an 8dp left margin, and the last one also gets an
                // 8dp right margin. For example, three tags get left margins 0, 8 and 8, and only
                // the third gets a right margin; a single tag gets neither.
                if (index > 0) {
                    ViewUtils.setMarginLeft(textView, DensityUtil.dp2px(8f))
                    if (index == topTags.size - 1) {
                        ViewUtils.setMarginRight(textView, DensityUtil.dp2px(8f))
                    }
                } else {
                    ViewUtils.setMarginLeft(textView, 0)
                }
            }
        }
    }

    fun setupRetry() {
        binding.mDetailLoadLayout.setOnRetryListener {
            // Retry shows the loader again before reloading.
            binding.mDetailLoadLayout.startLoading(true)
            loadDetail()
        }
    }

    fun loadDetail() {
        // A null gameBean stops loading. This also happens after a response that had no detail,
        // because gameBean is replaced below.
        if (isClosed || gameBean == null) return

        // Reset here so that the tab build of this load may fetch remote saves once.
        pendingSaveLoad = true
        binding.mDetailLoadLayout.startLoading(true)

        GameApi.getInstance().getGameDetailV2(gameBean?.id, gameBean?.packageName, mActivity, object : ApiCallback<JBeanGameDetail?>() {
            override fun onOk(bean: JBeanGameDetail?) {
                if (isClosed) return

                gameDetail = bean
                gameDetailData = bean?.data

                if (gameDetailData?.getDetail() != null) {
                    // 沿用当前游戏的 section_name
                    gameDetailData?.getDetail()?.setSection_name(gameBean?.getSection_name())
                }
                // From here on, the bean from the response replaces the intent's bean, keeping its
                // section_name.
                gameBean = gameDetailData?.getDetail()

                bindHeader(gameBean, bean, true)
                // The page view is tracked after the header and tabs have been bound.
                refreshContent()
            }

            override fun onNg(errCode: Int, errMsg: String) {
                // Shows the error with a retry option, whose listener from setupRetry reloads the
                // page.
                binding.mDetailLoadLayout.onNg(true, errMsg)
                /** errCode 为 0 时显示游戏已下架 */
                if (errCode == 0) {
                    binding.mDetailLoadLayout.setErrorText(getString(R.string.sorry_game_gone))
                    binding.mDetailLoadLayout.setErrorIcon(R.mipmap.ic_common_detail_error)
                }
            }
        })
    }

    /** The page view is reported here, once the loaded game can describe it. */
    fun refreshContent() {
        SensorsDataMagic.trackEventWithProperties(pageName, pageProperties)
    }

    fun initListener() {
        // 根据 AppBar 的滑动距离切换分割线和标题的显示
        binding.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { layout, verticalOffset ->
            if (verticalOffset == 0) {
                binding.titleLine.visibility = View.GONE
            } else {
                binding.titleLine.visibility = if (Math.abs(verticalOffset) >= layout.totalScrollRange) View.VISIBLE else View.GONE
            }
            val percent = Math.abs(verticalOffset) * 1.0f / layout.totalScrollRange
            if (percent >= 0.25f) {
                binding.tvTitle.visibility = View.VISIBLE
            } else {
                binding.tvTitle.visibility = View.GONE
            }
        })

        val timeUnit = TimeUnit.MILLISECONDS

        // throttleFirst drops repeated taps inside the window, which is 500 ms or 1000 ms
        // depending on the button.
        RxView.clicks(binding.ivBack).throttleFirst(500, timeUnit).subscribe { finish() }
        RxView.clicks(binding.ivGameIcon).throttleFirst(1000, timeUnit).subscribe {
            val titlepic = gameBean?.titlepic
            // The icon viewer opens only when the icon URL is non-empty and the user is logged in.
            if (!isEmpty(titlepic) && UserManager.getInstance().isLoggedIn()) {
                ImageViewerActivity.start(mActivity, binding.ivGameIcon, titlepic)
            }
        }
        RxView.clicks(binding.upAvatarIv).throttleFirst(1000, timeUnit).subscribe { openUpUserPage() }
        RxView.clicks(binding.ivCollection).throttleFirst(500, timeUnit).subscribe {
            requestCollect()
            SensorsDataMagic.trackEventWithProperties("game_collect_click", SensorsDataMagic.GameSourceProperties(gameBean))
        }
        RxView.clicks(binding.ivDetailMore).throttleFirst(500, timeUnit).subscribe {
            gameBean?.let { bean -> FirstCouponManager.getInstance().shareGame(mActivity, bean) }
        }
        RxView.clicks(binding.llComment).throttleFirst(500, timeUnit).subscribe {
            com.a3733.cwbgamebox.utils.CommentUtils.checkCommentPermission(mActivity, gameBean)
        }
        RxView.clicks(binding.llStart).throttleFirst(1000, timeUnit).subscribe {
            // 启动游戏
            SimulatorPluginMagic.launchGameWithKill(mActivity, gameBean)
        }
    }

    /** 打开UP空间 */
    fun openUpUserPage() {
        // Does nothing when the detail has no UP info; otherwise the activity is started with
        // request code 1.
        gameDetailData?.extraInfo?.upInfo?.let {
            UpUserPageActivity.startForResult(mActivity, it.userId.toString(), 1)
        }
    }

    /** 切换收藏 */
    fun requestCollect() {
        // Sends the current favorite flag. The response's isData becomes the new state of both the
        // bean and the icon, and its message is shown; a null response leaves both unchanged.
        gameBean?.let { game ->
            FirstCouponManager.getInstance().requestBooleanResult(mActivity, true, game.classid, game.id, game.isFavorite
            ) { jbbb ->
                if (jbbb != null) {
                    gameBean?.isFavorite = jbbb.isData
                    binding.ivCollection.isSelected = jbbb.isData
                    ToastUtil.show(mActivity, jbbb.msg)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 2222 with data is handled; a missing "is_favorite" extra keeps the
        // current value.
        if (requestCode == 2222 && data != null) {
            gameBean?.let {
                it.isFavorite = data.getBooleanExtra("is_favorite", it.isFavorite)
                binding.ivCollection.isSelected = it.isFavorite
            }
        }
    }

    /**
     * Sets the badge on the first page whose title contains tabText and then stops; nothing
     * happens when no title matches.
     */
    fun updateTabCountByTitle(tabText: String, number: Int) {
        val count = pagerAdapter.count
        for (i in 0 until count) {
            val title = pagerAdapter.getPageTitle(i)
            if (title != null && !TextUtils.isEmpty(title) && title.contains(tabText)) {
                setTabBadgeCount(i, number)
                return
            }
        }
    }

    /**
     * 判断列表是否发生变化
     *
     * @param oldList   旧列表
     * @param list      新列表
     * @param isChanged 比较逻辑
     * @param <T>       泛型
     * @return 是否发生变化
     */
    fun <T> isListChanged(
        oldList: List<T>?,
        list: List<T>?,
        isChanged: (oldItem: T, newItem: T) -> Boolean
    ): Boolean {
        // Two empty or null lists count as unchanged, and exactly one empty list counts as
        // changed.
        if (CollectionUtils.isEmpty(oldList) && CollectionUtils.isEmpty(list)) {
            return false
        }

        if (CollectionUtils.isEmpty(oldList) || CollectionUtils.isEmpty(list)) {
            return true
        }

        // Lists of equal size are then compared pair by pair with isChanged, stopping at the first
        // changed pair.
        if (oldList!!.size != list!!.size) {
            return true
        }

        val zip = oldList.zip(list)
        if (zip.isNotEmpty()) {
            zip.forEach {
                if (isChanged.invoke(it.first, it.second)) {
                    return true
                }
            }
        } else {
            return true
        }

        return false
    }

    /**
     * Takes the count as text. For example, "8" shows "8", and "120", which is longer than two
     * characters, shows "99+". An empty value or "0" leaves the badge as it was, neither shown nor
     * hidden.
     */
    fun setTabBadgeText(tabIndex: Int, number: String) {
        val tab = tabLayout.getTabAt(tabIndex)
        if (tab != null && tab.customView != null) {
            val customView = tab.customView
            val tvTitleSub = customView?.findViewById<android.widget.TextView>(R.id.tvTitleSub)
            if (tvTitleSub != null) {
                if (!TextUtils.isEmpty(number) && number != "0") {
                    tvTitleSub.visibility = View.VISIBLE
                    tvTitleSub.text = if (number.length > 2) "99+" else number
                }
            }
        }
    }

    /**
     * For example, 1500 shows "999+". Zero or a negative number leaves the badge untouched, and an
     * index with no tab returns early.
     */
    fun setTabBadgeCount(tabIndex: Int, number: Int) {
        val tab = tabLayout.getTabAt(tabIndex)
        if (tab == null) return

        val numberStr = if (number > 999) "999+" else "$number"

        if (tab.customView != null) {
            val customView = tab.customView
            val tvTitleSub = customView?.findViewById<android.widget.TextView>(R.id.tvTitleSub)
            if (tvTitleSub != null && number > 0) {
                tvTitleSub.visibility = View.VISIBLE
                tvTitleSub.text = numberStr
            }
        }
    }

    /**
     * Returns the last page whose title contains the community string, or 0 when none does.
     */
    fun getCommunityTabIndex(): Int {
        var position = 0
        val count = pagerAdapter.count
        for (i in 0 until count) {
            val title = pagerAdapter.getPageTitle(i)
            if (title != null && !TextUtils.isEmpty(title) && title.contains(mActivity.resources.getString(R.string.community))) {
                position = i
            }
        }
        return position
    }

    fun checkCommentTab() {
        // Animates to the community page, which is found by its title.
        viewPager?.setCurrentItem(getCommunityTabIndex(), true)
    }

    /**
     * 通过 position 切换 Tab
     */
    fun checkTabByPosition(position: Int) {
        // The position is passed straight to the pager.
        viewPager?.setCurrentItem(position, true)
    }
}
