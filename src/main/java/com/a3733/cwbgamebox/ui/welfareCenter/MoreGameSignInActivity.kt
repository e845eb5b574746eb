/*
 * Lists game sign-in entries one page at a time. A refresh resets the page counter to 1, and
 * loading more reuses the current counter. Each successful response fills the adapter and tells
 * the recycler view whether more items exist, then advances the counter.
 */
package com.a3733.cwbgamebox.ui.welfareCenter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import app.api.ApiCallback
import app.api.GameApi
import util.DensityUtil

import com.a3733.cwbgamebox.adapter.GameSignInListAdapter
import com.a3733.cwbgamebox.bean.BeanSignIn
import com.a3733.cwbgamebox.bean.BeanSignInList
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerActivity
import com.a3733.cwbgamebox.widget.RecycleViewItemDecoration
import com.a3733.gamebox.databinding.ActivityMoreGameSignInBinding
import com.juliang.yzb.R

class MoreGameSignInActivity : BaseVBRecyclerActivity<ActivityMoreGameSignInBinding>() {
    companion object {
        fun start(context: Context) {
            val starter = Intent(context, MoreGameSignInActivity::class.java)
            context.startActivity(starter)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_more_game_sign_in
    }

    override fun init() {}

    override fun getPageName(): String {
        return "game_sign_in_pageView"
    }

    override fun initToolbar() {
        super.initToolbar()
        toolbar?.setTextTitle(getString(R.string.game_sign_in))
        applyToolbarStyle()
        setToolbarLineViewVisibility(View.GONE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter must be assigned here, before any load callback runs, because mAdapter is
        // lateinit and reading it earlier throws.
        mAdapter = GameSignInListAdapter(mActivity)
        mAdapter.setNoMoreTip(getString(R.string.game_sign_no_more_tips))
        val leftRight = DensityUtil.dp2px(12f)
        val topBottom = DensityUtil.dp2px(18f)
        recyclerView.addItemDecoration(RecycleViewItemDecoration(leftRight, topBottom, true))
        recyclerView.adapter = mAdapter
    }

    override fun onLoadMore() {
        loadSignInList()
    }

    override fun onRefresh() {
        page = 1
        loadSignInList()
    }

    fun loadSignInList() {
        GameApi.getInstance().getSignInList(mActivity, page, object :
            ApiCallback<BeanSignIn>() {
            override fun onOk(bean: BeanSignIn?) {
                val list: List<BeanSignInList>? = bean?.data?.list
                // Page 1 replaces the adapter's contents, and later pages are appended.
                mAdapter.addItems(list, page == 1)
                // An empty or null list reports that no more items exist.
                recyclerView.onOk(!list.isNullOrEmpty(), "")
                // The counter advances even after an empty page, so a refresh that loads page 1
                // leaves it at 2.
                page++
            }

            // A failure does not change the page, so a retry requests the same page again.
            override fun onNg(errCode: Int, errMsg: String?) {
                recyclerView.onNg(errCode, errMsg)
            }
        })
    }

    private lateinit var mAdapter: GameSignInListAdapter
}
