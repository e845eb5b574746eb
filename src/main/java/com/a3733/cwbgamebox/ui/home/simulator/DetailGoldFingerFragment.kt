/*
 * Shows a game's gold-finger entries in a recycler view. If dataList is filled before the view is
 * created, those entries are shown as they are; otherwise they are fetched through
 * OnlineTextManager using userCheatsFile. Refresh, load-more and the empty layout's retry button
 * all go through loadData.
 */
package com.a3733.cwbgamebox.ui.home.simulator

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.a3733.cwbgamebox.adapter.DetailGoldFingerAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.cwbgamebox.widget.RecycleViewItemDecoration
import com.a3733.gamebox.bean.JBeanGameDetail
import com.a3733.gamebox.databinding.FragmentUpRecyclerBinding
import com.juliang.yzb.R
import app.promo.CollectionUtils
import app.promo.OnlineTextManager
import util.DensityUtil
import java.util.ArrayList

/**
 * 金手指详情列表（Kotlin）。
 */
class DetailGoldFingerFragment : BaseVBRecyclerFragment<FragmentUpRecyclerBinding>() {

    private lateinit var mAdapter: DetailGoldFingerAdapter

    /**
     * Called only after a successful remote fetch that returns a non-null list, never when entries
     * come from dataList.
     */
    var countListener: ((Int) -> Unit)? = null

    /**
     * Used only when dataList is empty.
     */
    var userCheatsFile: String = ""

    var dataList: ArrayList<JBeanGameDetail.GoldFingerInfo> = ArrayList()

    override fun getLayoutId(): Int = R.layout.fragment_up_recycler

    override fun onViewCreated(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, container, savedInstanceState)

        rootView.setBackgroundResource(R.color.color_F7F8FA)

        bindRetryListener()
        setupRecyclerView()
        // The first load is started here because isAutoRefreshFirstTime returns false.
        onRefresh()
    }

    override fun isAutoRefreshFirstTime(): Boolean = false

    override fun onLoadMore() {
        loadData()
    }

    override fun onRefresh() {
        page = 1
        loadData()
    }

    fun loadData() {
        // Neither branch reads page, so loading more repeats the same load.
        if (!CollectionUtils.isEmpty((dataList))) {
            mAdapter.addItems(ArrayList<Any>(dataList), true)
            recyclerView.onOk(false, null)
        } else {
            OnlineTextManager.instance.fetchCheats(mActivity, userCheatsFile) { result, list ->
                if (result) {
                    // Null elements are dropped before adding, while a null list is passed on as
                    // null.
                    mAdapter.addItems(list?.let { ArrayList<Any>(it.filterNotNull()) }, true)
                    list?.let {
                        // The count is taken before nulls are filtered, so a list of five with one
                        // null reports five.
                        countListener?.invoke(it.size)
                    }
                    recyclerView.onOk(false, null)
                } else {
                    recyclerView.onNg(0, "")
                }
            }
        }
    }

    fun bindRetryListener() {
        emptyLayout.setOnRetryListener {
            emptyLayout.startLoading(true)
            onRefresh()
        }
    }

    fun setupRecyclerView() {
        // mAdapter is lateinit, so this must run before the first loadData call, as the order in
        // onViewCreated ensures.
        mAdapter = DetailGoldFingerAdapter(mActivity)
        recyclerView.itemAnimator = null
        recyclerView.addItemDecoration(RecycleViewItemDecoration(DensityUtil.dp2px(12f), 0, true))
        recyclerView.setPadding(DensityUtil.dp2px(12f), DensityUtil.dp2px(4f), DensityUtil.dp2px(12f), 0)
        recyclerView.adapter = mAdapter
    }

    companion object {
        fun create(): DetailGoldFingerFragment = DetailGoldFingerFragment()
    }
}
