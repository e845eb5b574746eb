/*
 * Hosts five game tabs in a ViewPager, each with a custom tab view. The order of addItem fixes the
 * positions: playing, updates, downloads, reservations and favorites, from 0 to 4. The "index"
 * intent extra chooses the opening page, and onNewIntent applies it again. The update fragment
 * reports a count through its callback, and updateTabBadge shows it on tab 1. A selected tab is
 * 16sp, bold and dark; the others are 15sp, normal and grey.
 */
package com.a3733.cwbgamebox.ui.home

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import cn.luhaoming.libraries.base.HMFragmentPagerAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBTabActivity
import com.a3733.cwbgamebox.ui.play.MyGameDownloadFragment
import com.a3733.cwbgamebox.ui.play.MyGameSubscribeFragment
import com.a3733.cwbgamebox.ui.play.MyGameUpdateFragment
import com.a3733.cwbgamebox.ui.play.PlayListFragment
import com.a3733.gamebox.databinding.ActivityNewAppManagerBinding
import com.a3733.gamebox.ui.user.FavoriteGameFragment
import com.google.android.material.tabs.TabLayout
import com.juliang.yzb.R

class NewAppManagerActivity : BaseVBTabActivity<ActivityNewAppManagerBinding>() {


    /**
     * Page to open. It is applied only when it is less than the number of tabs.
     */
    var index = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_new_app_manager
    }

    override fun parseIntent() {
        // Without the extra this defaults to 2, the downloads tab.
        index = intent.getIntExtra("index", 2)
    }

    override fun initToolbar() {
        super.initToolbar()
        setTitleText(getString(R.string.my_game))
        setToolbarLineViewVisibility(View.GONE)
        applyToolbarStyle()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                setTabStyle(tab, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                setTabStyle(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })


        pagerAdapter = HMFragmentPagerAdapter(true, supportFragmentManager).apply {
            // These positions are fixed: updateTabBadge writes its badge to tab 1, so the update
            // fragment must stay second.
            addItem(PlayListFragment.create(1,1), getString(R.string.playing))
            addItem(
                MyGameUpdateFragment.create(1,2) { number ->
                    updateTabBadge(number)
                },
                getString(R.string.can_to_update)
            )
            addItem(MyGameDownloadFragment.create(1,3), getString(R.string.download))
            addItem(MyGameSubscribeFragment.create(1,4), getString(R.string.make_an_appointment))
            addItem(FavoriteGameFragment(), getString(R.string.collection))
        }
        setupViewPager()

        // Runs after setupViewPager because getTabAt returns null for tabs that do not exist yet,
        // and ?.apply would then skip them.
        for (i in 0 until pagerAdapter.count) {
            tabLayout.getTabAt(i)?.apply {
                setCustomView(R.layout.item_tab_app_manager)
                customView?.findViewById<TextView?>(R.id.tabTitle)?.text =
                    (pagerAdapter.items[i] as HMFragmentPagerAdapter.PagerItem).title
                // Tab 0 starts with the selected style; if index then moves the pager, the
                // selection listener restyles both tabs.
                setTabStyle(this, i == 0)
            }
        }
        if (pagerAdapter.count > index) {
            viewPager.currentItem = index
        }
    }

    /**
     * Reads index again from the activity's intent and switches pages when the index is within
     * range.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        parseIntent()
        if (pagerAdapter.count > index) {
            viewPager?.currentItem = index
        }
    }


    /**
     * 设置Tab样式
     */
    fun setTabStyle(tab: TabLayout.Tab?, isSelect: Boolean) {
        tab?.customView?.apply {
            findViewById<TextView?>(R.id.tabTitle)?.apply {
                textSize = if (isSelect) 16F else 15F
                typeface = Typeface.defaultFromStyle(if (isSelect) Typeface.BOLD else Typeface.NORMAL)
                setTextColor(
                    mActivity.getColor(
                        if (isSelect) R.color.color_111111
                        else R.color.color_7c
                    )
                )
            }
        }
    }

    /**
     * Only tab 1 shows a badge. For example, 120 shows "99+", 5 shows "5", and 0 or less hides the
     * badge.
     */
    fun updateTabBadge(number: Int) {
        for (i in 0 until tabLayout.tabCount) {
            tabLayout.getTabAt(i)?.apply {
                when (i) {
                    1 -> {
                        // 更新数字徽章
                        val tvNumber = customView?.findViewById<TextView>(R.id.tvNumber)
                        tvNumber?.apply {
                            text = if (number > 99) "99+" else number.toString()
                            visibility = if (number <= 0) View.GONE else View.VISIBLE
                        }
                    }
                }
            }
        }
    }

}
