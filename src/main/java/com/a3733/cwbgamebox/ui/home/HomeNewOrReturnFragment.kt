/*
 * Shows a paged list fed by GameApi.getSpIndexDataV2, which is called with a fixed "20" and the
 * current page into HomeNewOrReturnAdapter. onRefresh goes back to page 1, and onLoadMore asks for
 * the next page. Both are guarded by the refreshing flag, which apiCallback clears on either
 * outcome. Refreshes are also started by login-state events through autoRefresh, by sticky
 * NodePosition events with id "20", by the adapter's refresh listener, and by being shown again on
 * a later day. onViewCreated creates the adapter and the bus subscriptions, and onDestroyView
 * disposes them and stops the adapter timer.
 */
package com.a3733.cwbgamebox.ui.home

import app.event.NodePosition
import app.account.UserManager
import app.api.ApiCallback
import app.api.GameApi

import bus.RxBus

import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import util.DateUtil

import scroll.TopScrollTarget

import com.a3733.cwbgamebox.adapter.HomeNewOrReturnAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.cwbgamebox.utils.SandboxMagic
import com.a3733.gamebox.bean.UpHomeSelectIndex
import com.a3733.gamebox.bean.rxbus.RxBusBaseMessage
import com.a3733.gamebox.databinding.FragmentUpRecyclerIndexBinding
import com.juliang.yzb.R

import io.reactivex.disposables.Disposable

open class HomeNewOrReturnFragment : BaseVBRecyclerFragment<FragmentUpRecyclerIndexBinding>(), TopScrollTarget {

    override fun getLayoutId(): Int = R.layout.fragment_up_recycler_index

    override fun backToTop() {
        recyclerView?.backToTop()
    }

    override fun readArguments() {
        // Reads the value stored by create, defaulting to 0; requestData calls this again before
        // every request.
        height = arguments?.getInt("height", 0)!!
    }

    override fun onViewCreated(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, container, savedInstanceState)
        binding.root.setPadding(0, height, 0, 0)
        // Marks the view creation time, so refreshIfExpired does not refetch on the same day
        // before the first load.
        lastRefreshTime = System.currentTimeMillis()
        // The adapter is created before the bus subscriptions, which can call onRefresh.
        initRecyclerView()
        initRxBus()
        initListener()
    }

    fun initListener() {
    }

    open fun initRxBus() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED)
        intentFilter.addDataScheme("package")
        loginStateSubscription = RxBus.getDefault().toObservable(UserManager.LoginStateChangedEvent::class.java)
            .subscribe {
                autoRefresh()
            }
        nodePositionSubscription = RxBus.getDefault().toObservableSticky(NodePosition::class.java)
            .subscribe {
                // Only id "20" matches, which is the same value passed to getSpIndexDataV2.
                if (it.id == "20") {
                    onRefresh()
                }
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Both subscriptions were assigned in onViewCreated, so they are initialised by the time
        // this runs.
        RxBus.dispose(loginStateSubscription)
        RxBus.dispose(nodePositionSubscription)
        mAdapter.stopTimer()
    }

    private lateinit var mAdapter: HomeNewOrReturnAdapter
    /**
     * Allows only one request at a time: a load-more that arrives during a refresh is dropped, not
     * queued.
     */
    private var refreshing = false
    private val apiCallback: ApiCallback<UpHomeSelectIndex> = object : ApiCallback<UpHomeSelectIndex>() {
        override fun onOk(bean: UpHomeSelectIndex?) {
            refreshing = false
            if (bean == null) {
                // Reports a failure with code 0 and an empty message, and leaves page unchanged.
                recyclerView?.onNg(0, "")
                return
            }
            // The flag is true only for page 1; the list gets a has-more signal only when data is
            // non-empty. For example, after onRefresh the code requests page 1, then moves page to
            // 2 for the next onLoadMore.
            mAdapter.addItems(bean.data, page == 1)
            val data = bean.data
            recyclerView?.onOk(data != null && data.isNotEmpty(), null)
            page++
        }

        override fun onNg(errCode: Int, errMsg: String) {
            // page does not advance, so a retry asks for the same page again.
            refreshing = false
            recyclerView?.onNg(errCode, errMsg)
        }
    }

    override fun onLoadMore() {
        if (refreshing) {
            return
        }
        refreshing = true
        requestData()
    }

    override fun onRefresh() {
        if (refreshing) {
            return
        }
        refreshing = true
        recyclerView?.setNestedScrollingEnabled(true)
        refreshLayout?.setNestedScrollingEnabled(true)
        // Resets paging and the expiry timestamp before the request goes out.
        page = 1
        lastRefreshTime = System.currentTimeMillis()
        requestData()
    }

    private fun requestData() {
        readArguments()
        GameApi.getInstance().getSpIndexDataV2(mActivity, "20", page, apiCallback)
    }

    override fun onResume() {
        super.onResume()
        // 重置沙盒
        recyclerView?.postDelayed({ SandboxMagic.isEnabled = false }, 1000)
    }

    fun initRecyclerView() {

        // 发送回到顶部按钮显示通知
        if (parentFragment is MainUpHomeFragment) {
            // Forwards the back-to-top visibility only while this fragment is shown.
            recyclerView.setOnScrollToTopVisibleListener {
                if (isShown()) {
                    RxBus.getDefault().post(RxBusBaseMessage(10008, it))
                }
            }
        }
        recyclerView.setAutoScrollToTop(false)
        refreshLayout.setBackgroundResource(R.color.transparent)
        mAdapter = HomeNewOrReturnAdapter(mActivity)
        // Sends adapter-triggered refreshes through onRefresh, so the refreshing guard still
        // applies.
        mAdapter.onRefreshListener = { onRefresh() }
        recyclerView.setItemAnimator(null)
        recyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS)
        recyclerView.setAdapter(mAdapter)
        // Turns off item animations, keeps focus off the children, and caches up to 200 item
        // views.
        recyclerView.setItemViewCacheSize(200)
    }

    private lateinit var loginStateSubscription: Disposable
    private lateinit var nodePositionSubscription: Disposable
    private var lastRefreshTime: Long = 0

    fun refreshIfExpired() {
        // For example, data loaded yesterday and shown again today triggers a refetch.
        if (!DateUtil.isToday(lastRefreshTime)) {
            onRefresh()
        }
    }

    open fun autoRefresh() {
        val recyclerView = recyclerView
        val refreshLayout = refreshLayout
        if (recyclerView != null) {
            if (refreshLayout != null) {
                // Runs only when neither refresh indicator is active; it scrolls to the top and
                // turns both indicators on before fetching.
                if (!refreshLayout.isRefreshing && !recyclerView.isLoading()) {
                    recyclerView.scrollToPosition(0)
                    refreshLayout.isRefreshing = true
                    recyclerView.setLoading(true)
                    onRefresh()
                }
            }
        }
    }

    fun refreshItemByViewType(viewType: Int): Int {
        // Returns 0 before the adapter exists, -1 when no item has the given viewType, and
        // otherwise the index of the item it notified.
        if (!this::mAdapter.isInitialized) {
            return 0
        }

        val optional: UpHomeSelectIndex.DataBean? =
            mAdapter.items.firstOrNull { (it as UpHomeSelectIndex.DataBean).viewType == viewType }
        var location: Int = -1
        if (optional != null) {
            location = mAdapter.items.indexOf(optional)
            mAdapter.notifyItemChanged(location)
        }
        return location
    }

    override fun onShownChanged(isShown: Boolean, isFirstShown: Boolean) {
        super.onShownChanged(isShown, isFirstShown)
        // Skips the first show, because onViewCreated has just set the timestamp; later shows
        // re-post the back-to-top state for the parent.
        if (isShown && !isFirstShown) {
            refreshIfExpired()
            if (parentFragment is MainUpHomeFragment) {
                RxBus.getDefault()
                    .post(RxBusBaseMessage(10008, recyclerView.isBackToTopVisible()))
            }
        }
    }

    companion object {
        /**
         * Stores the height in the arguments bundle, which readArguments reads back.
         */
        fun create(height: Int): HomeNewOrReturnFragment {
            val fragment = HomeNewOrReturnFragment()
            val bundle = Bundle()
            bundle.putInt("height", height)
            fragment.arguments = bundle
            return fragment
        }
    }

}
