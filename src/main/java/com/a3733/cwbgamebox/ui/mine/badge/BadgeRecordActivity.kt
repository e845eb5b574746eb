/*
 * Shows the signed-in user's badge history as month groups, with a sticky year bar and a toolbar
 * that fades in as the header collapses. A pull to refresh or a login-state event from RxBus runs
 * onRefresh, which resets page to 1, redraws the avatar and nickname, and calls getData. Load-more
 * calls getData with the current page. Each successful response is bucketed by year and month in
 * groupByMonth and handed to the adapter, and then page advances. The RxBus subscription is made
 * in onCreate and disposed in onDestroy.
 */
package com.a3733.cwbgamebox.ui.mine.badge

import bus.RxBus
import util.DensityUtil
import image.ImageLoader
import app.promo.CollectionUtils
import app.account.UserManager
import app.api.ApiCallback
import app.api.GameApi
import app.promo.ShareUtils
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.a3733.cwbgamebox.adapter.BadgeRecordAdapter
import com.a3733.cwbgamebox.bean.BeanBadge
import com.a3733.cwbgamebox.bean.BeanBadgeRecord
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerActivity
import com.a3733.gamebox.databinding.ActivityBadgeRecordBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import io.reactivex.disposables.Disposable
import java.util.Calendar
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * 徽章获取记录
 */
class BadgeRecordActivity :
    BaseVBRecyclerActivity<ActivityBadgeRecordBinding>() {

    /**
     * Set by initRxBus during onCreate and disposed in onDestroy; because it is lateinit, reading
     * it before initRxBus runs throws.
     */
    lateinit var subscribe: Disposable

    /**
     * Created in initRecycleView; the scroll listener and getData reach it through safe calls, so
     * they do nothing while it is null.
     */
    var adapter: BadgeRecordAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_badge_record
    }

    override fun getPageName(): String {
        return "BadgeRecords_pageView"
    }

    override fun initData() {

    }

    override fun initToolbar() {
        super.initToolbar()
        setTitleText("获取记录")
        setToolbarLineViewVisibility(View.GONE)
        toolbar?.apply {
            setTitleNavigationIcon(R.mipmap.ic_badge_back)
            setBackgroundResource(R.color.transparent)
            tv_title?.setTextColor(Color.parseColor("#FFFCEC"))
            // Top padding equal to the status bar height keeps the transparent toolbar's contents
            // below the status bar.
            setPadding(0, DensityUtil.getStatusBarHeight(this@BadgeRecordActivity.resources), 0, 0)
            iv_right.setImageResource(R.mipmap.ic_badge_detail_share)
            iv_right.visibility = View.VISIBLE
            // throttleFirst passes the first tap and drops further taps for 500 ms, so a double
            // tap starts only one share.
            RxView.clicks(iv_right)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    ShareUtils.share(this@BadgeRecordActivity, "15")
                }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //透明标题栏
        binding.mToolbar.background.mutate().alpha = 0
        // Calling mutate above gives this toolbar its own drawable state, so setting its alpha to
        // 0 does not change other views that share the same background drawable.
        toolbar?.tv_title?.alpha = 0F

        binding.appBarLayout.addOnOffsetChangedListener { app, verticalOffset ->
            //随着appBarLayout滚动更改透明度
            binding.swipeRefreshLayout.isEnabled = verticalOffset == 0
            // verticalOffset runs from 0 down to -totalScrollRange, so percent goes from 0 to 1.
            // For example, an offset of -150 with a range of 300 gives 0.5, a background alpha of
            // (255 * 0.5).roundToInt() = 128 and a title alpha of 0.5. Swipe refresh is enabled
            // only at offset 0, when the header is fully expanded.
            val percent = abs(verticalOffset * 1.0f) / app.totalScrollRange
            binding.mToolbar.background.mutate().alpha = (255 * percent).roundToInt()
            toolbar?.tv_title?.alpha = percent
            // The year bar is hidden whenever the header is not fully collapsed; the list's scroll
            // listener shows it again on the next scroll.
            if (percent != 1f) {
                binding.llTopYear.visibility = View.GONE
            }
        }
        // If setting the navigation bar color fails, the stack trace is logged and setup
        // continues.
        try {
            window.navigationBarColor = Color.parseColor("#151412")
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
        initRxBus()
        initRecycleView()
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.dispose(subscribe)
    }

    private fun initRecycleView() {
        rootView.background = null
        adapter = BadgeRecordAdapter(this)
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        recyclerView.layoutManager = LinearLayoutManager(this)
        // Keeps up to 100 off-screen item views cached instead of recycling them.
        recyclerView.setItemViewCacheSize(100)
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The first visible row decides the sticky year text, and its index is checked
                // against the adapter items before getItem is called.
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                if (CollectionUtils.isValidIndex(adapter?.items, firstVisibleItemPosition)) {
                    val item = adapter?.getItem(firstVisibleItemPosition) as BeanBadge.BeanBadgeList?
                    item?.let {
                        binding.llTopYear.visibility = View.VISIBLE
                        // An empty year_text still shows the bar but keeps the previous label.
                        if (!item.year_text.isNullOrEmpty()) {
                            binding.tvTopYear.text = item.year_text
                        }
                    }
                }
            }
        })
    }

    override fun onRefresh() {
        page = 1
        refreshUserHeader()
        getData()
    }

    override fun onLoadMore() {
        getData()
    }

    /**
     * Requests the current page. Because page advances only on success, the next load after a
     * failure asks for the same page again.
     */
    private fun getData() {
        GameApi.getInstance().getBadgeRecords(this, page,
            object : ApiCallback<BeanBadgeRecord>() {
                override fun onOk(bean: BeanBadgeRecord?) {
                    // A null bean or null data gives a null log, which groupByMonth returns as a
                    // null list.
                    val log = if (bean != null && bean.data != null) bean.data.list else null
                    val badgeList = groupByMonth(log)
                    // The second argument is true only while the first page is loaded.
                    adapter?.addItems(badgeList, page == 1)
                    // Reports whether this page had any records and supplies the text shown when
                    // the list is empty.
                    recyclerView.onOk(!log.isNullOrEmpty(), "暂未获得徽章哦～")
                    page++
                }
                override fun onNg(errCode: Int, errMsg: String?) {
                    recyclerView.onNg(errCode, errMsg)
                }
            })
    }

    /**
     * Buckets records by the calendar year and month of create_time and returns one BeanBadgeList
     * per bucket, in the order each bucket first appears in the input; a null or empty input
     * returns null.
     */
    private fun groupByMonth(list: List<BeanBadge.BeanBadgeItem>?): List<BeanBadge.BeanBadgeList>? {
        if (list.isNullOrEmpty()) {
            return null
        }
        val map = LinkedHashMap<Pair<Int, Int>, MutableList<BeanBadge.BeanBadgeItem>>()
        for (item in list) {
            // create_time is in seconds, so it is multiplied by 1000 to get milliseconds; the year
            // and month are read in the device's default time zone.
            val calendar = Calendar.getInstance().apply { timeInMillis = item.create_time * 1000L }
            // Calendar.MONTH is zero-based, hence the +1 to get months 1 to 12.
            val key = calendar.get(Calendar.YEAR) to (calendar.get(Calendar.MONTH) + 1)
            // Records from the same month land in one group even when records from other months
            // come between them in the input.
            map.getOrPut(key) { mutableListOf() }.add(item)
        }

        val resList = mutableListOf<BeanBadge.BeanBadgeList>()
        map.forEach { (key, items) ->
            val year = key.first
            val month = key.second
            // is_show_year is true for the first group and for any group whose year differs from
            // the previous key. For example, the keys (Y,3), (Y,1) and (Y-1,12) give true, false
            // and true.
            val newYear = map.keys.indexOf(key)
                .takeIf { it > 0 }?.let {  // 与上一个分组年份不同时才展示年份
                    val lastYear = map.keys.elementAt(it - 1).first
                    year != lastYear
                } ?: true
            // Each group gets its own copy of its items, labelled with its year and month texts.
            resList.add(
                BeanBadge.BeanBadgeList(list = items.toMutableList(), year_text = "${year}年",
                    month_text = "$month 月", is_show_year = newYear)
            )
        }
        return resList
    }

    /**
     * 初始化监听
     */
    private fun initRxBus() {
        val flowable = RxBus.getDefault()
            .toObservable(UserManager.LoginStateChangedEvent::class.java)
        // 登出后刷新数据
        subscribe = flowable.subscribe {
            // Any LoginStateChangedEvent, whatever it carries, reloads the header and the first
            // page.
            onRefresh()
        }
    }

    /**
     * Shows the current user's avatar and nickname when logged in, and otherwise the default
     * avatar with the not-logged-in label.
     */
    private fun refreshUserHeader() {
        if (UserManager.getInstance().isLoggedIn()) {
            ImageLoader.loadAvatar(mActivity, UserManager.getInstance().getCurrentUser()?.avatar, binding.ivAvatar)
            binding.tvNickname.text = UserManager.getInstance().getCurrentUser()?.nickname
        } else {
            binding.ivAvatar.setImageResource(R.mipmap.img_user_default)
            binding.tvNickname.text = "未登录"
        }
    }

    companion object {
        /**
         * A null context does nothing; otherwise the page is opened with no extras.
         */
        fun start(context: Context?) {
            context?.let {
                val intent = Intent(context, BadgeRecordActivity::class.java)
                context.startActivity(intent)
            }
        }
    }
}
