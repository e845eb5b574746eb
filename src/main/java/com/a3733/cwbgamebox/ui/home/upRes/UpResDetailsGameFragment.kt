/*
 * Lists games from getUpOwnerGames for the id passed in the arguments and shows a static header
 * above them once a first page has items. readArguments fills the id, and onViewCreated builds the
 * adapter. Refresh and load-more both call getGameList with the shared page counter. Each
 * successful response feeds the adapter, adds the header at most once, tells the list whether
 * items came back, and advances the page.
 */
package com.a3733.cwbgamebox.ui.home.upRes

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import app.api.ApiCallback
import app.api.GameApi

import cn.luhaoming.libraries.base.HMBaseViewHolder

import com.a3733.cwbgamebox.adapter.UpGameListAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.gamebox.bean.BeanGameList
import com.a3733.gamebox.databinding.FragmentUpRecyclerBinding
import com.juliang.yzb.R

class UpResDetailsGameFragment : BaseVBRecyclerFragment<FragmentUpRecyclerBinding>() {

    companion object {
        /**
         * Stores the id under "id", the key that readArguments reads back.
         */
        fun newInstance(id: String): UpResDetailsGameFragment {
            val fragment = UpResDetailsGameFragment()
            val args = Bundle()
            args.putString("id", id)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Passed unchanged to every request; null until readArguments has run.
     */
    var id: String? = null
    lateinit var mAdapter: UpGameListAdapter
    /**
     * Inflated lazily; a non-null value means the header is already attached to the adapter.
     */
    var headerView: View? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_up_recycler
    }

    override fun readArguments() {
        id = arguments?.getString("id")
    }

    override fun onViewCreated(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, container, savedInstanceState)
        setupAdapter()
    }

    fun getGameList() {
        GameApi.getInstance().getUpOwnerGames(
            mActivity, id, page,
            object : ApiCallback<BeanGameList?>() {
                override fun onOk(bean: BeanGameList?) {
                    // A null response goes down the error path with code 0 instead of being shown
                    // as an empty page.
                    if (bean == null) {
                        recyclerView.onNg(0, "")
                        return
                    }
                    // Missing data yields a null list, which isNullOrEmpty below treats as empty.
                    val gameList =
                        if (bean.data != null) bean.data.list else null
                    mAdapter.addItems(gameList, page == 1)
                    // The header appears only when the first page has items. For example, an id
                    // with no games shows just the list's empty state.
                    if (page == 1 && !gameList.isNullOrEmpty()) {
                        addHeaderView()
                    }
                    // Passes whether this page had items; an empty page reports false.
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

    fun addHeaderView() {
        // The guard stops repeated refreshes from inflating or attaching a second header.
        if (headerView == null) {
            headerView =
                View.inflate(mActivity, R.layout.view_up_res_details_res_header, null)
            headerView?.let {
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the header is full width and as
                // tall as its content.
                it.layoutParams = ViewGroup.LayoutParams(-1, -2)
            }
            mAdapter.setHeaderViewHolder(object : HMBaseViewHolder(headerView) {
                // The header content never changes, so binding does nothing.
                override fun onBind(position: Int) {}
            })
        }
    }

    fun setupAdapter() {
        rootView.setBackgroundResource(R.color.transparent)
        mAdapter = UpGameListAdapter(mActivity)
        mAdapter.type = 4
        recyclerView.adapter = mAdapter
    }
}
