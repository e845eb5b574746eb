/*
 * Lists the games of one category, paged. newInstance stores the category id in the arguments,
 * readArguments copies it into type, and each load sends that type with the shared page counter.
 * Results replace the rows on page 1 and are appended after that.
 */
package com.a3733.gamebox.vest.zuhao.ui.main.zh

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import app.api.ApiCallback
import app.api.GameApi
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.FragmentUpRecyclerBinding
import com.a3733.gamebox.vest.zuhao.adapter.MainZh4ChildListAdapter
import com.a3733.gamebox.vest.zuhao.bean.ZhListData
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment

class MainZuHao4ChildListFragment : BaseVBRecyclerFragment<FragmentUpRecyclerBinding>() {

    /**
     * Stays 0 when the fragment has no arguments.
     */
    var type: Int = 0
    lateinit var mAdapter: MainZh4ChildListAdapter

    override fun getLayoutId(): Int {
        return R.layout.fragment_up_recycler
    }

    override fun readArguments() {
        val args = arguments
        if (args != null) {
            type = args.getInt("type")
        }
    }

    override fun onViewCreated(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, container, savedInstanceState)
        rootView.setBackgroundResource(R.color.transparent)
        initAdapter()
    }

    override fun getBgRes(): Int {
        return R.color.transparent
    }

    override fun onLoadMore() {
        loadData()
    }

    override fun onRefresh() {
        page = 1
        loadData()
    }

    fun initAdapter() {
        mAdapter = MainZh4ChildListAdapter(mActivity)
        recyclerView!!.setAdapter(mAdapter)
    }

    fun loadData() {
        // The type is read again before every request, so the call uses the value newInstance
        // stored.
        readArguments()
        GameApi.getInstance().getZhCategoryGames(mActivity, page, true, type, object : ApiCallback<ZhListData?>() {

            override fun onOk(data: ZhListData?) {
                // The first page replaces the rows and later pages append. A null response passes
                // null.
                mAdapter.addItems(if (data == null) null else data.data, page == 1)
                // Load-more stays enabled only while pages come back non-empty.
                recyclerView!!.onOk(
                    if (data == null) false else !data.data.isNullOrEmpty(),
                    null
                )
                // Advanced after each success, so the next load-more asks for the following page.
                page++
            }

            override fun onNg(errCode: Int, errMsg: String) {
                recyclerView!!.onNg(errCode, errMsg)
            }
        })
    }

    companion object {
        fun newInstance(type: Int): MainZuHao4ChildListFragment {
            val fragment = MainZuHao4ChildListFragment()
            val bundle = Bundle()
            // The key must match the one readArguments reads.
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }
}
