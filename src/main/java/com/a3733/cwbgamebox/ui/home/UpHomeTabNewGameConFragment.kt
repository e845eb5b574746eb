/*
 * Shows new games grouped by date, with a horizontal date strip above the content list, and keeps
 * the two in step in both directions. Tapping a date or a today shortcut scrolls the content list
 * to that date, and the user scrolling the content list selects the date of its first visible
 * item. getGameList fetches the data, and onCalendarLoaded builds the strip only while
 * needsCalendarLoad is set. programmaticScroll mutes the content-list listener during scrolls
 * started by selectDate. Data is fetched again when login state changes, and when the last load is
 * not from today on resume or on a later show.
 */
package com.a3733.cwbgamebox.ui.home

import bus.RxBus
import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.UserManager
import app.api.ApiCallback
import app.api.GameApi
import app.promo.FirstCouponManager
import util.DateUtil
import util.DensityUtil
import com.a3733.cwbgamebox.adapter.HomeTabNewGameLinkAdapter
import com.a3733.cwbgamebox.adapter.NewGameDateAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.cwbgamebox.widget.RecycleViewItemDecoration
import com.a3733.cwbgamebox.widget.rvmanager.ScrollTopLayoutManager
import com.a3733.gamebox.bean.BeanGameList
import com.a3733.gamebox.bean.NewGameCalendar
import com.a3733.gamebox.bean.rxbus.RxBusBaseMessage
import com.a3733.gamebox.databinding.FragmentHomeTabNewGameConBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import app.promo.CollectionUtils
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import scroll.ScrollHeader
import scroll.ScrollListener

class UpHomeTabNewGameConFragment :
    BaseVBRecyclerFragment<FragmentHomeTabNewGameConBinding>(),
    ScrollHeader {

    /**
     * 避免来回切换日历条目时，重复刷新列表
     */
    private var selectedDateIndex: Int = -1
    /**
     * Login-state subscription created in initRxBus during onViewCreated and disposed in
     * onDestroyView.
     */
    private lateinit var subscription: Disposable
    /**
     * Time in milliseconds of the last successful load, compared against today by
     * refreshIfExpired.
     */
    private var lastRefreshTime = 0L

    private lateinit var dateAdapter: NewGameDateAdapter
    /**
     * Full calendar, including entries with an empty date, so its indexes can differ from
     * content-list positions, which count only dated entries.
     */
    private val calendarList = ArrayList<NewGameCalendar>()

    /**
     * Index of the last calendar entry with isDay_flag; keeps its earlier value, initially 0, if
     * no entry is flagged.
     */
    private var todayIndex = 0


    // 标记列表滚动是否由程序触发（用于区分用户滑动）
    private var programmaticScroll = false
    private lateinit var linkAdapter: HomeTabNewGameLinkAdapter
    private lateinit var dateLayoutManager: LinearLayoutManager


    companion object {
        /**
         * Stores the given height and is_full_screen set to false in the argument bundle.
         */
        fun create(height: Int): UpHomeTabNewGameConFragment {
            val fragment = UpHomeTabNewGameConFragment()
            val bundle = Bundle()
            bundle.putBoolean("is_full_screen", false)
            bundle.putInt("height", height)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_home_tab_new_game_con

    override fun backToTop() {
        recyclerView?.backToTop()
    }

    override fun setMainHeaderViewAlpha() {}
    override fun setOnScrollListener(listener: ScrollListener?) {}

    override fun onViewCreated(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, container, savedInstanceState)
        // 中间淡灰色
        refreshLayout.setBackgroundResource(R.color.color_F7F8FA)
        // Stamping the current time means the onResume right after creation sees today and
        // refreshIfExpired sends no extra request.
        lastRefreshTime = System.currentTimeMillis()
        // The init calls set the lateinit managers and adapters that selectDate and the response
        // callback later use.
        initRxBus()
        initDateList()
        initListener()
        initRecyclerView()
    }

    /**
     * 初始化新游顶部日历选择列表
     */
    fun initDateList() {
        dateLayoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)
        binding.dateRecyclerView.layoutManager = dateLayoutManager
        binding.dateRecyclerView.addItemDecoration(RecycleViewItemDecoration(DensityUtil.dp2px(10f), 0, false))
        dateAdapter = NewGameDateAdapter(mActivity)
        binding.dateRecyclerView.adapter = dateAdapter
        dateAdapter.setEnableFooter(false)
        // A tap passes needAdapter false, so dateAdapter.setSelect is not called from here.
        dateAdapter.onItemClick = { position, _ ->
            selectDate(position, false)
        }

        binding.dateRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {}

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                try {
                    val layoutManager = dateLayoutManager
                    val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                    val itemCount = dateLayoutManager.itemCount
                    // Posted so it runs after layout. With 15 items the threshold is 15/2+1 = 8,
                    // so the right shortcut hides once position 9 or later is the last one
                    // visible.
                    binding.llRightCurDate.post {
                        val isRightShow = lastVisibleItemPosition > itemCount/2+1
                        binding.llRightCurDate.visibility = if (isRightShow) View.GONE else View.VISIBLE
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * 选择日期
     */
    fun selectDate(pos: Int, needAdapter: Boolean) {
        // resources throws when the fragment is not attached.
        if (!isAdded) return
        // Skipped during onCalendarLoaded, where needsCalendarLoad is still true, and on
        // reselecting the current index.
        if (selectedDateIndex != pos && !needsCalendarLoad) {
            onCalendarItemSelected(calendarList[pos])
        }
        selectedDateIndex = pos
        val screenWidth = resources.displayMetrics.widthPixels
        // On a 1080px-wide screen where 60dp is 180px, the offset is 540 - 180 = 360, so the item
        // starts 360px from the left.
        val centerOffset = screenWidth / 2 - DensityUtil.dp2px(60f)
        dateLayoutManager.scrollToPositionWithOffset(pos, centerOffset)
        if (needAdapter) {
            dateAdapter.setSelect(pos)
        }
        if (!CollectionUtils.isEmpty(calendarList)) {
            try {
                // 计算当前选择日期在内容列表中的位置
                val offset = calendarList.filter { !TextUtils.isEmpty(it.date) }
                    .foldIndexed(0) { index, acc, item ->
                        if (!TextUtils.isEmpty(calendarList[pos].date) && !TextUtils.isEmpty(item.date) && calendarList[pos].date == item.date)
                            index
                        else
                            acc
                    }
                // 滚动内容列表到指定位置
                recyclerView.smoothScrollToPosition(offset)
                // Stays set until the scroll goes idle, so onScrolled does not push the strip back
                // while the content scrolls.
                programmaticScroll = true
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun getGameList() {
        GameApi.getInstance().getGameListNew(mActivity, object : ApiCallback<BeanGameList>() {
            override fun onOk(bean: BeanGameList?) {
                // A missing body or data counts as a failure with code 0.
                if (bean == null || bean.data == null) {
                    recyclerView.onNg(0, "")
                    return
                }
                lastRefreshTime = System.currentTimeMillis()
                // Runs before the content is filled, and does nothing unless needsCalendarLoad is
                // set.
                onCalendarLoaded(bean.data?.calendarList)

                // Same empty-date filter as selectDate and scrollDateListToIndex, so content
                // positions match their offsets.
                val contentList = bean.data.calendarList.orEmpty().filter { !TextUtils.isEmpty(it.date) }
                // The list is cleared first, so each response replaces the content.
                linkAdapter.clear()
                linkAdapter.dataBean = bean.data
                linkAdapter.addItems(contentList, (page == 1))
                recyclerView.onOk(false, null)

                if (CollectionUtils.isEmpty(bean.data.topList)) {
                    binding.topResLayout.visibility = View.GONE
                } else {
                    binding.topResLayout.visibility = View.VISIBLE
                    binding.topResLayout.setDataAndUI(mActivity, bean.data.topList)
                }
            }

            override fun onNg(errCode: Int, errMsg: String) {
                recyclerView.onNg(errCode, errMsg)
            }
        })
    }


    // 检测刷新的是否是过期数据
    fun refreshIfExpired() {
        // A load from an earlier day, such as after midnight, also rebuilds the strip so today is
        // selected again.
        if (!DateUtil.isToday(lastRefreshTime)) {
            needsCalendarLoad = true
            onRefresh()
        }
    }


    @SuppressLint("CheckResult")
    fun initListener() {
        // throttleFirst drops repeat taps within 500 ms.
        RxView.clicks(binding.llDateFilter).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            FirstCouponManager.getInstance().showNewGameFilter(mActivity)
        }
        RxView.clicks(binding.llLeftCurDate).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            // The today shortcuts pass true so the strip highlight moves as well.
            selectDate(todayIndex, true)
        }
        RxView.clicks(binding.llRightCurDate).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            selectDate(todayIndex, true)
        }
    }

    /**
     * 初始化列表
     */
    fun initRecyclerView() {
        // Back-to-top visibility is published as code 10008 only while this fragment is shown.
        recyclerView.setOnScrollToTopVisibleListener { visible: Boolean ->
            if (isShown) {
                RxBus.getDefault().post(RxBusBaseMessage(10008, visible))
            }
        }
        recyclerView.addItemDecoration(RecycleViewItemDecoration(0, DensityUtil.dp2px(12f), true))
        recyclerView.setPadding(0, 0, 0, DensityUtil.dp2px(20f))
        recyclerView.clipToPadding = false
        recyclerView.setAutoScrollToTop(false)
        recyclerView.setItemViewCacheSize(100)
        linkAdapter = HomeTabNewGameLinkAdapter(mActivity)
        val layoutManager = ScrollTopLayoutManager(mActivity)
        recyclerView.layoutManager = layoutManager
        // Keeps item children from taking focus.
        recyclerView.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        recyclerView.adapter = linkAdapter

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The first idle state after a programmatic scroll hands control back to user
                // scrolling.
                if (programmaticScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    programmaticScroll = false
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (programmaticScroll) {
                    // 程序触发滚动，不响应
                    return
                }
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val firstVisible = layoutManager.findFirstVisibleItemPosition()
                // 根据第一个可见 item 同步顶部日期选择
                val itemView = layoutManager.findViewByPosition(firstVisible)
                if (itemView != null) {
                    // 条件1：item 至少还有一半高度可见
                    val isPassedFirstItem = itemView.bottom >= itemView.height / 2
                    // 条件2：第一个可见 item 不是最后一个
                    val isSmallList = firstVisible < 0 || firstVisible < (layoutManager.itemCount - 1)
                    // The check fails only when the first visible item is the last one and less
                    // than half of it shows.
                    if (isPassedFirstItem || isSmallList) {
                        scrollDateListToIndex(firstVisible)
                    }
                }
            }
        })
    }

    /**
     * 根据内容列表中的位置选中对应日期
     */
    fun scrollDateListToIndex(currentItem: Int) {
        if (CollectionUtils.isEmpty(calendarList)) return
        try {
            // currentItem is a content position, so it indexes the dated entries. An out-of-range
            // index is caught below.
            val list = calendarList.filter { !TextUtils.isEmpty(it.date) }
            val date = list[currentItem].date
            // setSelectByDate returns the strip index to scroll to.
            val itemIndex = dateAdapter.setSelectByDate(date)
            binding.dateRecyclerView.smoothScrollToPosition(itemIndex)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    fun initRxBus() {
        // Any login change reloads the content. The strip is kept unless needsCalendarLoad is set.
        subscription = RxBus.getDefault().toObservable(UserManager.LoginStateChangedEvent::class.java)
            .subscribe { onRefresh() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the subscribe made in onViewCreated.
        RxBus.dispose(subscription)
    }

    //不支持分页
    override fun onLoadMore() {
    }

    override fun onRefresh() {
        getGameList()
    }

    override fun onResume() {
        super.onResume()
        refreshIfExpired()
    }


    override fun onShownChanged(isShown: Boolean, isFirstShown: Boolean) {
        super.onShownChanged(isShown, isFirstShown)
        // The first show is skipped, and later shows publish back-to-top visibility again and
        // check for stale data.
        if (isShown && !isFirstShown) {
            RxBus.getDefault().post(RxBusBaseMessage(10008, recyclerView?.isBackToTopVisible() == true))
            refreshIfExpired()
        }
    }


    /**
     * True at start and after a day change. Cleared once the strip is built, or once the calendar
     * comes back empty, so ordinary refreshes keep the strip and its selection.
     */
    private var needsCalendarLoad = true

    fun onCalendarLoaded(list: List<NewGameCalendar>?) {
        if (!needsCalendarLoad) {
            return
        }
        if (list != null && list.isNotEmpty()) {
            binding.clCalendarRoot.visibility = View.VISIBLE
        } else {
            // An empty calendar hides the strip without clearing calendarList.
            binding.clCalendarRoot.visibility = View.GONE
            needsCalendarLoad = false
            return
        }
        calendarList.clear()
        calendarList.addAll(list)
        dateAdapter.addItems(calendarList, true)
        //获取当前日期
        list.forEachIndexed { index, item -> if (item.isDay_flag) todayIndex = index }
        val item = list[todayIndex]
        binding.leftCurDateWeekTv.text = item.week
        binding.rightCurDateWeekTv.text = item.week
        // Called while needsCalendarLoad is still true, so onCalendarItemSelected is skipped for
        // this first selection.
        selectDate(todayIndex, true)
        needsCalendarLoad = false
    }

    /**
     * Empty hook that selectDate calls when the selected index changes after the calendar is
     * loaded.
     */
    fun onCalendarItemSelected(item: NewGameCalendar) {
    }
}
