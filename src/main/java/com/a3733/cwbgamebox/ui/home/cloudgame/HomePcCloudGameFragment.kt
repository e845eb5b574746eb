/*
 * Shows a paged home-tab list of cloud game entries, fetched from GameApi with index "9", and
 * flattens game-list blocks into one row per game. A load starts in onRefresh or onLoadMore, goes
 * through requestData, and lands in requestCallback, which fills the adapter and advances page.
 * The loading flag keeps these requests from overlapping. RxBus events reload the list: a login
 * change, code 10013, or sticky node "20". When the tab is shown again, it reloads once the
 * calendar day has changed and rechecks VIP data.
 */
package com.a3733.cwbgamebox.ui.home.cloudgame

import app.event.NodePosition
import bus.RxBus
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import util.DateUtil
import app.account.UserManager
import app.api.ApiCallback
import app.api.GameApi
import com.a3733.cwbgamebox.adapter.HomePcCloudGameAdapter
import com.a3733.cwbgamebox.bean.BeanHmyUserInfo
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.cwbgamebox.ui.home.MainUpHomeFragment
import com.a3733.gamebox.bean.UpHomeSelectIndex
import com.a3733.gamebox.bean.rxbus.RxBusBaseMessage
import com.a3733.gamebox.databinding.FragmentUpRecyclerIndexBinding
import com.juliang.yzb.R
import app.promo.CollectionUtils
import io.reactivex.disposables.Disposable
import scroll.TopScrollTarget
import java.util.ArrayList

open class HomePcCloudGameFragment : BaseVBRecyclerFragment<FragmentUpRecyclerIndexBinding>(), TopScrollTarget {

    companion object {
        /**
         * The height stored here is read back by readArguments and applied as top padding in
         * onViewCreated.
         */
        fun newInstance(height: Int): HomePcCloudGameFragment {
            return HomePcCloudGameFragment().apply {
                arguments = Bundle().apply { putInt("height", height) }
            }
        }
    }

    private lateinit var mAdapter: HomePcCloudGameAdapter
    private lateinit var loginStateSubscription: Disposable
    private lateinit var nodePositionSubscription: Disposable
    private lateinit var durationDisposable: Disposable
    /**
     * Set true by onRefresh and onLoadMore and cleared on both callback paths, so calls made while
     * a request is in flight are dropped.
     */
    private var loading = false
    /**
     * Compared with the current date by refreshIfExpired; a value stamped yesterday causes a full
     * reload the next time the tab is shown.
     */
    private var lastRefreshTime = 0L
    /**
     * Written both by the adapter's onRefreshListener and by fetchVipInfo, and compared with
     * server data to detect a change.
     */
    private var isVip = false
    private var playTime = 0
    /**
     * Lets the first fetchVipInfo result only record isVip and playTime, without reloading.
     */
    private var firstVipCheck = true

    override fun getLayoutId(): Int {
        return R.layout.fragment_up_recycler_index
    }

    override fun readArguments() {
        // getInt on a nullable Bundle yields Int?, so the !! throws if the fragment was created
        // without arguments.
        height = arguments?.getInt("height", 0)!!
    }

    override fun onViewCreated(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, container, savedInstanceState)
        binding.root.setPadding(0, height, 0, 0)
        lastRefreshTime = System.currentTimeMillis()
        setupRecyclerView()
        initRxBus()
        initListener()
    }

    private fun setupRecyclerView() {
        if (parentFragment is MainUpHomeFragment) {
            // Back-to-top visibility is forwarded as code 10008 only while this page is shown and
            // hosted by MainUpHomeFragment.
            recyclerView.setOnScrollToTopVisibleListener { show: Boolean ->
                if (isShown) RxBus.getDefault().post(RxBusBaseMessage(10008, show))
            }
        }
        recyclerView.setAutoScrollToTop(false)

        refreshLayout.setBackgroundResource(R.color.transparent)
        mAdapter = HomePcCloudGameAdapter(mActivity)
        mAdapter.onRefreshListener = { isVip: Boolean ->
            this.isVip = isVip
        }
        recyclerView.itemAnimator = null
        // Blocks item views from taking focus.
        recyclerView.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        recyclerView.setAdapter(mAdapter)
    }

    fun initListener() {
    }

    open fun initRxBus() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED)
        intentFilter.addDataScheme("package")

        loginStateSubscription = RxBus.getDefault().toObservable(UserManager.LoginStateChangedEvent::class.java)
            .subscribe { logout -> autoRefresh() }

        // Sticky event; node "20" asks this page to reload
        nodePositionSubscription = RxBus.getDefault().toObservableSticky(NodePosition::class.java)
            .subscribe { adByPositionBean ->
                if (adByPositionBean.id == "20") onRefresh()
            }

        durationDisposable =
            RxBus.getDefault().toObservable(RxBusBaseMessage::class.java).subscribe { bean ->
                when (bean.code) {
                    10013 -> {
                        // Code 10013 only reloads through autoRefresh, which skips the reload when
                        // one is already running.
                        autoRefresh()
                    }
                }
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The subscriptions are created in initRxBus from onViewCreated, so they are released with
        // the view to stop callbacks reaching a destroyed layout.
        RxBus.dispose(loginStateSubscription)
        RxBus.dispose(nodePositionSubscription)
        RxBus.dispose(durationDisposable)
    }

    override fun onLoadMore() {
        if (loading) return
        loading = true
        requestData()
    }

    override fun onRefresh() {
        if (loading) return
        loading = true
        recyclerView?.isNestedScrollingEnabled = (true)
        refreshLayout?.isNestedScrollingEnabled = (true)
        // Resetting page to 1 makes requestCallback replace the adapter contents instead of
        // appending.
        page = 1
        lastRefreshTime = System.currentTimeMillis()
        requestData()
    }

    override fun onShownChanged(isShown: Boolean, isFirstShown: Boolean) {
        super.onShownChanged(isShown, isFirstShown)
        // Runs only on later showings, not on the first one.
        if (isShown && !isFirstShown) {
            refreshIfExpired()
            fetchVipInfo()
            if (parentFragment is MainUpHomeFragment) {
                RxBus.getDefault().post(
                    RxBusBaseMessage(
                        10008,
                        recyclerView != null && recyclerView.isBackToTopVisible()
                    )
                )
            }
        }
    }

    private fun fetchVipInfo() {
        if (!UserManager.getInstance().isLoggedIn) return
        GameApi.getInstance().getUserInfo(mActivity, object : ApiCallback<BeanHmyUserInfo>() {
            override fun onOk(bean: BeanHmyUserInfo?) {
                if (bean != null && bean.data != null) {
                    val data = bean.data
                    // Either field differing counts as a change; for example, stored isVip false
                    // and server is_hmy_vip true.
                    val vipChanged = (isVip != data!!.is_hmy_vip) || (playTime != data.play_time)
                    if (vipChanged) {
                        // The first result only records the state, later changes reload the list
                        if (firstVipCheck) {
                            firstVipCheck = false
                        } else {
                            autoRefresh()
                        }
                    }
                    isVip = data.is_hmy_vip
                    playTime = (data.play_time)
                    UserManager.getInstance().updateHmyVip(data.is_hmy_vip)
                }
            }

            override fun onNg(errCode: Int, errMsg: String?) {}
        })
    }

    private fun refreshIfExpired() {
        if (!DateUtil.isToday(lastRefreshTime)) {
            onRefresh()
        }
    }

    private fun requestData() {
        // Arguments are re-read before each request.
        readArguments()
        GameApi.getInstance().getHomeSelectIndex(mActivity, "9", page, requestCallback)
    }

    private val requestCallback: ApiCallback<UpHomeSelectIndex> =
        object : ApiCallback<UpHomeSelectIndex>() {
            override fun onOk(data: UpHomeSelectIndex?) {
                loading = false
                if (data == null) {
                    // A null body is reported to the list as a failure with code 0.
                    recyclerView?.onNg(0, "")
                    return
                }
                val items = ArrayList<UpHomeSelectIndex.DataBean>()
                if (!CollectionUtils.isEmpty(data.data)) {
                    for (bean in data.data) {
                        // A game list block is flattened into one item per game
                        if (bean.viewType == 6) {
                            if (!CollectionUtils.isEmpty(bean.gameList)) {
                                for (game in bean.gameList) {
                                    val newBean = UpHomeSelectIndex.DataBean()
                                    newBean.viewType = 8
                                    newBean.game = game
                                    items.add(newBean)
                                }
                            }
                        } else {
                            items.add(bean)
                        }
                    }
                }

                // Replaces the list when page is 1 and appends otherwise; page is then
                // incremented, so the next onLoadMore asks for page 2.
                mAdapter.addItems(items, page == 1)
                // Passes whether this page produced any rows.
                recyclerView?.onOk(!CollectionUtils.isEmpty(items), null)
                page++
            }

            override fun onNg(errCode: Int, errMsg: String) {
                loading = false
                recyclerView?.onNg(errCode, errMsg)
            }
        }

    open fun autoRefresh() {
        // Runs only when there is a view, no pull-to-refresh is active and the list is not
        // loading. It then scrolls to the top and shows the spinner before calling onRefresh.
        if (recyclerView != null && refreshLayout?.isRefreshing == false && (!recyclerView!!.isLoading())) {
            recyclerView!!.scrollToPosition(0)
            refreshLayout!!.isRefreshing = true
            recyclerView!!.setLoading(true)
            onRefresh()
        }
    }

    override fun backToTop() {
        recyclerView?.backToTop()
    }

    fun notifyViewTypeChanged(viewType: Int): Int {
        // Returns 0 if the adapter was never set up, -1 if no item has the view type, and
        // otherwise the index of the first match, which is redrawn.
        if (!::mAdapter.isInitialized) return 0
        var index = -1
        for (item in mAdapter.getItems()) {
            if (item.viewType == viewType) {
                index = mAdapter.getItems().indexOf(item)
                break
            }
        }
        if (index != -1) {
            mAdapter.notifyItemChanged(index)
        }
        return index
    }
}
