/*
 * Shows a paged three-column grid from GameApi.getZhGameListTwo, with one full-width header row
 * that holds an orders strip and a hot-games grid. onRefresh resets page to 1 and loads with the
 * header flag set, so the header contents are rebuilt only on refresh, not on load more. The
 * header view is inflated once and reused, and later refreshes only refill its two inner lists.
 * Login and pay-result events on RxBus, and the order adapter's refresh listener, all call
 * onRefresh. The two bus subscriptions are held so that onDestroy can dispose them.
 */
package com.a3733.gamebox.vest.zuhao.ui.main.zh

import bus.RxBus
import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import util.DensityUtil
import util.ViewUtils
import app.promo.CollectionUtils
import app.api.ApiCallback
import app.api.GameApi
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.FragmentMainZuHao2Binding
import com.a3733.gamebox.vest.zuhao.adapter.MainZh2OrderAdapter
import com.a3733.gamebox.vest.zuhao.adapter.MainZuHao2Adapter
import com.a3733.gamebox.vest.zuhao.bean.ZhHomeData
import com.a3733.gamebox.vest.zuhao.bean.ZhItemBean
import com.a3733.gamebox.vest.zuhao.bean.rxbus.RxBusZhLoginEvent
import com.a3733.gamebox.vest.zuhao.bean.rxbus.RxBusZhPayResultEvent
import com.a3733.gamebox.vest.zuhao.ui.activity.ZhSearchActivity
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult", "UseCompatLoadingForDrawables")
class MainZuHao2Fragment : BaseVBRecyclerFragment<FragmentMainZuHao2Binding>() {

    private var adapter: MainZuHao2Adapter? = null

    /**
     * Held so onDestroy can dispose them; otherwise the bus would keep calling onRefresh on a
     * destroyed fragment.
     */
    private var loginSubscription: Disposable? = null
    private var payResultSubscription: Disposable? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_main_zu_hao2
    }

    override fun initData() {
        // no-op
    }

    override fun onViewCreated(
        view: View?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, container, savedInstanceState)

        // 动态计算标题栏的顶部内边距（避免被状态栏遮挡）
        ViewUtils.setPaddingTop(binding.titleLayout, DensityUtil.getStatusBarHeight(resources))
        rootView.setBackgroundResource(R.color.transparent)

        initRxBus()
        initListener()
        initRecycleView()
    }

    private fun initListener() {
        RxView.clicks(binding.enterEdit)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe { openSearch(this, it) }
    }

    companion object {
        private fun openSearch(fragment: MainZuHao2Fragment, it: Any) {
            ZhSearchActivity.start(fragment.mActivity)
        }
    }

    private fun initRxBus() {
        loginSubscription = RxBus.getDefault().toObservable(RxBusZhLoginEvent::class.java)
            .subscribe({ onRefresh() })
        payResultSubscription = RxBus.getDefault().toObservable(RxBusZhPayResultEvent::class.java)
            .subscribe({ onRefresh() })
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.dispose(loginSubscription)
        RxBus.dispose(payResultSubscription)
    }

    override fun onLoadMore() {
        loadHome(false)
    }

    override fun onRefresh() {
        page = 1
        loadHome(true)
    }

    /**
     * Clears the visible list first, then reloads page 1 together with the header.
     */
    fun refresh() {
        recyclerView?.clear()
        adapter?.clear()
        onRefresh()
    }

    /**
     * Inflated on the first addHeader call and registered with the adapter as its header holder;
     * later calls reuse it.
     */
    private var headerView: View? = null

    fun addHeader(data: ZhHomeData.Data?) {
        // Runs only while headerView is null, so the header holder is set on the adapter just
        // once.
        headerView ?: run {
            headerView = View.inflate(mActivity, R.layout.header_main_zh2, null)
            // Set explicitly because a view inflated with a null parent gets no layout params from
            // its root.
            headerView?.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            adapter?.setHeaderViewHolder(object : HMBaseViewHolder(headerView) {})
        }

        val llMyZh = headerView?.findViewById<View>(R.id.llMyZh)
        val rentRecycler = headerView?.findViewById<RecyclerView>(R.id.mRentRecyclerView)
        val zhOrder = data?.zhOrder
        setupMyOrders(mActivity, rentRecycler, llMyZh, zhOrder)

        val llHot = headerView?.findViewById<View>(R.id.llHot)
        val hotRecycler = headerView?.findViewById<RecyclerView>(R.id.hotRecyclerView)
        val hotList = data?.rmGame
        setupHotGames(mActivity, hotRecycler, llHot, hotList)
    }

    /**
     * Hides the wrapper when there is no order; otherwise it shows a horizontal list holding that
     * single item.
     */
    fun setupMyOrders(activity: Activity, recycler: RecyclerView?, wrapper: View?, zhItemBean: ZhItemBean?) {
        if (recycler == null || wrapper == null) return
        if (zhItemBean == null) {
            wrapper.visibility = View.GONE
            return
        }

        wrapper.visibility = View.VISIBLE
        val pad = DensityUtil.dp2px(3f)
        recycler.setPadding(pad, 0, pad, 0)
        recycler.clipToPadding = false
        recycler.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        recycler.isNestedScrollingEnabled = false
        val myZhAdapter = MainZh2OrderAdapter(activity)
        // Lets the order list ask the fragment to reload the whole page, header included.
        myZhAdapter.onRefreshListener = {
            this@MainZuHao2Fragment.onRefresh()
        }
        myZhAdapter.setEnableFooter(false)
        recycler.adapter = myZhAdapter
        // The single bean is wrapped in a one-element list.
        myZhAdapter.addItems(arrayListOf(zhItemBean), true)
    }

    fun setupHotGames(activity: Activity, recycler: RecyclerView?, wrapper: View?, list: List<ZhItemBean>?) {
        if (recycler == null || wrapper == null) return

        // A null or empty list hides the hot section; otherwise the list fills a three-column
        // grid.
        if (!CollectionUtils.isEmpty(list)) {
            wrapper.visibility = View.VISIBLE
            recycler.layoutManager = GridLayoutManager(activity, 3)
            recycler.isNestedScrollingEnabled = false
            val hotAdapter = MainZuHao2Adapter(activity)
            hotAdapter.btnMarginBottom = 6
            hotAdapter.setEnableFooter(false)
            recycler.adapter = hotAdapter
            hotAdapter.addItems(list, true)
        } else {
            wrapper.visibility = View.GONE
        }
    }

    private fun initRecycleView() {
        rootView.setBackgroundResource(R.color.transparent)
        adapter = MainZuHao2Adapter(mActivity)
        val pad = DensityUtil.dp2px(9f)
        recyclerView.setPadding(pad, 0, pad, 0)
        val lm = GridLayoutManager(mActivity, 3)
        // 头部占满一行，其余每行三列
        lm.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Position 0 is the header slot and takes all 3 spans, while every other item takes 1.
            // Positions 1 to 3 therefore share the next row, and 4 to 6 the row after.
            override fun getSpanSize(position: Int): Int = if (position == 0) 3 else 1
        }
        recyclerView.layoutManager = lm
        recyclerView.clipToPadding = false

        recyclerView.setAdapter(adapter)
    }

    private fun loadHome(loadHeader: Boolean) {
        GameApi.getInstance().getZhGameListTwo(mActivity, page, object : ApiCallback<ZhHomeData>() {
            override fun onOk(data: ZhHomeData?) {
                // The flag is true only for page 1, and page advances only on success, so a failed
                // load retries the same page.
                adapter?.addItems(data?.data?.gameList, page == 1)
                // Reports whether this page's game list had any items.
                recyclerView?.onOk(!(data?.data?.gameList.isNullOrEmpty()), null)
                page++

                if (loadHeader) {
                    addHeader(data?.data ?: null)
                }
            }

            override fun onNg(errCode: Int, errMsg: String?) {
                recyclerView?.onNg(errCode, errMsg)
            }
        })
    }
}
