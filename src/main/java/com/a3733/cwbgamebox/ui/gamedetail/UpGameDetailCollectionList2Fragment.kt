/*
 * Shows a paged list of game collections for one theme, fetched through GameApi.getGameCollect,
 * with a "play with you" header and separate empty and error views. newInstance stores theme and
 * name in the arguments, and onViewCreated reads them back before it fills the header and builds
 * the views. onRefresh sets page to 1 and onLoadMore keeps the current page. Both go through
 * getCollections, whose callback adds the items and switches the header, list and empty layout.
 * The page is then advanced only after a successful response. A retry on the error view shows
 * loading and refreshes from page 1.
 */
package com.a3733.cwbgamebox.ui.gamedetail

import listener.RetryListener
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import app.api.ApiCallback
import app.api.GameApi

import cn.luhaoming.libraries.widget.HMEmptyLayout

import com.a3733.cwbgamebox.adapter.UpCollectionList2Adapter
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.cwbgamebox.widget.CommonEmptyTopLayout
import com.a3733.cwbgamebox.widget.RecycleViewItemDecoration
import com.a3733.gamebox.bean.BeanHomeCollectIndex
import com.a3733.gamebox.databinding.FragmentUpGameDetailCollectionList2Binding
import com.juliang.yzb.R

import app.promo.CollectionUtils
import util.DensityUtil

class UpGameDetailCollectionList2Fragment : BaseVBRecyclerFragment<FragmentUpGameDetailCollectionList2Binding>() {
    /**
     * Read from the arguments in onViewCreated and null when not supplied; theme filters the
     * request in getCollections and name fills the header text.
     */
    private var theme: String? = null
    private var name: String? = null
    /**
     * Assigned in initRecyclerView, which onViewCreated calls before any onRefresh, so the
     * response callback can rely on it being set.
     */
    private lateinit var mAdapter: UpCollectionList2Adapter

    // Height of the top padding view; when non-zero the list is loaded right after the view is created
    var paddingViewHeight: Int = 0

    companion object {
        fun newInstance(theme: String?, name: String?): UpGameDetailCollectionList2Fragment {
            val fragment = UpGameDetailCollectionList2Fragment()
            val bundle = Bundle()
            // These keys must match the getString calls in onViewCreated, or the fragment loads
            // with a null theme and name.
            bundle.putString("theme", theme)
            bundle.putString("name", name)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_up_game_detail_collection_list2
    }

    override fun onViewCreated(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, container, savedInstanceState)

        arguments?.let {
            theme = it.getString("theme")
            name = it.getString("name")
        }

        binding.tvPlayWithYou.text = String.format(mActivity.getString(R.string.play_with_you), name)
        rootView.setBackgroundResource(R.color.color_F7F8FA)

        initEmptyLayout()
        initRecyclerView()
        // A non-zero paddingViewHeight shows the padding view at that height and loads at once, since
        // isAutoRefreshFirstTime then returns false and the base class will not trigger the first
        // load.
        if (paddingViewHeight == 0) {
            binding.paddingView.visibility = View.GONE
        } else {
            binding.paddingView.visibility = View.VISIBLE
            binding.paddingView.layoutParams.height = paddingViewHeight
            onRefresh()
        }
    }

    private fun reloadData(fragment: UpGameDetailCollectionList2Fragment) {
        // The explicit fragment parameter lets the retry lambda, which captures a plain val, reach
        // the empty layout and the refresh.
        fragment.emptyLayout.startLoading(true)
        fragment.onRefresh()
    }

    /**
     * Must stay the inverse of the paddingViewHeight check in onViewCreated, or the first page is either
     * fetched twice or never.
     */
    override fun isAutoRefreshFirstTime(): Boolean {
        return paddingViewHeight == 0
    }

    fun initEmptyLayout() {
        val topView = CommonEmptyTopLayout(mActivity)
        // Two separate views are used: topView receives empty messages through the listener, while
        // emptyView is the error view and also carries the retry action.
        val emptyView = CommonEmptyTopLayout(mActivity)
        emptyLayout.setErrorView(emptyView)
        val fragment = this
        emptyLayout.setEmptyTopView(topView, object : HMEmptyLayout.OnEmptyListener {
            override fun onError(msg: String?) {
                emptyView.showError(msg)
            }

            override fun onEmpty(msg: String?) {
                topView.showEmpty2(msg)
            }

        })

        emptyView.mOnRetryListener = RetryListener { reloadData(fragment) }
    }

    fun initRecyclerView() {
        val itemDecoration: RecycleViewItemDecoration =
            RecycleViewItemDecoration(DensityUtil.dp2px(12f), 0, true);
        mAdapter = UpCollectionList2Adapter(mActivity)
        // Called again after every page in getCollections, so the tip stays hidden for the whole
        // life of the list.
        mAdapter.setNoMoreTipVisible(false)
        recyclerView.setAutoScrollToTop(false)
        recyclerView.addItemDecoration(itemDecoration)
        recyclerView.setItemAnimator(null)
        recyclerView.setAdapter(mAdapter)
    }

    override fun onLoadMore() {
        // The page is left unchanged here because the last successful response already advanced
        // it; after page 1 succeeds, page is 2 and this fetches page 2.
        getCollections()
    }

    override fun onRefresh() {
        // Resetting to 1 makes the callback pass true to addItems and apply the first-page header
        // and empty-state checks.
        page = 1
        getCollections()
    }

    fun getCollections() {
        GameApi.getInstance().getGameCollect(
            mActivity, page, theme,
            object : ApiCallback<BeanHomeCollectIndex?>() {
                override fun onOk(bean: BeanHomeCollectIndex?) {
                    if (bean == null) {
                        // A null body is reported to the list as failure code 0 and returns before
                        // page++, so the next attempt asks for the same page; the empty layout is
                        // not updated in this case.
                        recyclerView?.onNg(0, "")
                        return;
                    }

                    val list = bean.data?.list
                    // The "play with you" header is hidden only when the first page is empty.
                    if (page == 1 && CollectionUtils.isEmpty(list)) {
                        binding.llPlayWithYou.visibility = View.GONE
                    } else {
                        binding.llPlayWithYou.visibility = View.VISIBLE
                    }
                    mAdapter.addItems(list, page == 1)
                    mAdapter.setNoMoreTipVisible(false)
                    // Reports whether this page returned any items, so an empty later page is
                    // passed as false.
                    recyclerView?.onOk(!list.isNullOrEmpty(), "")

                    // An empty first page hides the list and shows the empty layout with the
                    // no-data text; any other result shows the list and clears the empty state.
                    if (page == 1 && CollectionUtils.isEmpty(list)) {
                        recyclerView.visibility = View.GONE;
                        emptyLayout.onOk(true, getString(R.string.no_data))
                    } else {
                        recyclerView.visibility = View.VISIBLE;
                        emptyLayout.onOk(false, getString(R.string.no_data))
                    }
                    // Advanced even when a later page is empty, but never on failure.
                    page++
                }

                override fun onNg(errCode: Int, errMsg: String) {
                    // Both the list and the empty layout get the error, and page is unchanged, so
                    // a retry or load-more asks for the same page again.
                    recyclerView?.onNg(errCode, errMsg)
                    emptyLayout.onNg(true, errMsg)
                }
            })
    }

}
