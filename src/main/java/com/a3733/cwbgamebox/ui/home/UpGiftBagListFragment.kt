/*
 * Loads one paged list of gift cards into an UpGiftBagAdapter, choosing the request from the
 * "type" argument that createWithType stores. Refresh resets page to 1, and both refresh and
 * load-more call loadData; the shared dataCallback fills the adapter, reports the outcome to the
 * recycler view and advances page only after a non-null response.
 */
package com.a3733.cwbgamebox.ui.home

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import app.api.ApiCallback
import app.api.GameApi
import com.a3733.cwbgamebox.adapter.UpGiftBagAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.gamebox.bean.JBeanCardList
import com.a3733.gamebox.databinding.FragmentUpRecyclerBinding
import com.juliang.yzb.R

class UpGiftBagListFragment : BaseVBRecyclerFragment<FragmentUpRecyclerBinding>() {
    /**
     * Stays null when no arguments were given; loadData then sends no request.
     */
    private var fragmentType: String? = null
    lateinit var mAdapter: UpGiftBagAdapter

    override fun getLayoutId(): Int {
        return R.layout.fragment_up_recycler
    }

    override fun readArguments() {
        val arguments = arguments
        if (arguments != null) {
            fragmentType = arguments.getString("type")
        }
    }

    override fun onViewCreated(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, container, savedInstanceState)
        rootView.setBackgroundResource(R.color.transparent)
        initAdapter()
    }

    override fun onRefresh() {
        // Resetting to 1 makes the callback treat the next response as the first page.
        page = 1
        loadData()
    }

    override fun onLoadMore() {
        // Uses the page already advanced by the last successful response.
        loadData()
    }
    fun initAdapter() {
        mAdapter = UpGiftBagAdapter(mActivity)
        recyclerView.setAdapter(mAdapter)
    }

    fun loadData() {
        // Only types "1" and "2" issue a request; both pass the current page and share
        // dataCallback.
        if (fragmentType == "1") {
            GameApi.getInstance().getPlayedCards(activity, 1, page, dataCallback)
        } else if (fragmentType == "2") {
            GameApi.getInstance()
                .getCardIndex(null, null, null, page, "10", mActivity, dataCallback)
        }
    }

    private val dataCallback: ApiCallback<JBeanCardList?> =
        object : ApiCallback<JBeanCardList?>() {
            override fun onOk(bean: JBeanCardList?) {
                // A null body is reported to the list as a failure with code 0 and an empty
                // message, and page is left unchanged.
                if (bean == null) {
                    if (recyclerView != null) {
                        recyclerView.onNg(0, "")
                    }
                    return
                }
                // Passes whether this is the first page, so a refresh can be told apart from an
                // appended page.
                mAdapter.addItems(bean.data.list, page == 1)
                if (recyclerView != null)
                    recyclerView.onOk(!(bean.data.list.isNullOrEmpty()), null)
                // Advancing only here means a failed load retries the same page next time.
                page++
            }

            override fun onNg(errCode: Int, errMsg: String) {
                if (recyclerView != null) {
                    recyclerView.onNg(errCode, errMsg)
                }
            }
        }

    companion object {
        fun createWithType(type: String): UpGiftBagListFragment {
            val fragment = UpGiftBagListFragment()
            val args = Bundle()
            args.putString("type", type)
            fragment.arguments = args
            return fragment
        }
    }
}
