/*
 * Shows the user's collected items as a paged list loaded by GameApi.getZhMyCollect, and reloads
 * from page one whenever an RxBusZhCollectEvent arrives on RxBus. onCreate first subscribes to the
 * bus, then sets up the tip close button and the list. The subscription lasts until onDestroy
 * disposes it. onRefresh, onLoadMore and the load callback all share the page counter, and the
 * callback advances it only after a successful load.
 */
package com.a3733.gamebox.vest.zuhao.ui.activity

import bus.RxBus
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import app.api.ApiCallback
import app.api.GameApi
import util.DensityUtil
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerActivity
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ActivityZhCollectBinding
import com.a3733.gamebox.vest.zuhao.adapter.MainRentCardAdapter
import com.a3733.gamebox.vest.zuhao.bean.ZhSearchData
import com.a3733.gamebox.vest.zuhao.bean.rxbus.RxBusZhCollectEvent
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 *功能：我的收藏
 */
@SuppressLint("CheckResult")
class ZhCollectActivity : BaseVBRecyclerActivity<ActivityZhCollectBinding>() {

    var adapter:MainRentCardAdapter? =null
    /**
     * Kept so that onDestroy can dispose the bus subscription.
     */
    var mSubscription: Disposable? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_zh_collect
    }

    override fun parseIntent() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initSubscription()
        initListener()
        initRecycleView()
    }

    fun initListener() {
        RxView.clicks(binding.ivTipClose)
            .throttleFirst(1, TimeUnit.SECONDS).subscribe {
                binding.clTipLayout.visibility = View.GONE
            }
    }

    fun initRecycleView(){
        rootView.setBackgroundColor(Color.WHITE)
        adapter = MainRentCardAdapter(mActivity)
        // The adapter is assigned on the line above, so the non-null assertion holds here.
        adapter!!.fromCollect = true
        val padding = DensityUtil.dp2px(10f)
        recyclerView.setPadding(0, padding, 0, padding)
        // With clipping turned off, items scroll through the 10dp top and bottom padding instead
        // of being cut off at its edge.
        recyclerView.setClipToPadding(false)
        recyclerView.setAdapter(adapter)
    }

    override fun initToolbar() {
        super.initToolbar()
        toolbar?.setTextTitle(getString(R.string.collection))
        applyToolbarStyle()
        setToolbarLineViewVisibility(View.GONE)
    }

    fun initSubscription() {
        mSubscription = RxBus.getDefault().toObservable(RxBusZhCollectEvent::class.java).subscribe {
            onRefresh()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.dispose(mSubscription)
    }

    override fun onRefresh() {
        // Refresh restarts paging: after three successful loads page is 4, and this sets it back
        // to 1.
        page = 1
        loadCollectPage()
    }

    fun loadCollectPage(){
        GameApi.getInstance().getZhMyCollect(mActivity,page, object : ApiCallback<ZhSearchData>(){
            override fun onOk(t: ZhSearchData?) {
                val list = t?.data?.list
                // The second argument is true only for the first page, so the adapter can tell a
                // refresh from an appended page.
                adapter?.addItems(list, page == 1)
                recyclerView?.onOk(!list.isNullOrEmpty(), null)
                // This runs only on success, so a failed load leaves page unchanged and the next
                // load-more asks for the same page again.
                page++
            }
            override fun onNg(errCode: Int, errMsg: String?) {
                recyclerView?.onNg(errCode, errMsg)
            }
        })
    }

    override fun onLoadMore() {
        loadCollectPage()
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, ZhCollectActivity::class.java)
            context.startActivity(intent)
        }
    }
}
