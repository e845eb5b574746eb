/*
 * Shows a pageable list of comments for a collection or a game, using the base fragment's refresh
 * layout and recycler view. The factory methods write the arguments, readArguments reads them
 * back, and onViewCreated wires the bus listener, tabs, filter dialog, sort click and adapter.
 * Every refresh or load-more goes through loadComments, which sends classId, targetId, order, tab
 * index, device and page to GameApi. Tab and filter changes reset page to 1 through onRefresh.
 * While the fragment is visible, a floating popup lets the user write a comment. Support changes
 * posted on RxBus are merged into matching rows.
 */
package com.a3733.cwbgamebox.ui.home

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
import util.PackageUtils
import util.ToastUtil

import app.api.ApiCallback
import app.api.GameApi

import app.promo.FirstCouponManager

import cn.luhaoming.libraries.base.HMBaseViewHolder

import com.a3733.cwbgamebox.adapter.UpCommentAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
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

import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

/**
 * Lint on unused Rx subscribe results is silenced because the click subscriptions' Disposables are
 * not kept.
 */
@SuppressLint("CheckResult")
class UpCommentFragment : BaseVBRecyclerFragment<FragmentUpCommentBinding>() {
    private var headerView: View? = null
    /**
     * Holds the RxBus subscription made in initRxBus so onDestroy can release it.
     */
    private lateinit var subscribe: Disposable
    /**
     * Sent with every comments request and passed on to the adapter, the search screen and the
     * post screen.
     */
    private var classId = 0
    private var targetId: String? = null
    private var game: BeanGame? = null
    private var collection: BeanHomeCollect? = null
    /**
     * Index of the selected tab, sent unchanged to getComments; 0 is the first tab.
     */
    private var tabPosition = 0
    /**
     * Filter order sent with each request; it comes from the dialog only when showFilter is true,
     * otherwise it is 0.
     */
    private var order = 0
    /**
     * Controls whether llTop is visible and whether the dialog's defaults are used for order and
     * device.
     */
    private var showFilter = true
    /**
     * When true, a search header is added once the first non-empty page arrives.
     */
    private var showSearch = false
    private lateinit var mAdapter: UpCommentAdapter
    private lateinit var mFilterDialog: UpCommentFilterDialog
    /**
     * The index of each title here is the value sent as tabPosition.
     */
    private val tabTitles = arrayListOf("全部", "热门", "图文")
    /**
     * Created on the first showPop and reused afterwards.
     */
    private var popupWindow: PopupWindow? = null
    private var device = ""

    companion object {
        /**
         * targetId comes from the collection, so a null collection gives a null id; a null flag
         * becomes false because of the == true checks.
         */
        fun create(
            classId: Int, collection: BeanHomeCollect?, isShowFilter: Boolean? = true,
            isShowSearch: Boolean? = false
        ): UpCommentFragment {
            val fragment = UpCommentFragment()
            val bundle = Bundle()
            bundle.putInt("class_id", classId)
            bundle.putString("id", collection?.id)
            bundle.putSerializable("collection", collection)
            bundle.putBoolean("is_show_filter", isShowFilter == true)
            bundle.putBoolean("is_show_search", isShowSearch == true)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * The class id is fixed at 103 for the game variant, and the id comes from the game.
         */
        fun createForGame(
           game: BeanGame?, isShowFilter: Boolean? = true,
            isShowSearch: Boolean? = false
        ): UpCommentFragment {
            val fragment = UpCommentFragment()
            val bundle = Bundle()
            bundle.putInt("class_id", 103)
            bundle.putSerializable("game", game)
            bundle.putString("id", game?.id)
            bundle.putBoolean("is_show_filter", isShowFilter == true)
            bundle.putBoolean("is_show_search", isShowSearch == true)
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_up_comment
    }

    /**
     * Keys must match those written by create and createForGame; an absent class id reads as 0 and
     * an absent game or collection reads as null.
     */
    override fun readArguments() {
        super.readArguments()
        val arguments = arguments
        arguments?.let {
            classId = it.getInt("class_id", 0)
            targetId = it.getString("id")
            game = it.getSerializable("game") as BeanGame?
            collection = it.getSerializable("collection") as BeanHomeCollect?
            showFilter = it.getBoolean("is_show_filter")
            showSearch = it.getBoolean("is_show_search")
        }
    }

    /**
     * initFilterDialog sets order and device, which loadComments reads, and initRecyclerView
     * attaches mAdapter.
     */
    override fun onViewCreated(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, container, savedInstanceState)
        initRxBus()
        initTabs()
        initFilterDialog()
        initListener()
        initRecyclerView()
    }

    private fun initTabs() {
        // The first tab is added as selected before the listener is attached, so no onTabSelected
        // fires for it and tabPosition stays 0.
        for (i in 0 until tabTitles?.size!!) {
            binding.tabLayout.addTab(
                binding.tabLayout.newTab().setCustomView(R.layout.tablayout_up_comment_top),
                i == 0
            )
            val tabAt = binding.tabLayout.getTabAt(i)
            val tabTv = tabAt?.customView?.findViewById<TextView>(R.id.tvTitle)
            tabTv?.text = tabTitles!![i]
            tabTv?.setTextAppearance(
                mActivity,
                if (i == 0)
                    R.style.tab_up_select_style_comment
                else
                    R.style.tab_up_normal_style_comment
            )
        }
        // Selecting a tab restyles it, records its index and reloads from page 1 with the spinner
        // shown; reselecting does nothing.
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                setTabStyle(tab, true)
                tabPosition = tab.position
                refreshLayout.setRefreshing(true)
                onRefresh()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                setTabStyle(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        binding.llTop.visibility = if (!showFilter)  View.GONE else View.VISIBLE
    }

    private fun initListener() {
        // throttleFirst drops further clicks for 500 ms after one that opens the dialog.
        RxView.clicks(binding.tvSort).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                mFilterDialog.show()
            }
    }

    /**
     * For each BeanComment on the bus, every row with the same commentId gets its support flag and
     * count copied and is redrawn; a comment with no matching row changes nothing.
     */
    private fun initRxBus() {
        subscribe = RxBus.getDefault().toObservable(BeanComment::class.java)
            .subscribe { updatedComment ->
                mAdapter.items?.forEachIndexed { i, comment ->
                    if (comment.commentId == updatedComment.commentId) {
                        comment.isSupport = updatedComment.isSupport
                        comment.supportCount = updatedComment.supportCount
                        mAdapter.notifyItemChanged(i)
                    }
                }
            }
    }

    /**
     * The popup is dismissed before the fragment goes away, and the bus subscription is disposed
     * after the superclass call.
     */
    override fun onDestroy() {
        popupWindow?.dismiss()
        super.onDestroy()
        RxBus.dispose(subscribe)
    }

    /**
     * Uses the current page, which the last successful load already advanced.
     */
    override fun onLoadMore() {
        loadComments()
    }

    /**
     * Page 1 makes loadComments replace the list instead of appending to it.
     */
    override fun onRefresh() {
        page = 1
        loadComments()
    }

    /**
     * The popup is shown every time the fragment becomes visible and is dismissed when it is
     * hidden.
     */
    override fun onShownChanged(isShown: Boolean, isFirstShown: Boolean) {
        super.onShownChanged(isShown, isFirstShown)
        LogUtils.d(
            this,
            "onShownChanged isShown=" + isShown + " isFirstShown=" + isFirstShown
        )
        if (isShown) {
            showPop()
        } else {
            popupWindow?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
            }
        }
    }

    private fun setTabStyle(tab: TabLayout.Tab, isSelect: Boolean) {
        val tabTv = tab.customView?.findViewById<TextView>(R.id.tvTitle)
        tabTv?.setTextAppearance(
            mActivity,
            if (isSelect)
                R.style.tab_up_select_style_comment
            else
                R.style.tab_up_normal_style_comment
        )
    }

    /**
     * A new content view is inflated on each call while the window is reused. Any exception is
     * only printed.
     */
    private fun showPop() {
        try {
            if (ActivityUtil.isDestroyed(activity)) {
                return
            }
            if (popupWindow == null) {
                popupWindow = PopupWindow(activity)
            }
            val popView = layoutInflater.inflate(R.layout.pop_write_comment, null)
            popView.setOnClickListener {
                // Repeated fast taps are ignored.
                if (FastClickUtil.isFastClick()) return@setOnClickListener

                // For a game, its package must be installed first; otherwise a toast and a tip of
                // type 1 are shown. Without a game, the post screen opens directly.
                if (game != null) {
                    if (!PackageUtils.isInstalled(mActivity, game?.getPackageName())) {
                        ToastUtil.show(mActivity, getString(R.string.you_need_to_install_the_game_first))
                        FirstCouponManager.getInstance().showCommentTipDefault(mActivity, game, 1)
                        return@setOnClickListener
                    }
                    publishComment()
                } else {
                    UpPostCommentActivity.start(
                        mActivity, classId, targetId, game, collection
                    )
                }
            }
            popupWindow?.contentView = popView
            popupWindow?.setBackgroundDrawable(null)
            // The popup is a 76 dp square.
            popupWindow?.width = DensityUtil.dp2px(76f)
            popupWindow?.height = DensityUtil.dp2px(76f)
            popupWindow?.isFocusable = false
            popupWindow?.isOutsideTouchable = false
            popupWindow?.isTouchable = true
            // These are raw screen pixels, measured from the top-left corner.
            val w = resources.displayMetrics.widthPixels
            val h = resources.displayMetrics.heightPixels
            // The activity is checked again because inflation and setup ran since the first check.
            if (ActivityUtil.isDestroyed(activity)) {
                return
            }
            // On a 1080x2340 screen the popup is placed at (880, 1840): 200 px left of the right
            // edge and 500 px above the bottom.
            popupWindow?.showAtLocation(view, Gravity.NO_GRAVITY, w - 200, h - 500)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initHeaderSearch() {
        if (showSearch) {
            // Runs only once, because a non-null headerView makes later calls do nothing.
            if (headerView == null) {
                headerView = View.inflate(mActivity, R.layout.view_up_comment_search, null)
                headerView?.setLayoutParams(
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                )

                mAdapter.setHeaderViewHolder(object : HMBaseViewHolder(headerView) {
                    override fun onBind(position: Int) {
                        // Each bind subscribes a throttled click that opens comment search for
                        // classId and targetId, with the header as the shared view.
                        RxView.clicks(itemView).throttleFirst(500, TimeUnit.MILLISECONDS)
                            .subscribe {
                                SearchActivity.startSearchComment(
                                    mActivity,
                                    headerView,
                                    classId,
                                    targetId
                                )
                            }
                    }
                })
            }
        }
    }

    /**
     * A response with code 0 shows a tip of type 2. Any other code or a null bean opens the post
     * screen. A failure shows a tip of type 3 with the server's code and message. Both callbacks
     * close the loading dialog first.
     */
    private fun publishComment() {
        if (game == null) {
            return
        }

        LoadingDialogUtil.show(mActivity)
        GameApi.getInstance().clickComment(
            mActivity, game?.getId(),
            object : ApiCallback<JBeanClickCommentData?>() {
                public override fun onOk(bean: JBeanClickCommentData?) {
                    LoadingDialogUtil.dismiss()
                    if (bean != null && bean.code == 0) {
                        FirstCouponManager.getInstance().showCommentTipDefault(mActivity, game, 2)
                    } else {
                        UpPostCommentActivity.start(
                            mActivity, classId, targetId, game, collection
                        )
                    }
                }

                public override fun onNg(errCode: Int, errMsg: String) {
                    LoadingDialogUtil.dismiss()
                    FirstCouponManager.getInstance().showCommentTipOnCode(mActivity, game, 3, errCode, errMsg)
                }
            })
    }

    private fun loadComments() {
        GameApi.getInstance().getComments(
            mActivity, classId, targetId, order, tabPosition, device, page,
            object : ApiCallback<JBeanCommentList?>() {
                override fun onOk(bean: JBeanCommentList?) {
                    // A null bean or null data is reported to the list as failure code 0 with an
                    // empty message.
                    if (bean != null && bean!!.data != null) {
                        val list = bean!!.data?.tops
                        val hotList = bean!!.data?.hots
                        val commentList = bean!!.data?.comments
                        if (page == 1) {
                            // pinned comments end up first, then hot ones, then the rest
                            if (!hotList.isNullOrEmpty() && commentList != null) {
                                commentList.addAll(0, hotList!!)
                            }
                            if (!list.isNullOrEmpty() && commentList != null) {
                                commentList.addAll(0, list!!)
                            }
                            // The search header is added only after a first page that has items.
                            if (!commentList.isNullOrEmpty()) {
                                initHeaderSearch()
                            }
                            recyclerView.scrollTo(0, 0)
                        }
                        // The flag is true only for the first page.
                        mAdapter.addItems(commentList, page == 1)
                        recyclerView?.let {
                            // An empty result is paired with the no-comment text.
                            it.onOk(!commentList.isNullOrEmpty(), getString(R.string.no_comment))
                        }
                        // Page advances after every successful response, even an empty one.
                        page = page + 1
                    } else {
                        recyclerView?.let {
                            it.onNg(0, "")
                        }
                    }
                }

                override fun onNg(code: Int, msg: String) {
                    recyclerView.onNg(code, msg)
                }
            })
    }

    private fun initFilterDialog() {
        mFilterDialog = UpCommentFilterDialog(mActivity)
        // Applying the dialog stores its order and device and reloads from page 1.
        mFilterDialog.setFilterLister { order, device ->
            this@UpCommentFragment.order = order
            this@UpCommentFragment.device = device
            refreshLayout.setRefreshing(true)
            onRefresh()
        }
        // With the filter hidden, requests use order 0 and an empty device whatever the dialog
        // holds.
        if (showFilter!!) {
            order = mFilterDialog.getOrder()
            device = mFilterDialog.getDevice()!!
        } else {
            order = 0
            device = ""
        }
    }

    private fun initRecyclerView() {
        refreshLayout.setBackgroundResource(R.color.transparent)
        mAdapter = UpCommentAdapter(mActivity, classId)
        mAdapter.game = game
        // With no item animator, notifyItemChanged from bus updates redraws rows without
        // animation.
        recyclerView.setItemAnimator(null)
        recyclerView.setAdapter(mAdapter)
    }
}
