/*
 * Shows gift bags in two swipeable tabs, each page an UpGiftBagListFragment created with type "1"
 * or "2". onCreate fills the pager adapter and then calls setupViewPager, which reads that
 * adapter, so the adapter must be filled first. Tabs are added by hand with custom title views,
 * and a page listener and a tab listener keep the ViewPager and TabLayout on the same index and
 * restyle the titles. The toolbar's right title jumps to the user's own gift bags through
 * JumpHelper.
 */
package com.a3733.cwbgamebox.ui.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.promo.JumpHelper
import cn.luhaoming.libraries.base.HMFragmentPagerAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBTabActivity
import com.a3733.gamebox.bean.BeanMySelfFunction
import com.a3733.gamebox.databinding.ActivityUpGiftBagBinding
import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import java.util.concurrent.TimeUnit

class UpGiftBagActivity : BaseVBTabActivity<ActivityUpGiftBagBinding>() {
    override fun getLayoutId(): Int {
        return R.layout.activity_up_gift_bag
    }

    override fun init() {
    }

    override fun initToolbar() {
        super.initToolbar()
        toolbar?.setTextTitle(getString(R.string.tab_gift))
        toolbar?.setTextRightTitle(getString(R.string.my_gift_bag))
        toolbar?.tv_right_title?.setTextColor(
            resources.getColor(
                R.color.colorPrimary
            )
        )
        // throttleFirst passes only the first tap in each 500 ms window, so a quick double tap
        // opens the target once.
        toolbar?.tv_right_title?.let {
            RxView.clicks(it)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe { o: Any? -> JumpHelper.handleMineFunction(this, BeanMySelfFunction(4)) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarLineViewVisibility(View.GONE)
        pagerAdapter = HMFragmentPagerAdapter(supportFragmentManager)
        pagerAdapter.addItem(
            UpGiftBagListFragment.createWithType("1"),
            getString(R.string.have_played)
        )
        pagerAdapter.addItem(
            UpGiftBagListFragment.createWithType("2"),
            getString(R.string.privilege_package)
        )
        setupViewPager()
    }

    override fun setupViewPager() {
        viewPager.adapter = pagerAdapter
        // Two pages were added in onCreate, so this loop builds two tabs.
        val count = pagerAdapter.count
        for (i in 0 until count) {
            // Tabs are created manually rather than linked to the ViewPager, which is why both
            // listeners below are needed to keep them in step.
            tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.tablayout_up_bt))
            val tabAt = tabLayout.getTabAt(i)
            val customView = tabAt?.customView

            var textView: TextView? = customView?.findViewById(R.id.tvTitle)
            textView?.text = pagerAdapter.getPageTitle(i)
            // The first tab added to an empty TabLayout becomes selected before the selection
            // listener is registered, so its selected style is applied here by hand.
            if (i == 0) {
                textView?.setTextAppearance(mActivity, R.style.tab_up_select_style_collection)
            }
        }

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Moves the indicator with the finger; dragging halfway from page 0 to page 1
                // gives position 0 and offset 0.5.
                tabLayout.setScrollPosition(position, positionOffset, true, true)
            }

            override fun onPageSelected(position: Int) {
                val tabAt = tabLayout.getTabAt(position)
                // Selecting the tab fires onTabSelected, which calls setCurrentItem on the page
                // already shown, so the round trip ends there.
                tabAt?.select()
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs built in setupViewPager already carry a custom view; this only inflates one
                // for a tab that lacks it.
                if (tab.customView == null) {
                    tab.setCustomView(R.layout.tablayout_item_up)
                }
                val textView = tab.customView?.findViewById<TextView?>(R.id.tvTitle)
                textView?.setTextAppearance(mActivity, R.style.tab_up_select_style_collection)
                viewPager.setCurrentItem(tab.position, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    tab.setCustomView(R.layout.tablayout_up_collection)
                }
                val textView = tab.customView?.findViewById<TextView?>(R.id.tvTitle)
                textView?.setTextAppearance(mActivity, R.style.tab_up_normal_style_rank)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, UpGiftBagActivity::class.java))
        }
    }
}
