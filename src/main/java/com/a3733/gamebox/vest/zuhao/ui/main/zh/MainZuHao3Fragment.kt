/*
 * Shows a paged list of games under a header that holds a single order row, and reloads from page
 * one whenever a login or payment-result event arrives on the bus. onViewCreated pads the title
 * below the status bar, subscribes to the bus, wires the search box and attaches the list adapter.
 * loadData fetches the page held in the shared page counter, replaces or appends items, then
 * advances the counter. Only refresh loads rebuild the header, which is inflated once and then
 * reused. Both bus subscriptions are kept so onDestroy can dispose them.
 */
package com.a3733.gamebox.vest.zuhao.ui.main.zh

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiCallback
import app.api.GameApi
import util.DensityUtil
import util.ViewUtils
import bus.RxBus
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.FragmentMainZuHao3Binding
import com.a3733.gamebox.vest.zuhao.adapter.MainZh3OrderAdapter
import com.a3733.gamebox.vest.zuhao.adapter.MainZuHao3Adapter
import com.a3733.gamebox.vest.zuhao.bean.ZhHomeData
import com.a3733.gamebox.vest.zuhao.bean.ZhItemBean
import com.a3733.gamebox.vest.zuhao.bean.rxbus.RxBusZhLoginEvent
import com.a3733.gamebox.vest.zuhao.bean.rxbus.RxBusZhPayResultEvent
import com.a3733.gamebox.vest.zuhao.ui.activity.ZhSearchActivity
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult", "UseCompatLoadingForDrawables")
class MainZuHao3Fragment : BaseVBRecyclerFragment<FragmentMainZuHao3Binding>() {

    var adapter: MainZuHao3Adapter? = null
    var loginSubscription: Disposable? = null
    var payResultSubscription: Disposable? = null

    /**
     * Inflated on the first refresh load and reused afterwards, so later refreshes only rebind its
     * order section.
     */
    var headerView: View? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_main_zu_hao3
    }

    override fun readArguments() {
    }

    override fun onViewCreated(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, container, savedInstanceState)
        // Pushes the title bar down by the status bar height so it is not drawn under it.
        ViewUtils.setPaddingTop(binding!!.titleLayout, DensityUtil.getStatusBarHeight(resources))
        rootView.setBackgroundResource(R.color.transparent)
        initRxBus()
        initListener()
        initRecycler()
    }

    fun initListener() {
        // throttleFirst means several taps within one second open the search screen only once.
        RxView.clicks(binding!!.enterEdit)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe { obj -> startSearch(obj) }
    }

    private fun startSearch(obj: Any?) {
        ZhSearchActivity.start(mActivity)
    }

    fun initRxBus() {
        // Each login event reloads the list and header from page one.
        loginSubscription = RxBus.getDefault().toObservable(RxBusZhLoginEvent::class.java).subscribe(object : Consumer<RxBusZhLoginEvent?> {
            @Throws(Throwable::class)
            override fun accept(event: RxBusZhLoginEvent?) {
                onRefresh()
            }
        })

        // A payment result also reloads from page one, so order and list state are fetched again.
        payResultSubscription =
            RxBus.getDefault().toObservable(RxBusZhPayResultEvent::class.java).subscribe(object : Consumer<RxBusZhPayResultEvent?> {
                @Throws(Throwable::class)
                override fun accept(event: RxBusZhPayResultEvent?) {
                    onRefresh()
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposed in onDestroy, not onDestroyView, so the bus can still trigger reloads between
        // those two callbacks.
        RxBus.dispose(loginSubscription)
        RxBus.dispose(payResultSubscription)
    }

    override fun onLoadMore() {
        loadData(false)
    }

    override fun onRefresh() {
        // Resetting page to 1 makes loadData replace the adapter items instead of appending, and
        // the true flag makes it rebuild the header.
        page = 1
        loadData(true)
    }

    /**
     * Unlike onRefresh, this empties both the list view and the adapter first, so old rows
     * disappear before the response arrives.
     */
    fun refresh() {
        if (recyclerView != null) {
            recyclerView!!.clear()
        }
        if (adapter != null) {
            adapter!!.clear()
        }
        onRefresh()
    }

    fun addHeader(data: ZhHomeData.Data?) {
        if (headerView == null) {
            headerView = View.inflate(mActivity, R.layout.header_main_zh3, null)
            headerView?.setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            adapter?.setHeaderViewHolder(object : HMBaseViewHolder(headerView) {})
        }
        val llMyZh = headerView?.findViewById<View>(R.id.llMyZh)
        val mRentRecyclerView = headerView?.findViewById<RecyclerView>(R.id.mRentRecyclerView)
        // Null data passes a null order, which hides the order section.
        bindOrderSection(mActivity, mRentRecyclerView, llMyZh, if (data == null) null else data.zhOrder)
    }

    fun bindOrderSection(
        activity: Activity,
        mRentRecyclerView: RecyclerView?,
        llMyZh: View?,
        zhItemBean: ZhItemBean?
    ) {
        // If the header lacks either view, nothing is bound and visibility is left unchanged.
        if (mRentRecyclerView == null || llMyZh == null) return
        if (zhItemBean != null) {
            llMyZh.visibility = View.VISIBLE
            // Each call builds a fresh layout manager and adapter, so repeated refreshes replace
            // the order row instead of stacking copies.
            mRentRecyclerView.setLayoutManager(LinearLayoutManager(activity))
            mRentRecyclerView.setNestedScrollingEnabled(false)
            val adapter = MainZh3OrderAdapter(activity)
            // Lets the order row trigger a full reload of this fragment, including the game list.
            adapter.onRefreshListener = {
                this@MainZuHao3Fragment.onRefresh()
            }
            adapter.setEnableFooter(false)
            mRentRecyclerView.setAdapter(adapter)
            adapter.addItems(listOf(zhItemBean), true)
            return
        }
        // GONE rather than INVISIBLE, so the empty section takes no space in the header.
        llMyZh.visibility = View.GONE
    }

    fun initRecycler() {
        rootView.setBackgroundResource(R.color.transparent)

        adapter = MainZuHao3Adapter(mActivity)
        val manager = LinearLayoutManager(mActivity)
        recyclerView!!.setLayoutManager(manager)
        // Turning clipping off lets rows scroll through the list's padding area instead of being
        // cut off at it.
        recyclerView!!.setClipToPadding(false)
        recyclerView!!.setAdapter(adapter)
    }

    fun loadData(isRefresh: Boolean) {
        GameApi.getInstance().getZhGameListTwo(mActivity, page, object : ApiCallback<ZhHomeData?>() {

            override fun onOk(data: ZhHomeData?) {
                if (adapter != null) {
                    // page == 1 acts as the replace flag: the first page replaces the rows and
                    // page 2 or later appends. A null body passes a null list.
                    adapter!!.addItems(if (data == null || data.data == null) null else data.data!!.gameList, page == 1)
                }
                if (recyclerView != null) {
                    // More pages are offered only when this page returned games. For example, an
                    // empty page 3 stops further load-more calls.
                    recyclerView!!.onOk(
                        if (data == null || data.data == null) false else !data.data!!.gameList.isNullOrEmpty(),
                        null
                    )
                }
                // Advanced after every successful response, even an empty one, so a refresh leaves
                // page at 2.
                page++
                if (isRefresh) {
                    // The header is rebuilt only on refresh, not on load-more.
                    addHeader(if (data == null) null else data.data)
                }
            }

            // page is not advanced on failure, so the next load-more asks for the same page again.
            override fun onNg(errCode: Int, errMsg: String?) {
                if (recyclerView != null) {
                    recyclerView!!.onNg(errCode, errMsg)
                }
            }
        })
    }
}
