/*
 * Shows a paged index screen whose content comes from the integer action passed through start().
 * initData reads the action, and loadByType sends each page request to one GameApi endpoint, with
 * the results going to UpIndexItemAdapter through a shared callback. Loading has two modes. Normal
 * mode advances page. Card mode starts when the adapter's change-more listener fires; it fetches
 * card lists with morePage and appends them to a trailing gift-bag card. isLoading blocks
 * overlapping requests. RxBus refresh and logout events, and coming back from a started QQ mini
 * game, restart loading from page 1 through autoRefresh.
 */
package com.a3733.cwbgamebox.ui.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import util.ToastUtil
import util.ViewUtils

import app.api.ApiCallback
import app.api.GameApi

import app.promo.JumpHelper

import bus.RxBus

import event.BusEvent

import cn.luhaoming.libraries.base.HMBaseViewHolder

import com.a3733.cwbgamebox.adapter.UpIndexItemAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerActivity
import com.a3733.gamebox.bean.BeanGameList
import com.a3733.gamebox.bean.BeanMySelfFunction
import com.a3733.gamebox.bean.UpHomeSelectIndex
import com.a3733.gamebox.bean.rxbus.LogoutEvent
import com.a3733.gamebox.databinding.ActivityUpRecycleBinding
import com.a3733.gamebox.ui.game.SearchActivity
import com.juliang.yzb.R
import com.jakewharton.rxbinding2.view.RxView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.tencent.qqminisdk.manager.QQMiniGameManager

import util.DensityUtil

import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit
import util.FastClickUtil

class UpIndexActivity : BaseVBRecyclerActivity<ActivityUpRecycleBinding>() {

    /**
     * Created in onCreate before addHeader runs, so addHeader must not be called any earlier.
     */
    private lateinit var mAdapter: UpIndexItemAdapter
    /**
     * The listener sets this and the next two fields together, and resetPaging clears all three;
     * morePage starts at 2 in both places.
     */
    private var selectedBean: UpHomeSelectIndex.DataBean? = null
    private var bySelectIndex = false
    private var morePage = 2
    /**
     * Set to true before each request and cleared in that request's callbacks; onRefresh and
     * onLoadMore return at once while it is true.
     */
    var isLoading = false

    /**
     * Defaults to 0 when the extra is absent; it picks the header, the toolbar extras and the
     * endpoint, and unmatched values only show a toast.
     */
    private var action = 0
    private var title: String? = null

    /**
     * Both subscriptions are assigned in initRxBus from onCreate and disposed in onDestroy.
     */
    lateinit var refreshSubscription: Disposable
    lateinit var logoutSubscription: Disposable

    override fun getLayoutId(): Int {
        return R.layout.activity_up_recycle
    }

    /**
     * Only actions 1 and 18 get a header; both inflate the same search layout, and 18 also rounds
     * its corners and replaces the hint text.
     */
    fun addHeader() {
        when (action) {
            1 -> {
                val online_view = View.inflate(mActivity, R.layout.view_up_online_search, null)
                online_view.layoutParams =
                        ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                mAdapter.setHeaderViewHolder(object : HMBaseViewHolder(online_view) {
                    override fun onBind(position: Int) {
                        // The click subscription is made inside onBind, and throttleFirst drops
                        // repeat taps that come within 500 ms of the first.
                        RxView.clicks(itemView)
                            .throttleFirst(500, TimeUnit.MILLISECONDS)
                            .subscribe { SearchActivity.start(mActivity, online_view, "401") }
                    }
                })
            }

            18 -> {
                val mini_view = View.inflate(mActivity, R.layout.view_up_online_search, null)
                mini_view.layoutParams =
                        ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                val llSearch = mini_view.findViewById<View>(R.id.llSearch)
                val tvSearch = mini_view.findViewById<TextView>(R.id.tvSearch)
                ViewUtils.setRoundCorner(llSearch, DensityUtil.dp2px(10f))
                tvSearch?.text = "搜索你喜欢的小游戏"
                mAdapter.setHeaderViewHolder(object : HMBaseViewHolder(mini_view) {
                    override fun onBind(position: Int) {
                        RxView.clicks(itemView)
                            .throttleFirst(500, TimeUnit.MILLISECONDS)
                            .subscribe { SearchActivity.start(mActivity, mini_view, "601") }
                    }
                })
            }
        }
    }

    override fun initData() {
        action = intent.getIntExtra("action", 0)
        title = intent.getStringExtra("title")
    }

    override fun initToolbar() {
        super.initToolbar()
        toolbar?.setTextTitle(title)
        // Only action 10 gets a right-hand toolbar title, which opens the gift bag function.
        if (action == 10) {
            toolbar?.setTextRightTitle(getString(R.string.my_gift_bag))
            toolbar?.tv_right_title?.setTextColor(resources.getColor(R.color.colorPrimary))
            toolbar?.setRightTitleClickListener { v -> onGiftBagClick(v) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initRxBus()
        setToolbarLineViewVisibility(View.GONE)
        refreshLayout.setBackgroundResource(R.color.white)
        mAdapter = UpIndexItemAdapter(mActivity)
        // Switches onLoadMore into card mode and restarts card paging at 2.
        mAdapter.setChangeMoreListener { bean ->
            selectedBean = bean
            bySelectIndex = true
            morePage = 2
        }
        // Stops the list's item views from taking focus.
        recyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS)
        recyclerView.adapter = mAdapter
        addHeader()
    }

    @SensorsDataInstrumented
    private fun onGiftBagClick(v: View) {
        // FastClickUtil suppresses rapid repeat jumps, but the tracking call below runs on every
        // tap.
        v.let { if (!FastClickUtil.isFastClick()) JumpHelper.handleMineFunction(mActivity, BeanMySelfFunction(4)) }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    private val onSelectIndexCallback = object : ApiCallback<UpHomeSelectIndex>() {
        override fun onOk(bean: UpHomeSelectIndex?) {
            isLoading = false
            // A null response is reported to the list as a failure with code 0.
            if (bean == null) {
                recyclerView.onNg(0, "")
                return
            }

            // Page 1 replaces the items and later pages append. Data that is not empty keeps
            // load-more enabled. page only grows on success, so a failed page is requested again.
            mAdapter.addItems(bean.data, 1 == page)
            recyclerView.onOk(!bean.data.isNullOrEmpty(), null)
            page++
        }

        override fun onNg(errCode: Int, errMsg: String) {
            isLoading = false
            recyclerView.onNg(errCode, errMsg)
        }
    }

    fun initRxBus() {
        // Both events lead to the same full refresh.
        refreshSubscription = RxBus.getDefault().toObservable(BusEvent.RefreshEvent::class.java)
            .subscribe { autoRefresh() }
        logoutSubscription = RxBus.getDefault().toObservable(LogoutEvent::class.java)
            .subscribe { autoRefresh() }
    }

    fun autoRefresh() {
        if (recyclerView != null && refreshLayout != null) {
            recyclerView.scrollToPosition(0)
            // Shows the refresh indicator and marks the list as loading before onRefresh, so the
            // spinner appears even for a programmatic refresh.
            refreshLayout.isRefreshing = true
            recyclerView.isLoading = true
            onRefresh()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.dispose(refreshSubscription)
        RxBus.dispose(logoutSubscription)
    }

    override fun onRefresh() {
        if (isLoading) return
        // Resetting page and leaving card mode means the next load-more resumes normal paging from
        // page 2.
        isLoading = true
        page = 1
        resetPaging()
        loadByType()
    }

    override fun onLoadMore() {
        if (isLoading) return
        isLoading = true
        if (bySelectIndex) {
            loadMoreGames()
        } else {
            loadByType()
        }
    }

    fun loadMoreGames() {
        GameApi.getInstance().getCardList(mActivity, selectedBean?.getId(), morePage, object : ApiCallback<BeanGameList>() {
            override fun onOk(bean: BeanGameList?) {
                isLoading = false
                // An empty or missing list leaves card mode and calls onLoadMore again, which now
                // goes to loadByType. isLoading is cleared first so the guard does not block that
                // call.
                if (bean?.data == null || bean.data.list.isNullOrEmpty()) {
                    resetPaging()
                    onLoadMore()
                    return
                }

                // extra cards only go to a gift bag card that is the last item
                val idx = mAdapter.items.size - 1
                val idxBean = mAdapter.getItem(idx) as UpHomeSelectIndex.DataBean?
                if (idxBean != null && idxBean.spMoreId == "2001" && idxBean.viewType == 31) {
                    // Cards go to both the bean and the nested adapter so the model and the shown
                    // list stay in step. If the last item does not match, the list is dropped but
                    // morePage still advances.
                    idxBean.cardList?.addAll(bean.data.list)
                    mAdapter.mGiftBagMoreAdapter?.addItems(bean.data.list, false)
                }

                // true keeps load-more enabled, so the next scroll fetches the following card
                // page.
                recyclerView?.onOk(true, null)
                morePage++
            }

            override fun onNg(errCode: Int, errMsg: String) {
                isLoading = false
                resetPaging()
                // A failed card request falls back to normal paging in the same way as an empty
                // one.
                onLoadMore()
            }
        })
    }

    fun resetPaging() {
        bySelectIndex = false
        morePage = 2
        selectedBean = null
    }

    // loads the index page that matches the launch action
    fun loadByType() {
        val gameApi = GameApi.getInstance()
        // Every branch shares onSelectIndexCallback; for example, action 19 with page 3 calls
        // getBtGameIndex(this, 3, ...).
        when (action) {
            1 -> gameApi.getZxwIndex(this, page, onSelectIndexCallback)
            18 -> gameApi.getQqGames(this, page, onSelectIndexCallback)
            10 -> gameApi.getCard(this, page, onSelectIndexCallback)
            19 -> gameApi.getBtGameIndex(this, page, onSelectIndexCallback)
            1042 -> gameApi.getSpeedGameIndex(this, page, onSelectIndexCallback)
            1043 -> gameApi.getBoutiqueOnlineGames(this, page, onSelectIndexCallback)
            else -> ToastUtil.show(mActivity, "类型错误")
        }
    }

    companion object {
        /**
         * title may be null; initToolbar then sets a null title.
         */
        fun start(context: Context, action: Int, title: String?) {
            val intent = Intent(context, UpIndexActivity::class.java)
            intent.putExtra("action", action)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }

    override fun onResume() {
        super.onResume()
        // page becomes 2 after the first successful load, so this only runs once data has loaded.
        // The started flag is cleared so a later resume does not refresh again.
        if (action == 18 && page != 1) {
            if (QQMiniGameManager.get().isStartedGame()) {
                this.autoRefresh()
                QQMiniGameManager.get().setStartedGame(false)
            }
        }
    }
}
