/*
 * Shows a bottom sheet with two tabbed pages of cloud game tasks and a button that opens the
 * activity rules. initData checks for a host activity first, then sizes the sheet, wires the click
 * listeners and builds the pager. The ViewPager and TabLayout are kept in step by two listeners:
 * swiping moves the tab indicator, and choosing a tab changes the page. The rules link shown by
 * the rules button is held in ruleUrl, which the task-earn page fills in through its dataListener.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager

import app.promo.FirstCouponManager

import listener.TabSelectedListener

import cn.luhaoming.libraries.base.HMFragmentPagerAdapter

import com.a3733.cwbgamebox.ui.home.cloudgame.CloudGameTaskEarnFragment
import com.a3733.cwbgamebox.ui.home.cloudgame.CloudGameTaskPlayEarnFragment
import com.a3733.gamebox.databinding.DialogPcCloudGameTaskBinding
import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R

import com.blankj.utilcode.util.ScreenUtils

import java.util.concurrent.TimeUnit

class PcCloudGameTaskDialog(val mActivity: FragmentActivity? = null) : BaseBottomDialog<DialogPcCloudGameTaskBinding>() {

    /**
     * Stays null until the task-earn fragment reports a link, so a rules tap before then passes
     * null to showCommonRule.
     */
    private var ruleUrl: String? = null

    override fun getLayoutRes(): Int {
        return R.layout.dialog_pc_cloud_game_task
    }

    @SuppressLint("CheckResult")
    fun initListener() {
        // throttleFirst keeps the first tap and drops any further taps within 500 ms, so one burst
        // of taps closes the sheet or opens the rules only once.
        RxView.clicks(binding.ivClose).throttleFirst(500L, TimeUnit.MILLISECONDS)
            .subscribe { onCloseClick(it) }

        RxView.clicks(binding.tvActRule).throttleFirst(500L, TimeUnit.MILLISECONDS)
            .subscribe { onActRuleClick(it) }
    }

    override fun initData() {
        // Rebuilt by the fragment manager after the activity is recreated, it has no activity for
        // its tabs and rules and closes.
        if (mActivity == null) return dismiss()
        // The height is 60% of the screen, so a 2000 px tall screen gives a 1200 px sheet.
        setHeight((ScreenUtils.getScreenHeight() * 0.6f).toInt())
        initView()
        initListener()

        setupViewPager()
    }

    fun setupViewPager() {
        // Built on childFragmentManager, so the pages belong to this dialog's fragment rather than
        // to the activity.
        var adapter = HMFragmentPagerAdapter(childFragmentManager)
        val taskEarnFragment = CloudGameTaskEarnFragment.newInstance()
        // Whatever link the fragment passes is kept for onActRuleClick.
        taskEarnFragment.dataListener = {
            ruleUrl = it
        }
        adapter.addItem(taskEarnFragment, "做任务赚")
        adapter.addItem(CloudGameTaskPlayEarnFragment.newInstance(), "玩游戏赚");
        binding.viewPager.adapter = adapter

        binding.viewPager.addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // Moves the tab indicator in step with a partly finished swipe.
                binding.tabLayout
                    .setScrollPosition(position, positionOffset, true, true)
            }

            override fun onPageSelected(position: Int) {
                // Selecting an already selected tab does not call onTabSelected again, so this
                // does not loop back through setCurrentItem.
                binding.tabLayout.getTabAt(position)?.select()
            }
        })

        // add tab
        val pageCount = adapter.count
        // Adds one custom tab per adapter page. TabLayout selects the first added tab before the
        // listener below exists, so tab 0 is given the selected style by hand.
        for (i in 0 until pageCount) {
            binding.tabLayout.addTab(binding.tabLayout.newTab().setCustomView(R.layout.tablayout_item_pc_cloud_taskl))
            val tab = binding.tabLayout.getTabAt(i)
            val tvTitle = tab?.customView?.findViewById<TextView?>(R.id.tvTitle)
            tvTitle?.text = adapter.getPageTitle(i)
            if (i == 0) {
                tvTitle?.setTextAppearance(mActivity, R.style.tab_pc_cloud_task_select_style)
            }
        }

        binding.tabLayout.addOnTabSelectedListener(object : TabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                var customView = tab.customView
                // A tab without a custom view gets one inflated here, so its title can still be
                // restyled.
                if (customView == null) {
                    tab.setCustomView(R.layout.tablayout_item_pc_cloud_taskl)
                    customView = tab.customView
                }
                val tvTitle = customView?.findViewById<TextView?>(R.id.tvTitle)
                tvTitle?.setTextAppearance(mActivity, R.style.tab_pc_cloud_task_select_style)
                // Turns to the page that matches the chosen tab, with a smooth scroll.
                binding.viewPager.setCurrentItem(tab.position, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                var customView = tab.customView
                if (customView == null) {
                    tab.setCustomView(R.layout.tablayout_item_pc_cloud_taskl)
                    customView = tab.customView
                }
                val tvTitle = customView?.findViewById<TextView?>(R.id.tvTitle)
                tvTitle?.setTextAppearance(mActivity, R.style.tab_pc_cloud_task_normal_style)
            }
        })
    }

    /**
     * Called by initData before the listeners and pager are set up.
     */
    fun initView() {}

    private fun onCloseClick(o: Any) {
        dismiss()
    }

    private fun onActRuleClick(o: Any?) {
        // Opens the rules with the activity-rules title and the last link the task-earn page
        // reported.
        FirstCouponManager.getInstance()
            .showCommonRule(mActivity, getString(R.string.activity_rules), ruleUrl)
    }
}
