/*
 * Shows a paged list of comments for one game, with three top tabs, a sort and device filter
 * dialog, an optional search header holding the user's own comments and an ad, and a floating
 * write-comment popup. Arguments packed by the factory are read in readArguments, and
 * onViewCreated wires bus subscriptions, tabs, filter, listeners and the adapter. Every reload
 * path (tab change, filter change, header tab, bus events, retry) sets page to 1 and calls
 * loadComments, which advances page after each successful response. Like-state events are mirrored
 * into both adapters, and the bus subscriptions are disposed in onDestroy.
 */
package com.a3733.cwbgamebox.ui.home.simulator

import listener.RetryListener
import app.event.CommentRef
import app.event.GameCommentRef
import app.event.NicknameChange
import util.LogUtils
import image.ImageLoader
import bus.RxBus
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import util.ActivityUtil
import util.DensityUtil
import util.FastClickUtil
import util.LoadingDialogUtil
import app.api.ApiCallback
import app.api.GameApi
import app.promo.FirstCouponManager
import app.promo.JumpHelper
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.widget.HMEmptyLayout
import listener.TabSelectedListener
import com.a3733.cwbgamebox.adapter.GameCommentAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.cwbgamebox.ui.home.UpPostCommentActivity
import com.a3733.cwbgamebox.utils.CommentUtils
import com.a3733.cwbgamebox.widget.CommonEmptyTopLayout
import com.a3733.cwbgamebox.widget.RecycleViewItemDecoration
import com.a3733.cwbgamebox.widget.dialog.UpCommentFilterDialog
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.JBeanClickCommentData
import com.a3733.gamebox.bean.cy.BeanComment
import com.a3733.gamebox.bean.cy.JBeanCommentList
import com.a3733.gamebox.bean.homepage.BeanHomeCollect
import com.a3733.gamebox.databinding.FragmentUpCommentBinding
import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import app.promo.CollectionUtils
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * Suppresses the lint warning for ignored subscribe results, since the RxView click subscriptions
 * below keep no Disposable.
 */
@SuppressLint("CheckResult")
class GameCommentFragment : BaseVBRecyclerFragment<FragmentUpCommentBinding>() {

    companion object {
        /**
         * Delegates to newInstanceWithType with an empty content type.
         */
        fun newInstance(game: BeanGame?, isShowFilter: Boolean? = true, isShowSearch: Boolean? = false): GameCommentFragment {
            return newInstanceWithType(game, "", isShowFilter, isShowSearch)
        }

        /**
         * class_id is always 103 and "id" comes from the game, so a null game gives a null gameId;
         * a nullable flag becomes true only when it is exactly true. No "collection" key is
         * written, so collection stays null for fragments built here.
         */
        fun newInstanceWithType(game: BeanGame?, contentType: String? = "", isShowFilter: Boolean? = true, isShowSearch: Boolean? = false): GameCommentFragment {
            val fragment = GameCommentFragment()
            val bundle = Bundle()
            bundle.putInt("class_id", 103)
            bundle.putSerializable("game", game)
            bundle.putString("id", game?.id)
            bundle.putString("type", contentType)
            bundle.putBoolean("is_show_filter", isShowFilter == true)
            bundle.putBoolean("is_show_search", isShowSearch == true)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Created lazily in showPop and reused; dismissed when the fragment is hidden or destroyed.
     */
    private var popupWindow: PopupWindow? = null
    private var headerView: View? = null
    /**
     * Assigned in initRxBus and disposed in onDestroy, so initRxBus must run before destruction.
     */
    private lateinit var subscribe: Disposable
    private var loginSubscription: Disposable? = null
    private var refreshSubscription: Disposable? = null
    private var settingsSubscription: Disposable? = null
    /**
     * Chooses the empty-state text: an empty first response shows the first-comment prompt, later
     * empty responses show the no-comment text.
     */
    private var firstLoad: Boolean = true
    /**
     * onBind runs on every header rebind; this keeps the header's inner tabs from being added and
     * listened to more than once.
     */
    private var headerBound: Boolean = false
    /**
     * Set by the owner before the view is created; a non-zero value shows the padding view at that
     * height and changes who starts the first load.
     */
    var paddingViewHeight: Int = 0
    /**
     * True until the header is first bound; afterwards addHeaderView only reloads the my-comments
     * list.
     */
    private var firstMyCommentsBind: Boolean = true

    var contentType: String? = ""
    /**
     * Device filter sent with every request; empty when the filter bar is hidden.
     */
    private var device: String = ""

    private var showFilter: Boolean = true
    private var showSearch: Boolean = false

    var classId: Int = 0
    var gameId: String? = null
    var game: BeanGame? = null
    var collection: BeanHomeCollect? = null
    /**
     * Index into tabTitles, sent to the API unchanged.
     */
    var tabPosition: Int = 0
    /**
     * Sort code sent to the API; the header tabs set 0 or 2, while the filter dialog or the parent
     * fragment supply other values.
     */
    var order: Int = 0

    lateinit var mAdapter: GameCommentAdapter
    /**
     * Created only when the first header bind finds a non-empty myComments list, so it can stay
     * null.
     */
    private var myCommentAdapter: GameCommentAdapter? = null
    lateinit var mFilterDialog: UpCommentFilterDialog

    /**
     * The index order here is the tabPosition value the API receives.
     */
    private val tabTitles = arrayListOf("全部", "热门", "图文")
    /**
     * Used by the error view's retry; shows the loading state, then reloads from page 1.
     */
    fun reloadFromEmptyState() {
        emptyLayout.startLoading(true)
        onRefresh()
    }

    fun showFilterDialog() {
        mFilterDialog.show()
    }

    @SuppressLint("CheckResult")
    fun onPopWriteClick(view: View?) {
        if (FastClickUtil.isFastClick()) {
            return
        }
        if (game != null) {
            CommentUtils.checkCommentPermission(mActivity, game)
        } else {
            UpPostCommentActivity.start(mActivity, classId, gameId, game, collection)
        }
    }


    /**
     * A refresh always requests page 1; a load-more requests the current page. Each successful
     * response increments page, e.g. refresh requests 1 and leaves page at 2, then load-more
     * requests 2 and leaves 3. A failure leaves page unchanged, so the same page is requested
     * again.
     */
    private fun loadComments(isRefresh: Boolean) {
        GameApi.getInstance().getCommentsNew(mActivity, classId, gameId, contentType, order, tabPosition, device, if (isRefresh) 1 else page, object : ApiCallback<JBeanCommentList>() {
            override fun onOk(bean: JBeanCommentList?) {
                if (isRefresh) {
                    page = 1
                }
                if (bean?.data != null) {
                    val topList = bean.data.tops
                    val hotList = bean.data.hots
                    val commentList = bean.data.comments

                    // Hots then tops are inserted at index 0, so the first page reads tops, hots,
                    // comments: tops [T], hots [H1,H2], comments [C] gives [T,H1,H2,C]. If
                    // comments is null, tops and hots are not shown.
                    if (page == 1) {
                        if (!hotList.isNullOrEmpty() && commentList != null) {
                            commentList.addAll(0, hotList)
                        }
                        if (!topList.isNullOrEmpty() && commentList != null) {
                            commentList.addAll(0, topList)
                        }

                        // The header is built or refreshed, and the list scrolled to the top, only
                        // for the first page.
                        addHeaderView(bean.data)
                        recyclerView.scrollTo(0, 0)
                    }

                    // true on the first page replaces the adapter's items; later pages are
                    // appended.
                    mAdapter.addItems(commentList, page == 1)
                    recyclerView?.onOk(!commentList.isNullOrEmpty(), getString(R.string.forward_you_first_comment))

                    // An empty first page hides the list and shows the empty layout instead.
                    if (page == 1 && CollectionUtils.isEmpty(commentList)) {
                        recyclerView.visibility = View.GONE
                        emptyLayout.onOk(true, if (firstLoad) getString(R.string.forward_you_first_comment) else getString(R.string.no_comment))
                    } else {
                        recyclerView.visibility = View.VISIBLE
                        emptyLayout.onOk(false, getString(R.string.no_comment))
                    }
                    // Cleared after the first successful response, whether or not it had comments.
                    firstLoad = false
                    page++
                } else {
                    // A response without data is reported as a failure with code 0 and an empty
                    // message.
                    recyclerView?.onNg(0, "")
                }
            }

            override fun onNg(errCode: Int, errMsg: String) {
                recyclerView.onNg(errCode, errMsg)
            }
        })
    }

    /**
     * Uses separate views for the empty and error states; the error view's retry reloads from page
     * 1.
     */
    private fun setupEmptyLayout() {
        val emptyTop = CommonEmptyTopLayout(mActivity)
        val errorTop = CommonEmptyTopLayout(mActivity)
        emptyLayout.setErrorView(errorTop)
        emptyLayout.setEmptyView(emptyTop, object : HMEmptyLayout.OnEmptyListener {
            override fun onEmpty(msg: String?) {
                emptyTop.showGameDetailCommentEmpty(msg)
            }

            override fun onError(msg: String?) {
                errorTop.showError(msg)
            }
        })
        errorTop.mOnRetryListener = RetryListener {
            reloadFromEmptyState()
        }
    }

    /**
     * Whenever the dialog reports a new order and device, they are stored and a refresh runs with
     * the spinner shown. Initial values come from the dialog when the filter is shown; otherwise
     * order comes from a GameCommentNewFragment parent (0 without one) and device is empty.
     */
    private fun initFilterDialog() {
        mFilterDialog = UpCommentFilterDialog(mActivity)
        mFilterDialog.setFilterLister { order, device ->
            this@GameCommentFragment.order = order
            this@GameCommentFragment.device = device
            refreshLayout.isRefreshing = true
            onRefresh()
        }
        if (showFilter) {
            order = mFilterDialog.order
            device = mFilterDialog.device
        } else {

            order = ((parentFragment as? GameCommentNewFragment)?.order) ?: 0
            device = ""
        }
    }

    private fun initRecyclerView() {
        refreshLayout.setBackgroundResource(R.color.color_F7F8FA)
        setupEmptyLayout()
        // The adapter receives classId and the game, which it uses when rendering comments.
        mAdapter = GameCommentAdapter(mActivity, classId)
        mAdapter.game = game
        val itemDecoration = RecycleViewItemDecoration(DensityUtil.dp2px(12f), 0, true)
        recyclerView.addItemDecoration(itemDecoration)
        recyclerView.itemAnimator = null
        recyclerView.adapter = mAdapter
    }

    /**
     * Tab 0 is added already selected before the listener is attached, so that first selection
     * does not trigger a load; text styles are set by hand because the tabs use a custom view.
     */
    private fun initTabs() {
        for ((index, title) in tabTitles.withIndex()) {
            binding.tabLayout.addTab(
                    binding.tabLayout.newTab().setCustomView(R.layout.tablayout_up_comment_top),
                    index == 0
            )
            val tab = binding.tabLayout.getTabAt(index)


            // 使用 customView 找到对应 TabView
            val tabView = tab?.customView?.findViewById<TextView>(R.id.tvTitle)
            tabView?.text = title
            tabView?.setTextAppearance(
                    mActivity,
                    if (index == 0) R.style.tab_up_select_style_comment else R.style.tab_up_normal_style_comment
            )
        }

        // 监听选中变化
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Switching tabs stores the new position and reloads from page 1 with the spinner
            // shown.
            override fun onTabSelected(tab: TabLayout.Tab) {
                setTabStyle(tab, true)
                tabPosition = tab.position
                refreshLayout.setRefreshing(true)
                onRefresh()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                setTabStyle(tab, false)
            }

            // Left empty so that tapping the current tab does not reload.
            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
        // The top bar is hidden when the filter is disabled.
        binding.llTop.visibility=if(showFilter) View.VISIBLE else View.GONE
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_up_comment
    }

    /**
     * Missing keys fall back to class_id 0, null strings and false flags.
     */
    override fun readArguments() {
        super.readArguments()
        val arguments = arguments
        if (arguments != null) {
            classId = arguments.getInt("class_id", 0)
            gameId = arguments.getString("id")
            game = arguments.getSerializable("game") as BeanGame?
            contentType = arguments.getString("type")
            collection = arguments.getSerializable("collection") as BeanHomeCollect?
            showFilter = arguments.getBoolean("is_show_filter")
            showSearch = arguments.getBoolean("is_show_search")
        }
    }

    override fun onViewCreated(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        // initRecyclerView creates mAdapter, which loadComments needs, so the explicit onRefresh
        // below must stay after it; initFilterDialog reads the parent's order, so it runs before
        // any load.
        super.onViewCreated(view, container, savedInstanceState)

        initRxBus()
        initTabs()
        initFilterDialog()
        initListener()
        initRecyclerView()
        // When paddingViewHeight is set, the first load is started here instead of by the base class,
        // because isAutoRefreshFirstTime returns false in that case; both branches must stay
        // consistent with that method.
        if (paddingViewHeight == 0) {
            binding.paddingView.visibility = View.GONE
        } else {
            binding.paddingView.visibility = View.VISIBLE
            binding.paddingView.layoutParams.height = paddingViewHeight
            onRefresh()
        }
    }

    fun initListener() {
        // Taps on the sort label open the filter dialog, throttled to at most one per 500 ms.
        RxView.clicks(binding.tvSort)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    showFilterDialog()
                }
    }

    fun initRxBus() {
        // BeanComment events carry updated like state. It is copied into every item with the same
        // comment id in the main list and in the my-comments list.
        val allRB = RxBus.getDefault().toObservable(BeanComment::class.java)
        // Positions are offset by one in the notifications
        subscribe = allRB.subscribe {
            mAdapter.items?.forEachIndexed { index, bean ->
                var cmt = bean as BeanComment
                if (cmt.getCommentId() == it.getCommentId()) {
                    cmt.setIsSupport(it.getIsSupport())
                    cmt.setSupportCount(it.getSupportCount())
                    mAdapter.notifyItemChanged(index + 1)
                }
            }
            myCommentAdapter?.items?.forEachIndexed { index, bean ->
                var cmt = bean as BeanComment
                if (cmt.getCommentId() == it.getCommentId()) {
                    cmt.setIsSupport(it.getIsSupport())
                    cmt.setSupportCount(it.getSupportCount())
                    myCommentAdapter?.notifyItemChanged(index + 1)
                }
            }
        }

        // Reloads only when the event's gameId matches this fragment's gameId.
        loginSubscription = RxBus.getDefault().toObservable(GameCommentRef::class.java).subscribe {
            if (this@GameCommentFragment.gameId == it.gameId) {
                this@GameCommentFragment.onRefresh()
            }
        }
        // CommentRef and NicknameChange events reload regardless of their contents.
        refreshSubscription = RxBus.getDefault().toObservable(CommentRef::class.java).subscribe { if (it != null) onRefresh() }
        settingsSubscription = RxBus.getDefault().toObservable(NicknameChange::class.java).subscribe { if (it != null) onRefresh() }
    }

    /**
     * Must agree with the paddingViewHeight branch in onViewCreated so the first load runs exactly
     * once.
     */
    override fun isAutoRefreshFirstTime(): Boolean {
        return paddingViewHeight == 0
    }

    override fun onDestroy() {
        // The popup is dismissed before teardown, then all four bus subscriptions are disposed.
        popupWindow?.dismiss()
        super.onDestroy()
        RxBus.dispose(subscribe)
        RxBus.dispose(loginSubscription)
        RxBus.dispose(refreshSubscription)
        RxBus.dispose(settingsSubscription)
    }

    override fun onLoadMore() {
        // Requests the current page without resetting it.
        loadComments(false)
    }

    override fun onRefresh() {
        // Resets page before the request.
        page = 1
        loadComments(true)
    }

    /**
     * Inside a GameCommentNewFragment, becoming visible adopts the parent's sort order and reloads
     * with animation only when it differs. In any other host, the write popup is shown instead,
     * and it is dismissed when the fragment is hidden.
     */
    override fun onShownChanged(isShown: Boolean, isFirstShown: Boolean) {
        super.onShownChanged(isShown, isFirstShown)

        LogUtils.d(this, "onShownChanged isShown=$isShown isFirstShown=$isFirstShown")

        if (isShown) {
            val parent = parentFragment
            if (parent is GameCommentNewFragment) {
                if (parent.order != order) {
                    order = parent.order
                    autoAnimationRefresh()
                }
            } else {
                showPop()
            }
        } else {
            if (popupWindow?.isShowing == true) {
                popupWindow?.dismiss()
            }
        }
    }


    /** 设置 TabLayout 的选中和未选中样式 */
    fun setTabStyle(tab: TabLayout.Tab, isSelect: Boolean) {
        // Tabs without the custom title view are left unchanged.
        val tabView = tab.customView?.findViewById<TextView>(R.id.tvTitle)
        tabView?.setTextAppearance(
                mActivity,
                if (isSelect) R.style.tab_up_select_style_comment else R.style.tab_up_normal_style_comment
        )
    }

    /**
     * The popup is reused, but its content is re-inflated on each call. Its position is fixed in
     * pixels from the screen size: on a 1080x2400 display it sits at (880, 1900). Taps outside do
     * not dismiss it, and any exception is printed and swallowed.
     */
    fun showPop() {
        try {
            if (ActivityUtil.isDestroyed(activity)) {
                return
            }
            if (popupWindow == null) {
                popupWindow = PopupWindow(activity)
            }
            val popView: View = layoutInflater.inflate(R.layout.pop_write_comment, null)
            popView.setOnClickListener {
                onPopWriteClick(it)
            }
            popupWindow?.contentView = popView
            popupWindow?.setBackgroundDrawable(null)
            popupWindow?.width = DensityUtil.dp2px(58f)
            popupWindow?.height = DensityUtil.dp2px(56f)
            popupWindow?.isFocusable = false
            popupWindow?.isOutsideTouchable = false
            popupWindow?.isTouchable = true
            val screenWidth = resources.displayMetrics.widthPixels
            val screenHeight = resources.displayMetrics.heightPixels
            if (!ActivityUtil.isDestroyed(activity)) popupWindow?.showAtLocation(view, Gravity.NO_GRAVITY, screenWidth - 200, screenHeight - 500)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Does nothing unless search is enabled. After the first call, it only refreshes the
     * my-comments list, which has no effect while myCommentAdapter is null. On the first call, it
     * installs a header holder whose onBind sets up the inner tabs once, binds the ad on every
     * bind and binds my comments once.
     */
    fun addHeaderView(dataBean: JBeanCommentList.DataBean?) {
        if (!showSearch) {
            return
        }

        if (!firstMyCommentsBind) {
            myCommentAdapter?.addItems(dataBean?.myComments, true)
            return
        }

        headerView = View.inflate(mActivity, R.layout.view_up_comment_search2, null)
        headerView?.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        mAdapter.headerViewHolder
        mAdapter.headerViewHolder = object : HMBaseViewHolder(headerView) {
            override fun onBind(position: Int) {

                if (!headerBound) {
                    headerBound = true
                    val tabLayout = itemView.findViewById<TabLayout>(R.id.tabLayout)
                    tabLayout.removeAllTabs()
                    tabLayout.addTab(tabLayout.newTab().setText("默认"))
                    tabLayout.addTab(tabLayout.newTab().setText("最新"))
                    tabLayout.addOnTabSelectedListener(object : TabSelectedListener {
                        override fun onTabSelected(tab: TabLayout.Tab) {
                            // Inner tab 0 selects order 0 and tab 1 selects order 2; both reload
                            // from page 1.
                            order = if (tab.position == 0) 0 else 2
                            refreshLayout.setRefreshing(true)
                            onRefresh()
                        }

                        override fun onTabUnselected(tab: TabLayout.Tab) {
                        }
                    })
                }

                val clMyCommentLayout = itemView.findViewById<View>(R.id.clMyCommentLayout)
                val clPlayerComment = itemView.findViewById<View>(R.id.clPlayerComment)
                val mRecyclerView = itemView.findViewById<RecyclerView>(R.id.mRecyclerView)
                val ivAd = itemView.findViewById<ImageView>(R.id.ivAd)
                // Only the first ad is used: its background image is loaded, and taps open its
                // action through JumpHelper, throttled to one per second.
                if (!CollectionUtils.isEmpty(dataBean?.adList)) {
                    ivAd.visibility = View.VISIBLE
                    dataBean?.adList?.firstOrNull()?.bgImgUrl?.let {
                        ImageLoader.load(mActivity, it, ivAd)
                    }
                    RxView.clicks(ivAd).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe {
                        JumpHelper.handleAction(mActivity, dataBean?.adList?.firstOrNull())
                    }
                } else {
                    ivAd.visibility = View.GONE
                }

                // 绑定我的评论
                if (firstMyCommentsBind) {
                    firstMyCommentsBind = false
                    if (dataBean?.myComments != null) {
                        if (CollectionUtils.isEmpty(dataBean.myComments)) {
                            clMyCommentLayout.visibility = View.GONE
                        } else {
                            clMyCommentLayout.visibility = View.VISIBLE
                            mRecyclerView.layoutManager = LinearLayoutManager(mActivity)
                            mRecyclerView.isNestedScrollingEnabled = false
                            myCommentAdapter = GameCommentAdapter(mActivity, classId)
                            myCommentAdapter?.setEnableFooter(false)
                            myCommentAdapter?.game = game
                            mRecyclerView.adapter = myCommentAdapter
                            myCommentAdapter?.addItems(dataBean.myComments, true)
                        }
                    }
                }

                // Sets the gap above the player comments: 0 when there is neither an ad nor any of
                // the user's comments, otherwise 10 dp. The cast requires a LinearLayout parent.
                if (CollectionUtils.isEmpty(dataBean?.adList) && CollectionUtils.isEmpty(dataBean?.myComments)) {
                    (clPlayerComment.layoutParams as LinearLayout.LayoutParams).topMargin = 0
                } else {
                    (clPlayerComment.layoutParams as LinearLayout.LayoutParams).topMargin = DensityUtil.dp2px(10f)
                }
            }
        }
    }

    /**
     * Shows a loading dialog while the server is asked whether this game can be commented on. Code
     * 0 shows the coupon tip with argument 2, any other code opens the post screen, and a failure
     * shows the tip with argument 3 plus the error. The default error toast is turned off.
     */
    private fun onWriteCommentClick() {
        if (game == null) return

        LoadingDialogUtil.show(mActivity)
        GameApi.getInstance().clickComment(mActivity, game?.id, object : ApiCallback<JBeanClickCommentData>() {
            override fun onOk(bean: JBeanClickCommentData?) {
                LoadingDialogUtil.dismiss()
                if (bean != null && bean.getCode() == 0) {
                    FirstCouponManager.getInstance().showCommentTipDefault(mActivity, game, 2)
                } else {
                    UpPostCommentActivity.start(mActivity, classId, gameId, game, collection)
                }
            }

            override fun onNg(errCode: Int, errMsg: String) {
                LoadingDialogUtil.dismiss()
                FirstCouponManager.getInstance().showCommentTipOnCode(mActivity, game, 3, errCode, errMsg)
            }

            override fun isShowErrToast(): Boolean {
                return false
            }
        })
    }
}
