/*
 * Shows a paged list from GameApi.getZhGameList in one recycler, sorted by the option picked in a
 * dropdown popup. Clicks on the top input and on the sort label are throttled to one per second.
 * The input opens ZhSearchActivity, and the label opens the popup. Choosing an option stores its
 * index, shows its text on the label and calls refresh, which clears the list and reloads from
 * page 1. The shared page counter drives paging: onRefresh sets it to 1 and each successful load
 * advances it.
 */
package com.a3733.gamebox.vest.zuhao.ui.main.zh

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import util.DensityUtil
import util.ViewUtils
import app.api.ApiCallback
import app.api.GameApi
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.FragmentMainZuHao1Binding
import com.a3733.gamebox.vest.zuhao.adapter.MainRentCardAdapter
import com.a3733.gamebox.vest.zuhao.bean.ZhListData
import com.a3733.gamebox.vest.zuhao.ui.activity.ZhSearchActivity
import com.a3733.gamebox.vest.zuhao.widget.pop.MainZuHaoFilterPopupView
import com.jakewharton.rxbinding2.view.RxView
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.SimpleCallback
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult", "UseCompatLoadingForDrawables")
class MainZuHao1Fragment : BaseVBRecyclerFragment<FragmentMainZuHao1Binding>() {

    /**
     * Created in initRecycler and null until onViewCreated has run, which is why the load
     * callbacks use safe calls.
     */
    private var adapter: MainRentCardAdapter? = null

    /**
     * Index into filterOptions: 0 is the default option, and 1 and 2 pick the other sort keys in
     * loadList.
     */
    private var filterIndex = 0
    private val filterOptions = ArrayList<String>()
    /**
     * Built lazily on the first click, then reused for every later show.
     */
    private var filterPopup: MainZuHaoFilterPopupView? = null

    override fun getLayoutId(): Int = R.layout.fragment_main_zu_hao1

    override fun initData() {
        // no-op
    }

    override fun onViewCreated(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, container, savedInstanceState)

        // 动态计算标题栏顶部内边距（避免状态栏遮挡）
        ViewUtils.setPaddingTop(binding.titleLayout, DensityUtil.getStatusBarHeight(resources))

        // Cleared first so that a recreated view does not append the three options a second time.
        filterOptions.clear()
        filterOptions.add(mActivity.resources.getString(R.string.coupon_all_recently))
        filterOptions.add("价格升序")
        filterOptions.add("价格降序")

        initListener()
        initRecycler()
    }

    private fun initListener() {
        // 顶部输入框点击 -> 进入搜索
        RxView.clicks(binding.enterEdit)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe { openSearch(this, it) }

        // 排序按钮点击 -> 弹出筛选
        RxView.clicks(binding.tvFilter)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe { onFilterClicked(this, it) }
    }

    companion object {
        /**
         * The click value is ignored; the fragment is passed in explicitly because companion
         * functions have no fragment receiver.
         */
        private fun openSearch(fragment: MainZuHao1Fragment, it: Any) {
            ZhSearchActivity.start(fragment.mActivity)
        }

        private fun onFilterClicked(fragment: MainZuHao1Fragment, it: Any) {
            val anchor = fragment.binding.tvFilter
            fragment.showFilterPopup(anchor)
        }

        /**
         * Indexes filterOptions directly, so index must be 0, 1 or 2.
         */
        private fun onFilterSelected(fragment: MainZuHao1Fragment, index: Int) {
            fragment.filterIndex = index
            fragment.binding.tvFilter.text = fragment.filterOptions[fragment.filterIndex]
            fragment.refresh()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses the cached popup so it is not left showing after the fragment is destroyed.
        filterPopup?.dismiss()
    }

    override fun onLoadMore() {
        loadList()
    }

    override fun onRefresh() {
        // Paging restarts at 1, and loadList reads this value when it builds the request.
        page = 1
        loadList()
    }

    /**
     * Unlike onRefresh, this also empties the recycler and adapter before reloading, so items in
     * the old sort order are not shown while the request runs.
     */
    fun refresh() {
        recyclerView?.clear()
        adapter?.clear()
        onRefresh()
    }

    private fun initRecycler() {
        rootView.setBackgroundResource(R.color.white)
        adapter = MainRentCardAdapter(mActivity)
        val padding = DensityUtil.dp2px(10f)
        // Vertical padding with clipToPadding off lets items scroll through the 10dp gap instead
        // of being cut at it.
        recyclerView.setPadding(0, padding, 0, padding)
        recyclerView.clipToPadding = false
        recyclerView.setAdapter(adapter)
    }

    private fun loadList() {
        // 筛选项对应的排序参数
        val filter = if (filterIndex == 1) "5"
        else if (filterIndex == 2) "4" else "6"

        GameApi.getInstance().getZhGameList(mActivity, page, filter, object : ApiCallback<ZhListData>() {
            override fun onOk(data: ZhListData?) {
                // The second argument is true only for page 1, and page advances only after a
                // successful response, so a failed request retries the same page on the next load.
                adapter?.addItems(data?.data, page == 1)
                // Reports whether this page returned any items; an empty or null list reports
                // false.
                recyclerView?.onOk(!data?.data.isNullOrEmpty(), null)
                page++
            }

            override fun onNg(errCode: Int, errMsg: String?) {
                recyclerView?.onNg(errCode, errMsg)
            }
        })
    }

    private fun showFilterPopup(anchor: View) {
        // The filterIndex handed to the popup is read only here, when the popup is first created.
        if (filterPopup == null) {
            filterPopup = XPopup.Builder(mActivity)
                .atView(anchor)
                .isViewMode(true)
                .hasShadowBg(false)
                .offsetX(DensityUtil.dp2px(10f))
                .offsetY(DensityUtil.dp2px(-10f))
                .setPopupCallback(object : SimpleCallback() {
                    override fun onShow(popupView: BasePopupView?) {
                        super.onShow(popupView)
                        // The arrow icon turns up while the popup is open, and onDismiss turns it
                        // back down.
                        binding.tvFilter.setCompoundDrawablesWithIntrinsicBounds(null, null, mActivity.resources.getDrawable(R.mipmap.ic_zh_main_arrow_up, null), null)
                    }

                    override fun onDismiss(popupView: BasePopupView?) {
                        super.onDismiss(popupView)
                        binding.tvFilter.setCompoundDrawablesWithIntrinsicBounds(null, null, mActivity.resources.getDrawable(R.mipmap.ic_zh_main_arrow_down, null), null)
                    }
                })
                .asCustom(MainZuHaoFilterPopupView(mActivity, filterIndex) { index -> onFilterSelected(this, index) }) as MainZuHaoFilterPopupView
        }
        filterPopup?.show()
    }
}
