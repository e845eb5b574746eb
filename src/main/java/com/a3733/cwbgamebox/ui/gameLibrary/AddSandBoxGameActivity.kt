/*
 * Shows two pager tabs, installed apps and local APK files, on top of BaseVBTabActivity's pager
 * adapter and TabLayout. A "boolean" intent extra, written by start and read back in parseIntent,
 * picks the toolbar title and defaults to true. onCreate adds both pages before calling
 * setupViewPager. setupViewPager then styles the initial tabs and registers a listener that keeps
 * the selected tab at 20f bold text and every other tab at 16f normal text.
 */
package com.a3733.cwbgamebox.ui.gameLibrary

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import util.ActivityUtil
import com.a3733.cwbgamebox.ui.base.BaseVBTabActivity
import com.a3733.gamebox.databinding.ActivityAddSandboxGameBinding
import com.google.android.material.tabs.TabLayout
import com.juliang.yzb.R

class AddSandBoxGameActivity : BaseVBTabActivity<ActivityAddSandboxGameBinding>() {

    companion object {
        /**
         * The flag goes under the "boolean" key, which is the same key parseIntent reads.
         */
        fun start(context: Context, isAddGame: Boolean = true) {
            val intent = Intent(context, AddSandBoxGameActivity::class.java)
            intent.putExtra("boolean", isAddGame)
            ActivityUtil.startActivity(context, intent)
        }
    }

    /**
     * Read only by initToolbar, so the title reflects the launch flag only if parseIntent has
     * already run by then.
     */
    private var isAddGame = true

    private fun updateTabStyle(tab: TabLayout.Tab?, isSelect: Boolean) {
        tab?.let {
            // The custom view is inflated once, on the first styling of a tab. Later calls reuse
            // it, so size and bold changes land on the same TextView.
            if (it.customView == null) {
                it.setCustomView(R.layout.layout_tab_text)
            }
            // If layout_tab_text has no android.R.id.text1, view is null and the safe calls skip
            // styling without an error.
            val view = it.customView?.findViewById<TextView>(android.R.id.text1)
            view?.setTextSize(if (isSelect) 20f else 16f)
            view?.paint?.isFakeBoldText = isSelect
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_add_sandbox_game
    }


    override fun parseIntent() {
        intent?.let {
            isAddGame = it.getBooleanExtra("boolean", true)
        }
    }

    override fun initToolbar() {
        super.initToolbar()
        toolbar?.setTextTitle(if (isAddGame) "添加游戏" else "创建分身")
        applyToolbarStyle()
        setToolbarLineViewVisibility(View.GONE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pages must be added before setupViewPager so that its loop over pagerAdapter.count sees
        // both tabs. The order here makes tab 0 installed apps and tab 1 local APKs.
        pagerAdapter.addItem(UpLocalAppFragment.newInstance(), getString(R.string.installed_apps))
        pagerAdapter.addItem(UpLocalApkFragment.newInstance(), getString(R.string.local_apk))
        setupViewPager()
    }

    override fun setupViewPager() {
        super.setupViewPager()
        // With two pages, tab 0 starts at 20f bold and tab 1 at 16f plain. A null adapter gives a
        // count of 0 and no iterations.
        for (i in 0 until (pagerAdapter?.count ?: 0)) {
            updateTabStyle(tabLayout.getTabAt(i), 0 == i)
        }
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                updateTabStyle(tab, isSelect = true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                updateTabStyle(tab, isSelect = false)
            }

            // Reselecting an already selected tab leaves its style as it is.
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

}
