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

/** Paged list of the games in one collection. */
class UpCollectionGameListFragment : BaseVBRecyclerFragment<FragmentUpRecyclerBinding>() {
    companion object {
        fun newInstance(id: String?): UpCollectionGameListFragment {
            val fragment = UpCollectionGameListFragment()
            val bundle = Bundle()
            bundle.putString("id", id)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var id: String? = null
    private lateinit var mAdapter: UpGameListAdapter

    override fun getLayoutId(): Int = R.layout.fragment_up_recycler

    override fun onViewCreated(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, container, savedInstanceState)
        // A null id is passed on to the request as it is.
        id = arguments?.getString("id")
        mAdapter = UpGameListAdapter(mActivity)
        recyclerView.adapter = mAdapter
    }

    override fun onRefresh() {
        // Refresh goes back to page 1, and addItems then replaces the list (page == 1) instead of
        // appending.
        page = 1
        loadPage()
    }

    override fun onLoadMore() {
        loadPage()
    }

    private fun loadPage() {
        GameApi.getInstance().getCollectGameList(mActivity, id, page, object : ApiCallback<BeanGameList?>() {
            override fun onOk(bean: BeanGameList?) {
                val list = bean?.data?.gameList
                mAdapter.addItems(list, page == 1)
                // A null or empty page tells the list there is nothing more to load.
                recyclerView.onOk(!list.isNullOrEmpty(), null)
                // The page advances only after a successful response, so a failed load-more asks
                // for the same page again. E.g. refresh loads 1, then each load-more asks for 2, 3
                // and so on.
                page++
            }

            override fun onNg(errCode: Int, errMsg: String) {
                recyclerView.onNg(errCode, errMsg)
            }
        })
    }
}
