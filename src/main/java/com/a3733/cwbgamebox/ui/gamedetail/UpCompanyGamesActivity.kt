/*
 * Lists, page by page, the games that getCpOtherGames returns for a game id, under a toolbar
 * titled with cpName. start passes both values as intent extras, and parseIntent reads them back.
 * init starts the first load directly, and isAutoRefreshFirstTime returns false. Each successful
 * page replaces or extends the adapter's items, sets the end-of-list tip and advances page.
 */
package com.a3733.cwbgamebox.ui.gamedetail

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import util.LogUtils

import app.api.ApiCallback
import app.api.GameApi

import com.a3733.cwbgamebox.adapter.UpGameListAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerActivity
import com.a3733.gamebox.bean.BeanGameList
import com.a3733.gamebox.databinding.ActivityUpClassifyBinding
import com.juliang.yzb.R

class UpCompanyGamesActivity : BaseVBRecyclerActivity<ActivityUpClassifyBinding>() {

    var gameId: String? = null
    var cpName: String? = null
    lateinit var adapter: UpGameListAdapter

    companion object {
        fun start(activity: Activity, gameId: String, cpName: String) {
            val intent = Intent(activity, UpCompanyGamesActivity::class.java).apply {
                putExtra("gameId", gameId)
                putExtra("cpName", cpName)
            }
            activity.startActivity(intent)
        }
    }

    override fun isAutoRefreshFirstTime(): Boolean = false

    override fun getLayoutId(): Int = R.layout.activity_up_cp_games

    override fun parseIntent() {
        gameId = intent.getStringExtra("gameId")
        cpName = intent.getStringExtra("cpName")
    }

    override fun init() {
        super.init()
        onRefresh()
    }

    override fun initToolbar() {
        super.initToolbar()
        // cpName is null if the extra was absent.
        toolbar?.setLeftTitle(cpName)
        applyToolbarStyle()
        setToolbarLineViewVisibility(View.GONE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must be set before the base onCreate runs
        presetFlag = true
        super.onCreate(savedInstanceState)
        recyclerView?.layoutManager = LinearLayoutManager(this)
        adapter = UpGameListAdapter(this)
        // The adapter is created only after the base onCreate, and the loadGames callbacks write
        // into it.
        recyclerView?.adapter = adapter
        contentLayout?.setBackgroundColor(Color.WHITE)
    }

    override fun onRefresh() {
        page = 1
        // Resetting page makes the next result replace the list instead of appending to it.
        loadGames()
    }

    override fun onLoadMore() {
        loadGames()
    }

    fun loadGames() {
        GameApi.getInstance().getCpOtherGames(this, gameId, page, object : ApiCallback<BeanGameList>() {
            override fun onOk(bean: BeanGameList?) {
                if (bean != null) {
                    LogUtils.d(bean)
                }
                // An empty first page shows no_data, while running out of results on a later page
                // shows no_more_data.
                adapter.setNoMoreTip(getString(if (page == 1) R.string.no_data else R.string.no_more_data))
                adapter.addItems(bean?.data?.list, page == 1)
                // Passes true only for a non-empty list, and a null bean, data or list counts as
                // empty. For example, page 2 returns games, so true is passed and page becomes 3;
                // page 3 returns none, so false is passed.
                recyclerView.onOk(!bean?.data?.list.isNullOrEmpty(), null)
                page++
            }
            // A failure leaves the page number unchanged and shows the list's error state.
            override fun onNg(errCode: Int, errMsg: String?) {
                recyclerView.onNg(errCode, errMsg)
            }
        })
    }
}
