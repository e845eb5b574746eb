/*
 * Shows a two-column grid of category themes fetched for the class id passed in the launching
 * Intent, plus a throttled entry to search. start packs the "id" and "title" extras, and
 * parseIntent reads them back into classId and title, which initToolbar and initRecycleView then
 * use. onCreate builds the grid before its first loadCategories call, so the lateinit adapter is
 * set by the time the callback fills it. Refresh reloads the whole list, and load-more is switched
 * off.
 */
package com.a3733.cwbgamebox.ui.home

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import app.api.ApiCallback
import app.api.GameApi
import util.ViewUtils
import com.a3733.cwbgamebox.adapter.UpOnlineClassifyAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerActivity
import com.a3733.cwbgamebox.widget.RecycleViewItemDecoration
import com.a3733.gamebox.bean.JBeanGameCateNav
import com.a3733.gamebox.databinding.ActivityUpOnlineClassifyBinding
import com.a3733.gamebox.ui.game.SearchActivity
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import util.DensityUtil
import java.util.concurrent.TimeUnit

class UpOnlineClassifyActivity : BaseVBRecyclerActivity<ActivityUpOnlineClassifyBinding>() {
    companion object {
        /**
         * The extra keys "id" and "title" must match the ones parseIntent reads; a null argument
         * is stored and read back as null.
         */
        fun start(context: Context, classId: String?, title: String?) {
            val intent = Intent(context, UpOnlineClassifyActivity::class.java)
            intent.putExtra("id", classId)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }

    }
    /**
     * Assigned in initRecycleView; loadCategories' callback writes into it, so initRecycleView
     * must run before any load.
     */
    lateinit var mAdapter: UpOnlineClassifyAdapter
    var classId: String? = null
    var title: String? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_up_online_classify
    }

    override fun parseIntent() {
        classId = intent?.getStringExtra("id")
        title = intent?.getStringExtra("title")
    }

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyToolbarStyle()
        setToolbarLineViewVisibility(View.GONE)
        rootView.setBackgroundResource(R.color.transparent)
        initRecycleView()
        loadCategories()
        // throttleFirst passes the first click and drops any more within the next 500 ms, so a
        // double tap opens SearchActivity once.
        RxView.clicks(binding.tvSearch).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                SearchActivity.start(mActivity, binding.tvSearch, "401")
            }
    }
    fun initRecycleView() {
        mAdapter = UpOnlineClassifyAdapter(this)
        // The adapter gets the same classId that loadCategories sends with the request.
        mAdapter.classId = classId
        // The theme list arrives in one response, so onLoadMore is never needed.
        recyclerView.setLoadMoreEnabled(false)
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        recyclerView.addItemDecoration(
            RecycleViewItemDecoration(
                DensityUtil.dp2px(13f),
                DensityUtil.dp2px(9f), true
            )
        )
        // Adds 16dp of padding on the left and right and none on the top or bottom.
        ViewUtils.setPadding(
            recyclerView,
            DensityUtil.dp2px(16f),
            0,
            DensityUtil.dp2px(16f),
            0
        )
        recyclerView.adapter = mAdapter
    }

    override fun initToolbar() {
        super.initToolbar()
        toolbar?.setTextTitle(title)
    }

    override fun onRefresh() {
        loadCategories()
    }

    override fun onLoadMore() {

    }

    fun loadCategories() {
        GameApi.getInstance().getCategoryTheme(classId, mActivity,
            object : ApiCallback<JBeanGameCateNav?>() {
                override fun onOk(bean: JBeanGameCateNav?) {
                    // A null bean is reported as a failure with code 0 and an empty message.
                    if (bean == null) {
                        recyclerView.onNg(0, "")
                        return
                    }

                    // Every load passes true, the value the list screen passes only for its first
                    // page.
                    mAdapter.addItems(bean.data.cateThemeList,true)
                    // A null or empty theme list reports false to onOk, and one or more items
                    // report true.
                    recyclerView.onOk(!bean.data.cateThemeList.isNullOrEmpty(), null)
                }

                override fun onNg(errCode: Int, errMsg: String) {
                    recyclerView.onNg(errCode, errMsg)
                }
            })
    }
}
