/*
 * Shows a time-anchored list of new games and pages it in both directions. The first refresh, with
 * since 0, fills the list and stores the server's now-time in mFirstTime. Later refreshes send the
 * top item's timestamp, insert the result above the existing items and drop the pull header, while
 * load-more sends the last item's timestamp and appends. Login-state and logout bus events clear
 * everything and reload from scratch. setupRecyclerView must run before any method that touches
 * mAdapter.
 */
package com.a3733.cwbgamebox.ui.home

import bus.RxBus
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import util.ToastUtil
import app.account.UserManager
import app.api.ApiCallback
import app.api.GameApi
import cn.luhaoming.libraries.base.HMBaseViewHolder
import scroll.ScrollHeader
import scroll.ScrollListener
import com.a3733.cwbgamebox.adapter.UpGameListAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.BeanGameList
import com.a3733.gamebox.bean.rxbus.LogoutEvent
import com.a3733.gamebox.bean.rxbus.RxBusBaseMessage
import com.a3733.gamebox.databinding.FragmentUpHomeTabNewGameBinding
import com.juliang.yzb.R
import io.reactivex.disposables.Disposable

class UpHomeTabNewGameFragment : BaseVBRecyclerFragment<FragmentUpHomeTabNewGameBinding>(),
    ScrollHeader {

    lateinit var mAdapter: UpGameListAdapter
    /**
     * Zero means there is no anchor yet, and onRefresh passing zero as since selects the
     * first-page branch in getGameList.
     */
    var mFirstTime: Long = 0
    var headerView: View? = null
    lateinit var subscribe: Disposable
    lateinit var logoutEventSubscription: Disposable

    override fun getLayoutId(): Int =
        R.layout.fragment_up_home_tab_new_game

    companion object {
        /**
         * Stores the height and a false is_full_screen flag in the arguments; nothing in this
         * class reads them back.
         */
        fun newInstance(height: Int): UpHomeTabNewGameFragment {
            val fragment = UpHomeTabNewGameFragment()
            val bundle = Bundle()
            bundle.putBoolean("is_full_screen", false)
            bundle.putInt("height", height)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun backToTop() {
        recyclerView?.backToTop()
    }

    override fun setOnScrollListener(onScrollListener: ScrollListener?) {}

    override fun onViewCreated(rootView: View?, container: ViewGroup?, bundle: Bundle?) {
        super.onViewCreated(
            rootView,
            container,
            bundle
        )
        rootView?.setBackgroundResource(R.color.transparent)
        initRxBus()
        setupRecyclerView()
    }

    private fun handleScrollToTopVisible(isVisible: Boolean) {
        // Posts message 10008 only while this fragment is shown, so a hidden tab never changes the
        // shared scroll-to-top state.
        if (isShown)
            RxBus.getDefault().post(
                RxBusBaseMessage(
                    10008,
                    isVisible
                )
            )
    }

    /**
     * 重置并重新加载数据
     */
    fun resetAndReload() {
        // The adapter is empty after clear, so onRefresh keeps since at 0 and takes the first-page
        // branch. The header is removed first because addHeaderView does nothing while headerView
        // is still set.
        mFirstTime = 0
        mAdapter.clear()
        removeHeaderView()
        addHeaderView()
        onRefresh()
    }

    fun getGameList(isRefresh: Boolean, since: Long, nowTime: Long) {
        GameApi.getInstance()
            .getNewGameListSince(mActivity, since, nowTime, object : ApiCallback<BeanGameList?>() {
                override fun onOk(beanGameList: BeanGameList?) {
                    // A missing body or data ends loading with code 0 and an empty message.
                    if (beanGameList == null || beanGameList.getData() == null) {
                        recyclerView.onNg(0, "")
                    } else {
                        // A refresh with since 0 fills a fresh list, a refresh with since above 0
                        // inserts at the top, and load-more appends.
                        if (isRefresh) {
                            if (since == 0L) {
                                addNowTimeData(beanGameList.getData().getList())
                                mFirstTime = beanGameList.getData().getNowTime()
                            } else {
                                addLastTimeData(beanGameList.getData().getList())
                            }
                        } else {
                            addNextTimeData(beanGameList.getData().getList())
                        }
                    }
                }

                override fun onNg(errCode: Int, errMsg: String) {
                    recyclerView.onNg(errCode, errMsg)
                }
            })
    }

    fun setupRecyclerView() {
        // The !! throws if the listener ever passes null.
        recyclerView.setOnScrollToTopVisibleListener { isVisible -> handleScrollToTopVisible(isVisible!!) }

        mAdapter = UpGameListAdapter(mActivity)
        mAdapter.type = 2
        recyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS)
        recyclerView.setAdapter(mAdapter)
        addHeaderView()
    }

    fun addNextTimeData(list: List<BeanGame>) {
        mAdapter.addItems(list, false)
        // The flag passed is whether this page held any items.
        recyclerView.onOk(!list.isEmpty(), null)
    }

    fun addNowTimeData(list: List<BeanGame>) {
        mAdapter.addItems(list, true)
        recyclerView.onOk(!list.isEmpty(), null)
    }

    fun addHeaderView() {
        // Inflates only when no header exists, so repeated calls keep a single header holder.
        if (headerView == null) {
            headerView = View.inflate(mActivity, R.layout.view_new_game_refresh_header, null)
            if (headerView != null) {
                headerView!!.layoutParams =
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
            }
            mAdapter.setHeaderViewHolder(NewGameHeaderViewHolder(headerView))
        }
    }

    fun removeHeaderView() {
        if (headerView != null) {
            mAdapter.setHeaderViewHolder(null)
            // Notifies the removal of position 0, where the header sat.
            mAdapter.notifyItemRangeRemoved(0, 1)
            headerView = null
        }
    }

    fun addLastTimeData(list: List<BeanGame>) {
        // An empty result disables pull-to-refresh and shows a toast. Otherwise the items go at
        // index 0, with the range shifted past the header. With a header and 3 items, positions 1
        // to 3 are inserted.
        if (list.isEmpty()) {
            setRefreshEnable(false)
            ToastUtil.show(mActivity, getString(R.string.no_more_last_new_game))
        } else {
            mAdapter.items.addAll(0, list)
            mAdapter.notifyItemRangeInserted(if (headerView != null) 1 else 0, list.size)
        }
        // Runs in both cases, so after any anchored refresh the header is gone. The insert above
        // was counted while the header still existed.
        recyclerView.onOk(false, "")
        removeHeaderView()
    }

    override fun onLoadMore() {
        var timeStamp: Long = 0
        // The anchor is the last item's timestamp, or 0 for an empty list. It is passed as nowTime
        // with since 0 and isRefresh false.
        if (mAdapter.items != null && !mAdapter.items.isEmpty())
            timeStamp =
                mAdapter.items[mAdapter.items.size - 1].newsTimeStamp

        getGameList(false, 0, timeStamp)
    }

    override fun onRefresh() {
        // The header is hidden during the request. The top item's timestamp becomes since, so a
        // value of 1700 calls getGameList(true, 1700, 0) and takes the insert-at-top branch.
        if (mAdapter.items != null && !mAdapter.items.isEmpty()) {
            headerView?.visibility = View.INVISIBLE
            mFirstTime = mAdapter.items[0].newsTimeStamp
        }
        getGameList(true, mFirstTime, 0)
    }

    fun initRxBus() {
        subscribe =
            RxBus.getDefault().toObservable(UserManager.LoginStateChangedEvent::class.java).subscribe { resetAndReload() }
        logoutEventSubscription = RxBus.getDefault().toObservable(LogoutEvent::class.java).subscribe { resetAndReload() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases both subscriptions made in initRxBus, since each onViewCreated creates new
        // ones.
        RxBus.dispose(subscribe)
        RxBus.dispose(logoutEventSubscription)
    }

    override fun onShownChanged(isShown: Boolean, isFirstShown: Boolean) {
        super.onShownChanged(isShown, isFirstShown)
        // When the tab is shown again, this reposts its current scroll-to-top visibility so the
        // shared control matches it. The first showing is skipped.
        if (isShown && !isFirstShown) { // 切换时
            RxBus.getDefault().post(
                RxBusBaseMessage(
                    10008,
                    recyclerView.isBackToTopVisible
                )
            )
        }
    }

    override fun setMainHeaderViewAlpha() {}

    class NewGameHeaderViewHolder(itemView: View?) : HMBaseViewHolder(itemView)
}
