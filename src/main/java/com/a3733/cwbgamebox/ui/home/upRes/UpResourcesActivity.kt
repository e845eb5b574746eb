/*
 * Hosts the tabbed pages of this screen. loadTabs asks the server for the tab list, adds one
 * fragment per known tabId to the pager adapter, and then setupViewPager links the tabs to the
 * pager. Each tab's tag holds its tabId, and updateTabStyle reads the selected tab's tag to decide
 * whether the upload button shows. The search and upload buttons are wired in onCreate before the
 * tabs load.
 */
package com.a3733.cwbgamebox.ui.home.upRes

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView

import util.ActivityUtil

import app.api.ApiCallback
import app.api.GameApi

import com.a3733.cwbgamebox.ui.base.BaseVBTabActivity
import com.a3733.cwbgamebox.ui.home.UpIndexFragment
import com.a3733.gamebox.bean.BeanUpTab
import com.a3733.gamebox.databinding.ActivityUpResourcesBinding
import com.a3733.gamebox.ui.game.SearchActivity
import com.a3733.gamebox.ui.up.GoToUpActivity
import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R

import java.util.concurrent.TimeUnit

class UpResourcesActivity : BaseVBTabActivity<ActivityUpResourcesBinding>() {

    override fun getLayoutId(): Int {
        return R.layout.activity_up_resources
    }

    /**
     * Left empty; the pages are created in loadTabs once the tab list arrives.
     */
    override fun initData() {
    }

    override fun initToolbar() {
        super.initToolbar()
        setTitleText(getString(R.string.up_res))
        applyToolbarStyle()
        setToolbarLineViewVisibility(View.GONE)
    }

    override fun init() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initListener()
        loadTabs()
    }

    /**
     * Both buttons drop repeated taps that come within 500 ms of an accepted one.
     */
    fun initListener() {
        RxView.clicks(binding.llSearch)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                SearchActivity.start(mActivity, binding.llSearch)
            }
        RxView.clicks(binding.ivUp)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                ActivityUtil.startActivity(mActivity, GoToUpActivity::class.java)
            }
    }


    fun loadTabs() {
        GameApi.getInstance().getUpTabList(
            mActivity,
            object : ApiCallback<BeanUpTab>() {
                override fun onOk(bean: BeanUpTab?) {
                    // A null bean or null data returns without adding pages. Five or more tabs
                    // switch the tab layout to scrolling.
                    if (bean == null) return
                    val data = bean.data ?: return
                    if (data.size >= 5) {
                        tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
                    }
                    for (tab in data) {
                        // Each known tabId maps to one fragment type, and any other id adds no
                        // page. Ids "1" and "3" share the game list fragment and pass the id on;
                        // "2" and "5" pass extra instead.
                        when (tab.tabId) {
                            "1", "3" -> {
                                pagerAdapter.addItem(
                                    UpResGameListFragment.newInstance(tab.tabId),
                                    tab.title
                                )
                            }

                            "2" -> {
                                pagerAdapter.addItem(
                                    UpResSelectFragment.newInstance(tab.extra),
                                    tab.title
                                )
                            }

                            "4" -> {
                                // 分类
                                pagerAdapter.addItem(
                                    UpResClassifyFragment.newInstance(),
                                    tab.title
                                )
                            }

                            "5" -> {
                                pagerAdapter.addItem(
                                    UpIndexFragment.createByType(tab.extra),
                                    tab.title
                                )
                            }
                        }
                    }
                    setupViewPager(data)
                }

                // Errors are ignored, so the pager is left with no pages.
                override fun onNg(errCode: Int, errMsg: String) {
                }

            }
        )
    }

    /**
     * Tags and styles each tab by its index in tabs and selects the tab whose isSelect is 1. The
     * listener is added after this loop, so that first select() never reaches it, and its style is
     * applied here directly.
     */
    fun setupViewPager(tabs: List<BeanUpTab.BeanUpConfigTab>) {
        viewPager.adapter = pagerAdapter
        tabLayout.setupWithViewPager(viewPager)
        for ((index, beanTab) in tabs.withIndex()) {
            val tab = tabLayout.getTabAt(index)
            if (tab != null) {
                tab.tag = beanTab.tabId
                val isSelect = beanTab.isSelect == 1
                if (isSelect) tab.select()
                updateTabStyle(tab, isSelect)
            }
        }
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                updateTabStyle(tab, true)
                // Scrolls smoothly to the page at the tab's position.
                viewPager.setCurrentItem(tab.position, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                updateTabStyle(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    /**
     * Selected tabs get black bold text and the others grey regular text.
     */
    fun updateTabStyle(tab: TabLayout.Tab, isSelect: Boolean) {
        if (tab.customView == null) {
            tab.setCustomView(R.layout.layout_tab_text)
        }
        val customView = tab.customView
        val view = customView?.findViewById<TextView>(android.R.id.text1)
        view?.setTextColor(Color.parseColor(if (isSelect) "#000000" else "#666666"))
        val paint = view?.paint
        paint?.isFakeBoldText = isSelect
        // The upload button is only shown on tabs "2" and "4"
        if (isSelect) {
            // Unselect calls leave ivUp as it is. A tab with no tag gives the string "null" here,
            // which hides the button.
            val tag = tab.tag.toString()
            val ivUp = binding.ivUp
            if (tag == "2" || tag == "4") {
                ivUp.visibility = View.VISIBLE
            } else {
                ivUp.visibility = View.GONE
            }
        }
    }

    companion object {
        /**
         * Opens the screen with no extras; its tabs come from the server.
         */
        fun start(context: Context) {
            context.startActivity(
                Intent(context, UpResourcesActivity::class.java)
            )
        }
    }
}
