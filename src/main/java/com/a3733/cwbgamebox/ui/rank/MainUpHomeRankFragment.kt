/*
 * Builds a ranking home screen with three parts: a top search bar whose hint keywords rotate,
 * shortcuts to the download manager and the message center, and a tab pager of ranking lists whose
 * tabs come from a server request. On view creation it sets up the views and the tab-selection
 * listener, subscribes to logout and unread-count bus events, wires the click handlers, and then
 * fetches the tabs. The fetch callback stores the tab list, which page building and the selection
 * listener both read. The bus subscriptions are disposed and hint flipping is stopped in
 * onDestroy.
 */
package com.a3733.cwbgamebox.ui.rank

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.account.AnalyticsManager
import app.account.IndexConfig
import app.account.TaskManager
import app.account.UserManager
import app.api.ApiCallback
import app.api.GameApi
import util.FastClickUtil
import track.onTrackedClick
import util.ActivityUtil
import util.DensityUtil
import bus.RxBus
import app.promo.CollectionUtils
import com.a3733.cwbgamebox.ui.base.BaseVBTabFragment
import com.a3733.cwbgamebox.ui.home.NewAppManagerActivity
import com.a3733.cwbgamebox.ui.home.UpRankListFragment
import com.a3733.gamebox.bean.BeanConfigRankingTab
import com.a3733.gamebox.bean.BeanUpRankingTab
import com.a3733.gamebox.bean.DefaultSearchBean
import com.a3733.gamebox.bean.homepage.BeanUnReadCount
import com.a3733.gamebox.bean.rxbus.LogoutEvent
import com.a3733.gamebox.databinding.FragmentUpRankBinding
import com.a3733.gamebox.ui.account.LoginActivity
import com.a3733.gamebox.ui.game.SearchActivity
import com.a3733.gamebox.ui.user.MessageCenterActivity
import com.google.android.material.tabs.TabLayout
import com.juliang.yzb.R
import cn.luhaoming.libraries.base.HMFragmentPagerAdapter
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class MainUpHomeRankFragment : BaseVBTabFragment<FragmentUpRankBinding>() {
    private var logoutSubscription: Disposable? = null
    private var unreadSubscription: Disposable? = null
    private var tabList: List<BeanConfigRankingTab>? = null
    /**
     * Starts true so the first tab selection the listener sees is not reported. The listener
     * clears it on that call, so every later selection is reported.
     */
    private var ignoreReportStatistics = true
    /**
     * Holds the configured hint keywords in the same order given to the flipper, because
     * openSearch indexes this list by the flipper's displayed child.
     */
    private val searchHints: ArrayList<DefaultSearchBean> = ArrayList()
    override fun getLayoutId(): Int {
        return R.layout.fragment_up_rank
    }

    override fun onViewCreated(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, container, savedInstanceState)
        // initView registers the tab listener before loadPageData can create tabs, so selections
        // of those tabs reach the listener.
        initView()
        initRxBus()
        initListener()
        loadPageData()
    }

    fun backToTop() {
        try {
            // Assumes the current page is an UpRankListFragment. A failed cast or a null adapter
            // is caught and only logged.
            val itemAt: UpRankListFragment =
                pagerAdapter?.getItem(viewPager.currentItem) as UpRankListFragment
            itemAt.recyclerView.backToTop()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    fun getEventId(key: String): String {
        // For example, "SEARCH" becomes "M2_SEARCH".
        return "M2_$key"
    }

    fun initListener() {
        binding.ivRightSearch2.onTrackedClick(getEventId("SEARCH")) {
            openSearch()
        }
        binding.searchView.ivSearch.onTrackedClick(getEventId("SEARCH")) {
            openSearch()
        }
        binding.searchView.downloadBadgeView.onTrackedClick(getEventId("GAMELIST")) {
            ActivityUtil.startActivity(mActivity, NewAppManagerActivity::class.java)
        }
        binding.searchView.ivMessageCenter.onTrackedClick(getEventId("MSG"), true) {
            if (!UserManager.getInstance().isLoggedIn) {
                LoginActivity.startForResult(mActivity)
            } else {
                MessageCenterActivity.start(mActivity, true)
            }
        }
    }

    fun loadPageData() {
        // A fresh adapter is created on each load. Pages are only added when the request succeeds.
        // onNg ignores errors, so the pager stays empty if the request fails.
        pagerAdapter = HMFragmentPagerAdapter(childFragmentManager)
        GameApi.getInstance()
            .getTabUpRanking(activity, object : ApiCallback<BeanUpRankingTab?>() {
                override fun onOk(bean: BeanUpRankingTab?) {
                    tabList = bean?.data?.tabList
                    initFragment()
                }

                override fun onNg(errCode: Int, errMsg: String) {}
            })
    }

    @SuppressLint("CutPasteId")
    fun initFragment() {
        try {
            // Clearing first lets a repeated load rebuild the pages and tabs instead of appending
            // to the old ones.
            pagerAdapter.clear()
            tabLayout.removeAllTabs()
            val tabs = tabList
            if (tabs != null) {
                for (tab in tabs) {
                    // Each server tab becomes one ranking page, keyed by that tab's order value
                    // and titled by its title.
                    pagerAdapter.addItem(UpRankListFragment.newInstance(1047, tab.order), tab.title)
                }
                setupViewPager()
                // Tabs exist only after setupViewPager. For three entries, tab 0 gets bold 18sp
                // text and tabs 1 and 2 get normal 16sp text.
                for (i in 0 until tabLayout.tabCount) {
                    val tab: TabLayout.Tab? = tabLayout.getTabAt(i)
                    tab?.setCustomView(R.layout.tablayout_item_up)
                    val tvTitle: TextView? = tab?.customView?.findViewById(R.id.tvTitle)
                    tvTitle?.text = tabs[i].title
                    setTabStyle(tab, i == 0)
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }


    fun initRxBus() {
        // Logging out always hides the unread-message dot.
        logoutSubscription = RxBus.getDefault()
            .toObservable(LogoutEvent::class.java)
            .subscribe { logoutEvent: LogoutEvent -> binding.searchView.tvRedMessagePoint.visibility =
                View.GONE }
        // A null event, or an event that arrives while the fragment is hidden, leaves the dot
        // unchanged. A sum of 0 hides the dot; a sum such as 3 shows it.
        unreadSubscription = RxBus.getDefault()
            .toObservable(BeanUnReadCount.DataBean::class.java)
            .subscribe(Consumer { bean: BeanUnReadCount.DataBean? ->
                if (bean == null || !isShown) return@Consumer
                binding.searchView.tvRedMessagePoint.visibility =
                    if (bean.sum == 0) View.GONE else View.VISIBLE
            })
    }

    fun initView() {
        // Top padding equal to the status bar height keeps the bar's content below the status bar.
        binding.llTop.setPadding(0, DensityUtil.getStatusBarHeight(resources), 0, 0)
        binding.searchView.downloadBadgeView.setIcon(R.drawable.ic_up_download_center_home)
        (binding.searchView.downloadBadgeView.iconView as ImageView).setColorFilter(
            Color.parseColor(
                "#333333"
            )
        )
        searchHints.clear()
        searchHints.addAll(IndexConfig.getInstance().searchList)
        // When config has no hints, the flipper gets a single default hint. searchHints stays
        // empty, so openSearch falls back to the same string.
        val newData = ArrayList<DefaultSearchBean>()
        if (CollectionUtils.isEmpty(searchHints)) {
            newData.add(DefaultSearchBean(getString(R.string.search_for_it)))
        } else {
            newData.addAll(searchHints)
        }
        binding.searchView.vst.setData(
            mActivity,
            newData,
            Color.parseColor("#66666666")
        ) {
            // Ignores rapid repeat taps on the flipping hint.
            if (!FastClickUtil.isFastClick()) {
                openSearch()
            }
        }
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                setTabStyle(tab, true)
                if (tab != null) {
                    val tabs = tabList
                    // A tab's click_id is reported only when its position is valid for the list
                    // and this is not the first selection. The flag is cleared after any non-null
                    // selection.
                    if (tabs != null && CollectionUtils.isValidIndex(tabList, tab.getPosition()) && !ignoreReportStatistics) {
                        AnalyticsManager.getInstance().onEvent(mActivity, tabs[tab.getPosition()].click_id)
                    }
                    ignoreReportStatistics = false
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                setTabStyle(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
    }

    override fun onDestroy() {
        // Flipping is stopped before the base teardown, while the binding is still in use.
        binding.searchView.vst.stopFlipping()
        super.onDestroy()
        RxBus.dispose(logoutSubscription)
        RxBus.dispose(unreadSubscription)
    }

    override fun onShownChanged(shown: Boolean, firstShown: Boolean) {
        super.onShownChanged(shown, firstShown)
        // Runs on every visibility change, including the first.
        TaskManager.getInstance().check(mActivity)

        // 切换显隐时，启关查询提示
        if (!firstShown) {
            // Flipping is only toggled when there is more than one hint. The first show is
            // skipped.
            val searchList: List<DefaultSearchBean> = IndexConfig.getInstance().searchList
            if (!CollectionUtils.isEmpty(searchList) && searchList.size > 1) {
                if (shown) {
                    binding.searchView.vst.startFlipping()
                } else {
                    binding.searchView.vst.stopFlipping()
                }
            }
        }
    }

    fun setTabStyle(tab: TabLayout.Tab?, isSelect: Boolean) {
        if (tab != null) {
            val v: View? = tab.customView
            val tvTitle: TextView? = v?.findViewById(R.id.tvTitle)
            // Selected tabs use bold 18sp text; other tabs use normal 16sp text.
            tvTitle?.textSize = if (isSelect) 18f else 16f
            tvTitle?.setTypeface(Typeface.defaultFromStyle(if (isSelect) Typeface.BOLD else Typeface.NORMAL))
        }
    }

    fun openSearch() {
        var searchHint = ""
        var imgUrl = ""
        // The currently displayed hint decides which keyword and image are passed to the search
        // screen.
        val index = binding.searchView.vst.displayedChild
        if (CollectionUtils.isEmpty(searchHints)) {
            searchHint = getString(R.string.search_for_it)
        } else {
            searchHint = searchHints[index].keyword
            imgUrl = searchHints[index].img
        }
        SearchActivity.start(
            mActivity,
            binding.searchView.llSearch,
            null,
            searchHint,
            imgUrl
        )
        // The search event is reported every time the search screen is opened, whichever entry
        // point was used.
        AnalyticsManager.getInstance().onEvent(mActivity, getEventId("SEARCH"))
    }

    companion object {
        fun createInstance(): MainUpHomeRankFragment {
            return MainUpHomeRankFragment()
        }
    }
}
