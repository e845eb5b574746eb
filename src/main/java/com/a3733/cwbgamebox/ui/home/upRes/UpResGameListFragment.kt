/*
 * Shows a paged game list from getUpList for one tab id. The tab id read in readArguments is used
 * for every request. setupAdapter also uses it once to pick the adapter's type. Refresh resets the
 * shared page to 1 and load-more continues from it. Each successful response is passed to the
 * adapter with a page == 1 flag, the list is told whether items arrived, and the page advances.
 */
package com.a3733.cwbgamebox.ui.home.upRes

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import app.api.ApiCallback
import app.api.GameApi

import com.a3733.cwbgamebox.adapter.UpGameListAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.gamebox.bean.BeanGameList
import com.a3733.gamebox.databinding.FragmentUpRecyclerBinding
import com.juliang.yzb.R

/**
 * 资源游戏列表
 */
class UpResGameListFragment : BaseVBRecyclerFragment<FragmentUpRecyclerBinding>() {

    companion object {
        /**
         * A null tab id is stored as-is under "id", which readArguments reads back.
         */
        fun newInstance(tabId: String?): UpResGameListFragment {
            val fragment = UpResGameListFragment()
            val args = Bundle()
            args.putString("id", tabId)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Read again in setupAdapter to choose the adapter type, so it has to be set before
     * onViewCreated builds the adapter.
     */
    var tabId: String? = null
    lateinit var mAdapter: UpGameListAdapter

    override fun getLayoutId(): Int {
        return R.layout.fragment_up_recycler
    }

    override fun readArguments() {
        tabId = arguments?.getString("id")
    }

    override fun onViewCreated(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, container, savedInstanceState)
        rootView.setBackgroundResource(R.color.transparent)
        setupAdapter()
    }

    fun getGameList() {
        GameApi.getInstance().getUpList(mActivity,
            tabId, page, object : ApiCallback<BeanGameList?>() {
                override fun onOk(bean: BeanGameList?) {
                    // A null response is treated as a failure with code 0 instead of an empty
                    // page.
                    if (bean == null) {
                        recyclerView.onNg(0, "")
                        return
                    }
                    // This response puts its items in gameList, not in list as the other game
                    // lists do; missing data gives null.
                    val gameList = bean.data?.gameList
                    mAdapter.addItems(gameList, page == 1)
                    recyclerView.onOk(!gameList.isNullOrEmpty(), null)
                    // Advances only after success, so a failed load-more asks for the same page
                    // again.
                    page++
                }

                override fun onNg(errCode: Int, errMsg: String) {
                    recyclerView.onNg(errCode, errMsg)
                }
            })
    }

    override fun onLoadMore() {
        getGameList()
    }

    override fun onRefresh() {
        page = 1
        getGameList()
    }

    fun setupAdapter() {
        rootView.setBackgroundResource(R.color.transparent)
        mAdapter = UpGameListAdapter(mActivity)
        // 定义游戏列表进入的模式
        mAdapter.type = (
            when (tabId) {
                "3" -> 1
                "10" -> 4
                else -> 0
            }
        )
        recyclerView.adapter = mAdapter
    }
}
