/*
 * Runs the home screen as a pager of tabs. It loads a tab list through PreloadManager, builds one
 * child page per tab, and binds the pages to a ViewPager and to a TabLayout with custom tab views.
 * As pages report a scroll alpha and a background color, it recolors the shared search header.
 * Data flows from refreshTabs to onTabListLoaded, then to initFragment and setupViewPager.
 * tabInfoList, fragmentList, the pager items and the tabs stay index-aligned, and currentIndex
 * indexes all four. RxBus subscriptions are created in initView and disposed in onDestroy.
 */
package com.a3733.cwbgamebox.ui.home

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import util.ActivityUtil
import util.DensityUtil
import util.ToastUtil
import app.promo.CollectionUtils
import app.account.AnalyticsManager
import app.account.TaskManager
import app.account.UserManager
import app.api.ApiConfig
import app.clone.SensorsDataMagic
import app.event.NodePosition
import app.promo.AdPopupManager
import app.promo.FirstCouponManager
import app.promo.JumpHelper
import app.promo.PreloadManager
import bus.RxBus
import scroll.ScrollHeader
import scroll.TopScrollTarget
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import cn.luhaoming.libraries.base.HMFragmentPagerAdapter
import com.a3733.cwbgamebox.ui.home.cloudgame.HomePcCloudGameFragment
import com.a3733.cwbgamebox.ui.main.BaseMainSearchViewFragment
import com.a3733.cwbgamebox.ui.rank.MainHomeRankTabFragment
import com.a3733.gamebox.bean.BeanUpHomeTab
import com.a3733.gamebox.databinding.FragmentMainUpHomeBinding
import com.a3733.gamebox.databinding.IncludeUpHomeTabSearchNewBinding
import com.a3733.gamebox.ui.MainWebViewFragment
import com.a3733.gamebox.ui.etc.WebViewActivity
import com.a3733.gamebox.ui.gamehall.MainHomeDownActFragment
import com.a3733.gamebox.ui.gamehall.MainHomeDownActSecFragment
import com.a3733.gamebox.ui.gamehall.MainHomeWeekWealFragment
import com.a3733.lib_hmycloud.utils.HandlerTool
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.google.android.material.tabs.TabLayout
import com.juliang.yzb.R
import io.reactivex.disposables.Disposable
import kotlin.math.abs

class MainUpHomeFragment : BaseMainSearchViewFragment<FragmentMainUpHomeBinding>() {
    /**
     * lateinit: initRxBus assigns it and onDestroy reads it, so initView must have run first.
     */
    lateinit var mDisposableLogin: Disposable
    lateinit var mDisposableHomeTab: Disposable
    /**
     * Tab descriptions in display order. onTabListLoaded replaces the whole list, and its indexes
     * match fragmentList and the tabs.
     */
    private var tabInfoList = mutableListOf<BeanUpHomeTab.ShowInfoBean>()
    private val fragmentList = mutableListOf<Fragment>()
    /**
     * Pixel height handed to every page: status-bar height plus 84dp. For example, a 72px status
     * bar with 84dp at 252px gives 324.
     */
    private var topOffset = 0
    /**
     * Selected tab index. checkFragment and selectInitialTab change it; tapping an EmptyFragment
     * tab leaves it as it was.
     */
    private var currentIndex = 0
    /**
     * locationId of the last real page the user picked. After a rebuild with no isSelect tab,
     * selectInitialTab uses it to restore that tab.
     */
    private var locationId: String? = null
    /**
     * True until the first setupViewPager finishes. It decides between attaching the adapter and
     * notifying it, and whether the first page view is reported.
     */
    private var isFirstSetup = true
    /**
     * Last transparency chosen by applyHeaderColors. updateTabStyle reads it when an icon tab is
     * selected.
     */
    private var isSearchTransparent = true
    /**
     * True from the start of a tab rebuild until selectInitialTab. The previous setup's tab
     * listener stays attached while tabs are re-added, and this flag stops checkFragment from
     * overwriting locationId during that window.
     */
    private var needsTabReset = false

    companion object {
        fun create(): MainUpHomeFragment = MainUpHomeFragment()
    }

    override fun getFragmentName() = "首页"

    override fun getLayoutId(): Int = R.layout.fragment_main_up_home

    override fun getSearchViewBinding(): IncludeUpHomeTabSearchNewBinding = binding.searchView

    override fun initView() {
        // Later steps use resources and childFragmentManager, which need the fragment attached.
        if (!isAdded) return
        initRxBus()
        // Created once; initFragment clears and refills this same adapter on every rebuild.
        pagerAdapter = HMFragmentPagerAdapter(true, childFragmentManager)
        binding.searchView.ivQrCode.visibility = View.GONE
        binding.searchView.rlSearch.visibility = View.VISIBLE
        topOffset = DensityUtil.getStatusBarHeight(resources) + DensityUtil.dp2px(84f)
        // The first load passes false as isRefreshTab; reloads from login changes use the default
        // true.
        refreshTabs(false)
    }

    private fun initRxBus() {
        // Each login change reloads the tabs, but onTabListLoaded rebuilds only if ids or names
        // differ.
        mDisposableLogin = RxBus.getDefault().toObservable(UserManager.LoginStateChangedEvent::class.java)
            .subscribe { refreshTabs() }

        // Sticky subscription: a NodePosition posted before this fragment subscribed is still
        // delivered, so a tab can be chosen before the home screen exists.
        mDisposableHomeTab = RxBus.getDefault().toObservableSticky(NodePosition::class.java)
            .subscribe { nodePosition ->
                try {
                    // Posting to viewPager defers the switch until the pager's message queue runs,
                    // after any pending tab setup.
                    viewPager.post {
                        val locationId = nodePosition.id
                        if (locationId.isNullOrEmpty()) {
                            // Without an id, pos is used only when it indexes an existing pager
                            // item; otherwise the event is ignored.
                            if (CollectionUtils.isValidIndex(pagerAdapter?.items, nodePosition.pos)) {
                                viewPager.currentItem = nodePosition.pos
                            }
                        } else {
                            // A non-empty id is matched against each tab's locationId rather than
                            // its position.
                            checkTabById(locationId)
                        }
                    }
                } catch (throwable: Throwable) {
                    throwable.printStackTrace()
                }
            }
    }

    private fun refreshTabs(isRefreshTab: Boolean = true) {
        // Called before every tab load, the first one included.
        FirstCouponManager.getInstance().dismissPcCloudGameTask()
        PreloadManager.getInstance().getHomeTabList(mActivity, isRefreshTab) { tabs ->
            onTabListLoaded(tabs)
        }
    }

    private fun onTabListLoaded(tabs: MutableList<BeanUpHomeTab.ShowInfoBean>?) {
        // The load callback can arrive after the activity is gone, so nothing is touched then.
        if (ActivityUtil.isDestroyed(mActivity)) return

        // A null list leaves the current tabs and pages as they are.
        tabs?.let { newTabs ->
            val needsUpdate = if (tabInfoList.isNotEmpty() && tabInfoList.size == newTabs.size) {
                var changed = false
                newTabs.forEachIndexed { index, newTab ->
                    val oldTab = tabInfoList[index]
                    if (newTab.id != oldTab.id || !newTab.name.equals(oldTab.name)) {
                        changed = true
                    }
                }
                changed
            } else {
                true
            }

            if (!needsUpdate) return

            // Marks the rebuild window that selectInitialTab closes.
            needsTabReset = true
            tabInfoList.clear()
            fragmentList.clear()
            // Old tabs go first, because setupViewPager appends one tab per entry.
            tabLayout.removeAllTabs()
            // The received list itself becomes tabInfoList.
            tabInfoList = newTabs

            initFragment()
            setupViewPager()
        }
    }

    /**
     * Builds one page per tab id. A type-5 tab whose actType is not 1, 2, 3 or 5 gets an
     * EmptyFragment placeholder, so fragmentList and the pager index stay in line with
     * tabInfoList and tabLayout.
     */
    private fun initFragment() {
        // Clearing and notifying before the refill makes the pager drop the old pages.
        pagerAdapter.clear()
        pagerAdapter.notifyDataSetChanged()

        tabInfoList.forEach { item ->
            val fragment = when (item.id) {
                "1" -> UpClassifyHomeTabSelectNewFragment.newInstance(topOffset)
                "2" -> UpHomeTabNewGameConFragment.create(topOffset)
                "4" -> MainHomeWeekWealFragment.newInstance(topOffset).apply {
                    // Each page's scroll callback feeds its alpha and color into the shared
                    // header.
                    setOnScrollListener { alpha, bgColor ->
                        handleWeekWealScroll(alpha, bgColor)
                    }
                }

                "5" -> when (item.act.actType) {
                    1 -> MainHomeDownActFragment.newInstance(item.act, topOffset).apply {
                        setOnScrollListener { alpha, bgColor ->
                            handleActScroll(alpha, bgColor)
                        }
                    }

                    2 -> MainHomeDownActSecFragment.newInstance(item.act, topOffset).apply {
                        setOnScrollListener { alpha, bgColor ->
                            handleActScroll(alpha, bgColor)
                        }
                    }

                    3 -> EmptyFragment.create(topOffset).apply {
                        setOnScrollListener { alpha, bgColor ->
                            handleActScroll(alpha, bgColor)
                        }
                    }

                    5 -> MainWebViewFragment.newInstance(
                        item.act.jumpUrl,
                        item.isFullScreen,
                        topOffset,
                        item.bgColor
                    ).apply {
                        setOnScrollListener { alpha, bgColor ->
                            handleActScroll(alpha, bgColor)
                        }
                    }

                    else -> EmptyFragment.create(topOffset)
                }

                "6" -> EmptyFragment.create(topOffset)
                "9" -> HomePcCloudGameFragment.newInstance(topOffset)
                "10" -> MainHomeRankTabFragment.create(topOffset)//排行榜
                "20" -> HomeNewOrReturnFragment.create(topOffset)
                else -> UpHomeIndexFragment.create(
                    item.id,
                    item.extraId,
                    item.isFullScreen,
                    topOffset
                ).apply {
                    setOnScrollListener { alpha, bgColor ->
                        handleIndexScroll(alpha, bgColor)
                    }
                }
            }

            // Each page is added to the adapter under the tab name and kept in fragmentList at the
            // same index.
            fragment?.let {
                pagerAdapter.addItem(it, item.name)
                fragmentList.add(it)
            }
        }
    }

    private fun handleWeekWealScroll(alpha: Float, bgColor: Int) {
        applyHeaderColors(alpha, bgColor)
    }

    private fun handleActScroll(alpha: Float, bgColor: Int) {
        applyHeaderColors(alpha, bgColor)
    }

    private fun handleIndexScroll(alpha: Float, bgColor: Int) {
        applyHeaderColors(alpha, bgColor)
    }

    /**
     * Drops the page's bgColor and passes -1 (opaque white), so this header turns white once
     * opaque.
     */
    private fun handleSearchScroll(alpha: Float, bgColor: Int) {
        applyHeaderColors(alpha, -1)
    }

    override fun setupViewPager() {
        if (isFirstSetup) {
            // Only the first setup attaches the adapter; later rebuilds notify the same instance.
            viewPager.adapter = pagerAdapter
        } else {
            pagerAdapter?.notifyDataSetChanged()
        }
        // The limit equals the tab count, so every page stays created; with 8 tabs, all 8 are
        // retained.
        viewPager.offscreenPageLimit = tabInfoList.size

        tabInfoList.forEachIndexed { index, item ->
            tabLayout.newTab().also { tab ->
                setupTabView(tab, item, index)
                // Every new tab starts in the unselected style at 0.9 scale.
                updateTabStyle(tab, false)
                tabLayout.addTab(tab)
                // If several tabs have isSelect, the last one sets currentIndex.
                if (item.isSelect) currentIndex = index
            }
        }

        // Removing old listeners first keeps rebuilds from stacking duplicate callbacks.
        tabLayout.clearOnTabSelectedListeners()
        viewPager.clearOnPageChangeListeners()
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Routing through checkFragment lets action-only tabs bounce the selection back.
                checkFragment(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                updateTabStyle(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                try {
                    // Reacts only when position is currentItem or currentItem - 1, the two cases
                    // of a swipe next to the current page.
                    if (viewPager.currentItem - position < 0 || viewPager.currentItem - position > 1) return
                    Log.e(
                        "onPageScrolled==",
                        viewPager.currentItem.toString() + " " + position + " " + abs(viewPager.currentItem - position) + " " + positionOffset + " " + positionOffsetPixels
                    )
                    // Posted, so the scale work runs later and reads currentItem at that moment.
                    HandlerTool.instance().post {
                        try {
                            val curTab = viewPager.currentItem
                            // The neighbour is the next tab when position equals the current item,
                            // otherwise the previous one.
                            val offTab = if (position == curTab) curTab + 1 else curTab - 1
                            // With the neighbour on the left, the current tab scales from 0.9
                            // toward 1 as positionOffset rises, and the neighbour scales from 1
                            // toward 0.9. At offset 0.5 both are 0.95.
                            if (curTab > offTab) {
                                tabLayout.getTabAt(curTab)?.let {
                                    it.customView?.scaleY = 0.9f + positionOffset * 0.1f
                                    it.customView?.scaleX = 0.9f + positionOffset * 0.1f
                                }
                                tabLayout.getTabAt(offTab)?.let {
                                    it.customView?.scaleY = 1f - positionOffset * 0.1f
                                    it.customView?.scaleX = 1f - positionOffset * 0.1f
                                }
                            } else {
                                // With the neighbour on the right, the current tab shrinks from 1
                                // toward 0.9 while the next tab grows from 0.9.
                                tabLayout.getTabAt(curTab)?.let {
                                    it.customView?.scaleY = 1f - positionOffset * 0.1f
                                    it.customView?.scaleX = 1f - positionOffset * 0.1f
                                }
                                tabLayout.getTabAt(offTab)?.let {
                                    it.customView?.scaleY = 0.9f + positionOffset * 0.1f
                                    it.customView?.scaleX = 0.9f + positionOffset * 0.1f
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onPageSelected(position: Int) {
                try {
                    // Keeps the tab strip in step with swipes and programmatic page changes.
                    tabLayout.selectTab(tabLayout.getTabAt(position))
                    // Skipped for out-of-range positions and for the single switch that
                    // checkTabById flagged.
                    if (tabInfoList.size > position && !isIgnoreReportStatistics) {
                        AnalyticsManager.getInstance().onEvent(mActivity, tabInfoList[position].click_id);
                        reportCurrentPageView()
                    }
                    // Reset after every page change, so the flag silences only one report.
                    isIgnoreReportStatistics = false
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        selectInitialTab()
        // Only the first setup reports the opening page here; later views are reported by
        // onPageSelected.
        if (isFirstSetup) reportCurrentPageView()
        isFirstSetup = false
    }

    private fun selectInitialTab() {
        // Serves only as a check for whether any tab has isSelect; setupViewPager already stored
        // the last flagged index in currentIndex.
        val selectTab =
            tabInfoList.takeIf { tabInfoList -> tabInfoList.any { info -> info.isSelect } }?.last()
        if (selectTab == null) {
            // With no flagged tab, the remembered locationId picks the tab, falling back to 0. For
            // example, a match at index 3 gives 3, and no match gives 0.
            currentIndex =
                if (locationId.isNullOrEmpty()) 0 else tabInfoList.find {
                    it.locationId == locationId
                }?.let { tabInfoList.indexOf(it) } ?: 0
        }
        // Applies the selected style and moves the pager only if that tab exists.
        tabLayout.getTabAt(currentIndex)?.let {
            updateTabStyle(it, true)
            viewPager.currentItem = currentIndex
        }
        // Ends the rebuild window, so later selections update locationId again.
        needsTabReset = false
    }

    private fun reportCurrentPageView() {
        // Reports under the pager title of currentIndex, and only when that index exists.
        if (CollectionUtils.isValidIndex(pagerAdapter?.items, currentIndex)) {
            val pageName = pagerAdapter?.items?.get(currentIndex)?.title
            SensorsDataMagic.trackEventWithProperties(
                "home_page_view",
                SensorsDataMagic.EventProperties().putString("page_name", pageName)
            )
        }
    }

    /**
     * The tab tag encodes the layout: "1" is an icon tab, "0" a text-only tab, and "2" a text tab
     * whose image replaces the text when selected. updateTabStyle and applyTabTitleShadow read
     * this tag.
     */
    private fun setupTabView(tab: TabLayout.Tab?, item: BeanUpHomeTab.ShowInfoBean, index: Int) {
        tab?.setCustomView(R.layout.item_tab_home)
        val tv = tab?.customView?.findViewById<TextView>(R.id.tabTitle)
        val iv = tab?.customView?.findViewById<ImageView>(R.id.tabIv)
        val tagIv = tab?.customView?.findViewById<View>(R.id.tagIv)
        // Turning off clipping lets the scaled custom view and its badge draw past the tab bounds.
        tab?.view?.clipToPadding = false
        tab?.view?.clipChildren = false

        tagIv?.let {
            // isOpen controls the small badge on the tab.
            if (item.isOpen) it.visibility = View.VISIBLE else it.visibility = View.GONE
        }

        when (item.id) {
            "5" -> {
                tab?.tag = "1"
                // Activity tabs take their image from act.fontImg rather than icon.
                loadTabIcon(iv, item.act.fontImg)
            }

            "4" -> {
                tab?.tag = "1"
                if (item.icon.isNullOrEmpty()) {
                    // Without a configured icon, this tab falls back to a bundled image.
                    iv?.setImageResource(R.mipmap.ic_zzfl)
                } else {
                    loadTabIcon(iv, item.icon)
                }
            }

            else -> {
                if (item.icon.isNullOrEmpty()) {
                    tv?.text = item.name
                    if (TextUtils.isEmpty(item.textIcon)) {
                        tab?.tag = "0"
                    } else {
                        tab?.tag = "2"
                        loadTabIcon(iv, item.textIcon)
                        // The text image stays hidden until updateTabStyle selects the tab.
                        iv?.visibility = View.GONE
                    }
                } else {
                    tab?.tag = "1"
                    loadTabIcon(iv, item.icon)
                }
            }
        }
    }

    private fun loadTabIcon(iv: ImageView?, url: String?) {
        if (url.isNullOrEmpty() || iv == null) return
        // Returns at once; DrawableImageTarget sets the image once Glide delivers it.
        Thread { loadGlideImage(url, iv) }.start()
    }

    /**
     * isScale is false when checkFragment selects a tab, because the scale is then set by
     * onPageScrolled.
     */
    private fun updateTabStyle(tab: TabLayout.Tab?, isSelect: Boolean, isScale: Boolean = true) {
        val tv = tab?.customView?.findViewById<TextView>(R.id.tabTitle)
        val iv = tab?.customView?.findViewById<ImageView>(R.id.tabIv)
        when (tab?.tag) {
            "1" -> {
                // Icon tabs keep their image; selecting one only refreshes the header and the
                // title shadows.
                if (isSelect) {
                    setSearchViewAlpha()
                    applyTabTitleShadow(isSearchTransparent)
                }
            }

            else -> {
                // Text tabs are reset to a dark color here; applyTabTitleShadow may later recolor
                // them.
                tv?.setTextColor(Color.parseColor("#191B1F"))
                tv?.paint?.isFakeBoldText = isSelect
                if (isSelect) setSearchViewAlpha()

                if (tab?.tag == "2") {
                    // For tag "2", the selected tab shows the image and hides the text, and the
                    // unselected tab does the reverse.
                    tv?.visibility = if (isSelect) View.GONE else View.VISIBLE
                    iv?.visibility = if (isSelect) View.VISIBLE else View.GONE
                }
            }
        }
        if (isScale) {
            tab?.customView?.scaleY = if (isSelect) 1.0f else 0.9f
            tab?.customView?.scaleX = if (isSelect) 1.0f else 0.9f
        }
    }

    override fun getEventId(eventId: String?): String {
        // Prefixes event ids, so "search" becomes "M1_search".
        return "M1_$eventId"
    }

    fun hasSearchBar(): Boolean = true

    override fun onShownChanged(isShown: Boolean, isFirstShown: Boolean) {
        super.onShownChanged(isShown, isFirstShown)
        try {
            TaskManager.getInstance().onFragmentShown(mActivity)
            // Only a re-show restores the header, because the first show is styled through
            // setupViewPager.
            if (!isFirstShown && isShown) {
                setSearchViewAlpha()
            }
        } catch (ignored: Throwable) {
        }
        // On each re-show while logged in, a popup is shown unless it was disabled. isEnabled is
        // then set back to true, so a disable skips only one appearance.
        if (isShown && !isFirstShown && UserManager.getInstance().isLoggedIn) {
            if (AdPopupManager.getInstance().isEnabled) {
                AdPopupManager.getInstance().showBoxPopup(mActivity, 7)
            }
            AdPopupManager.getInstance().isEnabled = true
        }
    }

    private fun setSearchViewAlpha() {
        // currentIndex is an index into the tabs, and fragmentList holds one page per tab, so a
        // valid index here points to that tab's page.
        if (!CollectionUtils.isValidIndex(fragmentList, currentIndex)) return

        val currentFragment = fragmentList[currentIndex]
        // Full-screen ScrollHeader pages set the header alpha themselves from their own scroll
        // state.
        if (currentFragment is ScrollHeader && tabInfoList[currentIndex].isFullScreen) {
            // A listener is attached only when none exists, so one set in initFragment is not
            // replaced.
            if (currentFragment is UpIndexFragment && currentFragment.scrollListener == null) {
                currentFragment.setOnScrollListener { alpha, bgColor ->
                    handleSearchScroll(
                        alpha,
                        bgColor
                    )
                }
            }
            currentFragment.setMainHeaderViewAlpha()
        } else if (currentFragment is MainWebViewFragment) {
            currentFragment.setMainHeaderViewAlpha()
        } else {
            // Every other page gets an opaque header; the default bgColor -1 makes it white.
            applyHeaderColors(1.0f)
        }
    }

    private fun checkFragment(position: Int) {
        // EmptyFragment tabs are actions, not pages.
        if (fragmentList.getOrNull(position) is EmptyFragment) {
            if (CollectionUtils.isValidIndex(tabInfoList, position)) {
                // Order of actions: open jumpUrl first, then tabAction, otherwise show an error
                // toast.
                if (!tabInfoList[position].act?.jumpUrl.isNullOrEmpty()) {
                    WebViewActivity.startNoToolBar(mActivity, tabInfoList[position].act?.jumpUrl)
                } else if (tabInfoList[position].tabAction != null) {
                    JumpHelper.handleAction(mActivity, tabInfoList[position].tabAction)
                } else {
                    ToastUtil.show(mActivity, "配置出错了")
                }
            }
            // Selects the previous tab again, so the strip snaps back and the pager stays put.
            tabLayout.getTabAt(currentIndex)?.let { tabLayout.selectTab(it) }
        } else {
            currentIndex = position
            // During a rebuild the remembered locationId is kept, so selections caused by
            // re-adding tabs do not replace it.
            if (!needsTabReset && CollectionUtils.isValidIndex(tabInfoList, position)) {
                locationId = tabInfoList[position].locationId
            }
            // Smooth-scrolls, so onPageScrolled animates the tab scale on the way.
            viewPager.setCurrentItem(position, true)
            tabLayout.getTabAt(position)?.let { updateTabStyle(it, true, false) }
        }
    }

    private fun loadGlideImage(imgUrl: String, view: ImageView) {
        Glide.with(mActivity)
            .load(imgUrl)
            .into(DrawableImageTarget(view))
    }

    private fun applyHeaderColors(alpha: Float, bgColor: Int = -1) {
        // Alpha at or below 0.5 counts as transparent: 0.3 keeps the header clear, 0.6 makes it
        // opaque.
        val isTransparent = alpha <= 0.5
        try {
            val textDarkColor = Color.parseColor("#191B1F")
            val textLightColor = Color.parseColor("#B3FFFFFF")

            // The search hint color is set only when the API config is neither test nor dev.
            if (!ApiConfig.getInstance().isTestServer && !ApiConfig.getInstance()
                    .isDevServer
            ) {
                binding.searchView.vst
                    .setTextColor(
                        if (isTransparent) textLightColor else Color.parseColor("#93999F"),
                        12f
                    )
            }

            binding.searchView.llSearch
                .setBackgroundResource(if (isTransparent) R.drawable.shape_b3ffffff_str1_5_co30 else R.drawable.shape_191b1f_str2_co30)

            // A transparent header uses the transparent color. An opaque one turns white if the
            // page passed Color.TRANSPARENT (0), otherwise it takes the page color. For example,
            // alpha 0.8 with bgColor 0 gives white.
            val finalBgColor = when {
                isTransparent -> mActivity.getColor(R.color.transparent)
                bgColor == Color.TRANSPARENT -> Color.WHITE
                else -> bgColor
            }

            binding.llTop.setBackgroundColor(finalBgColor)
            binding.searchView.ivQrCode
                .setColorFilter(if (isTransparent) textLightColor else textDarkColor)

            binding.searchView.ivSearch
                .setImageResource(if (isTransparent) R.mipmap.ic_search_tran else R.mipmap.ic_search_black)
            binding.searchView.ivMessage
                .setImageResource(if (isTransparent) R.mipmap.ic_home_inform_white else R.mipmap.ic_home_inform)
            binding.searchView.ivMyGame
                .setImageResource(if (isTransparent) R.drawable.ic_up_download_center_home_white else R.drawable.ic_up_download_center_home_new)

            isSearchTransparent = isTransparent
            applyTabTitleShadow(isTransparent)

            // Light status-bar mode follows a white (-1) header only while shown; a hidden
            // fragment always sets light mode.
            if (isShown) {
                ActivityUtil.setStatusBarLightMode(mActivity, finalBgColor == -1)
            } else {
                ActivityUtil.setStatusBarLightMode(mActivity, true)
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    private fun applyTabTitleShadow(transparent: Boolean) {
        // Every tab title is recolored, not only the selected one.
        for (i in 0 until tabLayout.tabCount) {
            val tab = tabLayout.getTabAt(i)
            val tv = tab?.customView?.findViewById<TextView>(R.id.tabTitle)
            tv?.setTextColor(if (transparent) Color.WHITE else resources.getColor(R.color.color_12))

            // A shadow is drawn only on a transparent header, and only when the current tab is an
            // icon tab ("1").
            val tag = if (transparent) tabLayout.getTabAt(currentIndex)?.tag?.toString() else null
            if (transparent && tag?.toString() == "1") {
                tv?.setShadowLayer(
                    DensityUtil.dp2px(1f).toFloat(),
                    DensityUtil.dp2px(1f).toFloat(),
                    DensityUtil.dp2px(1f).toFloat(),
                    Color.parseColor("#4D000000")
                )
            } else {
                tv?.setShadowLayer(0f, 0f, 0f, 0)
            }
            tv?.invalidate()
        }
    }

    override fun onLazyLoad() {}

    /** Height of the header (status bar, search bar and tabs) that the pages scroll under. */
    fun getTopHeight(): Int = topOffset

    /**
     * A page may implement either scroll interface or both, and each one it implements is called.
     */
    fun backToTop() {
        if (CollectionUtils.isValidIndex(fragmentList, currentIndex)) {
            fragmentList[currentIndex].takeIf {
                it is ScrollHeader
            }?.let { (it as ScrollHeader).backToTop() }
            fragmentList[currentIndex].takeIf {
                it is TopScrollTarget
            }?.let { (it as TopScrollTarget).backToTop() }

        }
    }

    fun checkDefaultTab() {
        // Selects the first tab flagged isSelect, found by its locationId.
        tabInfoList.find { it.isSelect == true }?.let {
            checkTabById(it.locationId)
        }
    }

    fun checkTabById(tabId: String) {
        isIgnoreReportStatistics = true // 本次切换不上报埋点
        viewPager?.setCurrentItem(tabInfoList.indexOfFirst { it.locationId == tabId }) // 找不到匹配的条目时索引为 -1
    }

    /**
     * Glide target that puts the loaded drawable into the given ImageView.
     */
    class DrawableImageTarget(private val view: ImageView) : CustomTarget<Drawable>() {
        override fun onResourceReady(
            resource: Drawable,
            transition: Transition<in Drawable>?
        ) {
            view.setImageDrawable(resource)
            // A GIF stays still until it is started.
            if (resource is GifDrawable) {
                resource.start()
            }
        }

        /**
         * Nothing is cleared from the view when Glide releases the resource.
         */
        override fun onLoadCleared(placeholder: Drawable?) {}
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends both RxBus subscriptions made in initRxBus.
        RxBus.dispose(mDisposableLogin)
        RxBus.dispose(mDisposableHomeTab)
    }
}
