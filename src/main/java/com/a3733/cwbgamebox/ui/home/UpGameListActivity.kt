/*
 * Shows a paged list of games. The list request is chosen by the action code from the intent, and
 * the title from the intent is shown in the toolbar. Refresh resets page to 1 and load-more
 * continues from the current page. A single shared listCallback handles every response, reads the
 * list field that matches the action code and advances page after each successful load. Codes 44
 * and 45 only change the adapter type, because loadList sends requests only for codes 3, 101, 1049
 * and 4.
 */
package com.a3733.cwbgamebox.ui.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.api.ApiCallback
import app.api.GameApi
import com.a3733.cwbgamebox.adapter.UpGameListAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerActivity
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.BeanGameList
import com.a3733.gamebox.databinding.ActivityUpRecycleBinding
import com.juliang.yzb.R

class UpGameListActivity : BaseVBRecyclerActivity<ActivityUpRecycleBinding>() {

    companion object {

        fun start(context: Context, actionCode: Int, id: String?, title: String?) {
            val intent = Intent(context, UpGameListActivity::class.java)
            intent.putExtra("action", actionCode)
            intent.putExtra("id", id)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }

    lateinit var mAdapter: UpGameListAdapter
    var id: String? = null
    var title: String? = null
    var actionCode: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_up_recycle
    }

    override fun parseIntent() {
        val intent = getIntent() ?: return
        id = intent.getStringExtra("id")
        title = intent.getStringExtra("title")
        // A missing action extra falls back to code 3, the by-class list.
        actionCode = intent.getIntExtra("action", 3)
    }

    override fun initToolbar() {
        super.initToolbar()
        toolbar?.setTextTitle(title)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyToolbarStyle()
        setToolbarLineViewVisibility(View.GONE)
        rootView.setBackgroundResource(R.color.transparent)
        mAdapter = UpGameListAdapter(mActivity)
        // The adapter type depends on the action code; any other code leaves the adapter's own
        // default.
        if (actionCode == 44 || actionCode == 45) {
            mAdapter.type = 14
        } else if (actionCode == 101) {
            mAdapter.type = 3
        }
        recyclerView.setAdapter(mAdapter)
    }

    override fun onRefresh() {
        // Starting again from page 1 makes the callback pass true to addItems for the first page
        // of a fresh load.
        page = 1
        loadList()
    }

    override fun onLoadMore() {
        loadList()
    }

    private fun loadList() {
        // Each action code has its own list request; other codes load nothing
        when (actionCode) {
            3 -> GameApi.getInstance()
                .getGameListByClass(mActivity, id, page, listCallback)

            101 -> GameApi.getInstance()
                .getSameNameGames(mActivity, id, page, listCallback)

            1049 -> GameApi.getInstance()
                .getItemSpGames(mActivity, id, page, listCallback)

            4 -> GameApi.getInstance()
                .getSubscribeGames(mActivity, page, listCallback)
        }
    }
    /**
     * Every request in loadList reports here. After a successful response page is incremented, so
     * a refresh that starts at 1 leaves page at 2 for the next load-more.
     */
    private var listCallback: ApiCallback<BeanGameList?> =
        object : ApiCallback<BeanGameList?>() {
            override fun onOk(bean: BeanGameList?) {
                // A null body is reported to the list as failure code 0 with an empty message, and
                // page is not advanced.
                if (bean == null) {
                    recyclerView.onNg(0, "")
                    return
                }
                // Codes 3, 44 and 45 read gameList, codes 4, 43, 101 and 1049 read list
                var list: List<BeanGame>? = null
                when (actionCode) {
                    3, 44, 45 -> list = bean.data?.gameList
                    4, 43, 101, 1049 -> list = bean.data?.list
                }
                mAdapter.addItems(list, page == 1)
                // The first argument is true only when the response held at least one game.
                recyclerView.onOk(!list.isNullOrEmpty(), null)
                page++
            }

            override fun onNg(errCode: Int, errMsg: String) {
                recyclerView.onNg(errCode, errMsg)
            }
        }
}
