/*
 * Shows a paged list of cloud-game tasks fetched with 2 as the third getCloudTasks argument.
 * Refresh, retry and login-state changes reset the page to 1 before calling requestTasks, and
 * load-more calls it with the current page. Each successful response fills the adapter and
 * advances the page. The login subscription is made in onViewCreated and disposed in
 * onDestroyView. Unlike the earn fragment, it reads no task rule and gives the adapter no refresh
 * callback.
 */
package com.a3733.cwbgamebox.ui.home.cloudgame

import listener.RetryListener
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import bus.RxBus
import util.DensityUtil
import app.account.UserManager
import app.api.ApiCallback
import app.api.GameApi
import com.a3733.cwbgamebox.adapter.CloudGameTaskPlayEarnAdapter
import com.a3733.cwbgamebox.bean.CloudTaskData
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.cwbgamebox.widget.CommonEmptyTopLayout
import com.a3733.gamebox.databinding.FragmentUpRecyclerBinding
import com.juliang.yzb.R
import io.reactivex.disposables.Disposable

/**
 * 任务页
 */
class CloudGameTaskPlayEarnFragment : BaseVBRecyclerFragment<FragmentUpRecyclerBinding>() {

    companion object {
        fun newInstance(): CloudGameTaskPlayEarnFragment = CloudGameTaskPlayEarnFragment()
    }

    /**
     * Assigned only in initRecyclerView, so any request before onViewCreated finishes would touch
     * it uninitialized.
     */
    lateinit var mAdapter: CloudGameTaskPlayEarnAdapter

    private lateinit var subscribe: Disposable
    override fun onViewCreated(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, container, savedInstanceState)
        initRxBus()
        initEmptyLayout()
        initRecyclerView()
    }

    private fun initRxBus() {
        // 登录状态变化后重新加载任务
        subscribe = RxBus.getDefault().toObservable(UserManager.LoginStateChangedEvent::class.java).subscribe {
            onRefresh()
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // onViewCreated subscribes afresh each time, so disposing here keeps login events from
        // refreshing a destroyed view.
        RxBus.dispose(subscribe)
    }

    override fun getLayoutId(): Int = R.layout.fragment_up_recycler

    override fun onLoadMore() {
        requestTasks()
    }

    override fun onRefresh() {
        page = 1
        requestTasks()
    }

    private fun initEmptyLayout() {
        val errorView = CommonEmptyTopLayout(mActivity)
        emptyLayout.setErrorView(errorView)
        val emptyView = CommonEmptyTopLayout(mActivity)
        emptyLayout.setEmptyView(emptyView, CloudGameTaskPlayEarnEmptyListener((errorView), emptyView))
        errorView.mOnRetryListener = RetryListener {
            // Retry shows the loading state, then reloads from the first page.
            emptyLayout.startLoading(true)
            onRefresh()
        }
    }

    private fun initRecyclerView() {
        rootView.setBackgroundResource(R.color.white)
        recyclerView.apply {
            // There is 8dp of padding at both top and bottom, and clipToPadding is off so items
            // scroll through the padding.
            setPadding(0, DensityUtil.dp2px(8f), 0, DensityUtil.dp2px(8f))
            clipToPadding = false
        }
        mAdapter = CloudGameTaskPlayEarnAdapter(mActivity)
        recyclerView.adapter = mAdapter
    }

    private fun requestTasks() {
        GameApi.getInstance().getCloudTasks(
            mActivity,
            page,
            2,
            object : ApiCallback<CloudTaskData>() {

                override fun onOk(bean: CloudTaskData?) {
                    val dataList = bean?.data?.taskList
                    // The second argument is true only for page 1, which every refresh requests;
                    // the list may be null.
                    mAdapter.addItems(dataList, page == 1)

                    // Reports whether this page returned any tasks.
                    recyclerView.onOk(!dataList.isNullOrEmpty(), null)
                    // Advanced even for an empty page: after page 3 loads, the next onLoadMore
                    // asks for page 4.
                    page++
                }

                override fun onNg(errCode: Int, errMsg: String) {
                    recyclerView.onNg(errCode, errMsg)
                }

            },
        )
    }

}
