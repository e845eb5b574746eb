/*
 * Shows one collection's entries in a two-column grid, paged through GameApi.getItemSpGames. start
 * passes the collection id and title as extras; parseIntent reads them, and initToolbar shows the
 * title. onRefresh resets page to 1 and onLoadMore continues from the current page. Each
 * successful response increments page, so the next call requests the following page.
 */
package com.a3733.cwbgamebox.ui.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import app.api.ApiCallback
import app.api.GameApi
import com.a3733.cwbgamebox.adapter.MoreCollectAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerActivity
import com.a3733.cwbgamebox.widget.RecycleViewItemDecoration
import com.a3733.gamebox.bean.BeanGameList
import com.a3733.gamebox.bean.homepage.BeanHomeCollect
import com.a3733.gamebox.databinding.ActivityUpRecycleBinding
import com.juliang.yzb.R
import util.DensityUtil

class MoreCollectListActivity : BaseVBRecyclerActivity<ActivityUpRecycleBinding>() {
    companion object {
        /**
         * Either extra may be null; parseIntent stores whatever arrives.
         */
        fun start(context: Context, id: String?, title: String?) {
            val starter = Intent(context, MoreCollectListActivity::class.java).apply {
                putExtra("id", id)
                putExtra("title", title)
            }
            context.startActivity(starter)
        }
    }

    var collectId: String? = ""
    var collectTitle: String? = ""
    lateinit var mAdapter: MoreCollectAdapter
    override fun getLayoutId(): Int {
        return R.layout.activity_up_recycle

    }

    /**
     * getStringExtra returns null for a missing extra, which replaces the "" defaults.
     */
    override fun parseIntent() {
        intent?.let {
            collectId = it.getStringExtra("id")
            collectTitle = it.getStringExtra("title")
        }
    }

    override fun initToolbar() {
        super.initToolbar()
        applyToolbarStyle()
        setToolbarLineViewVisibility(View.GONE)
        toolbar?.setTextTitle(collectTitle)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        refreshLayout.setBackgroundResource(R.color.transparent)
        recyclerView.layoutManager = GridLayoutManager(this,2)
        val hSpace = DensityUtil.dp2px(20F)
        val vSpace = DensityUtil.dp2px(18F)
        // Spacing is 20dp horizontally and 18dp vertically between grid cells.
        recyclerView.addItemDecoration(RecycleViewItemDecoration(hSpace, vSpace, true))
        mAdapter = MoreCollectAdapter(mActivity)
        recyclerView.adapter = mAdapter
    }

    override fun onLoadMore() {
        loadCollectList()
    }

    override fun onRefresh() {
        page = 1
        loadCollectList()
    }


    fun loadCollectList() {
        GameApi.getInstance().getItemSpGames(
            mActivity,
            collectId,
            page,
            object : ApiCallback<BeanGameList>() {
                override fun onOk(bean: BeanGameList?) {
                    // A null response is treated as a failure with code 0 and an empty message,
                    // and page is left unchanged.
                    if (bean == null) {
                        recyclerView.onNg(0, "")
                        return
                    }

                    val beans: List<BeanHomeCollect>? = bean.data?.collectList
                    // On page 1 the adapter's list is replaced, and later pages are appended.
                    mAdapter.addItems(beans, page == 1)
                    // Reports more data only when this page returned items, so a null or empty
                    // page ends loading more.
                    recyclerView.onOk(!(beans == null || beans.isEmpty()), null)
                    // Incremented only on success, so a failed load retries the same page.
                    page++
                }

                override fun onNg(code: Int, errMsg: String) {
                    recyclerView.onNg(code, errMsg)
                }
            })
    }


}
