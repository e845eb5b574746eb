/*
 * Shows a header with a list of top games above a tab row and a pager, with one child fragment per
 * game type from the screened-games request. newInstance stores a top padding height, and
 * onViewCreated applies it before calling initView and then loadPageData. loadPageData sends two
 * independent requests: new games fills the title and the top-game list, and screened games builds
 * the pager. On success the empty layout is hidden; on failure it shows an error whose retry
 * repeats both requests. backToTop expands the app bar and passes the call to the visible child
 * page.
 */
package com.a3733.cwbgamebox.ui.home

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import app.api.ApiCallback
import app.api.GameApi

import app.promo.DrawableUtils

import scroll.ScrollHeader
import scroll.ScrollListener

import cn.luhaoming.libraries.base.HMFragmentPagerAdapter

import com.a3733.cwbgamebox.adapter.NewGameFilterTopGameAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBTabFragment
import com.a3733.gamebox.bean.BeanGameList
import com.a3733.gamebox.databinding.FragmentNewGameFilterReuseBinding
import com.juliang.yzb.R

class NewGameFilterReuseFragment :
    BaseVBTabFragment<FragmentNewGameFilterReuseBinding>(),
    ScrollHeader {

    companion object {
        /**
         * Sets is_full_screen to false so that onViewCreated pads the root's top by height pixels.
         */
        fun newInstance(height: Int): NewGameFilterReuseFragment {
            val fragment = NewGameFilterReuseFragment()
            val bundle = Bundle()
            bundle.putBoolean("is_full_screen", false)
            bundle.putInt("height", height)
            fragment.setArguments(bundle)
            return fragment
        }
    }

    /**
     * Stays null until a screened-games response has a non-empty type list, which is why backToTop
     * checks it first.
     */
    private var pagerAdapter: HMFragmentPagerAdapter? = null
    private var topGameAdapter: NewGameFilterTopGameAdapter? = null


    override fun getLayoutId(): Int {
        return R.layout.fragment_new_game_filter_reuse
    }

    /**
     * The cast works because setupViewPager only adds NewGameFilterChildFragment pages.
     */
    override fun backToTop() {
        binding!!.appBarLayout.setExpanded(true, true)
        if (pagerAdapter != null) {
            val fragment =
                pagerAdapter!!.getItem(binding!!.viewPager.getCurrentItem()) as NewGameFilterChildFragment
            fragment.backToTop()
        }
    }

    override fun onViewCreated(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, container, savedInstanceState)
        val arguments = getArguments()
        // With no arguments the fragment counts as full screen and gets no padding; a bundle
        // missing the keys reads as false and 0, so padding 0 is applied.
        var isFullScreen = true
        var height = 0
        if (arguments != null) {
            isFullScreen = arguments.getBoolean("is_full_screen")
            height = arguments.getInt("height")
        }
        if (!isFullScreen) {
            binding?.getRoot()?.setPadding(0, height, 0, 0)
        }

        initView()
        loadPageData()
    }


    private fun loadPageData() {
        GameApi.getInstance()
            .getNewGames(mActivity, object : ApiCallback<BeanGameList?>() {
                override fun onOk(bean: BeanGameList?) {
                    // Only a response with a list updates the header, and a null title keeps the
                    // layout's existing text; the adapter is bound again on each success,
                    // including after a retry.
                    if (bean?.data != null && bean.data.list != null) {
                        if (bean.data.title != null) {
                            binding!!.topTitle.setText(bean.data.title)
                        }
                        if (topGameAdapter != null) {
                            topGameAdapter!!.addItems(bean.data.list, true)
                        }
                        binding!!.rvTopGame.setAdapter(topGameAdapter)
                    }
                }

                // Failures here are ignored; the empty layout only reflects the screened-games
                // request.
                override fun onNg(errCode: Int, errMsg: String) {
                }
            })

        // Only typeList from this response is used, to build the tabs.
        GameApi.getInstance().getScreenedGames(
            mActivity,
            1,
            0,
            0,
            0,
            1,
            object : ApiCallback<BeanGameList?>() {
                override fun onOk(bean: BeanGameList?) {
                    if (bean?.data != null && bean.data.typeList != null) {
                        if (!bean.data.typeList.isEmpty()) {
                            setupViewPager(bean.data.typeList)
                        }
                    }
                    // Hidden on any success, even when typeList is null or empty, which leaves no
                    // tabs.
                    binding!!.emptyLayout.setVisibility(View.GONE)
                }

                override fun onNg(errCode: Int, errMsg: String) {
                    // Shows the error state; the retry listener set in initView starts loading
                    // again.
                    binding!!.emptyLayout.onNg(true, null)
                }
            })
    }

    private fun initView() {
        binding!!.appBarLayout.setBackground(
            DrawableUtils.createVerticalGradient(
                android.graphics.Color.parseColor("#FFFFFF"),
                android.graphics.Color.parseColor("#F7F8FA")
            )
        )
        // Created here before loadPageData runs, so the top-game callback always finds an adapter.
        topGameAdapter = NewGameFilterTopGameAdapter(mActivity)
        binding!!.emptyLayout.setOnRetryListener {
            binding!!.emptyLayout.startLoading(true)
            loadPageData()
        }
    }

    override fun setOnScrollListener(onScrollListener: ScrollListener?) {
    }

    override fun setMainHeaderViewAlpha() {
    }

    /**
     * Adds one child page per type, keyed by its id and titled by its text; a null entry throws at
     * the !! below.
     */
    private fun setupViewPager(typesList: MutableList<BeanGameList.TypesBean?>) {
        pagerAdapter = HMFragmentPagerAdapter(getChildFragmentManager())
        val size = typesList.size
        var bean: BeanGameList.TypesBean
        for (i in 0..<size) {
            bean = typesList.get(i)!!
            pagerAdapter!!.addItem(
                NewGameFilterChildFragment.Companion.newInstance(bean.getId()),
                bean.getTxt()
            )
        }
        binding!!.viewPager.setAdapter(pagerAdapter)
        val count = pagerAdapter!!.getCount()
        // For example, 3 types give pages 0 to 2, and each gets a tab titled from the adapter
        // before the tab row is linked to the pager.
        for (i in 0..<count) {
            binding!!.tabLayout.addTab(
                binding!!.tabLayout.newTab().setText(pagerAdapter!!.getPageTitle(i))
            )
        }
        binding!!.tabLayout.setupWithViewPager(binding!!.viewPager)
    }
}
