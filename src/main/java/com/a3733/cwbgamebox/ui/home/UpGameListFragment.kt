/*
 * Shows a paged game list filtered by sort and size, with the API endpoint chosen by actionCode.
 * The host sets actionCode, vPosition, sortId, sizeId and outId before the view is created.
 * onRefresh() resets to page 1, requestData() sends the request, and the callback fills the
 * adapter and advances the page. refresh() reloads only when the filters differ from those of the
 * last load.
 */
package com.a3733.cwbgamebox.ui.home

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import app.api.ApiCallback
import app.api.GameApi
import com.a3733.cwbgamebox.adapter.UpGameListAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.gamebox.bean.UpGameMoreData
import com.a3733.gamebox.databinding.FragmentUpRecyclerBinding
import com.juliang.yzb.R

class UpGameListFragment : BaseVBRecyclerFragment<FragmentUpRecyclerBinding>() {
    private var adapter: UpGameListAdapter? = null

    /**
     * Read once in initAdapter() to pick the adapter type, and on every request and response, so
     * it must be set before onViewCreated().
     */
    var actionCode: Int = 0
    /**
     * These stay null until a first load, so for a page that never auto-loaded, null differs from
     * "" and its first refresh() loads it.
     */
    private var lastSizeId: String? = null
    private var lastSortId: String? = null
    /**
     * Only position 0 loads itself on creation.
     */
    var vPosition: Int = 0
    var sizeId: String = ""
    var sortId: String = ""
    var outId: String = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_up_recycler
    }

    override fun initData() {}

    public override fun onViewCreated(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, container, savedInstanceState)
        // A page that loads on creation records the filters its first load uses, so refresh() can
        // tell later whether they changed. Another page loads on its first refresh().
        if (isAutoRefreshFirstTime()) {
            lastSortId = sortId
            lastSizeId = sizeId
        }
        initAdapter()
    }

    override fun isAutoRefreshFirstTime(): Boolean {
        // 父类 VP 加载子类 VP 时首次不加载
        return vPosition == 0
    }

    override fun onLoadMore() {
        requestData()
    }

    override fun onRefresh() {
        lastSortId = sortId
        lastSizeId = sizeId
        // Resetting to 1 makes the callback replace the adapter's items instead of appending.
        page = 1
        requestData()
    }

    private fun initAdapter() {
        rootView.setBackgroundResource(R.color.white)
        adapter = UpGameListAdapter(mActivity)
        // Codes 44 and 45 share type 14, and any other code keeps the adapter's default type.
        when (actionCode) {
            101 -> adapter!!.type = 3
            44 -> adapter!!.type = 14
            45 -> adapter!!.type = 14
            else -> {}
        }
        recyclerView.setAdapter(adapter)
    }

    fun refresh() {
        if (lastSortId != sortId || lastSizeId != sizeId) {
            recyclerView?.clear()
            adapter?.clear()
            onRefresh()
        }
    }

    private fun requestData() {
        when (actionCode) {
            49 -> GameApi.getInstance()
                .getCpOtherGamesMore(mActivity, outId, page, "20", sortId, sizeId, callback)

            53 -> GameApi.getInstance()
                .getGameListByKey(mActivity, page, "20", outId, sortId, sizeId, callback)

            43 -> GameApi.getInstance()
                .getCloudHotGames(mActivity, page, "20", sortId, sizeId, callback)

            44 -> GameApi.getInstance()
                .getCloudNewGames(mActivity, page, "20", sortId, sizeId, callback)

            45 -> GameApi.getInstance()
                .getCloudCategoryGames(mActivity, page, "20", sortId, sizeId, callback)

            else -> GameApi.getInstance().getItemSpPage(mActivity, page, outId, sortId, sizeId, callback)
        }
    }

    private var callback: ApiCallback<UpGameMoreData> = object : ApiCallback<UpGameMoreData>() {
        override fun onOk(upGameMoreData: UpGameMoreData?) {
            // action codes 43 and 49 deliver their games in "list", the others in "gameList"
            if (actionCode == 43 || actionCode == 49) {
                // Passing page == 1 makes the adapter replace its items rather than append them;
                // an empty or null list tells the view there is no more to load.
                adapter?.addItems(upGameMoreData?.data?.list, page == 1)
                recyclerView?.onOk(
                    !upGameMoreData?.data?.list.isNullOrEmpty(),
                    null
                )
            } else {
                adapter?.addItems(upGameMoreData?.data?.gameList, page == 1)
                recyclerView?.onOk(!upGameMoreData?.data?.gameList.isNullOrEmpty(), null)
            }
            // The page advances only on success, so after onNg a load-more retries the same page.
            ++page
        }

        override fun onNg(errCode: Int, errMsg: String?) {
            recyclerView?.onNg(errCode, errMsg)
        }
    }
}
