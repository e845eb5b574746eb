/*
 * Lists the user's subscribed online games page by page. launch starts it with no extras. onCreate
 * hides the toolbar line, makes the root transparent and attaches the adapter. Refresh and
 * load-more both call loadList, which requests the current page. Its anonymous callback adds the
 * items, tells the list whether more came, and advances page.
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
import com.a3733.gamebox.bean.BeanGameList
import com.a3733.gamebox.databinding.ActivityUpRecycleBinding
import com.juliang.yzb.R

class UpSubscribeGameListActivity : BaseVBRecyclerActivity<ActivityUpRecycleBinding>() {
    companion object {
        fun launch(context: Context) {
            val intent = Intent(context, UpSubscribeGameListActivity::class.java)

            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_up_recycle
    }

    /**
     * Reads nothing, because launch puts no extras on the intent.
     */
    override fun initData() {

    }

    override fun initToolbar() {
        super.initToolbar()
        // The toolbar may be null, so the title is set only when it exists.
        if (null != toolbar) {
            toolbar.setTextTitle(getString(R.string.subscribe_game))
        }
    }

    /**
     * Assigned in onCreate; reading it before then throws, because it is lateinit.
     */
    lateinit var mAdapter: UpGameListAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarLineViewVisibility(View.GONE)
        rootView.setBackgroundResource(R.color.transparent);
        mAdapter = UpGameListAdapter(mActivity)
        recyclerView.adapter = mAdapter
    }

    override fun onLoadMore() {
        loadList()
    }

    override fun onRefresh() {
        // Back to page 1, so the callback passes true to addItems for this response.
        page = 1
        loadList()
    }

    /**
     * Reads the response's data.list, not gameList, unlike the rank list fragment.
     */
    private fun loadList() {
        GameApi.getInstance().getOnlineSubscribeGames(mActivity,
            page, object:ApiCallback<BeanGameList?>() {
            override fun onOk(bean: BeanGameList?) {
                if(bean == null) {
                    // A null bean becomes error code 0 with an empty message.
                    recyclerView.onNg(0, "")
                    return
                }

                mAdapter.addItems(bean.data?.list, page == 1);

                // The first argument is false when the page came back with no items, whether the
                // list is null or empty.
                recyclerView.onOk(!bean.data?.list.isNullOrEmpty(), null)

                // Advances only on success, so a failed load-more retries the same page.
                page++
            }

            override fun onNg(errCode: Int, errMsg: String) {
                recyclerView.onNg(errCode, errMsg)
            }
        })
    }
}
