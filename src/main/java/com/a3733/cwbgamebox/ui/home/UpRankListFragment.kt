/*
 * Shows a paged game rank list and picks its request from the integer "action" argument.
 * newInstance stores "order" and "action" in the arguments, and onViewCreated reads them back
 * before initAdapter runs, so the adapter and requestPage both see the code. Refresh resets page
 * to 1 and load-more keeps the current page. The shared RankListCallback adds the results to the
 * adapter and advances page after each successful response. Only action codes 1047 and 5 send a
 * request.
 */
package com.a3733.cwbgamebox.ui.home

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

class UpRankListFragment : BaseVBRecyclerFragment<FragmentUpRecyclerBinding>() {
    companion object {
        /**
         * The keys "order" and "action" must match the ones read in onViewCreated.
         */
        fun newInstance(actionCode: Int, type: String): UpRankListFragment {
            val fragment = UpRankListFragment()
            val bundle = Bundle()
            bundle.putString("order", type)
            bundle.putInt("action", actionCode)
            fragment.setArguments(bundle)
            return fragment
        }
    }
    lateinit var mAdapter: UpGameListAdapter
    var type: String? = null

    /**
     * Stays 0 until onViewCreated reads the arguments.
     */
    var actionCode: Int? = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_up_recycler
    }

    override fun onViewCreated(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, container, savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            type = bundle.getString("order")
            // Bundle.getInt returns 0 when the key is absent, and requestPage sends nothing for
            // code 0.
            actionCode = bundle.getInt("action")
        }

        rootView.setBackgroundResource(R.color.transparent)
        // Runs after the arguments are read, because initAdapter checks actionCode for 5.
        initAdapter()
    }

    override fun onLoadMore() {
        requestPage()
    }

    override fun onRefresh() {
        // Resets to the first page, so the callback's page == 1 check is true for this response.
        page = 1
        requestPage()
    }


    private fun initAdapter() {
        mAdapter = UpGameListAdapter(mActivity)
        // Only action 5 sets the adapter's type to 1; for example, newInstance(1047, order) keeps
        // the adapter's own default.
        if (actionCode != null && actionCode == 5) {
            mAdapter!!.type = 1
        }
        recyclerView.adapter = mAdapter
    }

    /**
     * A single instance serves both requests and reads page when the response arrives, not when
     * the request was sent.
     */
    private val listCallback = RankListCallback()

    /**
     * Code 1047 calls getBtGameRankList and code 5 calls getZxwTopList, each with type as the
     * order and the current page.
     */
    private fun requestPage() {
        if (actionCode != null && actionCode == 1047) {
            GameApi.getInstance()
                .getBtGameRankList(
                    mActivity, type, page, listCallback
                )
        } else if (actionCode != null && actionCode == 5) {
            GameApi.getInstance().getZxwTopList(mActivity, type, page, listCallback)
        }
    }

    private inner class RankListCallback : ApiCallback<BeanGameList?>() {
        override fun onOk(bean: BeanGameList?) {
            if (bean == null) {
                // A null bean is reported to the list as error code 0 with an empty message.
                recyclerView.onNg(0, "")
                return
            }

            // The second argument is true only for the first page, which is the page a refresh
            // requests.
            mAdapter.addItems(bean.data?.gameList, page == 1)

            // Passes false when this page had no games; for example, an empty page 4 after three
            // full pages passes false.
            recyclerView.onOk(
                !(bean?.data?.gameList.isNullOrEmpty()),
                null
            )

            // Advances only after a successful response, so a failed load-more asks for the same
            // page again.
            page++
        }

        override fun onNg(errCode: Int, errMsg: String) {
            recyclerView.onNg(errCode, errMsg)
        }
    }
}
