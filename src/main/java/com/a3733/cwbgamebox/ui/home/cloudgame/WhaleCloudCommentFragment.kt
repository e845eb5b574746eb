/*
 * Shows a paged list of comments for one game or collection, filtered by a tab (all, hot, with
 * pictures) and by a sort order and device chosen in a filter dialog, plus a floating
 * write-comment button. Arguments are read first, then onViewCreated wires the bus, tabs, filter
 * dialog, sort button and adapter in that order. A tab change, a filter change, a retry or a
 * pull-to-refresh all go through onRefresh, which resets page to 1 and calls loadComments with the
 * current classId, targetId, sortOrder, tabPosition, deviceFilter and page. Like-state events from
 * RxBus patch rows already in the adapter.
 */
package com.a3733.cwbgamebox.ui.home.cloudgame

import listener.RetryListener
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import util.LogUtils
import bus.RxBus
import util.ActivityUtil
import util.DensityUtil
import util.FastClickUtil
import util.LoadingDialogUtil
import app.api.ApiCallback
import app.api.GameApi
import app.promo.FirstCouponManager
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.widget.HMEmptyLayout
import com.a3733.cwbgamebox.adapter.GameCommentAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.cwbgamebox.ui.home.UpPostCommentActivity
import com.a3733.cwbgamebox.utils.CommentUtils
import com.a3733.cwbgamebox.widget.CommonEmptyTopLayout
import com.a3733.cwbgamebox.widget.dialog.UpCommentFilterDialog
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.JBeanClickCommentData
import com.a3733.gamebox.bean.cy.BeanComment
import com.a3733.gamebox.bean.cy.JBeanCommentList
import com.a3733.gamebox.bean.homepage.BeanHomeCollect
import com.a3733.gamebox.databinding.FragmentUpCommentBinding
import com.a3733.gamebox.ui.game.SearchActivity
import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import app.promo.CollectionUtils
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
class WhaleCloudCommentFragment : BaseVBRecyclerFragment<FragmentUpCommentBinding>() {
    /**
     * Sent to the comments API and to the write-comment screen; newInstanceFromGame always sets it
     * to 103.
     */
    var classId: Int = 0
    /**
     * Id of the game or collection whose comments are loaded; null when the factory got a null
     * object.
     */
    var targetId: String? = null
    var game: BeanGame? = null
    var collection: BeanHomeCollect? = null
    lateinit var commentAdapter: GameCommentAdapter
    lateinit var filterDialog: UpCommentFilterDialog

    /**
     * Index of the selected tab, sent unchanged to getComments, so it runs 0 to 2 in the order of
     * tabTitles.
     */
    var tabPosition: Int = 0
    /**
     * With sortOrder, set from the filter dialog; both stay "" and 0 when the filter bar is
     * hidden.
     */
    var deviceFilter: String = ""
    var sortOrder: Int = 0

    /**
     * Controls whether llTop is visible and whether the dialog's initial order and device are
     * used.
     */
    var showFilter = true
    /**
     * Gates addSearchHeader; when false no search header is ever added.
     */
    var showSearch = false

    /**
     * The order matters: a title's index becomes tabPosition in the request.
     */
    val tabTitles: ArrayList<String?> =
        arrayListOf<String?>("全部", "热门", "图文")
    /**
     * Disposed in onDestroy.
     */
    lateinit var busSubscription: Disposable

    /**
     * Created once and reused by every showPop call.
     */
    var popupWindow: PopupWindow? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_up_comment
    }

    /**
     * Keys match those written by the companion factories; a missing boolean reads as false, so a
     * fragment built without a factory shows neither the filter bar nor the search header.
     */
    override fun readArguments() {
        super.readArguments()
        arguments?.let {
            classId = it.getInt("class_id")
            targetId = it.getString("id")
            game = it.getSerializable("game") as BeanGame?
            collection = it.getSerializable("collection") as BeanHomeCollect?
            showFilter = it.getBoolean("is_show_filter")
            showSearch = it.getBoolean("is_show_search")
        }
    }

    /**
     * initAdapter comes last, so commentAdapter must exist before any bus event or tab callback
     * touches it.
     */
    override fun onViewCreated(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, container, savedInstanceState)
        initRxBus()
        initTabs()
        initFilterDialog()
        initListener()
        initAdapter()
    }

    @SuppressLint("CheckResult")
    fun initListener() {
        // throttleFirst drops further taps within 500 ms of the first one.
        RxView.clicks(binding.tvSort)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { showFilterDialog() }
    }

    fun initRxBus() {
        // Every row whose commentId matches gets the new like state, not only the first; the
        // adapter position is index + 1, one ahead of the item's index in getItems.
        busSubscription = RxBus.getDefault().toObservable(BeanComment::class.java)
            .subscribe { beanComment ->
                commentAdapter.getItems()?.forEachIndexed { index, comment ->
                    if (comment.commentId == beanComment.commentId) {
                        comment.isSupport = beanComment.isSupport
                        comment.supportCount =  beanComment.supportCount
                        commentAdapter.notifyItemChanged(index + 1)
                    }
                }
            }
    }

    override fun onDestroy() {
        // The popup is dismissed before teardown so it is not left showing over a dead fragment.
        popupWindow?.dismiss()
        super.onDestroy()
        RxBus.dispose(busSubscription)
    }

    companion object {
        /**
         * A null isShowFilter or isShowSearch is stored as false, since only an exact true passes
         * the == true check.
         */
        fun newInstanceFromCollection(classId: Int, collection: BeanHomeCollect?, isShowFilter: Boolean? = true, isShowSearch: Boolean? = false): WhaleCloudCommentFragment {
            return WhaleCloudCommentFragment().apply {
                arguments = Bundle()
                arguments?.putInt("class_id", classId)
                arguments?.putString("id", collection?.id)
                arguments?.putSerializable("collection", collection)
                arguments?.putBoolean("is_show_filter", isShowFilter == true)
                arguments?.putBoolean("is_show_search", isShowSearch == true)
            }
        }

        fun newInstanceFromGame(game: BeanGame?, isShowFilter: Boolean? = true, isShowSearch: Boolean? = false): WhaleCloudCommentFragment {
            return WhaleCloudCommentFragment().apply {
                arguments = Bundle()
                arguments?.putInt("class_id", 103)
                arguments?.putSerializable("game", game)
                arguments?.putString("id", game?.id)
                arguments?.putBoolean("is_show_filter", isShowFilter == true)
                arguments?.putBoolean("is_show_search", isShowSearch == true)
            }
        }
    }

    fun initTabs() {
        tabTitles.forEachIndexed { index, element ->
            binding.tabLayout.addTab(binding.tabLayout.newTab().setCustomView(R.layout.tablayout_up_comment_top), index == 0)
            val tab = binding.tabLayout.getTabAt(index)
            val view = tab?.customView
            val tvTitle = view?.findViewById<TextView>(R.id.tvTitle)
            tvTitle?.text = tabTitles[index]
            // Initial text styles mirror the selection: the select style on tab 0, the normal
            // style elsewhere.
            tvTitle?.setTextAppearance(mActivity, if(index == 0) R.style.tab_up_select_style_comment else R.style.tab_up_normal_style_comment)
        }

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Restyles the tab, records its index, shows the refresh spinner and reloads from page
            // 1.
            override fun onTabSelected(tab: TabLayout.Tab) {
                setTabStyle(tab, true)
                tabPosition = tab.position
                refreshLayout.isRefreshing = true
                onRefresh()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                setTabStyle(tab, false)
            }

            // Tapping the already selected tab does nothing.
            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })

        binding.llTop.visibility = if(showFilter) View.VISIBLE else View.GONE
    }
    fun showFilterDialog() {
        filterDialog.show()
    }

    //初始化筛选Dialog
    fun initFilterDialog() {
        filterDialog = UpCommentFilterDialog(mActivity)
        // Each confirmed filter stores the new sort and device and reloads from page 1.
        filterDialog.setFilterLister { sort, device ->
            sortOrder = sort
            deviceFilter = device
            refreshLayout.isRefreshing = true
            onRefresh()
        }
        // When the filter bar is hidden, requests use order 0 and an empty device whatever the
        // dialog holds.
        sortOrder = if(showFilter) filterDialog.getOrder() else 0
        deviceFilter = if(showFilter) filterDialog.getDevice() else ""
    }

    fun initAdapter() {
        refreshLayout.setBackgroundResource(R.color.transparent)
        initEmptyLayout()
        commentAdapter = GameCommentAdapter(mActivity, classId)
        commentAdapter.isPcCloud = true
        commentAdapter.game = game
        // With no item animator, rows changed by bus events redraw without an animation.
        recyclerView.itemAnimator = null
        recyclerView.adapter = commentAdapter
    }

    var searchHeaderView: View? = null

    override fun onLoadMore() {
        // Uses the page left by the last successful load, which loadComments has already advanced.
        loadComments()
    }

    override fun onRefresh() {
        page = 1
        loadComments()
    }

    override fun onShownChanged(isShown: Boolean, isFirstShown: Boolean) {
        super.onShownChanged(isShown, isFirstShown)
        LogUtils.d(this, "onShownChanged isShown=$isShown isFirstShown=$isFirstShown")
        // The write-comment popup is shown each time the fragment becomes visible and dismissed
        // when it is hidden.
        if(isShown) {
            showPop()
        }
        else {
            if (popupWindow != null && popupWindow!!.isShowing) {
                popupWindow?.dismiss()
            }
        }
    }


    fun setTabStyle(tab: TabLayout.Tab, isSelect: Boolean) {
        val view = tab.customView
        val textView = view?.findViewById<TextView>(R.id.tvTitle)
        textView?.setTextAppearance(mActivity, if (isSelect) R.style.tab_up_select_style_comment else R.style.tab_up_normal_style_comment)
    }

    fun showPop() {
        try {
            if (ActivityUtil.isDestroyed(activity)) return
            if (popupWindow == null) {
                popupWindow = PopupWindow(activity)
            }
            // A new content view is inflated on every call and replaces the previous one in the
            // reused popup.
            val contentView = layoutInflater.inflate(R.layout.pop_write_comment, null)

            contentView.setOnClickListener {
                // Repeated quick taps are ignored; with a game the tap goes through the comment
                // permission check, otherwise the post screen opens directly.
                if (FastClickUtil.isFastClick()) {
                    return@setOnClickListener
                }
                if(game != null) {
                    CommentUtils.checkCommentPermission(mActivity, game)
                }
                else {
                    UpPostCommentActivity.start(mActivity, classId, targetId, game, collection)
                }
            }

            popupWindow?.contentView = contentView
            popupWindow?.setBackgroundDrawable(null)
            popupWindow?.width = DensityUtil.dp2px(76f)
            popupWindow?.height = DensityUtil.dp2px(76f)
            popupWindow?.isFocusable = false
            popupWindow?.isOutsideTouchable = false
            popupWindow?.isTouchable = true
            // Screen size in pixels; the popup's top-left corner goes 200 px left of the right
            // edge and 500 px above the bottom, e.g. (880, 1840) on a 1080x2340 screen, with a 76
            // dp square size.
            val w = resources.displayMetrics.widthPixels
            val h = resources.displayMetrics.heightPixels
            // Checked again right before showing, since the activity may have been destroyed after
            // the first check.
            if (!ActivityUtil.isDestroyed(activity)) {
                popupWindow?.showAtLocation(view, Gravity.NO_GRAVITY, w - 200, h - 500)
            }
        } catch (e: Exception) {
            // Any failure while building or showing the popup is only printed, so the fragment
            // keeps running without the button.
            e.printStackTrace()
        }
    }

    //添加搜索评论区headerView
    fun addSearchHeader() {
        if (!showSearch) {
            return
        }
        // The header is inflated and registered only once; later first pages reuse it.
        if (null == searchHeaderView) {
            searchHeaderView = View.inflate(mActivity, R.layout.view_up_comment_search, null)
            searchHeaderView?.layoutParams =
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            commentAdapter.setHeaderViewHolder(object : HMBaseViewHolder(searchHeaderView) {
                override fun onBind(position: Int) {
                    // Each bind subscribes to clicks again, throttled to one per 500 ms.
                    RxView.clicks(itemView)
                        .throttleFirst(500, TimeUnit.MILLISECONDS)
                        .subscribe {
                            SearchActivity.startSearchComment(
                                mActivity, searchHeaderView,
                                classId, targetId
                            )
                        }
                }
            })
        }
    }

    fun requestPostComment() {
        // Without a game nothing happens and no loading dialog is shown.
        if(game == null) return
        LoadingDialogUtil.show(mActivity)
        GameApi.getInstance().clickComment(mActivity, game?.id, object : ApiCallback<JBeanClickCommentData?>() {
            override fun onOk(data: JBeanClickCommentData?) {
                LoadingDialogUtil.dismiss()
                // A response with code 0 shows a coupon comment tip with value 2; any other result
                // opens the post-comment screen.
                if(data != null && data.code == 0) {
                    FirstCouponManager.getInstance().showCommentTipDefault(mActivity, game, 2)
                }
                else {
                    UpPostCommentActivity.start(mActivity, classId, targetId, game, collection)
                }
            }

            override fun isShowErrToast(): Boolean {
                return false
            }

            // On failure the loading dialog is closed and the tip manager gets value 3 together
            // with the error code and message.
            override fun onNg(errCode: Int, errMsg: String) {
                LoadingDialogUtil.dismiss()
                FirstCouponManager.getInstance().showCommentTipOnCode(mActivity, game, 3, errCode, errMsg)
            }
        })
    }

    /**
     * Results come back through onOk or onNg; page advances only after a response that carries
     * data.
     */
    fun loadComments() {
        GameApi.getInstance().getComments(mActivity, classId, targetId, sortOrder, tabPosition, deviceFilter, page, object : ApiCallback<JBeanCommentList?>() {

            @SuppressLint("NotifyDataSetChanged")
            override fun onOk(data: JBeanCommentList?) {
                if(data?.data != null) {
                    val tops = data.data?.tops
                    val hots = data.data?.hots
                    val comments = data.data?.comments

                    // Hots then tops are each inserted at index 0, so the first page reads tops,
                    // hots, comments: tops [T1], hots [H1, H2], comments [C1] give [T1, H1, H2,
                    // C1]. When comments is null, tops and hots are dropped too.
                    if (page == 1) {
                        if(!hots.isNullOrEmpty()) {
                            comments?.addAll(0, hots)
                        }
                        if(!tops.isNullOrEmpty()) {
                            comments?.addAll(0, tops)
                        }
                        if(!comments.isNullOrEmpty()) {
                            // The search header is added only once a first page has at least one
                            // comment.
                            addSearchHeader()
                        }
                        recyclerView.scrollTo(0, 0) // 防止刷新之后未到顶部
                    }
                    // The second argument is true on page 1, the case where the list starts again
                    // instead of growing.
                    commentAdapter.addItems(comments, page == 1)
                    // Tells the list whether this page brought any comments, with the message to
                    // show otherwise.
                    recyclerView?.onOk(!comments.isNullOrEmpty(), getString(R.string.forward_you_first_comment))

                    // 第一条空结果
                    if (page == 1 && CollectionUtils.isEmpty(comments)) {
                        recyclerView.visibility = View.GONE
                        emptyLayout.onOk(true,
                            if (firstLoad) getString(R.string.forward_you_first_comment) else getString(R.string.no_comment)
                        )
                    } else {
                        recyclerView.visibility = View.VISIBLE
                        emptyLayout.onOk(false, getString(R.string.no_comment))
                    }

                    // Both change after every response with data, even an empty one, so the next
                    // onLoadMore asks for the following page.
                    firstLoad = false
                    page++
                } else {
                    // A response without data is reported to the list as error code 0 with an
                    // empty message.
                    recyclerView?.onNg(0, "")
                }
            }

            override fun onNg(errCode: Int, errMsg: String) {
                recyclerView.onNg(errCode, errMsg)
            }
        })
    }

    /**
     * True until the first response that carries data.
     */
    var firstLoad = true

    fun reloadOnRetry() {
        // Puts the empty layout into its loading state before reloading page 1.
        emptyLayout.startLoading(true)
        onRefresh()
    }

    fun initEmptyLayout() {
        // Separate views for the empty and error states; the listener forwards each message to its
        // own view.
        val emptyTopLayout = CommonEmptyTopLayout(mActivity)
        val errorTopLayout = CommonEmptyTopLayout(mActivity)
        emptyLayout.setErrorView(errorTopLayout)
        emptyLayout.setEmptyView(emptyTopLayout, object : HMEmptyLayout.OnEmptyListener {
            override fun onError(msg: String?) {
                errorTopLayout.showError(msg)
            }

            override fun onEmpty(msg: String?) {
                emptyTopLayout.showGameDetailCommentEmpty(msg)
            }
        })

        // The error view's retry action reloads from page 1.
        errorTopLayout.mOnRetryListener = RetryListener { reloadOnRetry() }
    }
}
