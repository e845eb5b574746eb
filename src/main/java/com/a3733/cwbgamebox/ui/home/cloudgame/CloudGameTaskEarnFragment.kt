/*
 * Shows a paged list of cloud-game tasks and passes the response's PC task rule text to an
 * optional listener. The view setup wires up the empty and error views, the recycler and a
 * login-state subscription. Refresh, retry, a login change and the adapter's back-refresh each
 * reset the page to 1 before calling requestTasks. Load-more calls requestTasks with the current
 * page. Each successful response fills the adapter and advances the page.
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
import com.a3733.cwbgamebox.adapter.CloudGameTaskEarnAdapter
import com.a3733.cwbgamebox.bean.CloudTaskData
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.cwbgamebox.widget.CommonEmptyTopLayout
import com.a3733.gamebox.databinding.FragmentUpRecyclerBinding
import com.juliang.yzb.R
import io.reactivex.disposables.Disposable

class CloudGameTaskEarnFragment : BaseVBRecyclerFragment<FragmentUpRecyclerBinding>() {

    /**
     * Called only when a successful response carries a non-null pcTaskRule; a response without one
     * leaves the holder with the last text it received.
     */
    var dataListener: ((String)->Unit)? = null

    /**
     * Assigned only in initRecyclerView, so requestTasks must not run before onViewCreated has
     * finished.
     */
    private lateinit var mAdapter: CloudGameTaskEarnAdapter

    companion object {
        fun newInstance(): CloudGameTaskEarnFragment = CloudGameTaskEarnFragment()
    }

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
        // Each onViewCreated subscribes again, so disposing here stops login events from calling
        // onRefresh after the view is gone.
        RxBus.dispose(subscribe)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_up_recycler
    }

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
        emptyLayout.setEmptyView(emptyView, CloudGameTaskEarnEmptyListener((errorView), emptyView))
        // Retry shows the loading state, then reloads from the first page.
        errorView.mOnRetryListener = RetryListener {
            emptyLayout.startLoading(true)
            onRefresh()
        }
    }

    private fun initRecyclerView() {
        rootView.setBackgroundResource(R.color.white)
        recyclerView.setPadding(0, 0, 0, DensityUtil.dp2px(8f))
        recyclerView.setClipToPadding(false)
        mAdapter = CloudGameTaskEarnAdapter(mActivity).apply {
            // Lets the adapter ask for a full reload from page 1.
            this.onBackRefresh = {
                onRefresh()
            }
        }
        recyclerView.adapter = mAdapter
    }

    private fun requestTasks() {
        // The third argument is 1 here and 2 in the play-earn fragment; the rest of the request is
        // the same in both.
        GameApi.getInstance().getCloudTasks(
            mActivity,
            page,
            1,
            object : ApiCallback<CloudTaskData>() {

                override fun onOk(bean: CloudTaskData?) {
                    if (bean != null) {
                        val pcTaskRule = bean.data?.pcTaskRule
                        if (pcTaskRule != null) {
                            dataListener?.invoke(pcTaskRule)
                        }
                    }
                    val dataList = bean?.data?.taskList
                    // The second argument is true only for page 1, the page every refresh
                    // requests; the list may be null.
                    mAdapter.addItems(dataList, page == 1)

                    // Passes whether this page returned any tasks.
                    recyclerView.onOk(!dataList.isNullOrEmpty(), null)
                    // Advanced even when the page held no tasks: after page 1 loads, page becomes
                    // 2, so the next onLoadMore asks for page 2.
                    page++
                }

                override fun onNg(errCode: Int, errMsg: String) {
                    recyclerView.onNg(errCode, errMsg)
                }

            },
        )
    }

}
