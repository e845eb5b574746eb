/*
 * Shows a paged list of opening-account transaction records for one game. The game id comes in
 * through the "name" extra. Refresh resets the page to 1 and load-more fetches the current page,
 * both through loadRecords. Each successful response adds its items, tells the list whether more
 * data may follow, and advances the page counter.
 */
package com.a3733.cwbgamebox.ui.gamedetail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.api.ApiCallback
import app.api.GameApi
import com.a3733.cwbgamebox.adapter.OpenAccountTransRecordAdapter
import com.a3733.cwbgamebox.bean.OpenAccountTransRecord
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerActivity
import com.a3733.gamebox.databinding.ActivityGameDetailOpenAccountTransRecordBinding
import com.juliang.yzb.R

class GameDetailOpenAccountTransRecordActivity :
    BaseVBRecyclerActivity<ActivityGameDetailOpenAccountTransRecordBinding>() {

    /**
     * Passed to every records request to limit the log to this game.
     */
    private var gameId: String? = null

    private var adapter: OpenAccountTransRecordAdapter? = null

    companion object {
        fun start(context: Context, gameId: String?) {
            val starter = Intent(context, GameDetailOpenAccountTransRecordActivity::class.java)
            starter.putExtra("name", gameId)
            context.startActivity(starter)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_game_detail_open_account_trans_record
    }

    override fun parseIntent() {
        gameId = intent?.getStringExtra("name").toString()
    }

    override fun init() {}

    override fun initToolbar() {
        super.initToolbar()
        toolbar?.setTextTitle("交易记录")
        setToolbarLineViewVisibility(View.GONE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyToolbarStyle()
        // The adapter is created and attached in onCreate, so loadRecords can add items once
        // loading starts.
        adapter = OpenAccountTransRecordAdapter(mActivity)
        recyclerView.adapter = adapter
    }

    override fun onLoadMore() {
        loadRecords()
    }

    override fun onRefresh() {
        // Refresh always starts again from the first page.
        page = 1
        loadRecords()
    }

    private fun loadRecords() {
        GameApi.getInstance()
            .getOpeningAccountLog(mActivity, page, gameId, object : ApiCallback<OpenAccountTransRecord>() {
                override fun onOk(bean: OpenAccountTransRecord?) {
                    // A null body is handed to the list as an error with code 0.
                    if (null == bean) {
                        recyclerView.onNg(0, "")
                        return
                    }
                    // The second argument is true only on page 1, so the adapter can tell a first
                    // page from an appended one.
                    adapter?.addItems(bean.data, 1 == page)
                    // A non-empty page signals more data; an empty one stops paging and shows the
                    // empty-list text.
                    recyclerView.onOk(!bean.data.isNullOrEmpty(), "暂无交易记录")
                    // The page advances only on success, so a failed load retries the same page.
                    // Example: refresh loads page 1 and sets page to 2, and the next load-more
                    // requests page 2.
                    page++
                }

                override fun onNg(errCode: Int, errMsg: String?) {
                    recyclerView.onNg(errCode, errMsg)
                }

            })
    }

}
