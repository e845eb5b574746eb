/*
 * Drives a game-category browsing screen with three parts: a left category list (shown only when
 * no child id, or child "0", arrives), a row of sort tabs each backed by a
 * SecondClassifyNewFragment, and a size filter popup. loadData asks GameApi.getCateList for the
 * options, and classifyCallback fills sizeList, categoryList and sortList, builds the tab pages
 * once and sets the title. After that, each user choice (a left category, a tab or page, a size)
 * only changes shared state such as categoryIds or selectedSize. It then calls refreshFragment,
 * which copies that state into the page on screen and asks it to reload. onCreate creates
 * pagerAdapter before calling loadData, because the response handler needs it.
 */
package com.a3733.cwbgamebox.ui.home.classify

import app.clone.SensorsDataMagic
import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import app.api.ApiCallback
import app.api.GameApi
import com.lxj.xpopup.interfaces.SimpleCallback
import checker.GameIdChecker
import com.a3733.cwbgamebox.adapter.SecondClassifyDrawLeftAdapter
import com.a3733.cwbgamebox.bean.BeanClassifyCateAll
import com.a3733.cwbgamebox.ui.base.BaseVBTabActivity
import com.a3733.gamebox.bean.UpGameMoreData
import com.a3733.gamebox.databinding.ActivitySecondClassifyNewBinding
import com.a3733.gamebox.ui.game.SearchActivity
import com.a3733.gamebox.widget.NoScrollViewPager
import com.a3733.gamebox.widget.pop.UpGameFilterPopupView
import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import com.lxj.xpopup.core.BasePopupView
import app.promo.CollectionUtils
import cn.luhaoming.libraries.base.HMFragmentPagerAdapter
import listener.TabSelectedListener
import org.json.JSONObject
import com.lxj.xpopup.XPopup
import util.DensityUtil
import util.ToastUtil
import util.ViewUtils
import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * The screen starts from intent extras and the category response, and afterwards keeps the left
 * list, the tabs, the pager and the size filter in step.
 */
@SuppressLint("UseCompatLoadingForDrawables")
class SecondClassifyNewActivity : BaseVBTabActivity<ActivitySecondClassifyNewBinding>() {

    /**
     * Size filter options from the response's size_list; the popup and refreshFragment both need
     * it to be non-empty.
     */
    private val sizeList = ArrayList<UpGameMoreData.SortBean>()

    /**
     * Sort options from sort_list, one tab and one page per entry, so a page position is also an
     * index into this list.
     */
    private val sortList = ArrayList<UpGameMoreData.SortBean>()

    // 大类
    private val categoryList = ArrayList<BeanClassifyCateAll.Category>()

    /**
     * Title passed in the intent; "全部" is shown as the all_cate string instead of as itself.
     */
    private var title: String? = null
    private var categoryId: String = ""
    private var childId: String = ""
    /**
     * Comma-joined category ids handed to each page, built in classifyCallback and rebuilt by
     * buildCategoryIds when a left item is picked.
     */
    private var categoryIds: String = ""
    /**
     * Passed unchanged to getCateList.
     */
    private var number: Int = 0
    /**
     * When false, updateTitle always shows the intent title and never a left-list category title.
     */
    private var tabMode: Boolean = true
    /**
     * True when childId is empty or "0"; it decides whether the left list is shown and is copied
     * into each page.
     */
    private var allCate: Boolean = true
    private var filterPopup: UpGameFilterPopupView? = null
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Stays null until the user picks a size, so refreshFragment falls back to the first size
     * option.
     */
    private var selectedSize: UpGameMoreData.SortBean? = null

    // the screen's own title bar (titleLayout) is padded under the status bar: no base title bar above it
    override fun isToolbarEnabled(): Boolean = false

    override fun isImmersive(): Boolean = true

    override fun getLayoutId(): Int {
        return R.layout.activity_second_classify_new
    }

    /**
     * Screen name for tracking: it ends in "找游戏" while the title view is still empty, otherwise it
     * ends in the visible title.
     */
    override fun getActName(): String {
        return if (TextUtils.isEmpty(binding.tvTitle.text)) "分类页-找游戏" else {
            "分类页-" + binding.tvTitle.text
        }
    }

    override fun initData() {
        intent?.let {
            // A missing extra turns into the text "null" in this template, so
            // GameIdChecker.isEmpty receives a non-null string here.
            categoryId = "${it.getStringExtra("id")}"
            if (GameIdChecker.isEmpty(categoryId)) {
                categoryId = ""
            }

            childId = "${it.getStringExtra("child_id")}"
            if (GameIdChecker.isEmpty(childId)) {
                childId = ""
            }

            number = intent.getIntExtra("number", 0)
            title = it.getStringExtra("title")
            if (GameIdChecker.isEmpty(title)) {
                title = ""
            }

            this.tabMode = it.getBooleanExtra("boolean", true)
            // Example: child_id "0" or absent sets allCate to true, and child_id "12" sets it to
            // false.
            this.allCate = TextUtils.isEmpty(childId) || childId == "0"
        }
    }

    @SuppressLint("CheckResult")
    fun initListener() {
        // Each throttleFirst below drops any repeat tap that comes within one second of the
        // previous accepted tap.
        RxView.clicks(binding.ivBack)
            .throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe { onBackClicked(it) }

        RxView.clicks(binding.filterEntrance)
            .throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe { onFilterClicked(it) }

        RxView.clicks(binding.ivRightSearch)
            .throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe { onSearchClicked(it) }
    }

    private fun onBackClicked(o: Any?) {
        finish()
    }

    private fun onFilterClicked(o: Any?) {
        showFilterPopup(binding.filterEntrance)
    }

    private fun onSearchClicked(o: Any?) {
        openSearch()
    }

    private var leftAdapter: SecondClassifyDrawLeftAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setToolbarLineViewVisibility(View.GONE)
        (viewPager as? NoScrollViewPager)?.setNoScroll(false)

        // pagerAdapter is created empty here; setupSortFragments later adds the pages and uses its
        // count to tell a first load from a reload.
        pagerAdapter = HMFragmentPagerAdapter(supportFragmentManager)

        val statusHeight = DensityUtil.getStatusBarHeight(resources)
        ViewUtils.setPaddingTop(binding.titleLayout, statusHeight)

        layoutManager = LinearLayoutManager(mActivity)
        binding.leftCateRv.layoutManager = layoutManager
        leftAdapter = SecondClassifyDrawLeftAdapter(mActivity)
        leftAdapter?.setEnableFooter(false)
        // Picking a left item only refreshes the page on screen; the other pages pick up the new
        // categoryIds when they are next selected.
        leftAdapter?.onSelectListener = { pos, item ->

            categoryIds = buildCategoryIds(
               item
            )
            updateTitle(pos)
            refreshFragment(viewPager.currentItem)
        }
        binding.leftCateRv.adapter = leftAdapter

        initListener()
        initRetry()

        // With the left list shown, the right side takes 0.82 of the row weight; without it, the
        // right side takes the full row.
        if (allCate) {
            binding.leftCateRv.visibility = View.VISIBLE
            (binding.clRightContent.layoutParams as LinearLayout.LayoutParams).weight = 0.82f
        } else {
            binding.leftCateRv.visibility = View.GONE
            (binding.clRightContent.layoutParams as LinearLayout.LayoutParams).weight = 1f
        }

        loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The popup is kept across showings, so it is dismissed here when the screen goes away.
        filterPopup?.dismiss()
    }

    override fun getPageProperties(): JSONObject {
        return SensorsDataMagic.EventProperties()
            .putString(
                "game_categories_name",
                if (title == "全部") mActivity.resources.getString(R.string.all_cate) else title
            )
            .putString("referrer_page_name", sourceName)
    }

    override fun getPageName(): String {
        return "game_categories_page_view"
    }

    private fun openSearch() {
        val searchKey = getString(R.string.search_for_it)
        SearchActivity.start(mActivity, binding.ivRightSearch, null, searchKey, "")
    }

    /**
     * Creates one custom tab per adapter page, so pagerAdapter must be filled before this runs.
     */
    override fun setupViewPager() {
        viewPager.adapter = pagerAdapter

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // Moves the tab indicator along with the finger while a swipe is in progress.
                tabLayout.setScrollPosition(position, positionOffset, true, true)
            }

            override fun onPageSelected(position: Int) {
                val tab: TabLayout.Tab? = tabLayout.getTabAt(position)
                tab?.select()

                // Each page change pushes the current categoryIds and size into the newly shown
                // page.
                refreshFragment(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        for (i in 0 until pagerAdapter!!.count) {
            tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.tablayout_item_simulator_zone))
            val tab = tabLayout.getTabAt(i)
            val tvTitle = tab?.customView?.findViewById<TextView>(R.id.tvTitle)
            tvTitle?.text = pagerAdapter!!.getPageTitle(i)

            // Only the first tab starts with the selected style, matching the pager's initial item
            // 0.
            if (i == 0) {
                tvTitle?.setTextAppearance(mActivity, R.style.tab_up_game_select_style)
            } else {
                tvTitle?.setTextAppearance(mActivity, R.style.tab_up_game_normal_style)
            }
        }

        tabLayout.addOnTabSelectedListener(object : TabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    tab.setCustomView(R.layout.tablayout_item_simulator_zone)
                }
                val tvTitle = tab.customView?.findViewById<TextView>(
                    R.id.tvTitle
                )
                tvTitle?.setTextAppearance(mActivity, R.style.tab_up_game_select_style)

                // A tab tap moves the pager, and onPageSelected above then refreshes that page.
                viewPager.setCurrentItem(tab.position, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    tab.setCustomView(R.layout.tablayout_item_simulator_zone)
                }
                val tvTitle =
                    tab.customView?.findViewById<TextView>(R.id.tvTitle)
                tvTitle?.setTextAppearance(mActivity, R.style.tab_up_game_normal_style)
            }
        })
    }

    private var classifyCallback: ApiCallback<BeanClassifyCateAll> = object : ApiCallback<BeanClassifyCateAll>() {
        override fun onOk(bean: BeanClassifyCateAll?) {
            // A null bean or an empty size_list shows an error state, but the category and sort
            // handling below still runs whenever bean is non-null.
            if (bean == null || CollectionUtils.isEmpty(bean.data.size_list)) {
                binding.emptyLayout.onNg(true, "未获取到分类筛选项")
            } else {
                binding.emptyLayout.onOk(
                    CollectionUtils.isEmpty(
                        bean.data.size_list
                    ),
                    getString(R.string.no_data)
                )
                // In this branch size_list is non-empty, so the loading view is always hidden
                // here.
                binding.emptyLayout.visibility = if (CollectionUtils.isEmpty(
                        bean.data.size_list
                    )
                ) View.VISIBLE else View.GONE
                // 筛选项
                sizeList.clear()
                sizeList.addAll(bean.data.size_list)
            }


            /**
             * 处理大类数据
             */
            bean?.data?.list?.let {
                categoryList.clear()
                // A synthetic category with id 0 is put at index 0 as the "whole" entry;
                // buildCategoryIds and updateTitle treat id 0 as meaning "all".
                categoryList.add(
                    BeanClassifyCateAll.Category(
                        0, "", ArrayList(), "", "",
                        "", mActivity.resources.getString(R.string.whole)
                    )
                )
                categoryList.addAll(it)
                leftAdapter?.addItems(categoryList, true)

                // Example: categoryId "5" with childId "12" gives "5,12", and an empty categoryId
                // gives just "12".
                categoryIds = if (!TextUtils.isEmpty(categoryId)) {
                    "$categoryId,$childId"
                } else {
                    childId
                }

                // Passing isShowTitle as true lets the intent title win in tab mode, and scrolls
                // the left list to position 0.
                updateTitle(0, true)
            }

            /**
             * 处理筛选分类tab数据
             */
            bean?.data?.sort_list?.let {
                sortList.clear()
                sortList.addAll(it)

                setupSortFragments(it)
            }
        }

        override fun onNg(errCode: Int, errMsg: String?) {
            binding.emptyLayout.onNg(true, errMsg)
        }
    }

    private fun setupSortFragments(sortList: List<UpGameMoreData.SortBean>?) {
        // On a retry or reload the pages already exist, so only the current page is refreshed
        // instead of new tabs being added.
        if (pagerAdapter!!.count > 0) {
            refreshFragment(viewPager.currentItem)
            return
        }
        if (!CollectionUtils.isEmpty(sortList)) {
            sortList?.forEachIndexed { i, it ->
                val fragment = SecondClassifyNewFragment()
                fragment.isAllCate = allCate
                fragment.ids = categoryIds
                fragment.sortId = this.sortList[0].id
                fragment.sizeId =
                    if (CollectionUtils.isEmpty(sizeList)) "" else this.sizeList[0].id
                // vPosition records each page's index within the pager.
                fragment.vPosition = i
                pagerAdapter!!.addItem(fragment, it.title)
            }

            tabLayout.visibility = View.VISIBLE
            setupViewPager()
        }
    }

    private fun scrollLeftTo(pos: Int) {
        // Example: 2000px screen height, 44dp = 132px and a 75px status bar give 1000 − 132 − 75 =
        // 793px, the distance of the item below the list's top.
        val offset = resources.displayMetrics.heightPixels / 2 -
                DensityUtil.dp2px(44f) - DensityUtil.getStatusBarHeight(resources)
        layoutManager?.scrollToPositionWithOffset(pos, offset)
    }

    private fun refreshFragment(position: Int) {
        // Nothing happens until both option lists have loaded; sortList[position] relies on there
        // being one page per sort entry.
        if (!CollectionUtils.isEmpty(sortList) && !CollectionUtils.isEmpty(sizeList)) {
            val fragment = pagerAdapter!!.getItem(position) as? SecondClassifyNewFragment
            fragment?.ids = categoryIds
            // Here each page gets its own sort id, taken from its pager position.
            fragment?.sortId = sortList[position].id
            if (selectedSize == null) {
                fragment?.sizeId =
                    if (CollectionUtils.isEmpty(sizeList)) "" else sizeList[0].id
            } else {
                fragment?.sizeId = selectedSize?.id.toString()
            }
            fragment?.refresh()
        }
    }

    private fun loadData() {
        // This is also the retry path, so it can run again after the tab pages already exist.
        binding.emptyLayout.startLoading(true)
        GameApi.getInstance().getCateList(
            this, categoryId, childId,
            number, classifyCallback
        )
    }

    private fun initRetry() {
        binding.emptyLayout.setOnRetryListener { onRetry() }
    }

    private fun onRetry() {
        loadData()
    }

    private fun updateTitle(pos: Int, isShowTitle: Boolean = false) {
        if (TextUtils.isEmpty(title)) {
            title = ""
        }
        if (tabMode) {
            // In tab mode, the intent title is used only on the first call from the response;
            // calls from left-list picks show the picked category's title.
            if (isShowTitle && !TextUtils.isEmpty(title)) {
                binding.tvTitle.text = if (title == "全部") mActivity.resources.getString(
                    R.string.all_cate
                ) else title
                scrollLeftTo(pos)
            } else {
                if (CollectionUtils.isEmpty(categoryList)) {
                    binding.tvTitle.text = mActivity.resources.getString(R.string.all_cate)
                    if (isShowTitle) {
                        scrollLeftTo(0)
                    }
                } else {
                    try {
                        // If pos is out of range, the catch below falls back to the all_cate title
                        // and scrolls to the top.
                        if (categoryList[pos].id == 0) {
                            binding.tvTitle.text = mActivity.resources.getString(R.string.all_cate)
                        } else {
                            binding.tvTitle.text = categoryList[pos].title
                        }
                        if (isShowTitle) {
                            scrollLeftTo(pos)
                        }
                    } catch (e: Exception) {
                        binding.tvTitle.text = mActivity.resources.getString(R.string.all_cate)
                        if (isShowTitle) {
                            scrollLeftTo(0)
                        }
                        e.printStackTrace()
                    }
                }
            }
        } else {
            binding.tvTitle.text = if (title == "全部") mActivity.resources.getString(R.string.all_cate) else title
            if (isShowTitle) {
                scrollLeftTo(pos)
            }
        }
    }

    private fun showFilterPopup(v: View) {
        // Without size options, a toast is shown and no popup is built.
        if (CollectionUtils.isEmpty(sizeList)) {
            ToastUtil.show(mActivity, "未获取到筛选数据")
            return
        }

        // The popup is built once and reused, so sizeList is captured at its first showing.
        // onSizeSelected is the only path that sets selectedSize.
        if (filterPopup == null) {
            filterPopup = XPopup.Builder(mActivity)
                .atView(v)
                .hasShadowBg(true)
                .dismissOnTouchOutside(false)
                .offsetY(DensityUtil.dp2px(10f))
                .setPopupCallback(object : SimpleCallback() {
                    override fun onShow(popupView: BasePopupView?) {
                        super.onShow(popupView)
                        // The arrow next to the filter label points up while the popup is open and
                        // down again once it is dismissed.
                        binding.filterEntranceTv.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            mActivity.resources.getDrawable(
                                R.mipmap.ic_game_cate_arrow_up
                            ),
                            null
                        );
                    }

                    override fun onDismiss(popupView: BasePopupView?) {
                        super.onDismiss(popupView)
                        binding.filterEntranceTv.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            mActivity.resources.getDrawable(
                                R.mipmap.ic_game_cate_arrow_down
                            ),
                            null
                        );
                    }
                })
                .asCustom(UpGameFilterPopupView(mActivity, sizeList) {
                    onSizeSelected(it)
                }) as UpGameFilterPopupView
        }
        filterPopup?.show()
    }

    private fun onSizeSelected(sizeOption: UpGameMoreData.SortBean) {
        selectedSize = sizeOption

        // Choosing the "unlimited" option resets the label to the generic "game size" text, while
        // selectedSize still keeps that option's id.
        if (getString(R.string.unlimit) == sizeOption.title) {
            binding.filterEntranceTv.text = getString(R.string.game_size)
        } else {
            binding.filterEntranceTv.text = sizeOption.title
        }

        // Only the visible page reloads now; the others get selectedSize when they are next
        // selected.
        refreshFragment(viewPager.currentItem)
    }

    /**
     * Example: with categoryId "5", item id 30 gives "5,30", and the synthetic id 0 item gives
     * "5"; with categoryId empty they give "30" and "".
     */
    private fun buildCategoryIds(item: BeanClassifyCateAll.Category?): String {
        return if (item?.id == 0) {
            if (TextUtils.isEmpty(categoryId)) "" else categoryId
        } else {
            if (!TextUtils.isEmpty(categoryId)) {
                "$categoryId,${item?.id}"
            } else {
                "${item?.id}"
            }
        }
    }
}
