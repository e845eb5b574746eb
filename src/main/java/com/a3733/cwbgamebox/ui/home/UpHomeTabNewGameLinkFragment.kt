/*
 * Shows a horizontal bar of calendar days above a vertical list of new-game entries, and keeps the
 * two in step. getGameList fetches the calendar; showCalendar fills the date bar with the full
 * list, while the main list gets only entries with a non-empty date, so both lists index the same
 * filtered sequence. Tapping a date scrolls the main list to the matching entry, and scrolling the
 * main list by hand moves the date-bar selection back. Refreshes come from RxBus refresh and
 * logout events, and from onResume or re-showing when the last load was not today.
 */
package com.a3733.cwbgamebox.ui.home

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiCallback
import app.api.GameApi
import bus.RxBus
import com.a3733.cwbgamebox.adapter.HomeTabNewGameLinkAdapter
import com.a3733.cwbgamebox.adapter.NewGameDateAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.cwbgamebox.widget.RecycleViewItemDecoration
import com.a3733.cwbgamebox.widget.rvmanager.ScrollTopLayoutManager
import com.a3733.gamebox.bean.BeanGameList
import com.a3733.gamebox.bean.NewGameCalendar
import com.a3733.gamebox.bean.rxbus.LogoutEvent
import com.a3733.gamebox.bean.rxbus.RxBusBaseMessage
import com.a3733.gamebox.databinding.FragmentUpHomeTabNewGame2Binding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import app.promo.FirstCouponManager
import event.BusEvent
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import scroll.ScrollHeader
import scroll.ScrollListener
import app.promo.CollectionUtils
import util.DensityUtil
import util.DateUtil

class UpHomeTabNewGameLinkFragment : BaseVBRecyclerFragment<FragmentUpHomeTabNewGame2Binding>(), ScrollHeader {
    lateinit var newGameAdapter: HomeTabNewGameLinkAdapter
    lateinit var dateAdapter: NewGameDateAdapter
    /**
     * Index in calendarList of the last entry flagged isDay_flag; if no entry is flagged it keeps
     * its previous value, 0 at first.
     */
    var currentDayIndex = 0
    var lastRefreshTime = 0L
    /**
     * Gates showCalendar: the date bar is rebuilt only while this is true. It starts true,
     * refreshIfStale sets it, and showCalendar clears it.
     */
    var needRefresh = true
    /**
     * Full calendar, including entries with empty dates, so its positions match the date-bar
     * adapter rather than the main list.
     */
    var calendarList: MutableList<NewGameCalendar> = ArrayList()

    override fun getLayoutId(): Int {
        return R.layout.fragment_up_home_tab_new_game2
    }

    override fun onViewCreated(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, container, savedInstanceState)
        rootView?.setBackgroundResource(R.color.transparent)
        // Marks the view as fresh today, so the onResume right after creation does not force a
        // second load.
        lastRefreshTime = System.currentTimeMillis()
        initRxBus()
        // Must run before anything calls selectDate or showCalendar, because it sets the lateinit
        // dateLayoutManager and dateAdapter.
        setupDateList()
        initListener()
        setupRecyclerView()
    }

    fun setupDateList() {
        dateLayoutManager = LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false)
        binding.dateRecyclerView.layoutManager = dateLayoutManager
        binding.dateRecyclerView.addItemDecoration(
            RecycleViewItemDecoration(DensityUtil.dp2px(10f), false)
        )
        dateAdapter = NewGameDateAdapter(mActivity)
        binding.dateRecyclerView.adapter = dateAdapter
        dateAdapter.setEnableFooter(false)

        // A tap passes needAdapter false, so setSelect is skipped here; only the bar scroll and
        // the main-list jump happen.
        dateAdapter.onItemClick = { position: Int, item: NewGameCalendar ->
            selectDate(position, false)
        }

        binding.dateRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {}

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                try {
                    val lastItemPosition = dateLayoutManager.findLastVisibleItemPosition()
                    val itemCount = dateLayoutManager.itemCount
                    binding.llRightCurDate.post {
                        // Hides the right-hand current-date button once the view is past the
                        // middle: with 14 days the threshold is 14/2+1 = 8, so a last visible
                        // position of 9 hides it.
                        binding.llRightCurDate.visibility =
                            if (lastItemPosition > itemCount / 2 + 1) View.GONE else View.VISIBLE
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    fun setupRecyclerView() {
        recyclerView.setOnScrollToTopVisibleListener { isVisible: Boolean ->
            if (isShown()) {
                RxBus.getDefault().post(RxBusBaseMessage(10008, isVisible))
            }
        }
        recyclerView.setAutoScrollToTop(false) //取消内部处理
        recyclerView.setItemViewCacheSize(100)

        newGameAdapter = HomeTabNewGameLinkAdapter(mActivity)
        recyclerView.layoutManager = ScrollTopLayoutManager(mActivity)
        recyclerView.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        recyclerView.adapter = newGameAdapter

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(
                recyclerView: RecyclerView,
                newState: Int
            ) {
                super.onScrollStateChanged(recyclerView, newState)
                // Clears the programmatic-scroll flag that selectDate sets, once the smooth scroll
                // settles, so later manual scrolls sync the date bar again.
                if (autoScrolling && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    autoScrolling = false
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Ignores frames of a scroll started by selectDate, so the date bar is not pulled
                // back to intermediate entries while the list animates.
                if (autoScrolling) return
                val manager = recyclerView.layoutManager as LinearLayoutManager
                val firstPos = manager.findFirstVisibleItemPosition()
                val firstView = manager.findViewByPosition(firstPos)
                // `&&` binds tighter than `||`: it returns when there is no first view, or when
                // the first item is the last one and is more than half scrolled off.
                if (firstView == null || firstView.bottom < firstView.height / 2 && firstPos >= 0 && firstPos >= manager.itemCount - 1) {
                    return
                }
                // firstPos indexes the main list, which holds the same filtered entries that
                // scrollDateBarTo rebuilds, so it maps straight back to a date.
                scrollDateBarTo(firstPos)
            }
        })
    }

    fun getGameList() {
        GameApi.getInstance().getGameListNew(mActivity,
            object : ApiCallback<BeanGameList?>() {
                override fun onOk(bean: BeanGameList?) {
                    if (null != bean && null != bean.data) {
                        lastRefreshTime = System.currentTimeMillis()

                        // Returns early unless needRefresh is set, so a plain refresh reloads the
                        // games but keeps the existing date bar.
                        showCalendar(bean.data.calendarList)

                        // Uses the same non-empty-date filter as selectDate and scrollDateBarTo;
                        // changing one without the others breaks the position mapping.
                        val list: MutableList<NewGameCalendar> = ArrayList()
                        for (tmp in bean.data.calendarList.orEmpty()) {
                            if (!TextUtils.isEmpty(tmp.date)) list.add(tmp)
                        }
                        newGameAdapter.clear()
                        newGameAdapter.addItems(list, page == 1)

                        recyclerView.onOk(false, null)
                    } else {
                        // A null bean or null data counts as a failure, with code 0 and an empty
                        // message.
                        recyclerView.onNg(0, "")
                    }
                }

                override fun onNg(code: Int, msg: String) {
                    recyclerView.onNg(code, msg)
                }
            })
    }

    lateinit var dateLayoutManager: LinearLayoutManager
    var lastSelectedPos = -1
    var autoScrolling = false

    //选中日期
    fun selectDate(pos: Int, needAdapter: Boolean) {
        if (!isAdded) return
        // onDateSelected fires only on a real change and not during showCalendar, because
        // needRefresh is still true at that point.
        if (lastSelectedPos != pos) {
            if (!needRefresh) {
                onDateSelected(calendarList[pos])
            }
        }
        lastSelectedPos = pos
        val screenWidth = resources.displayMetrics.widthPixels
        val itemWidth = DensityUtil.dp2px(60f)
        // Puts the chosen day near screen centre: on a 1080 px screen at density 3, 60 dp is 180
        // px, so the offset is 540 − 180 = 360.
        val offset = screenWidth / 2 - itemWidth
        dateLayoutManager.scrollToPositionWithOffset(pos, offset)
        if (needAdapter) {
            dateAdapter.setSelect(pos)
        }
        //滚动列表
        if (!CollectionUtils.isEmpty(calendarList)) {
            try {
                val list: MutableList<NewGameCalendar> = ArrayList()
                for (tmp in calendarList) {
                    if (!TextUtils.isEmpty(tmp.date)) list.add(tmp)
                }
                // Finds the filtered-list position whose date equals the selected day; it stays 0
                // if that day's date is empty or has no match.
                var index = 0
                for ((i, tmp) in list.withIndex()) {
                    if (!TextUtils.isEmpty(calendarList[pos].date) && !TextUtils.isEmpty(tmp.date)) {
                        if (calendarList[pos].date == tmp.date) {
                            index = i
                        }
                    }
                }
                recyclerView.smoothScrollToPosition(index)
                // Tells the main list's scroll listener to ignore events until the list reaches
                // idle.
                autoScrolling = true
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Sets needRefresh before reloading, so the date bar and today's index are rebuilt for the new
     * day.
     */
    fun refreshIfStale() {
        if (!DateUtil.isToday(lastRefreshTime)) {
            needRefresh = true
            onRefresh()
        }
    }

    override fun onResume() {
        super.onResume()
        refreshIfStale()
    }

    override fun onLoadMore() {
    }

    override fun onRefresh() {
        getGameList()
    }

    fun scrollDateBarTo(firstPosition: Int) {
        if (CollectionUtils.isEmpty(calendarList)) return
        try {
            val list: MutableList<NewGameCalendar> = ArrayList()
            for (tmp in calendarList) {
                if (!TextUtils.isEmpty(tmp.date)) list.add(tmp)
            }
            // An out-of-range firstPosition throws here; the catch below only prints the stack
            // trace.
            val targetDate = list[firstPosition].date
            // setSelectByDate returns the bar position it selected, which is then scrolled into
            // view.
            val pos = dateAdapter.setSelectByDate(targetDate)
            binding.dateRecyclerView.smoothScrollToPosition(pos)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun setMainHeaderViewAlpha() {
    }

    override fun setOnScrollListener(listener: ScrollListener?) {
    }

    lateinit var refreshSubscription: Disposable
    lateinit var logoutSubscription: Disposable
    fun initRxBus() {
        // Both subscriptions only call onRefresh without setting needRefresh, so they reload the
        // games but leave the calendar as it was.
        refreshSubscription =
            RxBus.getDefault().toObservable(BusEvent.RefreshEvent::class.java).subscribe { o -> onRefresh() }
        logoutSubscription =
            RxBus.getDefault().toObservable(LogoutEvent::class.java).subscribe { o -> onRefresh() }
    }

    @SuppressLint("CheckResult")
    fun initListener() {
        // throttleFirst drops repeated taps within 500 ms. Both current-date buttons jump to
        // currentDayIndex and update the adapter highlight.
        RxView.clicks(binding.llDateFilter)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { FirstCouponManager.getInstance().showNewGameFilter(mActivity) }
        RxView.clicks(binding.llLeftCurDate)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { selectDate(currentDayIndex, true) }
        RxView.clicks(binding.llRightCurDate)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { selectDate(currentDayIndex, true) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposes the two subscriptions made in initRxBus during onViewCreated.
        RxBus.dispose(refreshSubscription)
        RxBus.dispose(logoutSubscription)
    }

    fun showCalendar(calendars: List<NewGameCalendar>?) {
        if (!needRefresh) return
        // 构造日历列表
        if (null != calendars && calendars.size > 0) {
            binding.clCalendarRoot.visibility = View.VISIBLE
            calendarList.clear()
            calendarList.addAll(calendars)
            dateAdapter.addItems(calendarList, true)
            // If several entries are flagged, the last one wins.
            for ((i, tmp) in calendars.withIndex()) {
                if (tmp.isDay_flag) currentDayIndex = i
            }
            val date = calendars[currentDayIndex]
            binding.leftCurDateWeekTv.text = date.week
            binding.rightCurDateWeekTv.text = date.week
            // The bar is already positioned on today and the main list is scrolled to match; no
            // onDateSelected call is made, since needRefresh is still true.
            selectDate(currentDayIndex, true)
        } else {
            binding.clCalendarRoot.visibility = View.GONE
        }
        // Cleared even when the calendar is empty, so a later rebuild needs refreshIfStale to set
        // it again.
        needRefresh = false
    }

    /**
     * Empty hook, called from selectDate when the chosen day changes after the first build.
     */
    fun onDateSelected(date: NewGameCalendar?) {
    }

    override fun onShownChanged(isShown: Boolean, isFirstShown: Boolean) {
        super.onShownChanged(isShown, isFirstShown)
        // On a re-show (not the first), re-reports the back-to-top visibility and reloads if the
        // last load was not today.
        if (isShown && !isFirstShown) {
            RxBus.getDefault().post(
                RxBusBaseMessage(
                    10008,
                    recyclerView?.isBackToTopVisible() ?: false
                )
            )
            refreshIfStale()
        }
    }

    override fun backToTop() {
        recyclerView?.backToTop()
    }

    companion object {
        /**
         * Stores is_full_screen = false and the given height in the arguments bundle; nothing in
         * this class reads them itself.
         */
        fun newInstance(height: Int): UpHomeTabNewGameLinkFragment {
            val fragment = UpHomeTabNewGameLinkFragment()
            val args = Bundle()
            args.putBoolean("is_full_screen", false)
            args.putInt("height", height)
            fragment.arguments = args
            return fragment
        }
    }
}
