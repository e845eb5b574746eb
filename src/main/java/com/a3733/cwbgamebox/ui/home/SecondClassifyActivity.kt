/*
 * Shows a game list split into sort tabs, with a two-level category overlay and a size filter
 * popup that decide what each tab's fragment loads. Preloaded category data fills the size and
 * sort lists, builds the left and right category lists, then creates one fragment per sort entry.
 * Category picks go into selectedCategories and a size pick into selectedSize. refreshFragment
 * pushes these to the current page. The ignoreScroll flag is shared by the two category lists so
 * that scrolls started by code do not fight the right list's scroll-driven left selection.
 */
package com.a3733.cwbgamebox.ui.home

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import util.ActivityUtil
import util.DensityUtil
import util.ToastUtil
import util.ViewUtils
import app.account.PreferenceStore
import app.promo.CollectionUtils
import app.promo.DrawableUtils
import app.promo.PreloadManager
import anim.AnimationUtils
import listener.TabSelectedListener
import cn.luhaoming.libraries.base.HMFragmentPagerAdapter
import com.a3733.cwbgamebox.adapter.SecondClassifyDrawLeftAdapter
import com.a3733.cwbgamebox.adapter.SecondClassifyDrawRightAdapter
import com.a3733.cwbgamebox.adapter.UpGameListAdapter
import com.a3733.cwbgamebox.bean.BeanClassifyCateAll
import com.a3733.cwbgamebox.ui.base.BaseVBTabActivity
import com.a3733.cwbgamebox.ui.home.classify.SecondClassifyNewActivity
import com.a3733.cwbgamebox.ui.home.classify.SecondClassifyNewFragment
import com.a3733.cwbgamebox.widget.rvmanager.ScrollTopLayoutManager
import com.a3733.gamebox.bean.UpGameMoreData
import com.a3733.gamebox.databinding.ActivitySecondClassifyBinding
import com.a3733.gamebox.ui.game.SearchActivity
import com.a3733.gamebox.ui.manage.AppManagerActivity
import com.a3733.gamebox.widget.NoScrollViewPager
import com.a3733.gamebox.widget.pop.UpGameFilterPopupView
import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import com.lxj.xpopup.core.BasePopupView
import com.blankj.utilcode.util.ScreenUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.SimpleCallback
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic

@SuppressLint("UseCompatLoadingForDrawables")
class SecondClassifyActivity :
    BaseVBTabActivity<ActivitySecondClassifyBinding>() {
    /**
     * Entry points that build the launch intent; the extras are read under the keys put here.
     */
    companion object {
        @JvmStatic
        fun start(context: Context, key: String?, value: String?) {
            // The short overload always uses the all-categories string as title, filter flag 0 and
            // title change enabled.
            val title = context.getResources()
                .getString(R.string.all_cate)
            start(context, "", value, 0, title)
        }

        /**
         * Puts key, value, the filter flag, title and the title-change flag into the intent under
         * fixed extra names, then starts the activity through ActivityUtil.
         */
        @JvmStatic
        fun start(
            context: Context,
            key: String?,
            value: String?,
            isFilter: Int = 0,
            title: String?,
            isTitleNeedChange: Boolean = true
        ) {
            Log.i("", " start  " + key + "  " + value + "  " + isFilter + "  " + isTitleNeedChange)
            val intent = Intent(context, SecondClassifyNewActivity::class.java)
            intent.putExtra("id", key)
            intent.putExtra("child_id", value)
            intent.putExtra("number", isFilter)
            intent.putExtra("title", title)
            intent.putExtra("boolean", isTitleNeedChange)
            ActivityUtil.startActivity(context, intent)
        }
    }

    var from: String? = null

    lateinit var adapter: UpGameListAdapter

    /**
     * True while a scroll started by code is running on the right list, so its onScrolled does not
     * move the left selection; cleared when that list goes idle.
     */
    private var ignoreScroll: Boolean = false

    private var tabPosition = 0

    /**
     * Pixel travel distance for the overlay's enter and exit animations, computed in onCreate.
     */
    private var maxListHeight: Int = 0

    /**
     * Built lazily on first use and kept for later shows; dismissed in onDestroy.
     */
    private var filterPopup: UpGameFilterPopupView? = null

    /**
     * Size chosen in the filter popup; null means the first entry of sizeData is used instead.
     */
    private var selectedSize: UpGameMoreData.SortBean? = null

    private var leftAdapter: SecondClassifyDrawLeftAdapter? = null

    private lateinit var rightAdapter: SecondClassifyDrawRightAdapter

    var key: String? = null

    var value: String? = ""

    var cateId: String? = null

    var title: String? = null

    var params: HashMap<String, String> = HashMap()

    /**
     * Title shown when no category is selected.
     */
    private val allTitle = "分类 · 找游戏"

    /** 多选分类   */
    private var selectedCategories: MutableSet<BeanClassifyCateAll.CategoryItem> =
        mutableSetOf<BeanClassifyCateAll.CategoryItem>()
    /**
     * Filled once from the preload callback; refreshFragment indexes sortData by pager position,
     * so it must be filled before any page is selected.
     */
    private val sizeData = ArrayList<UpGameMoreData.SortBean>()
    private val sortData = ArrayList<UpGameMoreData.SortBean>()

    override fun isToolbarEnabled() = false

    override fun getLayoutId(): Int {
        return R.layout.activity_second_classify
    }

    /**
     * Reads the category key, sub-category value (empty string when absent) and tab position from
     * the launch intent.
     */
    override fun initData() {
        key = intent.getStringExtra("key")
        value = intent.getStringExtra("value") ?: ""
        tabPosition = intent.getIntExtra("tabPos", 0)
    }

    @SuppressLint("CheckResult")
    fun initListener() {
        // Every click stream below uses throttleFirst of one second, so repeat taps within that
        // second are dropped. Reset clears the right list's checks and the stored picks, but only
        // updates the title here; fragments reload when the overlay later closes.
        RxView.clicks(binding.tvReset)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                rightAdapter.reset()
                selectedCategories.clear()
                updateTitle()
            }
        RxView.clicks(binding.tvConfirm)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                hideCateOverlay()
            }
        RxView.clicks(binding.ivCateClose)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                hideCateOverlay()
            }
        RxView.clicks(binding.ivBack).throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe { v -> onBackPressed() }
        RxView.clicks(binding.tvTitle).throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe { v -> showCateOverlay() }
        // A tap on the dim area around the overlay closes it like the confirm and close buttons
        // do.
        RxView.clicks(binding.allCateLayout)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                hideCateOverlay()
            }
        RxView.clicks(binding.ivRightSearch).throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe { startSearch() }

        RxView.clicks(binding.ivMyGame).throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe { AppManagerActivity.start(mActivity, 0) }
        RxView.clicks(binding.filterEntrance).throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe { v ->
                showFilterPopup(binding.filterEntrance)
            }
    }

    /**
     * While the category overlay is visible, Back only closes it; otherwise normal back handling
     * runs.
     */
    override fun onBackPressed() {
        if (binding.allCateLayout.getVisibility() == View.VISIBLE) {
            hideCateOverlay()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initStatusBar()
        setToolbarLineViewVisibility(View.GONE)
        // Passes false to setNoScroll when the pager is a NoScrollViewPager.
        val viewPager: ViewPager = viewPager
        if (viewPager is NoScrollViewPager) {
            viewPager.setNoScroll(false)
        }
        pagerAdapter = HMFragmentPagerAdapter(supportFragmentManager)

        // The toolbar is off, so both the main layout and the overlay are padded down by the
        // status bar height.
        val statusBarHeight = DensityUtil.getStatusBarHeight(resources)
        ViewUtils.setPaddingTop(binding.mainLayout, statusBarHeight)
        ViewUtils.setPaddingTop(binding.allCateLayout, statusBarHeight)

        // Example: screen height 2000px, 44dp = 132px, status bar 75px gives 1200 - 132 - 75 =
        // 993px.
        maxListHeight =
            (ScreenUtils.getScreenHeight() * 0.6f - DensityUtil.dp2px(44f) - statusBarHeight).toInt()

        val bg = DrawableUtils.createRoundRectShape(
            mActivity.resources.getColor(R.color.color_f9),
            0F, DensityUtil.dp2px(12f).toFloat(), 0F, 0F
        )
        binding.viewLeft.setBackground(bg)

        // Gradient from a fully transparent to an opaque version of the same panel color, used as
        // a fade mask over the right list.
        val maskBg = DrawableUtils.createVerticalGradient(
            Color.parseColor("#00f9f9f9"), Color.parseColor("#f9f9f9")
        )
        binding.viewRightMask.setBackground(maskBg)

        val dp12 = DensityUtil.dp2px(12f)
        binding.cateAnimLayout.setRadius(0, 0, dp12, dp12)
        initListener()

        // Sizes and sorts are appended before setupLists and setupFragments run, because the
        // fragments read sizeData and the pager listeners read sortData. Null parts of the
        // response are skipped, and setupLists then receives null.
        PreloadManager.getInstance()
            .loadClassifyCateAll(mActivity,  { cateAll ->
                if (cateAll?.data?.size_list != null) {
                    sizeData.addAll(cateAll.data.size_list)
                }
                if (cateAll?.data?.sort_list != null) {
                    sortData.addAll(cateAll.data.sort_list)
                }
                setupLists(cateAll?.data?.list)
                setupFragments(cateAll?.data?.sort_list)
            })
    }

    /**
     * Dismisses the filter popup if it was ever created, so it does not outlive the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        filterPopup?.dismiss()
    }

    /**
     * Builds both category lists, links their scrolling and preselects the category and
     * sub-category from key and value.
     */
    fun setupLists(cateList: List<BeanClassifyCateAll.Category>?) {
        // The stored flag starts as true, so the overlay opens on the very first entry only; the
        // flag is then written as false.
        if (PreferenceStore.getInstance()
                .getBoolean("is_first_enter_second_classify", true)
        ) { //首次进入展示分类界面
            binding.allCateLayout.setVisibility(View.VISIBLE)
        }
        PreferenceStore.getInstance()
            .putBoolean("is_first_enter_second_classify", false)

        //左侧   一级分类
        binding.leftRecyclerView.setLayoutManager(LinearLayoutManager(mActivity))
        leftAdapter = SecondClassifyDrawLeftAdapter(mActivity)
        leftAdapter?.setEnableFooter(false)
        binding.leftRecyclerView.setAdapter(leftAdapter)
        // Picking a left item scrolls both lists to it. Setting ignoreScroll stops the right
        // list's scroll callback from changing the selection while the scroll runs.
        leftAdapter?.onSelectListener = { position: Int, item: BeanClassifyCateAll.Category ->
            binding.rightRecyclerView.smoothScrollToPosition(position)
            binding.leftRecyclerView.smoothScrollToPosition(position)
            ignoreScroll = true
            updateLeftMask(position)
        }

        //右侧  二级分类
        binding.rightRecyclerView.setLayoutManager(ScrollTopLayoutManager(mActivity))
        rightAdapter = SecondClassifyDrawRightAdapter(mActivity)
        rightAdapter.setEnableFooter(false)
        // A child click replaces the whole selection with the adapter's non-null items and closes
        // the overlay, which then reloads the current page.
        rightAdapter.onClildItemClickListener = { items ->
            selectedCategories = items.filterNotNull().toMutableSet()
            hideCateOverlay()
        }
        binding.rightRecyclerView.setAdapter(rightAdapter)
        binding.rightRecyclerView
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // The flag clears only on reaching idle, so every onScrolled from that scroll
                    // is ignored.
                    if (ignoreScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                        ignoreScroll = false
                    }
                }

                //右侧滚动时同步左侧选中
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    if (ignoreScroll) {
                        return
                    }
                    // If the first visible group is more than half scrolled out, the next group is
                    // selected. Example: height 200 and bottom 80 is under 100, so fp + 1 is
                    // picked, unless fp is already the last item.
                    val manager = recyclerView.getLayoutManager() as LinearLayoutManager
                    val fp = manager.findFirstVisibleItemPosition()
                    val child = manager.findViewByPosition(fp)
                    if (child != null) {
                        if (child.bottom < child.height / 2 && fp >= 0) {
                            if (fp >= manager.itemCount - 1) {
                                return
                            }
                            leftAdapter?.setSelectedPosition(fp + 1)
                            binding.leftRecyclerView.smoothScrollToPosition(fp + 1)
                            updateLeftMask(fp + 1)
                            return
                        }
                        leftAdapter?.setSelectedPosition(fp)
                        binding.leftRecyclerView.smoothScrollToPosition(fp)
                        updateLeftMask(fp)
                    }
                }
            })

        // The first category of the response is dropped from both lists. An empty list makes
        // subList throw, which the catch only logs.
        try {
            var list: List<BeanClassifyCateAll.Category>? = null
            if (cateList != null) {
                list = cateList.subList(1, cateList.size)
            }
            leftAdapter?.addItems(list, true)
            rightAdapter.addItems(list, true)
            if (!list.isNullOrEmpty()) {
                //找到 第几个   选中
                list.forEachIndexed { index, item ->
                    if (key == item.id.toString()) {
                        // The group whose id equals key becomes selected on the left and is
                        // scrolled to on the right.
                        leftAdapter?.setSelectedPosition(index)
                        binding.rightRecyclerView.smoothScrollToPosition(index)
                        updateLeftMask(index)
                        ignoreScroll = false
                    }
                    if (item.list.isNotEmpty()) {
                        item.list.forEach {
                            // Each child is checked only when its id equals value; with the
                            // default empty value, the match depends on the child ids.
                            it.isChecked = value == it.id.toString()
                            if (value == it.id.toString()) {
                                selectedCategories.add(it)
                            }
                        }
                    }
                }
                // Runs after the loop so the title reflects all preselected children.
                updateTitle()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * The last left item gets one extra 12dp corner radius on the left panel background; any other
     * position restores the default shape set in onCreate.
     */
    private fun updateLeftMask(selectedPosition: Int) {
        binding.viewLeft.setBackground(
            if (leftAdapter != null && selectedPosition == leftAdapter!!.getItemCount() - 1)
                DrawableUtils.createRoundRectShape(
                    mActivity.resources.getColor(R.color.color_f9),
                    0f, DensityUtil.dp2px(12f).toFloat(), DensityUtil.dp2px(12f).toFloat(), 0f
                )
            else
                DrawableUtils.createRoundRectShape(
                    mActivity.resources.getColor(R.color.color_f9),
                    0f, DensityUtil.dp2px(12f).toFloat(), 0f, 0f
                )
        )
    }

    /**
     * Creates one fragment per sort entry, titled by that entry, then builds the tabs and selects
     * page 0.
     */
    private fun setupFragments(sortList: List<UpGameMoreData.SortBean>?) {

        if (!CollectionUtils.isEmpty(sortList)) {
            for (i in sortList!!.indices) {
                val fragment = SecondClassifyNewFragment()
                fragment.ids = value.toString()
                // Every page starts with the first sort id and the first size id; refreshFragment
                // sets the page's own sort id when that page is selected.
                fragment.sortId = sortList.get(0).id
                fragment.sizeId =
                    if (CollectionUtils.isEmpty(sizeData)) ""
                    else sizeData.get(0).id
                fragment.vPosition = i
                pagerAdapter.addItem(fragment, sortList[i].title)
            }

            tabLayout.setVisibility(View.VISIBLE)
            setupViewPager()
            // This listener comes on top of the one in setupViewPager; both call refreshFragment
            // on page change.
            viewPager.addOnPageChangeListener(object :
                ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    refreshFragment(position)
                }
            })
            viewPager.setCurrentItem(0)//从第一个开始选择

        }
    }

    /**
     * Reloads the fragment at position with the current category ids, that position's sort id and
     * either the chosen size or the first size ("" when there are none). A fragment of another
     * type is left untouched.
     */
    private fun refreshFragment(position: Int) {
        val selectedIds = buildSelectedIds()
        val fragment = pagerAdapter.getItem(position) as? SecondClassifyNewFragment

        fragment?.ids = selectedIds
        fragment?.sortId = sortData[position].id//排序id
        if (selectedSize == null) {
            fragment?.sizeId = if (CollectionUtils.isEmpty(sizeData)) "" else sizeData.get(0).id//尺寸id
        } else {
            fragment?.sizeId = selectedSize!!.id.toString()
        }
        fragment?.refresh()
    }

    /**
     * Joins the selected titles with "·"; for example picks A and B give "A·B". With no picks it
     * shows allTitle.
     */
    private fun updateTitle() {
        if (selectedCategories.size > 0) {
            val titleBuilder = StringBuffer()
            selectedCategories.forEachIndexed { index, it ->
                titleBuilder.append(if (index == selectedCategories.size - 1) it.title else it.title + "·")
            }
            binding.tvTitle.text = titleBuilder.toString()
        } else {
            binding.tvTitle.text = allTitle
        }
    }

    /**
     * Dims the background, shows the overlay and slides its panel in over maxListHeight.
     */
    private fun showCateOverlay() {
        binding.allCateLayout
            .setBackgroundResource(R.color.color_half_black)
        binding.allCateLayout.setVisibility(View.VISIBLE)
        val set = AnimationSet(true)
        set.addAnimation(AnimationUtils.createEnterAnimation(maxListHeight))
        binding.cateAnimChildLayout.startAnimation(set)
        if (leftAdapter != null) {
            val selectItem = leftAdapter!!.selectItem
            // Posted so it runs after the overlay is laid out. It restores the left selection and
            // scrolls the right list to it, with ignoreScroll keeping that scroll from changing
            // the selection.
            binding.rightRecyclerView.post {
                leftAdapter?.setSelectedPosition(selectItem)
                binding.rightRecyclerView
                    .smoothScrollToPosition(selectItem)
                updateLeftMask(selectItem)
                ignoreScroll = true
            }
        }
    }

    private fun showFilterPopup(v: View) {
        // Without size data the popup is never built; a toast is shown instead.
        if (CollectionUtils.isEmpty(sizeData)) {
            ToastUtil.show(mActivity, "未获取到筛选数据")
            return
        }
        if (filterPopup == null) {
            filterPopup = XPopup.Builder(mActivity)
                .atView(v)
                .dismissOnTouchOutside(true)
                .hasShadowBg(false) // 去掉半透明背景
                .offsetY(DensityUtil.dp2px(10f))
                .setPopupCallback(object : SimpleCallback() {
                    // The arrow on the filter label points up while the popup is shown and down
                    // again when it is dismissed.
                    override fun onShow(popupView: BasePopupView?) {
                        super.onShow(popupView)
                        binding.filterEntranceTv
                            .setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                null,
                                mActivity.resources.getDrawable(
                                    R.mipmap
                                        .ic_game_cate_arrow_up
                                ),
                                null
                            )
                    }

                    override fun onDismiss(popupView: BasePopupView?) {
                        super.onDismiss(popupView)
                        binding.filterEntranceTv
                            .setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                null,
                                mActivity.resources.getDrawable(
                                    R.mipmap
                                        .ic_game_cate_arrow_down
                                ),
                                null
                            )
                    }
                })
                .asCustom(
                    UpGameFilterPopupView(
                        mActivity, sizeData
                    ) { bean ->
                        selectedSize = bean
                        // Choosing the "unlimited" entry shows the generic size label; any other
                        // entry shows its own title.
                        if (getString(R.string.unlimit) == bean.title) {
                            binding.filterEntranceTv.setText(getString(R.string.game_size))
                        } else {
                            binding.filterEntranceTv.setText(bean.title)
                        }
                        // Only the current page reloads with the new size; other pages get it when
                        // they are next selected.
                        refreshFragment(viewPager.currentItem)
                    }
                ) as UpGameFilterPopupView
        }
        filterPopup?.show()
    }

    /**
     * The dim background is removed at once, but the overlay is hidden only when the exit
     * animation ends. The title update and the current page's reload also wait for that end.
     */
    private fun hideCateOverlay() {
        val set = AnimationSet(true)
        binding.allCateLayout.setBackgroundResource(0)
        set.addAnimation(AnimationUtils.createExitAnimation(maxListHeight))

        set.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                binding.allCateLayout.setVisibility(View.GONE)
                updateTitle()
                refreshFragment(viewPager.currentItem)
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        binding.cateAnimChildLayout.startAnimation(set)
    }

    /**
     * Joins the selected ids with commas; for example ids 3 and 7 give "3,7". No selection gives
     * an empty string. The order follows iteration of selectedCategories.
     */
    private fun buildSelectedIds(): String {
        val buffer = StringBuffer()
        if (selectedCategories.size > 0) {
            selectedCategories.forEachIndexed { index, it ->
                buffer.append(if (index == selectedCategories.size - 1) it.id else {
                    it.id.toString() + ","
                })
            }
        } else {
            buffer.append("")
        }
        return buffer.toString()
    }

    /**
     * Opens search anchored on the search icon, with the search hint string.
     */
    private fun startSearch() {
        val searchHint = getString(R.string.search_for_it)
        SearchActivity.start(
            mActivity,
            binding.ivRightSearch,
            null,
            searchHint,
            ""
        )

    }

    /**
     * Binds the pager to the tabs in both directions. Page scrolls move the tab indicator, and
     * page selection selects the tab and reloads its fragment.
     */
    override fun setupViewPager() {
        viewPager.adapter = pagerAdapter

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                tabLayout.setScrollPosition(position, positionOffset, true, true)
            }

            override fun onPageSelected(i: Int) {
                val tabAt = tabLayout.getTabAt(i)
                tabAt?.select()
                refreshFragment(i)
            }

            override fun onPageScrollStateChanged(i: Int) {}
        })

        // One custom-view tab per page. The first tab starts in the selected text style and the
        // rest start in the normal style.
        val count = pagerAdapter.count
        for (i in 0 until count) {
            tabLayout
                .addTab(tabLayout
                    .newTab()
                    .setCustomView(R.layout.tablayout_item_simulator_zone)
                )
            val tabAt = tabLayout.getTabAt(i)
            val view = tabAt?.customView?.findViewById<TextView>(R.id.tvTitle)
            view?.text = pagerAdapter.getPageTitle(i)

            val style: Int = if (i == 0) {
                R.style.tab_up_game_select_style
            } else {
                R.style.tab_up_game_normal_style
            }
            view?.setTextAppearance(mActivity, style)
        }

        tabLayout
            .addOnTabSelectedListener(object :
                TabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // The custom view is created again if it is missing, so the style swap always
                    // has a title view to work on. Selecting a tab also moves the pager, which
                    // then fires onPageSelected.
                    if (tab.customView == null) {
                        tab.setCustomView(R.layout.tablayout_item_simulator_zone)
                    }
                    val view = tab.customView?.findViewById<TextView>(R.id.tvTitle)
                    val style = R.style.tab_up_game_select_style
                    view?.setTextAppearance(mActivity, style)
                    viewPager.setCurrentItem(tab.position, true)
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    if (tab.customView == null) {
                        tab.setCustomView(R.layout.tablayout_item_simulator_zone)
                    }
                    val view = tab.customView?.findViewById<TextView>(R.id.tvTitle)
                    val style = R.style.tab_up_game_normal_style
                    view?.setTextAppearance(mActivity, style)
                }
            })
    }
}
