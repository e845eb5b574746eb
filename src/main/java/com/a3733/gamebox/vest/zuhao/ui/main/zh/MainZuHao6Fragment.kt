package com.a3733.gamebox.vest.zuhao.ui.main.zh

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import util.DensityUtil
import util.ViewUtils
import app.api.ApiCallback
import app.api.GameApi
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.FragmentMainZuHao2Binding
import com.a3733.gamebox.vest.zuhao.adapter.MainZh6OrderAdapter
import com.a3733.gamebox.vest.zuhao.adapter.MainZuHao6Adapter
import com.a3733.gamebox.vest.zuhao.bean.ZhHomeData
import com.a3733.gamebox.vest.zuhao.ui.activity.ZhSearchActivity
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

/**
 * Rental list of style 6: one game per row with its rented count, under a header holding the
 * user's current order.
 */
@SuppressLint("CheckResult")
class MainZuHao6Fragment : BaseVBRecyclerFragment<FragmentMainZuHao2Binding>() {

    private var adapter: MainZuHao6Adapter? = null
    private var headerView: View? = null

    override fun getLayoutId(): Int = R.layout.fragment_main_zu_hao2

    override fun onViewCreated(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, container, savedInstanceState)
        ViewUtils.setPaddingTop(binding.titleLayout, DensityUtil.getStatusBarHeight(resources))
        RxView.clicks(binding.enterEdit)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe { ZhSearchActivity.start(mActivity) }

        adapter = MainZuHao6Adapter(mActivity)
        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        recyclerView.setAdapter(adapter)
    }

    override fun onRefresh() {
        page = 1
        loadList(true)
    }

    override fun onLoadMore() {
        loadList(false)
    }

    /**
     * The header is inflated once; each refresh rebinds the order row, hidden when there is none.
     */
    private fun bindHeader(data: ZhHomeData.Data?) {
        headerView ?: run {
            headerView = View.inflate(mActivity, R.layout.header_main_zh2, null)
            headerView?.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            headerView?.findViewById<View>(R.id.llHot)?.visibility = View.GONE
            adapter?.setHeaderViewHolder(object : HMBaseViewHolder(headerView) {})
        }
        val wrapper = headerView?.findViewById<View>(R.id.llMyZh) ?: return
        val recycler = headerView?.findViewById<RecyclerView>(R.id.mRentRecyclerView) ?: return
        val order = data?.zhOrder
        if (order == null) {
            wrapper.visibility = View.GONE
            return
        }
        wrapper.visibility = View.VISIBLE
        recycler.layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)
        recycler.isNestedScrollingEnabled = false
        val orderAdapter = MainZh6OrderAdapter(mActivity)
        // A finished countdown reloads the page, header included.
        orderAdapter.onRefreshListener = { onRefresh() }
        orderAdapter.setEnableFooter(false)
        recycler.adapter = orderAdapter
        orderAdapter.addItems(arrayListOf(order), true)
    }

    private fun loadList(loadHeader: Boolean) {
        GameApi.getInstance().getZhGameListSix(mActivity, page, object : ApiCallback<ZhHomeData>() {
            override fun onOk(data: ZhHomeData?) {
                adapter?.addItems(data?.data?.gameList, page == 1)
                recyclerView?.onOk(!(data?.data?.gameList.isNullOrEmpty()), null)
                page++
                if (loadHeader) {
                    bindHeader(data?.data)
                }
            }

            override fun onNg(errCode: Int, errMsg: String?) {
                recyclerView?.onNg(errCode, errMsg)
            }
        })
    }
}
