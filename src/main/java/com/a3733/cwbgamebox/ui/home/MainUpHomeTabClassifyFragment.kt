/*
 * Shows a strip of category tabs above a vertical list with one section per category, and keeps
 * the two in step. Tapping a tab smooth-scrolls both lists to that index and sets smoothScrolling,
 * which stops onScrolled from changing the tab until the list goes idle. Otherwise, scrolling the
 * list selects the tab for the section that holds the top of the screen, through selectTab.
 * loadCategories fills categories, the tab adapter and the section adapter from one list, so a
 * position means the same category in all three. Back-to-top visibility is posted on RxBus with
 * code 10008 while the fragment is shown, and analytics events use each category's click_id.
 */
package com.a3733.cwbgamebox.ui.home

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiCallback
import app.api.GameApi
import bus.RxBus
import com.a3733.cwbgamebox.adapter.MainUpHomeTabClassifyAdapter
import com.a3733.cwbgamebox.adapter.UpTopClassifyAdapter
import com.a3733.cwbgamebox.bean.BeanClassifyCateAll
import com.a3733.cwbgamebox.bean.BeanClassifyCateAll.Category
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.cwbgamebox.widget.RecycleViewItemDecoration
import com.a3733.cwbgamebox.widget.rvmanager.ScrollTopLayoutManager
import com.a3733.gamebox.bean.rxbus.RxBusBaseMessage
import com.a3733.gamebox.databinding.FragmentMainUpHomeTabClassifyBinding
import com.juliang.yzb.R
import util.DensityUtil
import scroll.ScrollHeader
import scroll.ScrollListener
import app.account.AnalyticsManager

class MainUpHomeTabClassifyFragment : BaseVBRecyclerFragment<FragmentMainUpHomeTabClassifyBinding>(), ScrollHeader {


    companion object {
        fun create(height: Int) = MainUpHomeTabClassifyFragment().apply {
            arguments = Bundle().apply {
                putInt("height", height)
            }
        }
    }


    lateinit var tabAdapter: UpTopClassifyAdapter
    lateinit var mAdapter: MainUpHomeTabClassifyAdapter
    /**
     * True from a tab click until the content list reports SCROLL_STATE_IDLE. While it is set,
     * onScrolled does not select tabs, so the positions passed during the animation cannot replace
     * the tab the user tapped.
     */
    var smoothScrolling = false
    /**
     * Set after the first successful load, so later refreshes do not add another spacing
     * decoration to tabRecyclerView each time.
     */
    var hasTabsLoaded = false
    /**
     * Starts at -1 so that the first position passed to scrollReportStatistics always counts as
     * new.
     */
    var lastReportedPos = -1
    /**
     * Same order as both adapters; scrollReportStatistics reads click_id from it by position.
     */
    val categories = ArrayList<Category>()


    override fun getLayoutId(): Int = R.layout.fragment_main_up_home_tab_classify



    override fun backToTop() {
        recyclerView?.backToTop()
    }

    override fun onViewCreated(
        view: View?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, container, savedInstanceState)

        setupViews()

    }
    /**
     * Posts only while the fragment is shown, so scrolling while hidden changes nothing on the
     * bus; the shown caller always passes this.
     */
    private fun postBackToTopVisible(fragment: MainUpHomeTabClassifyFragment, isVisible: Boolean) {
        if (fragment.isShown) {
            RxBus.getDefault().post(
                RxBusBaseMessage(
                    10008,
                    isVisible
                )
            )
        }
    }

    /**
     * Left empty because load-more is turned off on recyclerView and every category arrives in one
     * response.
     */
    override fun onLoadMore() {
    }
    override fun onRefresh() {
        page = 1
        loadCategories()
    }

    override fun onShownChanged(isShown: Boolean, isFirstShown: Boolean) {
        super.onShownChanged(isShown, isFirstShown)
        // When the fragment is shown again, not on the first show, the current back-to-top state
        // is posted again so the receiver matches this list.
        if (isShown && !isFirstShown) {
            RxBus.getDefault().post(RxBusBaseMessage(10008, recyclerView.isBackToTopVisible))
        }
    }

    fun setupViews() {

        refreshLayout.setBackgroundColor(Color.WHITE)
        recyclerView.setOnScrollToTopVisibleListener { isVisible: Boolean ->
            postBackToTopVisible(this, isVisible)
        }

        tabAdapter = UpTopClassifyAdapter(mActivity)
        binding.tabRecyclerView.adapter = tabAdapter
        tabAdapter.setListener(object : UpTopClassifyAdapter.Listener {
            // p indexes both the tab list and the content list, since both adapters get the same
            // beans.
            override fun onClick(p: Int, bean: Category) {
                try {
                    recyclerView.smoothScrollToPosition(p)
                    binding.tabRecyclerView.smoothScrollToPosition(p)
                    smoothScrolling = true
                    AnalyticsManager.getInstance().onEvent(mActivity, bean.click_id)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })

        // Must stay a LinearLayoutManager, because onScrolled casts the layout manager to that
        // type.
        val manager = ScrollTopLayoutManager(mActivity)
        recyclerView.setLayoutManager(manager)
        mAdapter = MainUpHomeTabClassifyAdapter(mActivity)
        mAdapter.setEnableFooter(false)
        recyclerView.setAdapter(mAdapter)
        recyclerView?.setAutoScrollToTop(true)
        recyclerView?.setLoadMoreEnabled(false)
        recyclerView?.setItemAnimator(null)

        recyclerView.setPadding(0, 0, 0, DensityUtil.dp2px(30F))
        // The 30dp bottom padding plus clipToPadding = false lets the last section scroll clear of
        // the padding while items still draw into it.
        recyclerView.clipToPadding = false

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                if (smoothScrolling && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    smoothScrolling = false
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (smoothScrolling) {
                    return
                }

                val manager = recyclerView.layoutManager as LinearLayoutManager
                val firstPos = manager.findFirstVisibleItemPosition()
                val topView = manager.findViewByPosition(firstPos)
                if (topView == null)
                    return

                // Moves to the next section once the top one is more than half scrolled off. For
                // example, with height 400 and bottom 150, 150 < 200 selects firstPos + 1, unless
                // that would pass the last item; with bottom 250, firstPos stays selected.
                if (topView.bottom < topView.height / 2 && firstPos >= 0) {
                    if (firstPos < manager.itemCount - 1) {
                        selectTab(firstPos + 1)
                    }
                } else {
                    selectTab(firstPos)
                }

                // The last section may be too short to reach the top. So when the list cannot
                // scroll down further and the last item is fully visible, the last tab is
                // selected.
                if (!recyclerView.canScrollVertically(1)) {
                    if (manager.findLastCompletelyVisibleItemPosition() == manager.itemCount - 1) {
                        selectTab(manager.itemCount - 1)
                    }
                }
            }
        })
    }
    /**
     * onScrolled calls selectTab on every scroll step, so this sends an event only when the
     * position differs from the last reported one and the fragment is shown.
     */
    fun scrollReportStatistics(pos: Int) {
        // 少重复上报
        if (lastReportedPos != pos && isShown) {
            AnalyticsManager.getInstance().onEvent(mActivity, categories[pos].click_id)
            lastReportedPos = pos
        }
    }

    /**
     * ScrollHeader members this screen does not use; they are kept as no-ops.
     */
    override fun setOnScrollListener(onScrollListener: ScrollListener?) {}
    override fun setMainHeaderViewAlpha() {}

    fun loadCategories() {
        GameApi.getInstance().getAllCategories(mActivity,null,null,
            object : ApiCallback<BeanClassifyCateAll>() {
                override fun onOk(bean: BeanClassifyCateAll?) {
                    try {
                        // Drops the first entry of the returned list; everything after it becomes
                        // the tabs and sections.
                        val beans: List<Category>? = bean?.data?.list?.let { it.subList(1, it.size) }
                        if (beans != null) {
                            // From 4 to 6 categories, the tabs fill the width as a grid with one
                            // span per tab and 5dp spacing; for example, 5 categories give 5
                            // spans. Any other count uses a horizontally scrolling list with 13dp
                            // spacing.
                            if (beans.size in 4..6) {
                                binding.tabRecyclerView.layoutManager = GridLayoutManager(mActivity, beans.size)
                                if (!hasTabsLoaded) {
                                    binding.tabRecyclerView.addItemDecoration(RecycleViewItemDecoration(0, DensityUtil.dp2px(5F), false))
                                }
                                tabAdapter.setGrid(true)
                            } else {
                                if (!hasTabsLoaded) {
                                    binding.tabRecyclerView.addItemDecoration(RecycleViewItemDecoration(0, DensityUtil.dp2px(13F), false))
                                }
                                binding.tabRecyclerView.layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)
                                tabAdapter.setGrid(false)
                            }

                            hasTabsLoaded = true

                            // categories is refilled before the adapters, so position lookups in
                            // scrollReportStatistics match the new data.
                            categories.clear()
                            categories.addAll(beans)
                            tabAdapter.setData(beans)
                            mAdapter.addItems(beans, true)
                            // Passes false for the more-data flag, in line with load-more being
                            // turned off.
                            recyclerView.onOk(false, null)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onNg(code: Int, errMsg: String?) {
                    recyclerView.onNg(code, errMsg)
                }
            })

    }
    /**
     * Scrolls the tab strip to pos, highlights it and reports it; any exception, such as from a
     * position outside categories, is printed and ignored.
     */
    fun selectTab(pos: Int) {
        try {
            binding.tabRecyclerView.smoothScrollToPosition(pos)
            tabAdapter.setSelectedPosition(pos)
            scrollReportStatistics(pos)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
