package com.a3733.cwbgamebox.ui.rank

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import app.api.ApiCallback
import app.api.GameApi
import com.a3733.cwbgamebox.ui.base.BaseVBTabFragment
import com.a3733.cwbgamebox.ui.home.UpRankListFragment
import com.a3733.gamebox.bean.BeanUpRankingTab
import com.a3733.gamebox.databinding.FragmentMainHomeRankTabBinding
import com.google.android.material.tabs.TabLayout
import com.juliang.yzb.R
import scroll.ScrollHeader
import scroll.ScrollListener

/** The rankings page of the home screen: one ranked game list per ranking tab the server names. */
class MainHomeRankTabFragment : BaseVBTabFragment<FragmentMainHomeRankTabBinding>(), ScrollHeader {
    companion object {
        private const val RANK_ACTION = 1047

        fun create(height: Int): MainHomeRankTabFragment {
            val fragment = MainHomeRankTabFragment()
            val bundle = Bundle()
            bundle.putInt("height", height)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_main_home_rank_tab

    override fun onViewCreated(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, container, savedInstanceState)
        // The height given to create becomes the top padding; without one it is 0.
        view?.setPadding(0, arguments?.getInt("height") ?: 0, 0, 0)
        GameApi.getInstance().getUpRankingTab(mActivity, object : ApiCallback<BeanUpRankingTab?>() {
            override fun onOk(bean: BeanUpRankingTab?) {
                // With no tab list, the page stays without tabs or pages.
                val tabs = bean?.data?.tabList ?: return
                // More than five tabs scroll sideways; five or fewer keep the mode the layout
                // sets.
                if (tabs.size > 5) {
                    tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
                }
                for (tab in tabs) {
                    // Every tab's list uses the same action, 1047, and they are told apart by the
                    // tab's order.
                    pagerAdapter.addItem(UpRankListFragment.newInstance(RANK_ACTION, tab.order), tab.title)
                }
                // Called once, after every page has been added.
                setupViewPager()
            }

            override fun onNg(errCode: Int, errMsg: String) {
            }
        })
    }

    override fun backToTop() {
        // Guards against the current index being past the pages, e.g. before the tabs load (count
        // 0).
        if (pagerAdapter.count > viewPager.currentItem) {
            (pagerAdapter.getItem(viewPager.currentItem) as? UpRankListFragment)?.recyclerView?.backToTop()
        }
    }

    /**
     * Header scrolling and alpha do not apply to this page, so these two do nothing.
     */
    override fun setOnScrollListener(listener: ScrollListener?) {}

    override fun setMainHeaderViewAlpha() {}
}
