/*
 * Shows one paged list of games fetched from GameApi.getScreenedGamesDefault and filtered by
 * listType, which comes from the "type" argument. Pull-to-refresh and load-more both go through
 * getGameList, with a timestamp taken from the first or last adapter item. The response is either
 * placed on top, appended, or used to replace the list. Type 3 keeps two page counters, page for
 * older and newerPage for newer games, and shows a refresh header until the first newer batch
 * arrives. On every response, extra games sent as tamperGame are grouped by newstime into
 * moreGameMap, and a copy of that map is handed to the adapter.
 */
package com.a3733.cwbgamebox.ui.home

import bus.RxBus

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import util.ToastUtil
import util.DensityUtil

import app.clone.withoutKey

import app.api.ApiCallback
import app.api.GameApi

import app.promo.CollectionUtils

import cn.luhaoming.libraries.base.HMBaseViewHolder

import com.a3733.cwbgamebox.adapter.UpGameListAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.BeanGameList
import com.a3733.gamebox.bean.rxbus.RxBusBaseMessage
import com.a3733.gamebox.databinding.FragmentUpHomeTabNewGameBinding
import com.juliang.yzb.R

class NewGameFilterChildFragment : BaseVBRecyclerFragment<FragmentUpHomeTabNewGameBinding>() {

    /**
     * 1 is used when no "type" argument is given; 1, 2 and 3 each get their own handling below.
     */
    private var listType = 1
    private lateinit var mAdapter: UpGameListAdapter

    private var headerView: View? = null
    /**
     * Holds the newsTimeStamp of the first item at the last refresh and keeps its old value if the
     * list is empty when refreshing.
     */
    private var lastNewsTime: Long = 0
    /**
     * Starts at 2 because the first type 3 load always asks for page 1.
     */
    private var newerPage = 2
    private var firstLoad = true
    /**
     * Allows one extra load when the first page is short, and is reset by refresh for types other
     * than 3.
     */
    private var autoLoadMore = true

    /**
     * Groups extra games by their newstime string, and each group is kept free of duplicate ids.
     */
    private var moreGameMap: MutableMap<String, MutableList<BeanGame>> = mutableMapOf()

    override fun getLayoutId(): Int = R.layout.fragment_up_home_tab_new_game

    override fun backToTop() {
        recyclerView.scrollToPosition(0)
    }

    /**
     * Only the visible tab posts message 10008, so hidden tabs do not change the shared
     * back-to-top state.
     */
    private fun notifyBackToTop(backTopVisible: Boolean) {
        if (isShown) {
            RxBus.getDefault().post(RxBusBaseMessage(10008, backTopVisible))
        }
    }

    override fun readArguments() {
        super.readArguments()
        val bundle = arguments
        if (bundle != null) {
            listType = bundle.getInt("type", 1)
        }
    }

    override fun onViewCreated(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, container, savedInstanceState)
        rootView.setBackgroundResource(R.color.color_F7F8FA)
        initRecyclerView()
    }

    private fun initRecyclerView() {
        recyclerView.setOnScrollToTopVisibleListener { backTopVisible ->
            notifyBackToTop(backTopVisible)
        }
        mAdapter = UpGameListAdapter(mActivity)
        mAdapter.type = 16
        recyclerView.setPadding(0, DensityUtil.dp2px(10f), 0, 0)
        recyclerView.setClipToPadding(false)
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER)
        recyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS)
        recyclerView.setAdapter(mAdapter)

        // For type 3, page starts at 1 rather than 0, and the list gets the refresh header.
        if (listType == 3) {
            if (page == 0) page = 1
            addHeaderView()
        }
    }

    private fun addHeaderView() {
        if (headerView == null) {
            headerView = View.inflate(mActivity, R.layout.view_new_game_refresh_header, null)
            headerView?.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            mAdapter.setHeaderViewHolder(object : HMBaseViewHolder(headerView) {
                override fun onBind(position: Int) {}
            })
        }
    }

    fun getGameList(isRefresh: Boolean, isNewer: Boolean, lastNewsTime: Long, nowTime: Long) {
        // Example: for type 3, the first refresh asks for page 1 and later refreshes ask for
        // newerPage (2, 3, …). Load-more, and every load for other types, uses page.
        val curPage = if (listType == 3 && isRefresh) {
            if (firstLoad) 1 else newerPage
        } else {
            page
        }
        // Cleared before the request returns, so even a failed first load makes later refreshes
        // use newerPage.
        firstLoad = false

        GameApi.getInstance().getScreenedGamesDefault(mActivity, curPage, listType, lastNewsTime, nowTime, object : ApiCallback<BeanGameList>() {
            override fun onOk(bean: BeanGameList?) {
                if (bean == null || bean.data == null) {
                    recyclerView.onNg(0, "")
                    return
                }

                if (listType == 3) {
                    val list = mutableListOf<BeanGame>()
                    bean.data?.list?.forEach { item ->
                        val game = item.game
                        // The item's timestamp and state are copied onto its game, which is what
                        // the adapter receives.
                        if (game != null) game.newstime = item.newsTimeStamp.toString()
                        item.game?.gameServer = item.state
                        list.add(item.game)
                    }
                    if (page > 1) {
                        // On later pages, an empty result ends loading, except during a
                        // newer-games request that has a lastNewsTime.
                        if (!isNewer || lastNewsTime == 0L) mAdapter.isLoadEnd = CollectionUtils.isEmpty(bean.data.list)
                    } else {
                        mAdapter.isLoadEnd = false
                    }
                    // A refresh with no previous first item replaces the list. A refresh with one
                    // is reversed and inserted above the current items. Load-more appends.
                    if (isNewer) {
                        if (lastNewsTime == 0L) {
                            addNowTimeData(list)
                        } else {
                            list.reverse()
                            addLastTimeData(list)
                        }
                    } else {
                        addNextTimeData(list)
                    }
                } else {
                    if (listType == 1) {
                        bean.data?.list?.forEach { it?.from = 1 }
                    }

                    // A refresh starts the extra-game groups over, except for type 3.
                    if (isRefresh) moreGameMap.clear()

                    if (page > 1) {
                        mAdapter.isLoadEnd = CollectionUtils.isEmpty(bean.data.list)
                    } else {
                        mAdapter.isLoadEnd = false
                    }

                    // 添加基本数据
                    mAdapter.addItems(bean.data.list, isRefresh)
                    recyclerView.onOk(bean.data.list.isNotEmpty(), null)
                    page++
                }

                // 相同时间点的信息采用本地合并处理
                if (!CollectionUtils.isEmpty(bean.data.tamperGame)) {
                    for (g in bean.data.tamperGame) {
                        val list = moreGameMap[g.newstime]
                        // An existing group gets the game added and is then rebuilt in place
                        // without duplicate ids. For example, [A(id 1)] plus A again becomes [A,
                        // A] and then [A].
                        if (!CollectionUtils.isEmpty(list)) {
                            // 更新已存在的
                            list?.add(g)
                            // 杜绝相同的游戏存在（采用id相同判断即可）
                            val finalList = moreGameMap[g.newstime]?.distinctBy { it.id }
                            finalList?.let {
                                moreGameMap[g.newstime]?.clear()
                                moreGameMap[g.newstime]?.addAll(it)
                            }
                        } else {
                            // 不存在新增进来
                            moreGameMap[g.newstime] = mutableListOf(g)
                        }

                        // 刷新下拉时需要清除相同时间的其他游戏
                        if (isRefresh && 3 == listType) {
                            // On a type 3 refresh, the map is replaced by the withoutKey result
                            // for this time right after the group was filled.
                            moreGameMap = moreGameMap.withoutKey(g.newstime)
                        }
                    }
                }

                // The adapter gets a new map, but the group lists inside it are the same objects
                // as in moreGameMap.
                mAdapter.moreGameMap = LinkedHashMap<String, List<BeanGame>>(moreGameMap)
                mAdapter.notifyDataSetChanged()

                // Example: if the first page returns 4 games, onLoadMore runs once and
                // autoLoadMore stays false until a refresh resets it.
                if (autoLoadMore && curPage == 1 && !CollectionUtils.isEmpty(bean.data.list) && bean.data.list.size < 6) {
                    autoLoadMore = false
                    onLoadMore()
                }
            }

            override fun onNg(errCode: Int, errMsg: String) {
                recyclerView.onNg(errCode, errMsg)
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        moreGameMap.clear()
    }

    /**
     * The next page is requested older than a cut-off time. That time comes from the last list
     * item, and then from the last grouped extra game if there is one. For example, last item 1000
     * and last extra 900 gives 900 for type 1 (min) but 1000 for types 2 and 3 (max). With an
     * empty list, 0 is sent.
     */
    override fun onLoadMore() {
        var loadMoreTime = 0L
        if (mAdapter.getItems() != null && mAdapter.getItems().isNotEmpty()) {
            loadMoreTime = (mAdapter.getItems()[mAdapter.getItems().size - 1] as BeanGame).newsTimeStamp

            if (moreGameMap.isNotEmpty()) {
                val nextTime = moreGameMap.values.flatten().last().newsTimeStamp
                // 下拉加载更多时需要的时间
                when (listType) {
                    1 -> loadMoreTime = Math.min(nextTime, loadMoreTime)
                    2, 3 -> loadMoreTime = Math.max(nextTime, loadMoreTime)
                }
            }
        }
        getGameList(false, false, 0, loadMoreTime)
    }

    /**
     * The header is hidden while the list has items, and the first item's timestamp becomes the
     * lower bound for newer games. Type 3 keeps its counters so the refresh can fetch newerPage.
     */
    override fun onRefresh() {
        if (mAdapter.getItems() != null && mAdapter.getItems().isNotEmpty()) {
            headerView?.visibility = View.INVISIBLE
            lastNewsTime = (mAdapter.getItems()[0] as BeanGame).newsTimeStamp
        }

        if (listType != 3) {
            page = 1
            autoLoadMore = true
        }

        getGameList(true, true, lastNewsTime, 0)
    }

    /**
     * On a later showing, this tab posts its own back-to-top state again, because another tab may
     * have posted a different one.
     */
    override fun onShownChanged(isShown: Boolean, isFirstShown: Boolean) {
        super.onShownChanged(isShown, isFirstShown)
        if (isShown && !isFirstShown) {
            RxBus.getDefault().post(RxBusBaseMessage(10008, recyclerView.isBackToTopVisible()))
        }
    }

    /**
     * An empty result turns off pull-to-refresh and shows a toast. In every case, loading stops
     * and the refresh header is removed.
     */
    fun addLastTimeData(list: List<BeanGame>) {
        if (list.isEmpty()) {
            setRefreshEnable(false)
            ToastUtil.show(mActivity, getString(R.string.no_more_last_new_game))
        } else {
            // New items go to the top, below the refresh header while it is still there. The item
            // that was first is now list.size rows further down and is redrawn, for example
            // position 3 after 3 items are inserted with no header.
            mAdapter.getItems().addAll(0, list)
            val offset = if (headerView != null) 1 else 0
            mAdapter.notifyItemRangeInserted(offset, list.size)
            mAdapter.notifyItemChanged(offset + list.size)

            // newerPage moves on only when a batch actually arrived, so an empty reply asks for
            // the same page next time.
            if (listType == 3) newerPage++
        }
        recyclerView.stopLoading()
        removeHeaderView()
    }

    fun addNextTimeData(list: List<BeanGame>) {
        mAdapter.addItems(list, false)
        recyclerView.onOk(list.isNotEmpty(), null)
        if (listType == 3) page++
    }

    /**
     * Clearing headerView also sets the insert offset in addLastTimeData to 0 and lets
     * addHeaderView inflate a new header later.
     */
    private fun removeHeaderView() {
        if (headerView != null) {
            mAdapter.setHeaderViewHolder(null)
            mAdapter.notifyItemRangeRemoved(0, 1)
            headerView = null
        }
    }

    /**
     * Replaces all items and advances page for type 3, so the next load-more asks for the page
     * after the first.
     */
    fun addNowTimeData(list: List<BeanGame>) {
        mAdapter.addItems(list, true)
        recyclerView.onOk(list.isNotEmpty(), null)
        if (listType == 3) page++
    }

    companion object {
        /**
         * The type is passed in the arguments bundle and read back in readArguments.
         */
        fun newInstance(type: Int): NewGameFilterChildFragment {
            val fragment = NewGameFilterChildFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }
}
