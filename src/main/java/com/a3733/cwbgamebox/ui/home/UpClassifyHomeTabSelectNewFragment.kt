/*
 * Shows a two-column category screen: a left category list, a right list of category sections, and
 * a second left list of shortcut entries that launch actions. Data loads once, on first show,
 * through getCategoryClasses; group 0 of the response fills both the left list and the right
 * sections, and group 1 fills the shortcuts. Tapping a left item scrolls both lists and sets
 * ignoreScroll, so the right list's scroll listener leaves the selection alone until scrolling
 * goes idle. Scrolling the right list by hand moves the left selection and reports analytics for
 * each newly reached category.
 */
package com.a3733.cwbgamebox.ui.home

import util.LogUtils
import bus.RxBus
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.AnalyticsManager
import app.api.ApiCallback
import app.api.GameApi
import app.promo.CollectionUtils
import app.promo.JumpHelper
import com.a3733.cwbgamebox.adapter.GiftClassifyAdapter
import com.a3733.cwbgamebox.adapter.UpCateItemNewAdapter
import com.a3733.cwbgamebox.adapter.UpLeftClassifyAdapter
import com.a3733.cwbgamebox.bean.BeanClassify
import com.a3733.cwbgamebox.ui.base.BaseVBFragment
import com.a3733.cwbgamebox.widget.rvmanager.ScrollTopLayoutManager
import com.a3733.gamebox.bean.BeanAction
import com.a3733.gamebox.bean.rxbus.RxBusBaseMessage
import com.a3733.gamebox.databinding.UpFragmentClassifyTabNewBinding
import com.juliang.yzb.R

class UpClassifyHomeTabSelectNewFragment : BaseVBFragment<UpFragmentClassifyTabNewBinding>() {

    companion object {
        /**
         * Stores height under the "height" key, which readArguments reads back as the root view's
         * top padding.
         */
        fun newInstance(height: Int): UpClassifyHomeTabSelectNewFragment {
            val fragment: UpClassifyHomeTabSelectNewFragment =
                UpClassifyHomeTabSelectNewFragment()
            val bundle: Bundle = Bundle()
            bundle.putInt("height", height)
            fragment.setArguments(bundle)
            return fragment
        }
    }

    private var paddingTop = 0

    override fun getLayoutId(): Int {
        return R.layout.up_fragment_classify_tab_new
    }

    override fun readArguments() {
        super.readArguments()
        val arguments: Bundle? = getArguments()
        // With no arguments bundle the safe call gives null and the !! throws; with a bundle that
        // lacks the key, the padding is 0.
        paddingTop = arguments?.getInt("height", 0)!!
    }

    override fun onViewCreated(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        binding.root.setPadding(0, paddingTop, 0, 0)
        initScrollListener()
        initRetry()


        // The scroll listener casts this manager to LinearLayoutManager, so any manager set here
        // must be one.
        binding.recyclerView.layoutManager = ScrollTopLayoutManager(mActivity)
        upCateRightAdapter = UpCateItemNewAdapter(mActivity)
        upCateRightAdapter.setEnableFooter(false)
        upCateRightAdapter.onMoreClickListener = { item ->
            if (item.id == "0") {
                UpCollectionActivity.start(mActivity)
            } else {
                SecondClassifyActivity.start(mActivity, item.id, "", 0, null)
            }

            AnalyticsManager.getInstance().onEvent(mActivity, item.click_id)
        }
        binding.recyclerView.adapter = upCateRightAdapter
        binding.rvClassify.layoutManager = LinearLayoutManager(getActivity())
        classifyAdapter = UpLeftClassifyAdapter(mActivity)
        binding.rvClassify.adapter = classifyAdapter
        classifyAdapter.setListener(object : UpLeftClassifyAdapter.OnItemClickListener {
            override fun onItemClick(p: Int, bean: BeanClassify.Item) {
                // The left position is used as the right-list position unchanged, which holds
                // because getData fills both lists from the same data.list[0].list.
                binding.recyclerView.smoothScrollToPosition(p)
                binding.rvClassify.smoothScrollToPosition(p)

                // Set after the smooth scrolls start, so onScrolled skips its position sync during
                // this programmatic scroll until SCROLL_STATE_IDLE clears the flag.
                ignoreScroll = true
                AnalyticsManager.getInstance().onEvent(mActivity, bean.click_id)
            }
        })

        binding.rvClassify2.layoutManager = LinearLayoutManager(getActivity())
        shortcutAdapter = GiftClassifyAdapter(mActivity)
        shortcutAdapter.showSelect = false
        binding.rvClassify2.adapter = shortcutAdapter
        shortcutAdapter.listener = (object : GiftClassifyAdapter.OnItemSelectListener {

            override fun onItemSelected(p: Int,  bean: BeanClassify.Item) {
                val action = BeanAction()
                // A null action_code throws here, before any jump or analytics event.
                action.actionCode = bean.action_code!!
                action.text1 = bean.name
                action.extraId = bean.extra_id
                action.cateId = bean.cate_id
                action.tabId = bean.tab_id
                JumpHelper.handleAction(getActivity(), action)


                AnalyticsManager.getInstance().onEvent(mActivity, bean.click_id)
            }
        })
    }

    private lateinit var upCateRightAdapter: UpCateItemNewAdapter

    fun getData() {
        binding.emptyLayout.startLoading(true)
        GameApi.getInstance()
            .getCategoryClasses(getActivity(), 1, object : ApiCallback<BeanClassify?>() {
                override fun onOk(bean: BeanClassify?) {
                    val data = bean?.data
                    if (data != null) {
                        LogUtils.d(data)
                        try {
                            // Index 0 holds the categories and index 1 the shortcuts; with fewer
                            // than two groups this throws, the catch only prints it, and none of
                            // the layout updates below run.
                            classifyAdapter.setData(data.list[0].list)
                            shortcutAdapter.setData(data.list[1].list.toMutableList())
                            binding.emptyLayout.onOk(
                                data.list.isEmpty(),
                                getString(R.string.no_data)
                            )
                            binding.emptyLayout.visibility =
                                if (CollectionUtils.isNotEmpty(data.list)) View.VISIBLE else View.GONE
                            upCateRightAdapter.addItems(data.list[0].list, true)
                            binding.recyclerView.onOk(
                                !data.list[0].list.isEmpty(),
                                null
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                override fun onNg(errCode: Int, errMsg: String?) {
                    binding.emptyLayout.onNg(true, errMsg)
                }
            })
    }

    /**
     * Only the first show triggers a load; retries come from the empty layout's retry listener.
     */
    override fun onShownChanged(isShown: Boolean, isFirstShown: Boolean) {
        super.onShownChanged(isShown, isFirstShown)
        if (isFirstShown) {
            getData()
        }
        if (isShown && !isFirstShown) {
            // Every later show posts a bus message with code 10008 and false.
            RxBus.getDefault().post(RxBusBaseMessage(10008, false))
        }
    }

    private fun initRetry() {
        binding.emptyLayout.setOnRetryListener { this.getData() }
    }

    private var lastReportedPosition = -1

    /**
     * Reports the left category at pos once; a repeat of the last reported position, or a call
     * while the fragment is hidden, is ignored.
     */
    fun scrollReportStatistics(pos: Int) {
        if (lastReportedPosition == pos || !this.isShown()) {
            return
        }
        // An out-of-range pos reports nothing and leaves lastReportedPosition unchanged, so the
        // same position can still be reported once the data is large enough.
        if (classifyAdapter.getData().size > pos) {
            AnalyticsManager.getInstance().onEvent(mActivity, classifyAdapter.getData().get(pos).click_id)
            lastReportedPosition = pos
        }
    }

    /**
     * True from a left-list tap until the right list next reaches SCROLL_STATE_IDLE; while it is
     * set, onScrolled does not change the selection.
     */
    private var ignoreScroll = false
    private lateinit var classifyAdapter: UpLeftClassifyAdapter
    private lateinit var shortcutAdapter: GiftClassifyAdapter

    private fun initScrollListener() {
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Clearing the flag only on idle lets the whole smooth scroll, across many
                // onScrolled calls, finish without feedback.
                if (ignoreScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ignoreScroll = false
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (!ignoreScroll) {
                    val layoutManager = recyclerView.layoutManager
                    val manager = layoutManager as LinearLayoutManager
                    val findFirstVisibleItemPosition = manager.findFirstVisibleItemPosition()
                    val firstVisiableChildView =
                        manager.findViewByPosition(findFirstVisibleItemPosition)
                    if (firstVisiableChildView != null) {
                        // The first visible item counts as current until more than half of it has
                        // scrolled off the top.
                        var itemHeight = firstVisiableChildView.height
                        var finalPos = findFirstVisibleItemPosition
                        // Past half of the first item: select the next one
                        if (firstVisiableChildView.bottom < itemHeight / 2 && finalPos >= 0) {
                            // When the first visible item is already the last one, the listener
                            // returns and keeps the previous selection.
                            if (finalPos >= manager.itemCount - 1) return
                            finalPos++
                        }
                        classifyAdapter.setSelectedPosition(finalPos)
                        // Keeps the newly selected category visible in the left list while the
                        // right list scrolls.
                        binding.rvClassify.smoothScrollToPosition(finalPos)
                        scrollReportStatistics(finalPos)
                    }
                }
            }
        })
    }
}
