/*
 * Shows a game dashboard: three counters with clickable tiles, an optional banner and a tab strip
 * whose child page type is chosen by each tab's id. onViewCreated wires the listeners and the
 * empty/skeleton layout, then loadPageData makes a fresh pager adapter and fetches the data. A
 * full response fills the counters, rebuilds banner and tabs and starts a sticky-event
 * subscription that can switch tabs. Later shows only refresh the counters. onDestroyView ends the
 * subscription and drops the sticky PositionInfo event.
 */
package com.a3733.cwbgamebox.ui.play

import track.ClickTracker
import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.account.AnalyticsManager
import app.account.UserManager
import app.api.ApiCallback
import app.api.GameApi
import app.event.PositionInfo
import util.FastClickUtil
import app.promo.AnimHelper
import bus.RxBus
import app.promo.CollectionUtils
import cn.luhaoming.libraries.base.HMFragmentPagerAdapter
import com.a3733.cwbgamebox.adapter.MyGameItemAdapter
import com.a3733.cwbgamebox.bean.BeanMyGameData
import com.a3733.cwbgamebox.ui.base.BaseVBTabFragment
import com.a3733.cwbgamebox.widget.SkeletonLoadLayout
import com.a3733.gamebox.bean.BeanUpHomeTab
import com.a3733.gamebox.databinding.FragmentMyGameBinding
import com.a3733.gamebox.ui.account.LoginActivity
import com.a3733.gamebox.ui.user.MyGameTabActivity
import com.google.android.material.tabs.TabLayout
import com.juliang.yzb.R
import io.reactivex.disposables.Disposable

class MyGameFragment : BaseVBTabFragment<FragmentMyGameBinding>() {

    /**
     * Set by initStickySubscribe and cleared in onDestroyView; the null check there keeps repeated
     * full loads from subscribing twice.
     */
    var stickyDisposable: Disposable? = null
    /**
     * Tabs from the last full load; its indexes are taken as pager positions by selectTabById and
     * by the tab-selected analytics.
     */
    var tabList: MutableList<BeanUpHomeTab.ShowInfoBean> = ArrayList()
    override fun getLayoutId(): Int {
        return R.layout.fragment_my_game
    }

    override fun getBgRes(): Int {
        return R.color.transparent
    }

    companion object {
        fun create(): MyGameFragment {
            return MyGameFragment()
        }
    }

    /**
     * Prefixes click-tracking ids, e.g. "COLLECT" becomes "M8_COLLECT".
     */
    fun getEventId(eventId: String): String {
        return "M8_$eventId"
    }

    override fun onViewCreated(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, container, savedInstanceState)
        initView()
        initEmptyLayout()
        initListener()
        loadPageData()
    }

    fun loadPageData() {
        // A new adapter on every full load, so a retry starts from an empty pager.
        pagerAdapter = HMFragmentPagerAdapter(childFragmentManager)
        loadMyGameData()
    }

    fun initFragments(beans: List<BeanUpHomeTab.ShowInfoBean>?) {
        binding.tabLayout.visibility = View.VISIBLE
        // Adapter and tabs are cleared before the null check, so a null list leaves an empty but
        // visible strip.
        pagerAdapter.clear()
        tabLayout.removeAllTabs()
        beans ?: return
        try {
            beans.forEach {
                // Ids 3, 2 and 4 pick the download, update and subscribe pages; any other id gets
                // a PlayListFragment. A non-numeric id throws NumberFormatException, caught below,
                // which stops the loop and skips the tab setup.
                if (Integer.parseInt(it.id) == 3) {
                    pagerAdapter.addItem(MyGameDownloadFragment.create(1, Integer.parseInt(it.id)), it.name)
                } else if (Integer.parseInt(it.id) == 2) {
                    // The update page reports its upgrade count here, and setTabNumber writes it
                    // as a badge on the tab tagged with this id.
                    pagerAdapter.addItem(MyGameUpdateFragment.create(1, Integer.parseInt(it.id)) { upgradeCount: Int ->
                        setTabNumber(
                            it.id,
                            upgradeCount
                        )
                    }, it.name)
                } else if (Integer.parseInt(it.id) == 4) {
                    pagerAdapter.addItem(MyGameSubscribeFragment.create(1, Integer.parseInt(it.id)), it.name)
                } else pagerAdapter.addItem(PlayListFragment.create(1, Integer.parseInt(it.id)), it.name)
            }
            setupViewPager()
            // Keeps every other page alive, e.g. four tabs give a limit of 3.
            viewPager.offscreenPageLimit = tabLayout.tabCount - 1
            for (i in 0 until tabLayout.tabCount) {
                val tab = tabLayout.getTabAt(i)
                tab?.setCustomView(R.layout.item_tab_my_game)
                val customView = tab?.customView
                val tabTitle: TextView? = tab?.run {
                    customView?.findViewById(R.id.tabTitle)
                }
                // beans[i] is taken to match tab i; this tag is what setTabNumber matches on.
                tab?.tag = beans[i].id
                tabTitle?.text = beans[i].name
                // Only the first tab starts in the selected style.
                setTabStyle(tab, i == 0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Updates the badge of the tab whose tag equals id: 150 shows "99+", 7 shows "7", and 0 or
     * less hides it. Nothing changes if no tab matches.
     */
    fun setTabNumber(id: String, number: Int) {
        for (i in 0 until tabLayout.tabCount) {
            val tab = tabLayout.getTabAt(i)
            if (tab?.tag != id) continue
            val customView = tab.customView
            val tvNumber: TextView? = tab.run {
                customView?.findViewById(R.id.tvNumber)
            }

            tvNumber?.text = if (number > 99) "99+" else number.toString()
            tvNumber?.visibility = if (number <= 0) View.GONE else View.VISIBLE
            break
        }
    }

    @SuppressLint("CheckResult")
    fun initListener() {
        // Each tile sends logged-out users to login; logged-in users open MyGameTabActivity on
        // page 1 for played games, 0 for collections and 2 for duration.
        ClickTracker.bindClick(binding.llGame, getEventId("GAMES_PLAYED"), true) {
            if(!UserManager.getInstance().isLoggedIn){
                LoginActivity.start(mActivity)
            }else MyGameTabActivity.start(mActivity, 1)
        }
        ClickTracker.bindClick(binding.llCollect, getEventId("COLLECT"), true) {
            if(!UserManager.getInstance().isLoggedIn){
                LoginActivity.start(mActivity)
            }else MyGameTabActivity.start(mActivity, 0)
        }
        ClickTracker.bindClick(binding.llPlay, getEventId("GAME_DURATION"), true) {
            if(!UserManager.getInstance().isLoggedIn){
                LoginActivity.start(mActivity)
            }else MyGameTabActivity.start(mActivity, 2)
        }
    }

    /**
     * Because the stream is sticky, an event posted before the tabs existed is still delivered
     * here. Only events with id "1" and a non-null child_id select a tab.
     */
    fun initStickySubscribe() {
        if (stickyDisposable == null) {
            stickyDisposable = RxBus.getDefault().toObservableSticky(PositionInfo::class.java)
                .subscribe { event ->
                    if ("1" == event.id) {
                        event.child_id?.let {
                            selectTabById(it)
                        }

                    }
                }
        }
    }

    fun initView() {
        // On selection the tab is restyled and its click id from tabList is reported, unless
        // selectTabById set isIgnoreReportStatistics. The flag is reset after each selection, so
        // it suppresses one report only.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                setTabStyle(tab, true)
                if (tab != null) {
                    if (CollectionUtils.isValidIndex(tabList, tab.position) && !isIgnoreReportStatistics) {
                        AnalyticsManager.getInstance()
                            .onEvent(mActivity, tabList[tab.position].getClick_id())
                    }
                    isIgnoreReportStatistics = false
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                setTabStyle(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
        // The three counters share one bundled font asset.
        binding.tvCollectNumber.typeface =
            Typeface.createFromAsset(mActivity.assets, "D-DIN-Bold.ttf")
        binding.tvPlayNumber.typeface =
            Typeface.createFromAsset(mActivity.assets, "D-DIN-Bold.ttf")
        binding.tvGameTime.typeface = Typeface.createFromAsset(mActivity.assets, "D-DIN-Bold.ttf")
    }

    /**
     * Selected tabs get 16sp bold in the primary color; others get 15sp normal gray.
     */
    fun setTabStyle(tab: TabLayout.Tab?, isSelect: Boolean) {
        tab?.apply {
            val customView: View? = this.run { customView }
            val tabTitle: TextView? = customView?.run { findViewById(R.id.tabTitle) }
            tabTitle?.textSize = if (isSelect) 16f else 15f
            tabTitle?.typeface = Typeface.defaultFromStyle(if (isSelect) Typeface.BOLD else Typeface.NORMAL)
            tabTitle?.setTextColor(
                if (isSelect) mActivity.getColor(R.color.colorPrimary) else Color.parseColor(
                    "#7C7C7C"
                )
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The reference is nulled so initStickySubscribe subscribes again on a new view. Removing
        // the sticky event keeps an old tab request from being replayed then.
        RxBus.dispose(stickyDisposable)
        stickyDisposable = null
        AnimHelper.getInstance().release()
        RxBus.getDefault().removeStickyEvent(PositionInfo::class.java)
    }

    override fun onShownChanged(isShown: Boolean, isFirstShown: Boolean) {
        super.onShownChanged(isShown, isFirstShown)
        // Reloads on every later show, except within the fast-click interval, and only refreshes the
        // counters, leaving banner and tabs as they are.
        if (!isFirstShown && isShown && !FastClickUtil.isFastClick()) {
            loadMyGameData(true)
        }
    }

    /**
     * Does nothing for a null or unknown id; otherwise moves the pager to the tab's index in
     * tabList. Passing isReport true skips the analytics event for the resulting selection.
     */
    fun selectTabById(tabId: String?, isReport: Boolean = false) {
        if (tabId == null) return
        isIgnoreReportStatistics = isReport
        tabList.find { it.id == tabId }?.let {
            viewPager?.currentItem = tabList.indexOf(it)
        }
    }

    /**
     * On success the empty layout is hidden, the counters are filled and a missing play_times
     * shows "0". The played-games tile is shown only to logged-in users. With skipTabs true,
     * banner and tabs stay as they are.
     */
    fun loadMyGameData(skipTabs: Boolean = false) {
        GameApi.getInstance().getMyGames(mActivity, object : ApiCallback<BeanMyGameData?>() {
            override fun onOk(bean: BeanMyGameData?) {
                binding.hMEmptyLayout.onOk()
                binding.hMEmptyLayout.visibility = View.GONE
                bean?.data?.let {
                    it.top?.apply {
                        binding.tvCollectNumber.text = collect_count.toString()
                        binding.tvPlayNumber.text = play_game.toString()
                        binding.tvGameTime.text =
                            if (play_times.isNullOrEmpty()) "0" else play_times
                        binding.tvUnit.text = unit
                    }
                    binding.llGame.visibility =
                        if (UserManager.getInstance().isLoggedIn) View.VISIBLE else View.GONE
                    if (!skipTabs) {
                        if (it.banner.isNullOrEmpty()) {
                            binding.banner.visibility = View.GONE
                        } else {
                            binding.banner.visibility = View.VISIBLE
                            MyGameItemAdapter.setupBanner(
                                mActivity,
                                binding.banner,
                                it.banner
                            )
                        }
                        if (it.tab_list.isNullOrEmpty()) binding.tabLayout.visibility =
                            View.GONE else {
                            // The cast requires tab_list to be a mutable list at runtime.
                            tabList = it.tab_list as MutableList<BeanUpHomeTab.ShowInfoBean>
                            initFragments(it.tab_list)
                            initStickySubscribe()
                        }
                    }
                }
            }

            override fun onNg(errCode: Int, errMsg: String?) {
                // Shows the error state; its retry button leads to reloadData.
                binding.hMEmptyLayout.onNg(true, errMsg)
            }
        })
    }

    fun initEmptyLayout() {
        binding.hMEmptyLayout.setEmptyIcon(R.mipmap.ic_my_game_empty)
        val skeletonView = SkeletonLoadLayout(mActivity, R.layout.my_game_skeleton, null)
        binding.hMEmptyLayout.setProgressView(skeletonView)
        binding.hMEmptyLayout.setOnRetryListener { reloadData() }
    }

    /**
     * Shows the skeleton, then runs a full load that rebuilds the adapter, banner and tabs.
     */
    private fun reloadData() {
        binding.hMEmptyLayout.startLoading(true)
        loadPageData()
    }
}
