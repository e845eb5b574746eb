/*
 * Shows one paged list of games for the category code given at creation, inside the recycler from
 * the base class. Each refresh or load-more calls loadData, which rereads the "type" argument and
 * requests the current page from getZhGameListFive. On success the adapter gets the list and page
 * moves forward. On failure the recycler shows the error and page stays put.
 */
package com.a3733.gamebox.vest.zuhao.ui.main.zh

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import util.DensityUtil

import app.api.ApiCallback
import app.api.GameApi

import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.FragmentUpRecyclerBinding
import com.a3733.gamebox.vest.zuhao.adapter.MainZh5ChildListAdapter
import com.a3733.gamebox.vest.zuhao.bean.ZhHomeData

class MainZuHao5ChildListFragment : BaseVBRecyclerFragment<FragmentUpRecyclerBinding>() {

    companion object {
        /**
         * Builds an instance whose "type" argument is read back by readArguments before every
         * request.
         */
        fun newInstance(type: Int): MainZuHao5ChildListFragment {
            val fragment = MainZuHao5ChildListFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }


    /**
     * Assigned in setupAdapter during onViewCreated. Because it is lateinit, reading it before
     * then throws.
     */
    lateinit var adapter: MainZh5ChildListAdapter
    var type = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_up_recycler
    }

    override fun readArguments() {
        arguments?.let {
            type = it.getInt("type")
        }
    }

    override fun onViewCreated(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, container, savedInstanceState)
        rootView.setBackgroundResource(R.color.transparent)
        setupAdapter()
    }

    override fun getBgRes(): Int {
        return R.color.transparent
    }

    override fun onLoadMore() {
        loadData()
    }

    override fun onRefresh() {
        // Restarting at the first page makes the success branch pass true as page == 1 to
        // addItems.
        page = 1
        loadData()
    }


    fun setupAdapter() {
        adapter = MainZh5ChildListAdapter(mActivity)
        recyclerView.setPadding(0, DensityUtil.dp2px(10f), 0, 0)
        recyclerView.adapter = adapter
    }

    fun loadData() {
        readArguments()
        GameApi.getInstance().getZhGameListFive(mActivity, page, type.toString(), object : ApiCallback<ZhHomeData>() {
            override fun onOk(data: ZhHomeData?) {
                // The second argument is true only for the first page of a load. For example,
                // after onRefresh page is 1 and this passes true; the next load-more runs with
                // page 2 and passes false.
                adapter.addItems(
                    data?.data?.gameList,
                    page == 1
                )
                // A null or empty list is reported to the recycler as no more data.
                recyclerView.onOk(!data?.data?.gameList.isNullOrEmpty(), null)
                // Advanced only after a success, so a failed load-more asks for the same page
                // again next time.
                page++
            }

            override fun onNg(errCode: Int, errMsg: String) {
                recyclerView.onNg(errCode, errMsg)
            }

        })
    }
}
