/*
 * Shows the resource categories in a two-column grid and turns each tap into bus messages. The
 * category request takes no page, so refresh and load-more both run the same single fetch. Unlike
 * the game lists, it passes false to the list's onOk instead of whether items arrived. The adapter
 * is created in setupViews, so loadCategories depends on onViewCreated having run first.
 */
package com.a3733.cwbgamebox.ui.home.upRes

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager

import bus.RxBus

import app.api.ApiCallback
import app.api.GameApi

import com.a3733.cwbgamebox.adapter.UpResCateItemAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.cwbgamebox.widget.RecycleViewItemDecoration
import com.a3733.gamebox.bean.JBeanUpCate
import com.a3733.gamebox.bean.rxbus.RxBusBaseMessage
import com.a3733.gamebox.bean.rxbus.RxBusClassifyMessage
import com.a3733.gamebox.databinding.FragmentUpRecyclerBinding
import com.juliang.yzb.R

import util.DensityUtil

/**
 * 资源分类列表
 */
class UpResClassifyFragment : BaseVBRecyclerFragment<FragmentUpRecyclerBinding>() {

    companion object {
        fun newInstance(): UpResClassifyFragment {
            return UpResClassifyFragment()
        }
    }

    /**
     * Assigned in setupViews; touching it before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mAdapter: UpResCateItemAdapter

    override fun getLayoutId(): Int {
        return R.layout.fragment_up_recycler
    }

    override fun onViewCreated(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, container, savedInstanceState)
        rootView.setBackgroundResource(R.color.transparent)
        setupViews()
    }

    override fun onLoadMore() {
        loadCategories()
    }

    override fun onRefresh() {
        // page is never advanced in this class, so every response is handled as page 1.
        page = 1
        loadCategories()
    }

    fun loadCategories() {
        GameApi.getInstance().getUpCate(
            activity,
            object : ApiCallback<JBeanUpCate?>() {
                override fun onOk(bean: JBeanUpCate?) {
                    // A null bean updates nothing, and the list gets neither onOk nor onNg.
                    if (bean != null) {
                        mAdapter.addItems(bean.data.list, page == 1)
                        recyclerView.onOk(false, null)
                    }
                }

                override fun onNg(errCode: Int, errMsg: String?) {
                    recyclerView.onNg(errCode, errMsg)
                }
            })
    }

    fun setupViews() {
        rootView.setBackgroundResource(R.color.transparent)
        mAdapter = UpResCateItemAdapter(mActivity)
        mAdapter.setNoMoreTip("")
        // Posts the classify message first and then the base message carrying the tapped id, so
        // subscribers on the default bus receive them in that order.
        mAdapter.onItemClickListener = { id ->
            RxBus.getDefault().post(RxBusClassifyMessage("40"))
            RxBus.getDefault().post(RxBusBaseMessage(10004, id))
        }
        // Two items per row.
        recyclerView.layoutManager = GridLayoutManager(mActivity, 2)
        // Gaps of 20dp and 18dp are converted to pixels for the current density before they are
        // passed in.
        recyclerView.addItemDecoration(RecycleViewItemDecoration(DensityUtil.dp2px(20f), DensityUtil.dp2px(18f), true))
        recyclerView.adapter = mAdapter
    }
}
