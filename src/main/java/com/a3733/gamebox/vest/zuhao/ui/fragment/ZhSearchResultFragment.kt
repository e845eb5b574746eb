/*
 * Shows paged search results for `keyword` in a white-backed list. `onRefresh` sets `page` back to
 * 1, and `loadSearchResults` asks `GameApi` for that page. On success the adapter gets the
 * returned list, which replaces the items when `page` is 1 and is appended otherwise. The recycler
 * is then told whether the page had items, and `page` advances. The host sets `keyword` and then
 * calls `refresh`, which empties the list and the adapter before reloading.
 */
package com.a3733.gamebox.vest.zuhao.ui.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import util.DensityUtil
import app.api.ApiCallback
import app.api.GameApi
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.FragmentUpRecyclerBinding
import com.a3733.gamebox.vest.zuhao.adapter.ZhSearchResultAdapter
import com.a3733.gamebox.vest.zuhao.bean.ZhSearchData

class ZhSearchResultFragment : BaseVBRecyclerFragment<FragmentUpRecyclerBinding>() {
    private var searchAdapter: ZhSearchResultAdapter? = null
    /**
     * Read on every request, so assigning a new value and then calling refresh starts a new search
     * from page 1.
     */
    var keyword: String = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_up_recycler
    }

    override fun initData() {

    }

    override fun onViewCreated(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, container, savedInstanceState)
        initRecycler()
    }

    override fun onLoadMore() {
        loadSearchResults()
    }

    override fun onRefresh() {
        page = 1
        loadSearchResults()
    }

    fun initRecycler() {
        rootView.setBackgroundResource(R.color.white)
        searchAdapter = ZhSearchResultAdapter(mActivity)

        val padding = DensityUtil.dp2px(12f)
        // The 12dp top and bottom padding, with clipToPadding false, leaves a gap at the ends
        // while letting rows scroll through the padding.
        recyclerView.setPadding(0, padding, 0, padding)
        recyclerView.setClipToPadding(false)

        recyclerView.setAdapter(searchAdapter)
    }

    fun refresh() {
        recyclerView?.clear()
        searchAdapter?.clear()
        onRefresh()
    }

    fun loadSearchResults() {
        GameApi.getInstance().searchZhHaos(mActivity, page, keyword, object : ApiCallback<ZhSearchData?>() {
            override fun onOk(data: ZhSearchData?) {

                // page == 1 makes the adapter replace its items; later pages append, so page 3
                // adds to what pages 1 and 2 loaded.
                if (searchAdapter != null) {
                    searchAdapter!!.addItems(
                        data?.data?.list,
                        page == 1
                    );
                }

                if (recyclerView != null) {
                    // Passes true only when the returned list is neither null nor empty.
                    recyclerView.onOk(!(data?.data?.list).isNullOrEmpty(), null);
                }
                // Advances only on success, so after onNg the next load-more asks for the same
                // page again.
                page++
            }

            override fun onNg(errCode: Int, errMsg: String?) {
                if (recyclerView != null) {
                    recyclerView.onNg(errCode, errMsg);
                }
            }
        })
    }
}
