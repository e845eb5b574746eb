/*
 * Fragment that shows a scrolling index list whose rows come from one of several index endpoints,
 * picked by the "type" argument. Refresh and load-more both go through loadData, whose shared
 * requestCallback hands the response to parseData; parseData flattens game sections into rows for
 * the adapter. When the adapter reports a "change more" section, onLoadMore switches to paging
 * that section through loadGameList, and returns to the main list once a page comes back empty or
 * fails. The isLoading flag blocks overlapping requests on both paths. RxBus subscriptions and a
 * package-removal receiver are set up in onViewCreated and released in onDestroyView, and the
 * scroll offset drives the header alpha given to the ScrollListener.
 */
package com.a3733.cwbgamebox.ui.home

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.account.UserManager
import app.account.PreferenceStore
import app.api.ApiCallback
import app.api.GameApi
import app.event.PositionInfo
import app.promo.AdPopupManager
import app.promo.PromoGuard
import bus.RxBus
import appinfo.AppInfo
import scroll.ScrollHeader
import scroll.ScrollListener

import cn.luhaoming.libraries.util.CommonPopupWindowUtils

import com.a3733.cwbgamebox.adapter.UpIndexItemAdapter
import com.a3733.cwbgamebox.bean.BeanSandboxSdkInfo.BeanInfo
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.cwbgamebox.ui.classify.MainClassifyFragment
import com.a3733.cwbgamebox.ui.gameLibrary.MainUpGameLibraryFragment
import com.a3733.cwbgamebox.utils.SandboxMagic
import com.a3733.cwbgamebox.widget.dialog.SandboxExtDialog
import com.a3733.gamebox.bean.BeanGameList
import com.a3733.gamebox.bean.UpHomeSelectIndex
import com.a3733.gamebox.bean.UpHomeSelectIndex.DataBean
import com.a3733.gamebox.bean.rxbus.LogoutEvent
import com.a3733.gamebox.bean.rxbus.RxBusBaseMessage
import com.a3733.gamebox.databinding.FragmentUpRecyclerIndexBinding
import com.a3733.gamebox.okserver.download.DownloadInfo
import com.a3733.gamebox.ui.MainActivity
import com.blankj.utilcode.util.ThreadUtils
import com.juliang.yzb.R

import io.reactivex.disposables.Disposable

import kotlin.math.min

/**
 * Open so subclasses can supply another adapter through getAdapter; as a ScrollHeader it answers
 * backToTop and reports header alpha to whatever listener setOnScrollListener stores.
 */
open class UpIndexFragment : BaseVBRecyclerFragment<FragmentUpRecyclerIndexBinding>(),
    ScrollHeader {
    /**
     * Set true when a refresh or load-more starts and cleared in every API callback; a second
     * request that arrives while this is true is dropped.
     */
    var isLoading = false
    /**
     * Read from the "type" argument; it picks the endpoint in loadData and turns on tab-specific
     * behaviour for "0" and "100".
     */
    var type: String? = null
    /**
     * Defaults to "" when the argument is absent; only the "30" request sends it.
     */
    var extraId: String? = null
    /**
     * Handed to the adapter in setupAdapter, so it must be assigned before the view is created for
     * the adapter to get it.
     */
    var getSearchList: ((MutableList<String>) -> Unit)? = null
    /**
     * While true, onLoadMore pages the selected section through loadGameList instead of the main
     * list.
     */
    private var pendingMore = false
    private var selectedItem: DataBean? = null
    lateinit var assistDisposable: Disposable
    var sandBoxItemIsUnfold = false
    /**
     * Supplied by the adapter; the package-removal receiver shows its dialog only when this is
     * set.
     */
    var extSdkBean: BeanInfo? = null
    var scrollListener: ScrollListener? = null
    /**
     * Running total of vertical scroll deltas, reset to 0 at the top of the list, on refresh and
     * on autoRefresh; used for the header alpha.
     */
    var lastScrollY = 0
    private var popupUtils: CommonPopupWindowUtils? = null
    var onShowSandBoxUserGuidePopWindow: ((guideImg: String, thumbUrl: String) -> Unit)? = null

    lateinit var mAdapter: UpIndexItemAdapter
    /**
     * Acts only on a package removal while SandboxMagic is enabled and this tab is shown. It
     * clears the flag first, so one enable yields at most one dialog, and shows the dialog 500 ms
     * later only if the removed package matches the given name.
     */
    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (Intent.ACTION_PACKAGE_REMOVED == intent.action) {
                if (SandboxMagic.isEnabled && isShown) {
                    SandboxMagic.isEnabled = false
                    val data = intent.data
                    if ("com.juliang.yzb.ext" == data?.schemeSpecificPart) {
                        // 显示弹窗
                        recyclerView?.postDelayed({
                            extSdkBean?.let { SandboxExtDialog(mActivity, it).show() }
                        }, 500)
                    }
                }
            }
        }
    }
    /**
     * Each subscription is kept so onDestroyView can dispose it.
     */
    lateinit var subscribe: Disposable
    lateinit var logoutEventSubscription: Disposable
    lateinit var appInfoSubscription: Disposable
    lateinit var positionInfoSubscription: Disposable
    lateinit var downloadInfoSubscription: Disposable
    /**
     * Set back to 2 by resetPaging and by the change-more listener, and increased only after a
     * non-empty section page.
     */
    private var page = 2 // 用于更多游戏分页加载，从第2页开始
    /** The page number of the main list. */
    private var pageNum = 1
    override fun getLayoutId(): Int {
        return R.layout.fragment_up_recycler_index
    }

    override fun backToTop() {
        recyclerView?.backToTop()
    }

    /**
     * Also called from setupAdapter and loadData when type is still null, so the arguments are
     * read before they are needed, whenever the base class calls this.
     */
    override fun onLazyLoad() {
        arguments?.let {
            type = it.getString("type")
            extraId = it.getString("extra_id") ?: ""
        }
    }

    /**
     * setupAdapter must run before initRxBus, because the bus handlers read mAdapter.
     */
    override fun onViewCreated(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, container, savedInstanceState)
        setupAdapter()
        initRxBus()
        initListener()
    }

    fun setupAdapter() {
        // 设置返回顶部的监听器
        when (parentFragment) {
            is MainUpHomeFragment -> {
                recyclerView.setOnScrollToTopVisibleListener { show: Boolean ->
                    this.onMainScrollTopVisible(
                        show
                    )
                }
            }

            is MainUpGameLibraryFragment -> {
                recyclerView.setOnScrollToTopVisibleListener { show: Boolean ->
                    this.onGameLibraryScrollTopVisible(
                        show
                    )
                }
            }

            is MainClassifyFragment -> {
                recyclerView.setOnScrollToTopVisibleListener { show: Boolean ->
                    this.onClassifyScrollTopVisible(
                        show
                    )
                }
            }
        }

        if (activity is MainActivity) recyclerView.setAutoScrollToTop(false)
        refreshLayout.setBackgroundResource(R.color.transparent)
        mAdapter = getAdapter()
        // If no "type" argument exists, type stays null and type.toString() hands the string
        // "null" to the adapter.
        if (type == null) onLazyLoad()
        mAdapter.setTabType(type.toString())
        mAdapter.setExtraId(extraId.toString())
        mAdapter.setIsHomeTab(true)
        // Picking a section makes the next load-more fetch that section's games, starting again
        // from page 2.
        mAdapter.setChangeMoreListener { selectedIndex: DataBean ->
            this.selectedItem = selectedIndex
            this.pendingMore = true
            page = 2 // Reset page to 2 when switching to a new item
        }
        // While a sandbox row is unfolded, scrolling, nested scrolling and pull-to-refresh are off
        // and the row is pinned to the top; folding turns them all back on.
        mAdapter.setSandBoxUnfoldListener { isUnfold: Boolean, position: Int ->
            recyclerView.setNotScroll(isUnfold)
            // 如果是展开 需要进行滚动
            if (isUnfold) {
                val layoutManager = recyclerView.getLayoutManager()
                if (layoutManager is LinearLayoutManager) {
                    layoutManager.scrollToPositionWithOffset(
                        position, 0
                    )
                } else {
                    recyclerView.scrollToPosition(position)
                }
            }
            recyclerView.setNestedScrollingEnabled(!isUnfold)
            recyclerView.requestLayout()
            refreshLayout.setNestedScrollingEnabled(!isUnfold)
            recyclerView.setRefreshEnabled(!isUnfold)
        }
        mAdapter.setSandBoxExtSdkInfoListener { beanInfo: BeanInfo ->
            this.extSdkBean = beanInfo
        }
        mAdapter.setUserGuideListener { targetView: View, guideImg: String, thumbUrl: String ->
            onShowSandBoxUserGuidePopWindow?.invoke(guideImg, thumbUrl)
        }
        mAdapter.setGetSearchList(getSearchList)
        // No item animator, blocked descendant focus and a 200-view cache keep rebinding and focus
        // from moving the list.
        recyclerView.setItemAnimator(null)
        recyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS)
        recyclerView.setAdapter(mAdapter)
        recyclerView.setItemViewCacheSize(200)
        // Passes the base class's height and full-screen flag, which setMainHeaderViewAlpha also
        // uses.
        mAdapter.setTopHeight(height)
        mAdapter.setFullScreen(this.isFullScreen)

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Once the list cannot scroll up it is at the top, so the accumulated offset is
                // set to 0, which clears any drift from summing deltas.
                if (!recyclerView.canScrollVertically(-1)) {
                    lastScrollY = 0
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                lastScrollY += dy
                // Only the visible tab updates the shared header, so hidden tabs do not overwrite
                // its alpha.
                if (isShown) {
                    setMainHeaderViewAlpha()
                }
            }
        })
    }

    open fun getAdapter(): UpIndexItemAdapter {
        return UpIndexItemAdapter(mActivity, this)
    }

    override fun getBgRes(): Int {
        return R.color.color_F7F8FA
    }


    open fun initRxBus() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED)
        // Package-removal broadcasts carry a "package:" data URI, so the filter needs this scheme
        // to match them.
        intentFilter.addDataScheme("package")
        mActivity.registerReceiver(receiver, intentFilter)

        // A login-state change and a logout both reload the list from the top.
        subscribe = RxBus.getDefault().toObservable(UserManager.LoginStateChangedEvent::class.java).subscribe {
            autoRefresh()
        }
        logoutEventSubscription = RxBus.getDefault().toObservable(
            LogoutEvent::class.java
        ).subscribe { autoRefresh() }
        // scrollToViewType only notifies the first row of each view type, so this rebinds rows 34
        // and 17 without moving the list.
        appInfoSubscription = RxBus.getDefault().toObservable(
            AppInfo::class.java
        ).subscribe {
            scrollToViewType(34)
            scrollToViewType(17)
        }
        // For a sticky PositionInfo with id "2", the sandbox row is folded, rebound and scrolled
        // to when it exists; onDestroyView removes the sticky event so a later view does not act
        // on it again.
        positionInfoSubscription = RxBus.getDefault().toObservableSticky(PositionInfo::class.java).subscribe { it ->
            if ("2" == it.id) {
                this.sandBoxItemIsUnfold = false
                this.mAdapter.setSandBoxIsUnfold(this.sandBoxItemIsUnfold)
                scrollToViewType(34).let {
                    if (it >= 0) {
                        // 滚动到对应item
                        recyclerView.scrollToPosition(it)
                    }
                }
            }
        }
        // Rebinds the same two rows when a sandbox download reaches status 7.
        downloadInfoSubscription = RxBus.getDefault().toObservable(DownloadInfo::class.java).subscribe { it ->
            if (it.isSandbox() && it.status == 7) {
                scrollToViewType(34)
                scrollToViewType(17)
            }
        }
        assistDisposable = RxBus.getDefault().toObservable(RxBusBaseMessage::class.java).subscribe { it ->
            if (10007 == it.code) onRefresh()
        }
    }

    /**
     * Stops the base class from refreshing at creation; onShownChanged runs the first refresh when
     * the tab is first shown.
     */
    override fun isAutoRefreshFirstTime(): Boolean {
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        RxBus.dispose(subscribe)
        RxBus.dispose(logoutEventSubscription)
        RxBus.dispose(appInfoSubscription)
        RxBus.dispose(positionInfoSubscription)
        RxBus.dispose(downloadInfoSubscription)
        RxBus.dispose(assistDisposable)
        mActivity?.unregisterReceiver(receiver)
        // Without this, the sticky PositionInfo would be redelivered to the next subscriber.
        RxBus.getDefault().removeStickyEvent(PositionInfo::class.java)
    }

    /**
     * Chooses section paging or main-list paging from pendingMore; both paths clear isLoading in
     * their callbacks.
     */
    override fun onLoadMore() {
        if (isLoading) return
        isLoading = true
        if (pendingMore) {
            loadGameList()
        } else {
            loadData()
        }
    }

    /**
     * Also turns nested scrolling back on, in case a sandbox row was left unfolded, and drops any
     * section paging before reloading page 1.
     */
    override fun onRefresh() {
        if (isLoading) return
        isLoading = true
        recyclerView?.setNestedScrollingEnabled(true)
        refreshLayout?.setNestedScrollingEnabled(true)
        pageNum = 1
        lastScrollY = 0
        resetPaging()
        loadData()
    }

    override fun onResume() {
        super.onResume()
        // The receiver acts on a removal only while the flag is still set, so removals after this
        // delayed reset, 1 s into resume, show no dialog.
        recyclerView?.postDelayed({ resetSandboxMagic() }, 1000)
    }

    override fun onShownChanged(shown: Boolean, firstShown: Boolean) {
        super.onShownChanged(shown, firstShown)
        // A tab's first appearance loads its data; on later appearances only some rows are
        // rebound.
        if (firstShown) onRefresh()
        if (shown && !firstShown) {
            if ("100" == type) {
                scrollToViewType(34)
            } else if ("0" == type) {
                scrollToViewType(17)
                showGuideIfNeeded()
            }
            // 在主页时发送返回顶部按钮的显示状态
            if (parentFragment is MainUpHomeFragment) {
                // Sends the current back-to-top state again, since the parent's button may still
                // show another tab's state.
                RxBus.getDefault().post(
                    RxBusBaseMessage(
                        10008,
                        recyclerView != null && recyclerView.isBackToTopVisible()
                    )
                )
            }
        }
        // Runs on every appearance of the "100" tab, not just the first.
        if (shown && "100" == type) {
            AdPopupManager.getInstance().showBoxPopup(mActivity, 2)
        }
    }

    /**
     * Each viewType 18 section becomes a header, one row per game and a footer. For example, a
     * section holding 3 games turns into a -100 header, three 18 rows with real_position 0, 1 and
     * 2 tagged with the section title, and a -101 footer carrying the section id, so 5 rows in
     * all. The input bean is changed in place: its list is copied first, then cleared, and its
     * viewType is rewritten so it is not expanded again.
     */
    fun parseData(list: List<DataBean>?) {
        val rows = ArrayList<DataBean>()
        if (list != null) {
            for (dataBean in list) {
                if (dataBean.viewType == 18) {
                    val gameList = dataBean.gameList
                    val gameListCopy = gameList?.toList()
                    // 先处理Header
                    dataBean.viewType = -100
                    dataBean.gameList = null

                    rows.add(dataBean)
                    if (gameListCopy != null) {
                        for ((i, game) in gameListCopy.withIndex()) {
                            val newItem = DataBean()
                            newItem.viewType = 18
                            newItem.isShowBtn = dataBean.isShowBtn
                            newItem.game = game
                            newItem.game?.setReal_position(i)
                            newItem.game?.setSection_name(dataBean.headerTitle)
                            // 添加Item
                            rows.add(newItem)
                        }
                    }
                    // 增加尾底
                    val footItem = DataBean()
                    footItem.viewType = -101
                    footItem.setId(dataBean.id)
                    rows.add(footItem)
                } else {
                    rows.add(dataBean)
                }
            }
        }
        // Page 1 replaces the adapter items and later pages append; an empty page tells the list
        // there is no more data.
        mAdapter.addItems(rows, pageNum == 1)
        recyclerView?.onOk(!rows.isEmpty(), null)
        pageNum++
    }

    /**
     * Does nothing while a refresh or load is already running; otherwise it jumps to the top,
     * shows the spinner and refreshes.
     */
    open fun autoRefresh() {
        if (recyclerView != null && refreshLayout != null && !refreshLayout.isRefreshing()
            && !recyclerView.isLoading()
        ) {
            recyclerView.scrollToPosition(0)
            lastScrollY = 0
            refreshLayout.setRefreshing(true)
            recyclerView.setLoading(true)
            onRefresh()
        }
    }

    /**
     * Despite its name it does not scroll: it rebinds the first row with the given view type and
     * returns its index, -1 when none matches, or 0 before the adapter exists.
     */
    fun scrollToViewType(viewType: Int): Int {
        if (!(::mAdapter.isInitialized)) return 0
        var position = -1
        mAdapter.items.firstOrNull { it.viewType == viewType }?.let {
            position = mAdapter.items.indexOf(it)
            ThreadUtils.runOnUiThread { mAdapter.notifyItemChanged(position) }
        }
        return position
    }

    /**
     * Runs only when the auto-sliding preference is on and PromoGuard does not block it; it
     * rebinds row 24.
     */
    fun showGuideIfNeeded() {
        if (PreferenceStore.getInstance()
                .isHomeTabAutomaticSliding() && !PromoGuard.isBlocked(mActivity)
        ) {
            scrollToViewType(24)
        }
    }

    private fun initListener() {
        if ("0" == type) {
            // Only the "0" tab rechecks the guide when the window regains focus while the tab is
            // shown.
            rootView.viewTreeObserver.addOnWindowFocusChangeListener { hasFocus: Boolean ->
                if (isShown && hasFocus) {
                    showGuideIfNeeded()
                }
            }
        }
    }

    /**
     * Posts code 10008; like the two methods below, it posts only while shown, so hidden tabs
     * cannot change the parent's button.
     */
    private fun onMainScrollTopVisible(visible: Boolean) {
        if (isShown) {
            RxBus.getDefault().post(
                RxBusBaseMessage(
                    10008,
                    visible
                )
            )
        }
    }

    /**
     * Same pattern with code 10010 for the game-library parent.
     */
    private fun onGameLibraryScrollTopVisible(visible: Boolean) {
        if (isShown) {
            RxBus.getDefault().post(
                RxBusBaseMessage(
                    10010,
                    visible
                )
            )
        }
    }

    /**
     * Same pattern with code 10009 for the classify parent.
     */
    private fun onClassifyScrollTopVisible(visible: Boolean) {
        if (isShown) {
            RxBus.getDefault().post(
                RxBusBaseMessage(
                    10009,
                    visible
                )
            )
        }
    }

    /**
     * 加载数据
     */
    fun loadData() {
        if (type == null) onLazyLoad()
        // "30" sends extraId to the V2 endpoint and "0" uses the home endpoint with the first-load
        // flag. Every other type, including unlisted ones, goes to getSpIndexData2 with the type
        // string.
        when (type) {
            "30" -> {
                GameApi.getInstance().getSpIndexDataV2(
                    activity,
                    extraId,
                    pageNum,
                    requestCallback
                )
            }

            "7" -> {
                GameApi.getInstance().getSpIndexData2(activity, "7", pageNum, requestCallback)
            }

            "3" -> {
                GameApi.getInstance().getSpIndexData2(activity, "3", pageNum, requestCallback)
            }

            "101" -> {
                GameApi.getInstance().getSpIndexData2(activity, "101", pageNum, requestCallback)
            }

            "100" -> {
                GameApi.getInstance().getSpIndexData2(activity, "100", pageNum, requestCallback)
            }

            "0" -> {
                GameApi.getInstance().getHomeIndex(
                    activity,
                    pageNum,
                    if (isFirst) 1 else 0,
                    requestCallback
                )
            }

            else -> {
                GameApi.getInstance().getSpIndexData2(mActivity, type, pageNum, requestCallback)
            }
        }
    }

    /**
     * Read by the "0" request to send 1 until a response succeeds.
     */
    private var isFirst = true

    // http回调
    private val requestCallback: ApiCallback<UpHomeSelectIndex> =
        object : ApiCallback<UpHomeSelectIndex>() {
            override fun onOk(response: UpHomeSelectIndex?) {
                // isFirst is cleared after the first successful response, so only that request
                // sends 1 for the first-load flag in the "0" request.
                isFirst = false
                isLoading = false
                // A null body is reported to the list as a failure with code 0 and an empty
                // message.
                if (response == null) {
                    recyclerView?.onNg(0, "")
                    return
                }
                val list = response.data
                parseData(list)
            }

            override fun onNg(code: Int, msg: String) {
                isLoading = false
                recyclerView?.onNg(code, msg)
            }
        }

    /**
     * 加载单个游戏列表（分页）
     */

    fun loadGameList() {
        // Fetches one page of the selected section. A non-empty page replaces that section bean's
        // game list and appends the same bean again as a new row, then page moves on. An empty
        // page or a failure calls resetPaging, and because isLoading is already false and
        // pendingMore is now false, onLoadMore goes straight on to the main list.
        GameApi.getInstance().getItemSpGames(
            mActivity,
            if (selectedItem != null) selectedItem!!.id else null,
            page,
            object : ApiCallback<BeanGameList>() {
                override fun onOk(response: BeanGameList?) {
                    isLoading = false
                    if (response != null && response.data != null && response.data.gameList != null && !response.data.gameList.isEmpty()) {
                        // 更新selectedItem的gameList
                        if (selectedItem != null) {
                            selectedItem!!.setGameList(response.data.gameList)
                        }
                        // 直接添加更新后的selectedItem对象
                        val list = java.util.ArrayList<DataBean?>()
                        list.add(selectedItem)
                        mAdapter.addItems(list, false)
                        recyclerView?.onOk(true, null)
                        // 页码+1
                        page++
                    } else {
                        // 如果没有数据了，重置状态并调用主列表加载
                        resetPaging()
                        onLoadMore()
                    }
                }

                override fun onNg(code: Int, msg: String) {
                    isLoading = false
                    // 失败时重置状态
                    resetPaging()
                    onLoadMore()
                }
            })
    }

    /**
     * Removes the item, then notifies at the index taken before removal, so the adapter animates
     * the right row.
     */
    private fun removeItemAndNotify(item: DataBean, position: Int) {
        mAdapter.removeItem(item)
        mAdapter.notifyItemRemoved(position)
    }

    /**
     * Only the first matching row is removed; its index is read before the switch to the UI
     * thread.
     */
    fun removeItemByViewType(viewType: Int) {
        if (!(::mAdapter.isInitialized)) return
        mAdapter.items.firstOrNull { it.viewType == viewType }?.let { item ->
            val position = mAdapter.items.indexOf(item)
            ThreadUtils.runOnUiThread { removeItemAndNotify(item, position) }
        }
    }

    /**
     * Leaves section mode, so the next load-more pages the main list.
     */
    fun resetPaging() {
        pendingMore = false
        page = 2
        selectedItem = null
    }

    private fun resetSandboxMagic() {
        SandboxMagic.isEnabled = false
    }

    /**
     * Alpha rises linearly over the first 20% of height and then stays at 1. With height 1000,
     * lastScrollY 100 gives 100 / 200 = 0.5, and 250 gives 1. Outside full screen it always
     * reports 1, and a zero height returns early instead of dividing by zero.
     */
    override fun setMainHeaderViewAlpha() {
        if (recyclerView == null || height == 0) {
            return
        }
        val alpha = min(lastScrollY * 1f / (height * 0.2f), 1f)
        scrollListener?.onScroll(if (this.isFullScreen) alpha else 1f, 0)
    }

    override fun setOnScrollListener(scrollListener: ScrollListener?) {
        this.scrollListener = scrollListener
    }


    companion object {
        /**
         * createByType calls createFullOptions, which calls createWithExtras, so each factory
         * stores type, extra_id, is_full_screen and height as fragment arguments; the first two
         * default extra_id to "", full screen to false and height to 0.
         */
        fun createByType(type: String?): UpIndexFragment {
            return createFullOptions(type, false, 0)
        }

        fun createWithExtras(type: String?, extra: String?, fullScreen: Boolean, height: Int): UpIndexFragment {
            val fragment = UpIndexFragment()
            val args = Bundle()
            args.putString("type", type)
            args.putString("extra_id", extra)
            args.putBoolean("is_full_screen", fullScreen)
            args.putInt("height", height)
            fragment.setArguments(args)
            return fragment
        }

        fun createFullOptions(type: String?, fullScreen: Boolean, height: Int): UpIndexFragment {
            return createWithExtras(type, "", fullScreen, height)
        }
    }
}
