/*
 * Shows a horizontal strip of calendar dates above a paged list of games for the chosen date. At
 * creation the date key is the current time in epoch seconds. The first response that reaches
 * updateCalendar fills the strip and scrolls it to the flagged day. After that, picking a date
 * calls selectDate, which resets the page and stamps a new requestTime. Each response is checked
 * against the current date key and stamp, so stale replies are dropped. Login and logout events,
 * and a day change seen on resume or re-show, clear the list and reload it.
 */
package com.a3733.cwbgamebox.ui.home

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bus.RxBus
import app.account.UserManager
import app.api.ApiCallback
import app.api.GameApi
import app.promo.FirstCouponManager
import util.DateUtil
import util.DensityUtil
import scroll.ScrollHeader
import scroll.ScrollListener
import com.a3733.cwbgamebox.adapter.NewGameDateAdapter
import com.a3733.cwbgamebox.adapter.UpGameListAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.cwbgamebox.widget.RecycleViewItemDecoration
import com.a3733.gamebox.bean.BeanGameList
import com.a3733.gamebox.bean.NewGameCalendar
import com.a3733.gamebox.bean.rxbus.LogoutEvent
import com.a3733.gamebox.bean.rxbus.RxBusBaseMessage
import com.a3733.gamebox.databinding.FragmentUpHomeTabNewGame2Binding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class UpHomeTabNewGame2Fragment : BaseVBRecyclerFragment<FragmentUpHomeTabNewGame2Binding>(), ScrollHeader {

    companion object {
        /**
         * Puts the given height and a false is_full_screen flag into the arguments bundle; nothing
         * in this class reads them back.
         */
        fun newInstance(height: Int): UpHomeTabNewGame2Fragment {
            val fragment = UpHomeTabNewGame2Fragment()
            val bundle = Bundle()
            bundle.putBoolean("is_full_screen", false)
            bundle.putInt("height", height)
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var dateLayoutManager: LinearLayoutManager
    private lateinit var dateAdapter: NewGameDateAdapter
    private lateinit var gameListAdapter: UpGameListAdapter
    private lateinit var rxBusDisposable: Disposable
    private lateinit var logoutDisposable: Disposable
    /**
     * Date key sent with every request: first the current epoch seconds as a string, then the date
     * of the picked calendar item. Responses sent with a different key are ignored.
     */
    private var nowTime: String = ""
    /**
     * Millisecond stamp of the latest refresh or date pick; load-more requests reuse it so their
     * replies pass the stamp check.
     */
    private var requestTime: Long = 0
    /**
     * Time of the last non-null response, which refreshIfExpired compares with today.
     */
    private var lastLoadTime: Long = 0
    /**
     * Index of the last calendar entry with isDay_flag set; it stays at its old value if no entry
     * is flagged.
     */
    private var curDatePosition = 0
    /**
     * Stays true until a response has gone through updateCalendar, and is set again when the day
     * changes so the next response rebuilds the strip.
     */
    private var needCalendarUpdate = true
    private var calendarList: MutableList<NewGameCalendar> = mutableListOf()

    override fun getLayoutId(): Int = R.layout.fragment_up_home_tab_new_game2

    override fun onViewCreated(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, container, savedInstanceState)
        rootView.setBackgroundResource(R.color.transparent)
        nowTime = (System.currentTimeMillis() / 1000).toString()
        // Set at creation so the first onResume does not reload unless the day has already
        // changed.
        lastLoadTime = System.currentTimeMillis()
        initRxBus()
        // The date adapter and layout manager must exist before any response arrives, because
        // updateCalendar and scrollToDate use them.
        initDateList()
        initListener()
        initAdapters()
    }

    private fun initAdapters() {
        // Forwards the list's back-to-top visibility through notifyBackToTop.
        recyclerView.setOnScrollToTopVisibleListener { visible -> notifyBackToTop(visible) }
        recyclerView.setAutoScrollToTop(false)
        gameListAdapter = UpGameListAdapter(mActivity)
        gameListAdapter.type = 0
        recyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS)
        recyclerView.adapter = gameListAdapter
    }

    @SuppressLint("CheckResult")
    fun initListener() {
        // throttleFirst keeps only the first tap in each 500 ms window, so double taps do not fire
        // twice.
        RxView.clicks(binding.llDateFilter)
            .throttleFirst(500L, TimeUnit.MILLISECONDS)
            .subscribe { onDateFilterClick() }

        RxView.clicks(binding.llLeftCurDate)
            .throttleFirst(500L, TimeUnit.MILLISECONDS)
            .subscribe { onLeftDateClick() }

        RxView.clicks(binding.llRightCurDate)
            .throttleFirst(500L, TimeUnit.MILLISECONDS)
            .subscribe { onRightDateClick() }
    }

    private fun onDateFilterClick() {
        FirstCouponManager.getInstance().showNewGameFilter(mActivity)
    }

    private var previousPos = -1
    private fun scrollToDate(position: Int, scrollAdapter: Boolean) {
        if (isAdded.not()) return
        // Load the games of the newly picked date once the calendar is set up
        if (previousPos != position && needCalendarUpdate.not()) {
            selectDate(calendarList[position])
        }

        previousPos = position
        val fullWidth = resources.displayMetrics.widthPixels
        // Places the item about 60dp left of centre: on a 1080-pixel-wide screen where 60dp is 180
        // px, the offset is 540 - 180 = 360.
        val offset = fullWidth / 2 - DensityUtil.dp2px(60f)
        dateLayoutManager.scrollToPositionWithOffset(position, offset)
        // Item clicks pass false, so this only sets the highlight for button jumps and calendar
        // setup.
        if (scrollAdapter) dateAdapter.setSelect(position)
    }

    /**
     * Both side buttons jump back to the flagged day's entry.
     */
    private fun onLeftDateClick() = scrollToDate(curDatePosition, true)

    private fun onRightDateClick() = scrollToDate(curDatePosition, true)

    private fun notifyBackToTop(visible: Boolean) {
        if (isShown) {
            // Posted with message code 10008 only while this tab is shown.
            RxBus.getDefault().post(RxBusBaseMessage(10008, visible))
        }
    }

    private fun initDateList() {
        dateLayoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)
        binding.dateRecyclerView.layoutManager = dateLayoutManager
        val itemDecoration =
            RecycleViewItemDecoration(DensityUtil.dp2px(10f), false)
        binding.dateRecyclerView.addItemDecoration(itemDecoration)
        dateAdapter = NewGameDateAdapter(mActivity)
        binding.dateRecyclerView.adapter = dateAdapter
        dateAdapter.setEnableFooter(false)
        dateAdapter.onItemClick = { position: Int, _ ->
            scrollToDate(position, false)
        }
        binding.dateRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Show the jump-to-current-date buttons depending on how far the date list is scrolled
                try {
                    val lastVisibleItemPosition = dateLayoutManager.findLastVisibleItemPosition()
                    val itemCount = dateLayoutManager.itemCount
                    binding.llLeftCurDate.post {
                        // The left button shows near the end of the strip. With 30 items it
                        // appears once the last visible index passes 26. The right button hides
                        // once that index passes 30 / 2 + 1 = 16.
                        if (lastVisibleItemPosition > itemCount - 4) {
                            binding.llLeftCurDate.visibility = View.VISIBLE
                        } else {
                            binding.llLeftCurDate.visibility = View.GONE
                        }
                    }
                    binding.llRightCurDate.post {
                        if (lastVisibleItemPosition > itemCount / 2 + 1) {
                            binding.llRightCurDate.visibility = View.GONE
                        } else {
                            binding.llRightCurDate.visibility = View.VISIBLE
                        }
                    }
                } catch (e: Exception) {
                    // Any failure here is printed and the button visibility stays as it was.
                    e.printStackTrace()
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {}
        })
    }

    fun initRxBus() {
        // Both subscriptions do the same thing: drop the current games and reload the first page.
        rxBusDisposable = RxBus.getDefault().toObservable(UserManager.LoginStateChangedEvent::class.java)
            .subscribe { clearAndRefresh() }

        logoutDisposable = RxBus.getDefault().toObservable(LogoutEvent::class.java)
            .subscribe { clearAndRefresh() }
    }

    private fun clearAndRefresh() {
        gameListAdapter.clear()
        onRefresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Both bus subscriptions end with the view.
        RxBus.dispose(rxBusDisposable)
        RxBus.dispose(logoutDisposable)
    }

    fun getGameList(nowTime: String, requestTime: Long = 0) {
        // Sends the fragment's current page together with the date key passed in.
        GameApi.getInstance().getGameList(
            mActivity,
            page,
            nowTime,
            object : ApiCallback<BeanGameList>() {
                override fun onOk(bean: BeanGameList?) {
                    if (bean == null || bean.data == null) {
                        // A missing body or missing data is reported to the list as error code 0
                        // with an empty message.
                        recyclerView.onNg(0, "")
                        return
                    }

                    // Any non-null reply counts as a load for the day check, even one dropped
                    // below as stale.
                    lastLoadTime = System.currentTimeMillis()

                    // Runs before the staleness checks, so even a superseded reply can fill the
                    // calendar while it is pending.
                    updateCalendar(bean.data.calendarList)
                    // Drop responses of requests that were superseded by a newer date or refresh
                    if (nowTime != this@UpHomeTabNewGame2Fragment.nowTime) return
                    // A request made with requestTime 0 is always accepted; a refresh or date pick
                    // stamps requestTime and load-more reuses the current stamp, so only responses
                    // of the newest stamp are applied and older ones are dropped.
                    if (requestTime == 0L || this@UpHomeTabNewGame2Fragment.requestTime == requestTime) {
                        val list = bean.data.list
                        // page == 1 marks the first page of the current refresh or date pick.
                        gameListAdapter.addItems(list, page == 1)
                        // An empty page tells the list there is nothing more to load.
                        recyclerView.onOk(list.isNotEmpty(), null)
                        // The page advances only when a reply is applied, so a dropped reply does
                        // not skip a page.
                        page++
                    }
                }

                override fun onNg(errCode: Int, errMsg: String) {
                    recyclerView.onNg(errCode, errMsg)
                }
            })
    }

    private fun refreshIfExpired() {
        val loadedToday = DateUtil.isToday(lastLoadTime)
        // A last load on an earlier day means the calendar and list are out of date, so both are
        // rebuilt.
        if (loadedToday.not()) {
            needCalendarUpdate = true
            clearAndRefresh()
        }
    }

    override fun onLoadMore() = getGameList(nowTime, requestTime)

    override fun onRefresh() {
        // A new stamp makes replies to earlier requests fail the stamp check.
        requestTime = System.currentTimeMillis()
        page = 1
        getGameList(nowTime, requestTime)
    }

    override fun onResume() {
        super.onResume()
        refreshIfExpired()
    }

    override fun onShownChanged(shown: Boolean, firstShown: Boolean) {
        super.onShownChanged(shown, firstShown)
        // On re-show (not the first show), the tab re-posts its back-to-top state and checks
        // whether the day has changed.
        if (shown && !firstShown) {
            RxBus.getDefault().post(
                RxBusBaseMessage(
                    10008,
                    recyclerView.isBackToTopVisible
                )
            )
            refreshIfExpired()
        }
    }

    override fun setOnScrollListener(listener: ScrollListener?) {

    }

    override fun setMainHeaderViewAlpha() {
    }

    override fun backToTop() {
        // The safe call does nothing when recyclerView is null.
        recyclerView?.backToTop()
    }

    private fun selectDate(item: NewGameCalendar) {
        // Stamp, date key and page are all set before the request, so its reply passes both checks
        // and replaces the list.
        requestTime = System.currentTimeMillis()
        nowTime = item.date
        page = 1
        getGameList(nowTime, requestTime)
    }

    private fun updateCalendar(list: List<NewGameCalendar>?) {
        if (needCalendarUpdate.not()) return
        // A null or empty calendar hides the strip and leaves the old entries in place.
        if (list != null && list.isNotEmpty()) {
            binding.clCalendarRoot.visibility = View.VISIBLE
            calendarList.clear()
            calendarList.addAll(list)
            dateAdapter.addItems(calendarList, true)
            // If several entries are flagged, the last one wins.
            list.forEachIndexed { index, calendar ->
                if (calendar.isDay_flag) {
                    curDatePosition = index
                }
            }

            val curDate = list[curDatePosition]
            binding.leftCurDateWeekTv.text = curDate.week
            binding.rightCurDateWeekTv.text = curDate.week
            // needCalendarUpdate is still true here, so this only scrolls and highlights. It also
            // records previousPos, so tapping this same date later does not reload it.
            scrollToDate(curDatePosition, true)
        } else {
            binding.clCalendarRoot.visibility = View.GONE
        }
        // Cleared even when the calendar was empty, so the strip is not filled again until the day
        // changes.
        needCalendarUpdate = false
    }
}
