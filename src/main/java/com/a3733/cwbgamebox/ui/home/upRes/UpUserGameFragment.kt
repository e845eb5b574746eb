/*
 * Hosts two tabs for one user, a played-games list of type 1 and that user's collections, both
 * built with the same id in onViewCreated. setupViewPager links the tab strip to the pager and
 * restyles each tab's label whenever the selection changes. initRxBus runs after the pager is set
 * up and listens for a sticky TabSwitchEvent, which moves the pager to the collection tab.
 * onDestroy clears that sticky event and disposes the subscription.
 */
package com.a3733.cwbgamebox.ui.home.upRes

import bus.RxBus

import app.event.TabSwitchEvent

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.luhaoming.libraries.base.HMFragmentPagerAdapter

import com.a3733.cwbgamebox.ui.base.BaseVBTabFragment
import com.a3733.gamebox.databinding.FragmentUpUserGameBinding
import com.google.android.material.tabs.TabLayout
import com.juliang.yzb.R

import io.reactivex.disposables.Disposable

/**
 * UP游戏列表页
 */
class UpUserGameFragment : BaseVBTabFragment<FragmentUpUserGameBinding>() {
    var userId: String? = null
    /**
     * Holds the subscription made in initRxBus so that onDestroy can dispose it.
     */
    lateinit var mDisposable: Disposable
    override fun getLayoutId(): Int {
        return R.layout.fragment_up_user_game
    }

    override fun readArguments() {
        userId = arguments?.getString("id")
    }

    override fun onViewCreated(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, container, savedInstanceState)
        pagerAdapter = HMFragmentPagerAdapter(childFragmentManager)
        pagerAdapter.addItem(
            UpUserGameListFragment.newInstance(  1, userId), getString(R.string.up_have_played))
        pagerAdapter.addItem(UpUserCollectionFragment.newInstance(userId), getString(R.string.tab_collection))
        setupViewPager()
        initRxBus()
    }

    fun initRxBus() {
        // 收到事件时切换到收藏页
        mDisposable = RxBus.getDefault().toObservableSticky(TabSwitchEvent::class.java).subscribe {
            // Index 1 is the collection tab because it is added second; when the adapter has no
            // pages, the guard skips the switch.
            pagerAdapter?.count?.takeIf { count -> count > 0 }?.apply { viewPager?.currentItem = 1 }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the sticky event stops a later subscription from receiving this same event
        // again.
        RxBus.getDefault().removeStickyEvent(TabSwitchEvent::class.java)
        RxBus.dispose(mDisposable)
    }

    companion object {

        fun newInstance(userId: String?): UpUserGameFragment {
            val fragment = UpUserGameFragment()
            val bundle = Bundle()
            bundle.putString("id", userId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun setupViewPager() {
        viewPager.adapter = pagerAdapter
        tabLayout.setupWithViewPager(viewPager)
        val count = pagerAdapter.count
        for (i in 0 until count) {
            // Only the first tab starts highlighted, which matches the pager opening on page 0.
            tabLayout.getTabAt(i)?.let { styleTab(it, i == 0) }
        }
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                styleTab(tab, true)
                viewPager.setCurrentItem(tab.position, true)

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                styleTab(tab, false)

            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }
    fun styleTab(tab: TabLayout.Tab, isSelect: Boolean) {
        // The custom view is inflated only once per tab and then reused, so later calls just
        // restyle its text.
        if (null == tab.customView) {
            tab.setCustomView(R.layout.layout_tab_text)
        }
        tab.customView?.findViewById<TextView>(android.R.id.text1)?.apply {
            // Selected labels get the first color and unselected labels the second, while the size
            // of 15 and the fake bold apply in both cases.
            setTextColor(Color.parseColor(if (isSelect) "#32B768" else "#666666"))
            setTextSize(15f)
            paint?.isFakeBoldText = true
        }

    }
}
