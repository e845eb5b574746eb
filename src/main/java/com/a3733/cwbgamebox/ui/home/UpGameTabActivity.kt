/*
 * Shows a list of games split into tabs, one per sort option, with a size filter popup that
 * narrows the tab being viewed. loadData sends a GameApi request chosen by actionCode, and
 * dataListener stores the returned size and sort options. On the first load that brings sort
 * options, it builds one UpGameListFragment per sort entry and calls setupViewPager, which keeps
 * the ViewPager and TabLayout in step. Switching pages or picking a size both go through
 * refreshFragment, which writes the sort id and size id into that page's fragment and reloads it.
 * sizeList, sortList and selectedSize are shared state that the callback must fill before the
 * popup or refreshFragment does anything.
 */
package com.a3733.cwbgamebox.ui.home

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import util.DensityUtil
import util.ToastUtil
import util.ViewUtils

import app.api.ApiCallback
import app.api.GameApi

import app.promo.CollectionUtils

import app.clone.SensorsDataMagic

import listener.TabSelectedListener

import cn.luhaoming.libraries.base.HMBaseFragment
import cn.luhaoming.libraries.base.HMFragmentPagerAdapter

import com.a3733.cwbgamebox.ui.base.BaseVBTabActivity
import com.a3733.gamebox.bean.UpGameMoreData
import com.a3733.gamebox.bean.UpGameMoreData.SortBean
import com.a3733.gamebox.databinding.ActivityUpGameTabBinding
import com.a3733.gamebox.ui.game.SearchActivity
import com.a3733.gamebox.ui.manage.AppManagerActivity
import com.a3733.gamebox.widget.NoScrollViewPager
import com.a3733.gamebox.widget.pop.UpGameFilterPopupView
import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import com.lxj.xpopup.core.BasePopupView

import com.lxj.xpopup.XPopup

import com.lxj.xpopup.interfaces.SimpleCallback

import java.util.concurrent.TimeUnit

import org.json.JSONObject

@SuppressLint("UseCompatLoadingForDrawables")
class UpGameTabActivity :BaseVBTabActivity<ActivityUpGameTabBinding>() {

    /**
     * Read from the "id" extra and passed to the API and to every fragment as outId; because it is
     * converted with toString, a null id reaches the fragments as the text "null".
     */
    @JvmField
    var gameId: String? = null
    @JvmField
    var gameTitle: String? = null
    /**
     * Stays 0 only until parseIntent runs, which falls back to 3. loadData uses it to choose the
     * request, and every fragment gets a copy.
     */
    @JvmField
    var actionCode: Int = 0

    /**
     * Null until the user picks an entry in the filter popup. After that, refreshFragment applies
     * it to every tab it refreshes.
     */
    @JvmField
    var selectedSize: SortBean? = null

    /**
     * Replaced on each response that carries a non-empty size list. Its first entry is the default
     * size for new fragments and for refreshes before any pick.
     */
    @JvmField
    val sizeList = ArrayList<SortBean>()
    /**
     * Filled once, in the same order the fragments are added to the adapter, so index i here
     * matches pager position i in refreshFragment.
     */
    @JvmField
    val sortList = ArrayList<SortBean>()

    /**
     * Built on the first filter click, reused afterwards, and dismissed in onDestroy.
     */
    @JvmField
    var filterPopup: UpGameFilterPopupView? = null

    /**
     * Sizes and sorts are handled independently: a response with no sizes still shows the error
     * state, but its sort list can still build the tabs.
     */
    @JvmField
    var dataListener: ApiCallback<UpGameMoreData> = object : ApiCallback<UpGameMoreData>() {
        override fun onOk(bean: UpGameMoreData?) {
            if (bean == null || bean.data == null) {
                binding.emptyLayout.onNg(true, "未获取到分类筛选项")
            } else if (!CollectionUtils.isEmpty( bean.data?.sizeList)) {
                // This branch runs only when sizeList is non-empty, so both checks here yield
                // false: the layout reports content and is hidden.
                binding.emptyLayout.onOk(CollectionUtils.isEmpty(bean.data?.sizeList), getString(R.string.no_data))
                binding.emptyLayout.setVisibility(if (CollectionUtils.isEmpty(bean.data?.sizeList)) View.VISIBLE else View.GONE)
                sizeList.clear()
                bean.data?.sizeList?.let { sizeList.addAll(it.toList()) }
            } else {
                binding.emptyLayout.onNg(true, "未获取到分类筛选项")
            }
            // Runs after whichever size branch was taken. Once a non-empty sort list has been
            // stored, later responses, such as retries, never rebuild the tabs.
            if (sortList.isEmpty()) bean?.data?.sortList?.let {
                sortList.clear()
                sortList.addAll(it.toList())
                // Fragments are added to the adapter only while no sort list has been loaded, so a
                // retry keeps the tabs already built.
                addSortFragments(it)
            }
        }

        // Shows the error with the retry action set in setupRetryListener, which calls loadData
        // again.
        override fun onNg(errCode: Int, errMsg: String?) {
            binding.emptyLayout.onNg(true, errMsg)
        }
    }


    // the screen's own title bar (titleLayout) is padded under the status bar: no base title bar above it
    override fun isToolbarEnabled(): Boolean = false

    override fun isImmersive(): Boolean = true

    override fun getLayoutId(): Int {
        return R.layout.activity_up_game_tab
    }

    override fun getActName(): String {
        return if (TextUtils.isEmpty(gameTitle)) "更多游戏列表页" else "更多游戏列表页-$gameTitle"
    }

    /**
     * The extra keys match those written by start; a missing action becomes 3, the same code
     * startDefault uses.
     */
    override fun parseIntent() {
        val intent = intent
        if (intent != null) {
            gameId = intent.getStringExtra("id")
            gameTitle = intent.getStringExtra("title")
            actionCode = intent.getIntExtra("action", 3)
        }
    }

    /**
     * throttleFirst lets through only the first click in each 1000 ms window, so a double tap
     * cannot open two screens or show the popup twice.
     */
    @SuppressLint("CheckResult")
    fun initListener() {
        RxView.clicks(binding.ivBack).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe { onBackClick(it) }
        RxView.clicks(binding.filterEntrance).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe { onFilterClick(it) }
        RxView.clicks(binding.ivRightSearch).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe { onSearchClick(it) }
        RxView.clicks(binding.ivMyGame).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe { onMyGameClick(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarLineViewVisibility(View.GONE)
        if (viewPager is NoScrollViewPager) {
            (viewPager as NoScrollViewPager).setNoScroll(false)
        }
        // The adapter must exist before loadData, because the callback adds fragments to it before
        // setupViewPager attaches it to the pager.
        pagerAdapter = HMFragmentPagerAdapter(supportFragmentManager)
        // The activity is immersive, so the title layout is pushed down by the status bar height
        // to keep its content out from under the status bar.
        val statusBarHeight = DensityUtil.getStatusBarHeight(resources)
        ViewUtils.setPaddingTop(binding.titleLayout, statusBarHeight)
        binding.tvTitle.text = if (TextUtils.isEmpty(gameTitle)) "更多游戏" else gameTitle
        initListener()
        setupRetryListener()
        loadData()
    }

    /**
     * Dismisses a popup that may still be showing when the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (filterPopup != null) {
            filterPopup!!.dismiss()
        }
    }

    override fun getPageProperties(): JSONObject {
        return SensorsDataMagic.EventProperties()
                .putString("game_list_name", if (TextUtils.isEmpty(gameTitle)) "更多游戏列表页" else gameTitle)
                .putString("referrer_page_name", sourceName)
    }

    override fun getPageName(): String {
        return "more_games_list_page_view"
    }


    private fun onRetryClick() {
        loadData()
    }

    private fun onBackClick(event: Any) {
        finish()
    }

    private fun onFilterClick(event: Any) {
        showFilterPopup(binding.filterEntrance)
    }

    private fun onSearchClick(event: Any) {
        openSearch()
    }

    private fun onMyGameClick(event: Any) {
        AppManagerActivity.start(mActivity, 0)
    }

    fun openSearch() {
        SearchActivity.start(mActivity, binding.ivRightSearch, null, getString(R.string.search_for_it), "")
    }

    fun setupRetryListener() {
        binding.emptyLayout.setOnRetryListener { onRetryClick() }
    }

    /**
     * Adds the sort fragments.
     *
     * @param sortList the sort list
     */
    fun addSortFragments(sortList: List<SortBean>?) {
        // With no sort options the tab bar stays hidden and setupViewPager is never called.
        if (CollectionUtils.isEmpty(sortList)) {
            return
        }
        sortList?.forEachIndexed { index, sortBean ->
            val fragment = UpGameListFragment().apply {
                this.actionCode = this@UpGameTabActivity.actionCode
                this.outId = gameId.toString()
                // Every tab starts on its own sort id. refreshFragment sets it again when that
                // page is selected and a size list exists.
                this.sortId = sortBean.id
                // Example: sizes [A (id "0"), B (id "5")] give every new tab sizeId "0"; with no
                // sizes it is "".
                val sizeId = if (CollectionUtils.isEmpty(sizeList)) {
                    ""
                } else {
                    sizeList.get(0).id
                }
                this.sizeId = sizeId
                this.vPosition = index
            }
            pagerAdapter.addItem(fragment, sortBean.title)
        }
        // The callback calls this only while sortList is empty, and the list is non-empty once
        // this point is reached, so the pager and its listeners are set up at most once.
        tabLayout.visibility = View.VISIBLE
        setupViewPager()
    }

    /**
     * Handler for filter popup selections to refresh the current fragment
     */
    fun onSizeSelected(sizeOption: SortBean) {
        // Stores the pick before the guard in refreshFragment, so the pick is kept even if that
        // refresh returns early.
        selectedSize = sizeOption
        // Choosing the unlimited entry restores the generic size label instead of showing its
        // title. selectedSize still holds that entry, and its id is used on refresh.
        if (getString(R.string.unlimit) == sizeOption.title) {
            binding.filterEntranceTv.text = getString(R.string.game_size)
        } else {
            binding.filterEntranceTv.text = sizeOption.title
        }
        // Only the visible page reloads now. The other tabs pick up selectedSize when
        // onPageSelected refreshes them.
        refreshFragment(viewPager.currentItem)
    }

    /**
     * position must be a valid index for both the adapter and sortList. Example: picking size id
     * "5" on tab 1 sets that fragment's sortId to sortList[1].id and sizeId to "5", then reloads
     * it; moving to tab 0 reloads that tab with "5" as well.
     */
    fun refreshFragment(position: Int) {
        if (CollectionUtils.isEmpty(sortList)
            || CollectionUtils.isEmpty(sizeList)
        ) {
            return
        }
        val item: HMBaseFragment = pagerAdapter.getItem(position)
        if (item is UpGameListFragment) {
            val fragment: UpGameListFragment = item
            val sortBean: SortBean = sortList.get(position)
            fragment.sortId = sortBean.id
            val pickedSize: SortBean? = selectedSize
            if (pickedSize == null) { // no size picked in the filter yet
                // The guard above ensures sizeList is non-empty here, so this is always the first
                // size's id.
                fragment.sizeId = if (CollectionUtils.isEmpty(sizeList)) "" else sizeList[0].id
            } else { // from filter popup to refresh
                // The picked size stays in selectedSize, so it carries over to every tab the user
                // switches to later. It is not reset per tab.
                val sizeId: String? = pickedSize.id
                // toString turns a null id into the text "null" rather than "".
                fragment.sizeId = sizeId.toString()
            }
            fragment.refresh()
        }
    }

    /**
     * Every request asks for page 1 with the same fixed arguments. Codes 49, 53, 43, 44 and 45
     * each have their own call, while 3 and any other code use getItemSpList with gameId.
     */
    fun loadData() {
        binding.emptyLayout.startLoading(true)
        when (actionCode) {
            49 -> GameApi.getInstance().getCpOtherGamesMore(this, gameId, 1, "1", "", "", dataListener)
            53 -> GameApi.getInstance().getGameListByKey(this, 1, "1", gameId, "", "", dataListener)
            43 -> GameApi.getInstance().getCloudHotGames(this, 1, "1", "", "", dataListener)
            44 -> GameApi.getInstance().getCloudNewGames(this, 1, "1", "", "", dataListener)
            45 -> GameApi.getInstance().getCloudCategoryGames(this, 1, "1", "", "", dataListener)

            else -> GameApi.getInstance().getItemSpList(this, 1, "1", gameId, "", "", dataListener)
        }
    }

    /**
     * Handler the filter view onClick event
     */
    fun showFilterPopup(v: View) {
        // Sizes come from the first successful load; until then the popup would have nothing to
        // show.
        if (CollectionUtils.isEmpty(sizeList)) {
            ToastUtil.show(mActivity, "未获取到筛选数据")
            return
        }
        // The size list and the selection handler are bound once, when the popup is built. The
        // callbacks flip the arrow icon up while it shows and down when it closes.
        if (filterPopup == null) {
            filterPopup = XPopup.Builder(mActivity)
                    .atView(v)
                    .dismissOnTouchOutside(true)
                    .hasShadowBg(false)
                    .offsetY(DensityUtil.dp2px(10f))
                    .setPopupCallback(object : SimpleCallback() {
                        override fun onShow(popupView: BasePopupView?) {
                            super.onShow(popupView)
                            binding.filterEntranceTv.setCompoundDrawablesWithIntrinsicBounds(null, null, mActivity.resources.getDrawable(R.mipmap.ic_game_cate_arrow_up), null)
                        }

                        override fun onDismiss(popupView: BasePopupView?) {
                            super.onDismiss(popupView)
                            binding.filterEntranceTv.setCompoundDrawablesWithIntrinsicBounds(null, null, mActivity.resources.getDrawable(R.mipmap.ic_game_cate_arrow_down), null)
                        }
                    })
                    .asCustom(UpGameFilterPopupView(mActivity, sizeList, this::onSizeSelected)) as UpGameFilterPopupView
        }
        filterPopup?.show()
    }

    /**
     * Links the two views both ways. A page change selects its tab and refreshes that page, and a
     * tab selection moves the pager, which in turn fires onPageSelected.
     */
    override fun setupViewPager() {
        viewPager.setAdapter(pagerAdapter)
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                tabLayout.setScrollPosition(position, positionOffset, true, true)
            }

            override fun onPageSelected(position: Int) {
                tabLayout.getTabAt(position)?.select()
                refreshFragment(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        // Tabs are added by hand with a custom title view. Only the first is given the selected
        // style, to match the pager's starting page 0.
        for (i in 0 until pagerAdapter.getCount()) {
            tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.tablayout_item_simulator_zone))
            val tabAt = tabLayout.getTabAt(i)
            val view = tabAt?.customView?.findViewById<TextView>(R.id.tvTitle)
            view?.text = pagerAdapter.getPageTitle(i)
            view?.let {
                if (i == 0) {
                    it.setTextAppearance(this.mActivity, R.style.tab_up_game_select_style)
                } else {
                    it.setTextAppearance(this.mActivity, R.style.tab_up_game_normal_style)
                }
            }
        }
        // Recreates the custom view if a tab has none, so the restyling below always finds a title
        // to change.
        tabLayout.addOnTabSelectedListener(object : TabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    tab.setCustomView(R.layout.tablayout_item_simulator_zone)
                }
                val view = tab.customView?.findViewById<TextView>(R.id.tvTitle)
                view?.setTextAppearance(this@UpGameTabActivity.mActivity, R.style.tab_up_game_select_style)
                viewPager.setCurrentItem(tab.position, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    tab.setCustomView(R.layout.tablayout_item_simulator_zone)
                }
                val view = tab.customView?.findViewById<TextView>(R.id.tvTitle)
                view?.setTextAppearance(this@UpGameTabActivity.mActivity, R.style.tab_up_game_normal_style)
            }
        })
    }

    companion object {
        /**
         * Starts this activity for the action codes it handles, otherwise UpGameListActivity
         */
        fun start(context: Context, actionCode: Int, id: String?, title: String?) {
            // These six codes open the tabbed screen, and each has a branch in loadData, where 3
            // falls to the default request; any other code opens UpGameListActivity instead.
            if (actionCode == 3 || actionCode == 49 || actionCode == 53 ||
                actionCode == 43 || actionCode == 44 || actionCode == 45) {
                val intent = Intent(context, UpGameTabActivity::class.java)
                intent.putExtra("action", actionCode)
                intent.putExtra("id", id)
                intent.putExtra("title", title)
                context.startActivity(intent)
            } else {
                UpGameListActivity.start(context, actionCode, id, title)
            }
        }

        /**
         * Starts the activity with default action code
         */
        fun startDefault(context: Context, id: String?, title: String?) {
            // Code 3 makes loadData use getItemSpList with the given id.
            start(context, 3, id, title)
        }
    }

}
