/*
 * Shows a paged game list for one simulator zone, fetched through getCategoryGames with the zone
 * id. newInstance stores that id in the arguments, and onViewCreated reads it back before it sets
 * up the retry button and the adapter. The base class's refresh and load-more hooks both go
 * through loadList and share the page counter. Refresh resets the counter to 1, and each
 * successful response advances it.
 */
package com.a3733.cwbgamebox.ui.home.simulator

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import util.DensityUtil

import app.api.ApiCallback
import app.api.GameApi

import com.a3733.cwbgamebox.adapter.UpGameListAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.gamebox.bean.BeanGameList
import com.a3733.gamebox.databinding.FragmentUpRecyclerBinding
import com.juliang.yzb.R

/**
 * 模拟器游戏列表
 */
class SimulatorZoneListFragment : BaseVBRecyclerFragment<FragmentUpRecyclerBinding>() {

    companion object {
        /**
         * A null id is stored as-is under the key "id", which onViewCreated reads back.
         */
        fun newInstance(id: String?): SimulatorZoneListFragment {
            val fragment = SimulatorZoneListFragment()
            val args = Bundle()
            args.putString("id", id)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Holds "" until arguments are read. After that it is null if the bundle has no "id" key,
     * because getString returns null for a missing key.
     */
    private var zoneId: String? = ""

    private lateinit var mAdapter: UpGameListAdapter

    override fun getLayoutId(): Int {
        return R.layout.fragment_up_recycler
    }

    override fun onViewCreated(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, container, savedInstanceState)
        arguments?.let {
            zoneId = it.getString("id")
        }

        rootView.setBackgroundResource(R.color.transparent)

        setupRetry()
        setupRecyclerView()
    }

    override fun onLoadMore() {
        loadList()
    }

    /**
     * Resetting page first means the response arrives with page == 1, so the adapter starts fresh
     * instead of appending.
     */
    override fun onRefresh() {
        page = 1
        loadList()
    }

    fun loadList() {
        GameApi.getInstance().getCategoryGames(
            activity, zoneId, page,
            object : ApiCallback<BeanGameList>() {
                override fun onOk(bean: BeanGameList) {
                    val list = bean.data?.list
                    // The page == 1 flag separates a first page from later pages that are added
                    // after it.
                    mAdapter.addItems(list, page == 1)
                    // Tells the list whether this page returned any items; a null or empty list
                    // counts as none.
                    recyclerView.onOk(!list.isNullOrEmpty(), null)
                    // Advances only on success, so a failed load-more asks for the same page
                    // again.
                    page++
                }

                override fun onNg(errCode: Int, errMsg: String) {
                    recyclerView.onNg(errCode, errMsg)
                }
            })
    }

    fun setupRetry() {
        emptyLayout.setOnRetryListener {
            // Shows the loading state and then restarts from page 1.
            emptyLayout.startLoading(true)
            onRefresh()
        }
    }

    fun setupRecyclerView() {
        mAdapter = UpGameListAdapter(mActivity)
        mAdapter.type = 12
        recyclerView.itemAnimator = null
        // The negative top padding of 5dp, converted for screen density, pulls the first row
        // upward.
        recyclerView.setPadding(0, -DensityUtil.dp2px(5f), 0, 0)
        recyclerView.adapter = mAdapter
    }
}
