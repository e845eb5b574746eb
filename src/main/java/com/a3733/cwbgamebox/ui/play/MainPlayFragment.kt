/*
 * Shows a pager of play-related pages whose tabs come from the server. loadTabs fetches the tab
 * list. sortTabList reorders it by the saved order and saves the result, initFragments rebuilds
 * the pages and tab views, and selectTab moves the pager to a tab by id. After a successful load,
 * a sticky PositionInfo subscription lets other screens switch tabs, and login changes or the
 * channel dialog trigger a reload. The isIgnoreReportStatistics flag decides whether the next tab
 * selection is sent to analytics, and onDestroyView disposes both subscriptions and drops the
 * sticky event.
 */
package com.a3733.cwbgamebox.ui.play

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.account.AnalyticsManager
import app.account.PreferenceStore
import app.account.UserManager
import app.api.ApiCallback
import app.api.GameApi
import bus.RxBus
import track.onTrackedClick
import app.promo.CollectionUtils
import app.event.PositionInfo
import util.DensityUtil
import util.ViewUtils
import cn.luhaoming.libraries.base.HMFragmentPagerAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBTabFragment
import com.a3733.cwbgamebox.ui.gameLibrary.MainUpGameLibraryFragment
import com.a3733.cwbgamebox.widget.dialog.MainPlayChannelDialog
import com.a3733.cwbgamebox.widget.dialog.NewCommonDialog
import com.a3733.gamebox.bean.BeanUpHomeTab
import com.a3733.gamebox.databinding.FragmentMainPlayBinding
import com.a3733.gamebox.ui.game.SearchActivity
import com.google.android.material.tabs.TabLayout
import com.juliang.yzb.R
import io.reactivex.disposables.Disposable
import scroll.TopScrollTarget

class MainPlayFragment : BaseVBTabFragment<FragmentMainPlayBinding>(), TopScrollTarget {

    companion object {
        fun newInstance() = MainPlayFragment()

        @SuppressLint("StaticFieldLeak")
        var commonDialog: NewCommonDialog? = null
    }

    private var ignoreReportStatistics = true
    private var tabList = mutableListOf<BeanUpHomeTab.ShowInfoBean>()
    private var tabSubscription: Disposable? = null
    private var channelDialog: MainPlayChannelDialog? = null

    /**
     * Prefixes click-tracking ids for this page, so "SEARCH" becomes "M8_SEARCH".
     */
    fun getEventId(eventId: String): String {
        return "M8_$eventId"
    }

    override fun getLayoutId(): Int =
        R.layout.fragment_main_play

    /**
     * Order matters: initView attaches the tab listener before any tabs exist, and loadPageData
     * creates pagerAdapter before the loadTabs callback fills it.
     */
    override fun onViewCreated(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, container, savedInstanceState)
        initView()
        bindRetryListener()
        loadPageData()
        initListener()
    }

    override fun getBgRes(): Int {
        return R.color.ysf_grey_F5F6F7
    }

    /**
     * Builds a fresh adapter on childFragmentManager on each call, so pages held by an earlier
     * adapter are not reused.
     */
    fun loadPageData() {
        if (PreferenceStore.getInstance().isCheckGameUpdate) {
            PreferenceStore.getInstance().isAppManagerGetInstalledApp = true
        }
        pagerAdapter = HMFragmentPagerAdapter(childFragmentManager)
        loadTabs()
    }

    /**
     * Any exception here, including a non-numeric id failing toInt, is printed and stops the rest
     * of the setup.
     */
    fun initFragments(list: List<BeanUpHomeTab.ShowInfoBean>) {
        try {
            pagerAdapter.clear()
            tabLayout.removeAllTabs()
            list.forEach {
                // Ids 1, 2 and 4 map to fixed pages, and every other id becomes a PlayListFragment
                // keyed by that id.
                when (it.id.toInt()) {
                    1 -> pagerAdapter.addItem(MyGameFragment.create(), it.name)
                    2 -> pagerAdapter.addItem(MainUpGameLibraryFragment.newInstance(), it.name)
                    4 -> pagerAdapter.addItem(PlayPcCloudFragment.create(it.id.toInt()), it.name)
                    else -> pagerAdapter.addItem(PlayListFragment.create(it.id.toInt()), it.name)
                }
            }
            setupViewPager()
            // Keeps every page alive, so switching tabs does not recreate pages; five tabs give a
            // limit of 4.
            viewPager.offscreenPageLimit = pagerAdapter.count - 1
            // Pairs tab i with list[i], the same order in which pages were added, and styles only
            // the first tab as selected.
            for (i in 0 until tabLayout.tabCount) {
                val tab = tabLayout.getTabAt(i)
                tab?.setCustomView(R.layout.item_tab_my_game)
                tab?.tag = list[i].id
                val customView = tab?.customView
                val tvTitle = customView?.findViewById<TextView>(R.id.tabTitle)
                tvTitle?.text = list[i].name

                setTabStyle(tab, i == 0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @SuppressLint("CheckResult")
    fun initListener() {
        // A login change reloads tabs with no id, so the first tab is selected without reporting.
        // This must run before onDestroyView, which disposes this lateinit field.
        subscribe = RxBus.getDefault().toObservable(UserManager.LoginStateChangedEvent::class.java).subscribe {
            loadTabs()
        }
        binding.ivSearch.onTrackedClick(getEventId("SEARCH")) {
            SearchActivity.start(mActivity, null);
        }
        binding.ivChannel.onTrackedClick(getEventId("CHANNEL")) {
            showChannelDialog()
        }
    }

    lateinit var subscribe: Disposable

    /**
     * Subscribes at most once per view, and onDestroyView clears tabSubscription so a new view can
     * subscribe again. Because the subscription is sticky, it also receives a PositionInfo posted
     * before the tabs loaded, and it is only called once tabList is filled so the id can be found.
     */
    fun initSubscribe() {
        if (tabSubscription == null) {
            tabSubscription = RxBus.getDefault().toObservableSticky(PositionInfo::class.java).subscribe {
                it.id?.let { tabId -> selectTab(tabId) }
            }
        }
    }

    fun initView() {
        ViewUtils.setMarginTop(
            binding.tabLayout,
            DensityUtil.getStatusBarHeight(
                resources
            )
        )
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                setTabStyle(tab, true)
                if (tab != null) {
                    // A selection made through selectTab with reporting off is skipped once, and
                    // the flag is then cleared so later user selections are reported.
                    if (CollectionUtils.isValidIndex(tabList, tab.position) && !isIgnoreReportStatistics) {
                        AnalyticsManager.getInstance()
                            .onEvent(mActivity, tabList.get(tab.position).click_id)
                    }
                    isIgnoreReportStatistics = false
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                setTabStyle(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        RxBus.dispose(subscribe)
        // Removing the sticky event stops a stale position from being replayed to the next view.
        RxBus.getDefault().removeStickyEvent(PositionInfo::class.java)
        RxBus.dispose(tabSubscription)
        tabSubscription = null
    }

    /**
     * Selected tabs use 18sp, bold and color_111111, while others use 16sp, normal and text_333.
     */
    fun setTabStyle(tab: TabLayout.Tab?, isSelect: Boolean) {
        if (tab != null) {
            val customView = tab.customView
            val tvTitle = customView?.findViewById<TextView>(R.id.tabTitle)
            // 大小以及加粗
            tvTitle?.setTextSize(if (isSelect) 18f else 16f)
            tvTitle?.setTypeface(
                Typeface.defaultFromStyle(
                    if (isSelect) Typeface.BOLD
                    else Typeface.NORMAL
                )
            )
            tvTitle?.setTextColor(
                mActivity.getColor(if (isSelect) R.color.color_111111 else R.color.text_333)
            )
        }
    }

    /**
     * Keeps only saved entries still present in list, in saved order, then sorts list by that
     * order. For example, list [A,B,C] with saved order [C,A] gives indices A=1, B=-1 and C=0, so
     * the result is [B,C,A], and that result becomes the new saved order. With no saved order, the
     * list is returned and saved unchanged.
     */
    fun sortTabList(list: List<BeanUpHomeTab.ShowInfoBean>): List<BeanUpHomeTab.ShowInfoBean> {
        var orderList: MutableList<BeanUpHomeTab.ShowInfoBean>? = null
        PreferenceStore.getInstance().myGameTabSort?.let {
            orderList = mutableListOf()
            for (gameTag in it) {
                if (list.find { tag -> tag.id == gameTag.id } != null) {
                    orderList?.add(gameTag)
                }
            }
        }
        var intent = list
        orderList?.let { order ->
            // 按保存的顺序排列，未保存的标签下标为 -1，排在最前
            intent = list.sortedWith(compareBy<BeanUpHomeTab.ShowInfoBean> { bean ->
                order.indexOfFirst { it.id == bean.id }
            })
        }
        PreferenceStore.getInstance().saveMyGameTabSort(intent)
        return intent
    }

    /**
     * Sets the reporting flag before changing currentItem because onTabSelected reads it when the
     * page changes. A null id does nothing, and an id not in tabList changes only the flag.
     */
    fun selectTab(it: String?, isReportStatistics: Boolean = false) {
        it?.let {
            isIgnoreReportStatistics = !isReportStatistics
            val tag = tabList.find { tag -> tag.id == it }
            tag?.let {
                viewPager?.currentItem = tabList.indexOf(tag)
            }
        }
    }

    /**
     * When id is given, that tab is selected after the reload and the selection is reported;
     * otherwise the first tab is selected without reporting. A response with null data keeps the
     * current tabs but still hides the empty layout.
     */
    fun loadTabs(id: String?=null) {
        GameApi.getInstance().getPlayingTabList(mActivity, object : ApiCallback<BeanUpHomeTab>() {
            override fun onOk(responseBean: BeanUpHomeTab?) {
                binding.hMEmptyLayout.setVisibility(View.GONE)
                if (responseBean != null && responseBean.data != null) {
                    tabList = sortTabList(responseBean.data) as MutableList<BeanUpHomeTab.ShowInfoBean>
                    initFragments(tabList.toList())
                    if (!tabList.isNullOrEmpty()) {
                        val it = id
                        selectTab(it ?: tabList[0].id,it!=null)
                    }
                    initSubscribe()
                }
            }

            override fun onNg(errCode: Int, errMsg: String?) {
                // On failure the empty layout shows the error, and bindRetryListener lets the user
                // retry the request.
                binding.hMEmptyLayout.onNg(true, errMsg)
                binding.hMEmptyLayout.setVisibility(View.VISIBLE)
            }
        })
    }

    override fun backToTop() {

    }

    fun showChannelDialog() {
        // The dialog is created once and reused. Its first callback selects a tab with reporting,
        // and its second reloads the tabs and then selects the given id.
        if (channelDialog == null) {
            channelDialog = MainPlayChannelDialog(mActivity, {
                selectTab(it,true)
            }, {
                loadTabs(it)
            })
        }
        channelDialog?.show()
    }

    fun bindRetryListener() {
        // Retry shows the loading state, then repeats the same request as the first load.
        binding.hMEmptyLayout.setOnRetryListener {
            binding.hMEmptyLayout.startLoading(
                true
            ); loadTabs(); }
    }

}
