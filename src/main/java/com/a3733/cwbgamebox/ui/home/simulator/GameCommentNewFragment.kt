/*
 * Shows a game's comments split into category tabs, each backed by its own GameCommentFragment.
 * After the view is created it subscribes to comment-change events, wires the retry and sort
 * controls, then fetches the category totals. A successful response fills sumList, and
 * initFragment rebuilds the pager and tab headers with count badges. Later GameCommentRef events
 * call updateTabNum, which either refreshes the badges or rebuilds the tabs when the number of
 * categories changes. A sort tab row pushes an order value into the visible child, and a floating
 * write-comment popup follows the fragment's visibility.
 */
package com.a3733.cwbgamebox.ui.home.simulator

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import bus.RxBus
import util.ActivityUtil
import util.DensityUtil
import util.FastClickUtil
import app.promo.CollectionUtils
import app.api.ApiCallback
import app.api.GameApi
import app.clone.SensorsDataMagic
import app.event.GameCommentRef
import listener.TabSelectedListener
import cn.luhaoming.libraries.base.HMFragmentPagerAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBTabFragment
import com.a3733.cwbgamebox.ui.home.UpPostCommentActivity
import com.a3733.cwbgamebox.utils.CommentUtils
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.cy.JBeanCommentList
import com.a3733.gamebox.bean.homepage.BeanHomeCollect
import com.a3733.gamebox.databinding.FragmentUpCommentNewBinding
import com.google.android.material.tabs.TabLayout
import com.juliang.yzb.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import io.reactivex.disposables.Disposable
import org.json.JSONObject

//评论
@SuppressLint("CheckResult")
class GameCommentNewFragment : BaseVBTabFragment<FragmentUpCommentNewBinding>() {

    /**
     * Read from the class_id argument, which newInstance always sets to 103; it is only passed on
     * when the popup opens UpPostCommentActivity, while loadPageData and updateTabNum use their
     * own local "103".
     */
    private var classId = 0
    private var gameId: String? = null
    private var game: BeanGame? = null
    private var collection: BeanHomeCollect? = null
    /**
     * Public so a host can set it; zero hides the padding view.
     */
    var paddingViewHeight = 0
    private var isShowFilter = true

    /**
     * Sort order handed to the selected child: 0 for the 默认 tab, 2 for 最新.
     */
    var order = 0

    /**
     * Created on the first showPop and reused afterwards, though its content view is inflated
     * again on every show.
     */
    private var popupWindow: PopupWindow? = null
    /**
     * RxBus subscription made in initRxBus and disposed in onDestroy.
     */
    var subscribe: Disposable? = null

    /**
     * Category entries from the response last used to build the tabs; updateTabNum compares its
     * size with fresh data to choose between a badge refresh and a rebuild.
     */
    private var sumList: List<JBeanCommentList.DataBean.SumBean>? = null
    private var isShowSearch = false

    companion object {
        /**
         * The nullable flags are stored as true only when exactly true, so passing null for
         * isShowFilter stores false, not the default true.
         */
        fun newInstance(
                game: BeanGame?,
                isShowFilter: Boolean? = true,
                isShowSearch: Boolean? = false
        ): GameCommentNewFragment {
            val fragment = GameCommentNewFragment()
            val args = Bundle()
            args.putInt("class_id", 103)
            args.putSerializable("game", game)
            args.putString("id", game?.id)
            args.putBoolean("is_show_filter", isShowFilter == true)
            args.putBoolean("is_show_search", isShowSearch == true)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId() = R.layout.fragment_up_comment_new

    override fun readArguments() {
        super.readArguments()
        val bundle = this.arguments
        bundle?.let {
            classId = it.getInt("class_id", 0)
            gameId = it.getString("id")
            game = it.getSerializable("game") as BeanGame?
            collection = it.getSerializable("collection") as BeanHomeCollect?
            isShowFilter = it.getBoolean("is_show_filter")
            isShowSearch = it.getBoolean("is_show_search")
        }
    }

    override fun onViewCreated(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, container, savedInstanceState)

        // Listeners are wired before loadPageData starts the request, so the tab-selection
        // listener is already attached when the response adds tabs.
        initRxBus()
        setupEmptyLayout()
        initView()
        loadPageData()
    }

    fun loadPageData() {
        // A fresh adapter is created before the request; setTabStyle reads titles from it and the
        // sort listener checks its items, so both see an empty adapter until initFragment fills
        // it.
        pagerAdapter = HMFragmentPagerAdapter(childFragmentManager)
        val classId = "103"
        GameApi.getInstance().getCommentListByClass(classId, game?.id, "2", 1, 10, mActivity,
                object : ApiCallback<JBeanCommentList?>() {
                    override fun onOk(bean: JBeanCommentList?) {
                        binding.hMEmptyLayout.visibility = View.GONE
                        // If sum is missing, sumList becomes null and initFragment clears the
                        // pager and tabs without adding any.
                        sumList = bean?.data?.sum
                        initFragment()
                    }

                    override fun onNg(errCode: Int, errMsg: String) {
                        // Shows the error with a retry option; retry restarts loading and calls
                        // loadPageData again.
                        binding.hMEmptyLayout.onNg(true, errMsg)
                    }
                })
    }

    fun initFragment() {
        try {
            // Clearing first lets initFragment run again from updateTabNum without duplicating
            // pages or tabs.
            pagerAdapter.clear()
            tabLayout.removeAllTabs()
            sumList?.let { list ->
                for (bean in list) {
                    // Each category key becomes the child's type string and its name becomes the
                    // page title.
                    pagerAdapter.addItem(
                            GameCommentFragment.newInstanceWithType(game, bean.key.toString(), false, false),
                            bean.name)
                }
                setupViewPager()

                if (tabLayout.tabCount == 0) {
                    // INVISIBLE keeps the tab row's space in the layout, unlike GONE.
                    binding.tabLayout.visibility = View.INVISIBLE
                } else {
                    binding.tabLayout.visibility = View.VISIBLE
                }

                val tabCount = tabLayout.tabCount
                // Tab i is paired with list[i] and sumList[i], so the tabs are expected in list
                // order; an index past the list throws and is caught below.
                for (i in 0 until tabCount) {
                    val tab = tabLayout.getTabAt(i)
                    tab?.setCustomView(R.layout.tablayout_item_up)

                    val customView = tab?.customView
                    val titleText = customView?.findViewById<TextView>(R.id.tvTitle)
                    titleText?.text = list[i].name
                    // With isFirst set, the tab's custom view is replaced by the detail-tab
                    // layout, so the badge below lands on that layout; only tab 0 starts in the
                    // selected style.
                    setTabStyle(tab, i == 0, true)

                    val num = sumList?.get(i)?.count
                    if (num != null) {
                        setTabBadge(num, tab)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun initRxBus() {
        // Any GameCommentRef event triggers a fresh count request; the event object itself is not
        // read.
        subscribe = RxBus.getDefault().toObservable(GameCommentRef::class.java).subscribe { updateTabNum() }
    }

    fun initView() {
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                setTabStyle(tab, false, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}

            @SensorsDataInstrumented
            override fun onTabSelected(tab: TabLayout.Tab?) {
                setTabStyle(tab, true, false)
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab)
            }
        })
        // paddingViewHeight is read once here, so it has to be set before the view is created to take
        // effect.
        if (paddingViewHeight == 0) {
            binding.paddingView.visibility = View.GONE
        } else {
            binding.paddingView.visibility = View.VISIBLE
            binding.paddingView.layoutParams.height = paddingViewHeight
        }

        // 排序
        binding.sortTabLayout.removeAllTabs()
        binding.sortTabLayout.addTab(binding.sortTabLayout.newTab().setText("默认"))
        binding.sortTabLayout.addTab(binding.sortTabLayout.newTab().setText("最新"))
        binding.sortTabLayout.addOnTabSelectedListener(object : TabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Example: tapping 最新 at position 1 sets order 2, and going back to 默认 sets 0.
                order = if (tab.position == 0) 0 else 2

                // Only the currently selected child gets the new order and is refreshed; the index
                // is checked against the adapter items first, since there may be no children yet.
                val index = binding.tabLayout.selectedTabPosition
                if (CollectionUtils.isValidIndex(pagerAdapter.items, index)) {
                    val fragment = pagerAdapter.getItem(binding.tabLayout.selectedTabPosition)
                    if (fragment is GameCommentFragment) {
                        fragment.order = order
                        fragment.autoAnimationRefresh()
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
        })
    }

    override fun getPageProperties(): JSONObject {
        // Analytics properties for this page are built from the current game, which may be null.
        return SensorsDataMagic.GameProperties(game)
    }

    override fun getPageName(): String {
        return "reviews_page_review"
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops events from reaching updateTabNum once the fragment is gone.
        RxBus.dispose(subscribe)
    }

    override fun onShownChanged(isShown: Boolean, isFirstShown: Boolean) {
        super.onShownChanged(isShown, isFirstShown)
        // The popup is shown each time the fragment becomes visible and dismissed when it is
        // hidden.
        if (isShown) {
            showPop()
        } else {
            if (popupWindow != null && popupWindow!!.isShowing) {
                popupWindow!!.dismiss()
            }
        }
    }

    fun setTabStyle(tab: TabLayout.Tab?, isSelect: Boolean, isFirst: Boolean) {
        if (tab == null) return
        if (isFirst) {
            // the TabLayout here keeps a replaced custom view beside the new one; take it off first
            tab.customView = null
            tab.setCustomView(R.layout.tablayout_item_title_common_detail_tab)
        }

        val customView = tab.customView
        val titleText = customView?.findViewById<TextView>(R.id.tvTitle)
        // Selected tabs get 16sp bold text and others 13sp normal, and the title is reset from the
        // adapter on every call.
        titleText?.textSize = if (isSelect) 16f else 13f
        titleText?.typeface = Typeface.defaultFromStyle(if (isSelect) Typeface.BOLD else Typeface.NORMAL)
        titleText?.text = pagerAdapter.getPageTitle(tab.position)
    }

    fun showPop() {
        try {
            // Skipped while the activity is destroyed, since a popup cannot be attached to it
            // then.
            if (ActivityUtil.isDestroyed(activity)) {
                return
            }

            if (popupWindow == null) {
                popupWindow = PopupWindow(activity)
            }
            val mPopView = layoutInflater.inflate(R.layout.pop_write_comment, null)
            mPopView.setOnClickListener { v ->
                if (FastClickUtil.isFastClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return@setOnClickListener
                }
                val tempGame = game
                // With a game, the permission check decides what happens next; without one, the
                // post screen opens directly with the values read in readArguments.
                if (tempGame != null) {
                    CommentUtils.checkCommentPermission(mActivity, tempGame)
                } else {
                    UpPostCommentActivity.start(
                            mActivity,
                            classId,
                            gameId,
                            game,
                            collection
                    )
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            popupWindow?.contentView = mPopView
            popupWindow?.setBackgroundDrawable(null)
            popupWindow?.width = DensityUtil.dp2px(58f)
            popupWindow?.height = DensityUtil.dp2px(56f)
            popupWindow?.isFocusable = false
            popupWindow?.isOutsideTouchable = false
            popupWindow?.isTouchable = true
            val width = resources.displayMetrics.widthPixels
            val height = resources.displayMetrics.heightPixels
            if (!ActivityUtil.isDestroyed(activity)) {
                // Coordinates are screen pixels from the top-left corner, with the fragment's root
                // view as the anchor; on a 1080x2340 screen the popup sits at x 880, y 1840.
                popupWindow?.showAtLocation(view, Gravity.NO_GRAVITY, width - 200, height - 500)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setupEmptyLayout() {
        binding.hMEmptyLayout.setOnRetryListener {
            binding.hMEmptyLayout.startLoading(true)
            loadPageData()
        }
    }

    fun updateTabNum() {
        // Same fixed class id as loadPageData.
        val classId = "103"
        GameApi.getInstance().getLatestComments(classId, game?.id, mActivity,
                object : ApiCallback<JBeanCommentList?>() {
                    override fun onOk(bean: JBeanCommentList?) {
                        // When sizes differ, the first entry rebuilds the tabs and replaces
                        // sumList, so the remaining entries then match in size and only update
                        // badges. Example: with 3 stored and 4 fresh entries, index 0 rebuilds all
                        // four tabs and indexes 1 to 3 set their badges again.
                        bean?.data?.sum?.forEachIndexed { index, sumBean ->
                            try {
                                if (tabLayout != null) {
                                    // 分类数量不变时只刷新角标，否则重建标签页
                                    if (bean.data?.sum?.size == sumList?.size) {
                                        val num = sumBean.count
                                        if (num != null) {
                                            setTabBadge(num, tabLayout.getTabAt(index))
                                        }
                                    } else {
                                        sumList = bean.data?.sum
                                        initFragment()
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }

                    // Failures are ignored, leaving the tabs and badges as they were.
                    override fun onNg(errCode: Int, errMsg: String) {}
                })
    }

    fun setTabBadge(number: String, tab: TabLayout.Tab?) {
        // A badge needs a custom view carrying tvTitleSub, as set up through setTabStyle.
        if (tab == null || tab.customView == null) return
        val customView = tab.customView
        val tvTitleSub = customView?.findViewById<TextView>(R.id.tvTitleSub)
        // Only a non-empty count other than "0" changes the view; otherwise the badge is left as
        // it was. Counts longer than two characters show as 99+, so "150" shows 99+ while "42"
        // shows 42.
        if (tvTitleSub != null && !TextUtils.isEmpty(number) && number != "0") {
            tvTitleSub.visibility = View.VISIBLE
            tvTitleSub.text = if (number.length > 2) "99+" else number
        }
    }
}
