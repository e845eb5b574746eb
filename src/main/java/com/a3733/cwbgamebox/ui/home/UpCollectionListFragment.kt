/*
 * Shows a paged list of collections loaded from GameApi, sorted by a key that comes from the
 * "order" argument and can later be changed through changeData. onRefresh sets page to 1 and
 * reloads, onLoadMore asks for the current page, and each successful response moves page forward.
 * RxBus login-state and logout events trigger a refresh, while BeanHomeCollect events update
 * matching items in place. The add button sends users who are not logged in to login, and everyone
 * else to UpCollectionActivity.
 */
package com.a3733.cwbgamebox.ui.home

import bus.RxBus
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import app.account.UserManager
import app.api.GameApi
import app.api.ApiCallback
import com.a3733.cwbgamebox.adapter.UpCollectionListAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.gamebox.bean.BeanHomeCollectIndex
import com.a3733.gamebox.bean.homepage.BeanHomeCollect
import com.a3733.gamebox.bean.rxbus.LogoutEvent
import com.a3733.gamebox.databinding.FragmentUpCollectionListBinding
import com.a3733.gamebox.ui.account.LoginActivity
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

open class UpCollectionListFragment :
    BaseVBRecyclerFragment<FragmentUpCollectionListBinding>() {

    /**
     * Starts as "0". onViewCreated replaces it with the "order" argument, which is null if the
     * bundle lacks that key.
     */
    var sortType: String? = "0"

    companion object {
        /**
         * The type stored under "order" here is read back into sortType in onViewCreated.
         */
        fun newInstance(type: String?): UpCollectionListFragment {
            val frag = UpCollectionListFragment()
            val bundle = Bundle()
            bundle.putString("order", type)
            frag.arguments = bundle
            return frag
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_up_collection_list
    }

    fun changeData(sortType: String){
        // "0" is ignored here while it is already the sort, so picking it again keeps the current
        // list untouched; from another sort it switches back.
        if(sortType == "0" && this.sortType == "0") return
        this.sortType = sortType
        // Shows the refresh indicator, because this reload is started from code rather than by the
        // user pulling to refresh.
        refreshLayout?.isRefreshing = true
        onRefresh()

    }
    override fun onViewCreated(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, container, savedInstanceState)
        arguments?.let {
            sortType = it.getString("order")
        }
        refreshLayout.setBackgroundResource(R.color.transparent)

        initRxBus()

        initView()
    }

    private fun onAddClicked() {
        if (!UserManager.getInstance().isLoggedIn) {
            LoginActivity.startForResult(mActivity)
            return
        }

        UpCollectionActivity.start(mActivity)
    }

    /**
     * The request uses the current page. Page 1 replaces the adapter's items and later pages
     * append to them. For example, a refresh loads page 1, replaces the list and sets page to 2,
     * so the next load more appends page 2.
     */
    open fun getCollections() {
        GameApi.getInstance().getCollectList(mActivity, page, sortType, object : ApiCallback<BeanHomeCollectIndex?>() {
            override fun onOk(bean: BeanHomeCollectIndex?) {
                if (bean == null) {
                    // A null body is reported as a failure with code 0 and an empty message.
                    recyclerView?.onNg(0, "")
                    return
                }
                val list = bean.getData()?.getList()
                mAdapter.addItems(list, page == 1)
                // Tells the list whether this page had items; a null or empty list reports false.
                recyclerView?.onOk(list != null && list.isNotEmpty(), null)
                // Only moves forward on success, so a failed load more asks for the same page
                // again.
                page++
            }

            override fun onNg(errCode: Int, errMsg: String) {
                recyclerView?.onNg(errCode, errMsg)
            }
        })
    }

    lateinit var mAdapter: UpCollectionListAdapter

    lateinit var subscribe: Disposable
    lateinit var logoutEventSubscription: Disposable
    lateinit var collectSubscription: Disposable

    fun initRxBus() {
        // Any login-state change reloads from page 1.
        subscribe = RxBus.getDefault().toObservable(UserManager.LoginStateChangedEvent::class.java).subscribe {
            onRefresh()
        }

        logoutEventSubscription = RxBus.getDefault().toObservable(
            LogoutEvent::class.java
        ).subscribe {
            onRefresh()
        }

        // Sync the collect state of matching items in the list
        collectSubscription = RxBus.getDefault().toObservable(BeanHomeCollect::class.java).subscribe {
            // Items are matched by id, and every match is updated, not only the first.
            val items = mAdapter.getItems()
            items?.forEachIndexed { i, item ->
                if (item.id == it.id) {
                    item.collect = it.collect
                    item.collects = it.collects
                    mAdapter.notifyItemChanged(i)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // These are disposed here because they are created in onViewCreated, so a recreated view
        // does not stack duplicate subscriptions.
        RxBus.dispose(subscribe)
        RxBus.dispose(logoutEventSubscription)
        RxBus.dispose(collectSubscription)
    }

    override fun onLoadMore() {
        getCollections()
    }

    override fun onRefresh() {
        page = 1
        getCollections()
    }

    fun initView() {
        mAdapter = UpCollectionListAdapter(mActivity)

        recyclerView.setAutoScrollToTop(false)
        recyclerView.setItemAnimator(null)
        recyclerView.setAdapter(mAdapter)

        // throttleFirst lets one click through per 1000 ms, so a second tap within that second is
        // dropped.
        RxView.clicks(binding.ivAdd)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                onAddClicked()
            }
    }

}
