/*
 * Builds a tabbed rank screen whose tabs depend on actionCode. For 5, two fixed tabs are built at
 * once. For 1047, the tab list is fetched and built in the callback. Any other code builds no
 * tabs. Each tab is an UpRankListFragment given actionCode and an order string. Once the tabs
 * exist, setupViewPager links the pager and the TabLayout both ways. subscribePageSelect then
 * listens on RxBus for PositionValue events that jump to a page. onDestroy clears the sticky event
 * and disposes the subscription if it was made.
 */
package com.a3733.cwbgamebox.ui.home

import bus.RxBus
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.api.ApiCallback
import app.api.GameApi
import app.event.PositionValue
import cn.luhaoming.libraries.base.HMFragmentPagerAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBTabActivity
import com.a3733.gamebox.bean.BeanUpRankingTab
import com.a3733.gamebox.databinding.ActivityUpRankBinding
import com.a3733.gamebox.widget.NoScrollViewPager
import com.google.android.material.tabs.TabLayout
import com.juliang.yzb.R
import io.reactivex.disposables.Disposable

class UpRankActivity : BaseVBTabActivity<ActivityUpRankBinding>() {
    companion object {
        fun start(context: Context, actionCode: Int, title:String?) {
            val intent = Intent(context, UpRankActivity::class.java)
            intent.putExtra("action", actionCode)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }

    var title: String? = null
    /**
     * A missing "action" extra gives 0, which matches no branch in onCreate, so the screen gets no
     * tabs.
     */
    var actionCode: Int = 0
    lateinit var mDisposable: Disposable

    override fun getLayoutId(): Int {
        return R.layout.activity_up_rank
    }

    override fun parseIntent() {
        intent
        title = intent.getStringExtra("title")
        actionCode = intent.getIntExtra("action", 0)
    }

    override fun initToolbar() {
        super.initToolbar()
        // A non-empty title from the Intent wins; only an empty or missing one falls back to the
        // per-code string.
        if (!title.isNullOrEmpty()) {
            toolbar?.setTextTitle(title)
        } else when (actionCode) {
            5 -> toolbar?.setTextTitle(getString(R.string.up_online_rank))
            1047 -> toolbar?.setTextTitle(getString(R.string.up_bt_rank))
            else -> {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyToolbarStyle()
        setToolbarLineViewVisibility(View.GONE)
        (viewPager as? NoScrollViewPager)?.setNoScroll(false)
        pagerAdapter = HMFragmentPagerAdapter(supportFragmentManager)
        when (actionCode) {
            5 ->                 //联网榜
            {
                // The two fixed tabs pass order "1" and "2" to their fragments.
                pagerAdapter.addItem(UpRankListFragment.newInstance(actionCode, "1"), getString(R.string.new_tour_list))
                pagerAdapter.addItem(UpRankListFragment.newInstance(actionCode, "2"), getString(R.string.rank_popular))
                setupViewPager()
                subscribePageSelect()
            }

            // For this code the tabs are built later, in the callback of loadRankingTabs.
            1047 ->
                loadRankingTabs()
        }
    }

    fun loadRankingTabs() {
        GameApi.getInstance().getUpRankingTab(mActivity,
            object : ApiCallback<BeanUpRankingTab?>() {
                override fun onOk(bean: BeanUpRankingTab?) {
                    // A null bean, null data, a null tab list or a failure in onNg all leave the
                    // screen with no tabs and no subscription.
                    if (bean == null) {
                        return
                    }
                    if (bean.data != null) {
                        bean.data.tabList?.let {tabList->
                            if (tabList.size > 5) {
                                tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
                            }

                            // Each tab's order must be non-null, because the !! below throws on
                            // null.
                            for (tab in tabList) {
                                pagerAdapter.addItem(
                                    UpRankListFragment.newInstance(
                                        actionCode,
                                        tab.order!!
                                    ), tab.title
                                )
                            }
                            setupViewPager()
                            subscribePageSelect()
                        }
                    }
                }

                override fun onNg(errCode: Int, errMsg: String) {
                }
            })
    }

    fun subscribePageSelect() {
        // Positions outside the pager are ignored; with two tabs, position 2 or -1 changes
        // nothing.
        mDisposable = RxBus.getDefault().toObservable(PositionValue::class.java).subscribe { event: PositionValue ->
            event.position?.toInt()?.let { position ->
                if (pagerAdapter.count > position && position >= 0) {
                    viewPager?.currentItem = position
                }
            }
        }
    }

    override fun onDestroy() {
        // mDisposable is assigned only in subscribePageSelect, once the tabs are there
        RxBus.getDefault().removeStickyEvent(PositionValue::class.java)
        if (::mDisposable.isInitialized) RxBus.dispose(mDisposable)
        super.onDestroy()
    }

    override fun setupViewPager() {
        viewPager.adapter = pagerAdapter
        // Each page gets one custom-view tab, titled from the adapter; only the first tab gets the
        // selected style.
        for (i in 0 until pagerAdapter.count) {
            tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.tablayout_up_bt))
            val tab = tabLayout.getTabAt(i)
            val title = tab?.customView?.findViewById<TextView>(R.id.tvTitle)
            title?.text = pagerAdapter.getPageTitle(i)
            if(i == 0){
                title?.setTextAppearance(mActivity,R.style.tab_up_select_style_collection)
            }
        }
        // These listeners keep the pager and the tabs in step: scrolling moves the tab indicator,
        // and selecting a page selects its tab.
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                tabLayout.setScrollPosition(position, positionOffset, true, true)
            }

            override fun onPageSelected(position: Int) {
                val tab = tabLayout.getTabAt(position)
                tab?.select()
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Tabs added above already have a custom view, so the fallback layout is inflated only
            // for tabs that lack one.
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    tab.setCustomView(R.layout.tablayout_item_up)
                }
                val title = tab.customView?.findViewById<View>(R.id.tvTitle) as TextView?
                title?.setTextAppearance(mActivity,R.style.tab_up_select_style_collection)
                viewPager.setCurrentItem(tab.position, true)
            }

            // The tab being left gets the normal style, while the newly selected one gets the
            // selected style.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    tab.setCustomView(R.layout.tablayout_up_collection)
                }
                val title = tab.customView?.findViewById<View>(R.id.tvTitle) as TextView?
                title?.setTextAppearance(mActivity,R.style.tab_up_normal_style_rank)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // The pager is set to page 0 only when there is at least one page.
        if (pagerAdapter.count > 0) {
            viewPager.currentItem = 0
        }
    }
}
