/*
 * Shows the current user's list from getZuHaoList as a paged list that refreshes from page 1 and
 * appends on load-more. onCreate sets up the recycler view once. onRefresh resets page to 1, while
 * onLoadMore keeps the current page. Both go through loadData, which advances page only after a
 * successful response.
 */
package com.a3733.gamebox.vest.zuhao.ui.mine

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.api.ApiCallback
import app.api.GameApi
import util.DensityUtil
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerActivity
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ActivityMyZuHaoListBinding
import com.a3733.gamebox.vest.zuhao.adapter.MyZhHaoAdapter
import com.a3733.gamebox.vest.zuhao.bean.MyZhListData

@SuppressLint("CheckResult")
class MyZuHaoListActivity : BaseVBRecyclerActivity<ActivityMyZuHaoListBinding>() {

    private var adapter: MyZhHaoAdapter? = null

    override fun getLayoutId(): Int {
   return R.layout.activity_my_zu_hao_list
    }

    override fun initData() {

    }

    fun initRecycleView(){
        rootView.setBackgroundColor(Color.TRANSPARENT)
        adapter = MyZhHaoAdapter(mActivity)
        // 18 dp side padding with clipToPadding off keeps items inset while they may still draw
        // into the padding.
        DensityUtil.dp2px(18F).let {
            recyclerView.setPadding(it,0,it,0)
        }
        recyclerView.clipToPadding = false
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        recyclerView.adapter = adapter
    }

    override fun initToolbar() {
        super.initToolbar()
        toolbar?.setTextTitle(getString(R.string.my_zuhao))
        applyToolbarStyle()
        setToolbarLineViewVisibility(View.GONE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initRecycleView()
    }

    override fun onLoadMore() {
        loadData()
    }

    override fun onRefresh() {
        page = 1
        loadData()
    }

    fun loadData(){
        GameApi.getInstance().getZuHaoList(mActivity, page, object : ApiCallback<MyZhListData>() {
            override fun onOk(data: MyZhListData?) {
                // page == 1 means a refresh, so addItems replaces the old items; later pages
                // append.
                adapter?.addItems(data?.data, page == 1)
                recyclerView?.onOk(!data?.data.isNullOrEmpty(), null)
                // Advances only on success, so after page 1 loads the next onLoadMore requests
                // page 2, and a failure retries the same page.
                page++
            }

            override fun onNg(errCode: Int, errMsg: String?) {
                recyclerView?.onNg(errCode, errMsg)
            }
        })
    }

    companion object {

        @JvmStatic
        fun start(activity: Activity){
            val intent = Intent(activity,MyZuHaoListActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
