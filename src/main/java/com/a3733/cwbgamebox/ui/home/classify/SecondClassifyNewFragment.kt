/*
 * Lists games for a category filter made of ids, sizeId and sortId, loaded page by page through
 * GameApi.getCateGameList into an UpGameListAdapter. The host sets the filter fields and calls
 * refresh, which reloads only when they differ from the snapshot taken at the last load. Only the
 * page with vPosition 0 refreshes by itself on creation; the others wait for refresh.
 */
package com.a3733.cwbgamebox.ui.home.classify

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import app.api.ApiCallback
import app.api.GameApi
import util.LogUtils
import com.a3733.cwbgamebox.adapter.UpGameListAdapter
import com.a3733.cwbgamebox.bean.BeanClassifyCateGames
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.gamebox.databinding.FragmentUpRecyclerBinding
import com.juliang.yzb.R

class SecondClassifyNewFragment :
    BaseVBRecyclerFragment<FragmentUpRecyclerBinding>() {

    var ids: String = ""
    var sizeId: String = ""
    var sortId: String = ""
    /**
     * Sets the adapter's btnStatus to 1 when true and 0 when false. It is read once in
     * initAdapter, so it takes effect only if set before the view is created.
     */
    var isAllCate: Boolean = true

    /**
     * Filter values of the last load. They stay null on pages that have not loaded, so their first
     * refresh always reloads. Example: ids "" compared with a null lastIds differ, so refresh
     * loads.
     */
    private var lastIds: String? = null
    private var lastSizeId: String? = null
    private var lastSortId: String? = null
    var vPosition = 0

    private var gameListAdapter: UpGameListAdapter? = null

    protected override fun getLayoutId(): Int {
        return R.layout.fragment_up_recycler
    }

    protected override fun onViewCreated(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, container, savedInstanceState)
        // Snapshots the filters when the base class loads automatically, so an immediate refresh
        // with the same filters does nothing.
        if (isAutoRefreshFirstTime()) {
            lastIds = ids
            lastSortId = sortId
            lastSizeId = sizeId
        }
        initAdapter()
    }

    override protected fun isAutoRefreshFirstTime(): Boolean {
        return vPosition == 0
    }

    override fun initData() {
    }

    /**
     * Uses the page counter that the previous successful load already advanced.
     */
    override fun onLoadMore() {
        loadData()
    }

    override fun onRefresh() {
        lastIds = ids
        lastSortId = sortId
        lastSizeId = sizeId
        // Restarts from the first page, so the next successful response replaces the list instead
        // of appending to it.
        page = 1
        loadData()
    }

    private fun initAdapter() {
        rootView.setBackgroundResource(R.color.white)
        gameListAdapter = UpGameListAdapter(mActivity)
        gameListAdapter!!.btnStatus = if (isAllCate) 1 else 0
        recyclerView.adapter = gameListAdapter
    }

    fun refresh() {
        // Clears the list and the adapter before reloading, and only when one of the three filters
        // has changed.
        if (lastIds != ids || lastSortId != sortId || lastSizeId != sizeId) {
            recyclerView?.clear()
            gameListAdapter?.clear()
            onRefresh()
        }
    }

    private fun loadData() {
        GameApi.getInstance()
            .getCateGameList(
                getActivity(),
                sortId,
                sizeId,
                ids,
                page,
                object : ApiCallback<BeanClassifyCateGames>() {
                    override fun onOk(bean: BeanClassifyCateGames?) {
                        if (bean != null) {
                            LogUtils.d(bean)
                        }
                        if (gameListAdapter != null) {
                            gameListAdapter?.addItems(bean?.data?.list, page == 1)
                        }
                        if (recyclerView != null) {
                            val list = bean?.data?.list
                            // A null or empty page is reported to the list as false, and a
                            // non-empty page as true.
                            recyclerView?.onOk(!(list == null || list.isEmpty()), null)
                        }
                        // Advanced only on success, so a failed load retries the same page.
                        page++
                    }

                    override fun onNg(errCode: Int, errMsg: String?) {
                        recyclerView?.onNg(errCode, errMsg)
                    }
                }
            )
    }
}
