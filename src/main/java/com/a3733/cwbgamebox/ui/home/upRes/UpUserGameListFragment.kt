/*
 * Loads a user's games page by page into an UpGameListAdapter. Refresh restarts at page 1, and
 * load-more continues from the current page. Whether a request is sent depends on the type taken
 * from the arguments. One shared callback appends the results and advances the page.
 */
package com.a3733.cwbgamebox.ui.home.upRes

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import app.api.ApiCallback
import app.api.GameApi

import com.a3733.cwbgamebox.adapter.UpGameListAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.gamebox.bean.BeanGameList
import com.a3733.gamebox.databinding.FragmentUpRecyclerBinding
import com.juliang.yzb.R

class UpUserGameListFragment : BaseVBRecyclerFragment<FragmentUpRecyclerBinding>() {

    lateinit var mAdapter: UpGameListAdapter
    var tabType = 0
    var userId: String? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_up_recycler
    }

    override fun readArguments() {
        arguments?.let {
            // The type defaults to 0 when it is absent, and with 0 loadGames requests nothing.
            tabType = it.getInt("type", 0)
            userId = it.getString("id")
        }
    }

    override fun onViewCreated(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, container, savedInstanceState)
        rootView.setBackgroundResource(R.color.transparent)
        mAdapter = UpGameListAdapter(mActivity)
        recyclerView.adapter = mAdapter
    }

    override fun onLoadMore() {
        loadGames()
    }

    override fun onRefresh() {
        page = 1
        loadGames()
    }

    fun loadGames() {
         // Only type 1 sends a request, for frequent games; any other type leaves the list as it
         // is.
         if (tabType == 1) {
            GameApi.getInstance().getFrequentGames(mActivity, userId, page,  gameListCallback)
        }
    }

    /**
     * Shared by every request, so it reads page at response time to decide whether the result is
     * the first page.
     */
    private val gameListCallback: ApiCallback<BeanGameList?> = object : ApiCallback<BeanGameList?>() {
        override fun onOk(bean: BeanGameList?) {
            bean ?: run{
                recyclerView?.onNg(0, "")
                return
            }
            val gameList = bean.data.gameList
            mAdapter.addItems(gameList, page == 1)
            // An empty or missing game list passes false, and a non-empty one passes true.
            recyclerView?.onOk(!gameList.isNullOrEmpty(), null)
            // Incremented only here, after a successful response, so a failure retries the same
            // page.
            page++
        }

        override fun onNg(errCode: Int, errMsg: String) {
            recyclerView?.onNg(errCode, errMsg)
        }
    }

    companion object {
        /**
         * @param tabType 1-常用游戏；
         */
        fun newInstance(tabType: Int, userId: String?): UpUserGameListFragment {
            val fragment = UpUserGameListFragment()
            val bundle = Bundle()
            bundle.putInt("type", tabType)
            bundle.putString("id", userId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
