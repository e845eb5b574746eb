/*
 * Builds a screen with a banner and three category tabs, each tab hosting a
 * MainZuHao5ChildListFragment. loadPageData requests page 1 of category "5" only to get the banner
 * images. On success it refills the fixed category list, and initFragment rebuilds the pager and
 * the tab views. On failure the empty layout shows the error, and its retry calls loadPageData
 * again. setTabStyle restyles each tab: initFragment calls it once when building the tabs, and the
 * listener from initListener calls it again as the selection changes.
 */
package com.a3733.gamebox.vest.zuhao.ui.main.zh

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import util.ViewUtils
import util.DensityUtil

import app.api.ApiCallback
import app.api.GameApi

import app.promo.CollectionUtils

import cn.luhaoming.libraries.base.HMFragmentPagerAdapter

import com.a3733.cwbgamebox.ui.base.BaseVBTabFragment
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.FragmentMainZuHao5Binding
import com.a3733.gamebox.vest.zuhao.adapter.MainZh5BannerAdapter
import com.a3733.gamebox.vest.zuhao.bean.ZhHomeData
import com.google.android.material.tabs.TabLayout
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.RectangleIndicator
import com.youth.banner.util.BannerUtils

class MainZuHao5Fragment : BaseVBTabFragment<FragmentMainZuHao5Binding>() {

    /**
     * Filled only on a successful loadPageData. Its order fixes the pager pages and the tab
     * titles, and initFragment indexes it by tab position.
     */
    var categoryItems = ArrayList<ZhHomeData.CategoryItem>()

    override fun getLayoutId(): Int {
        return R.layout.fragment_main_zu_hao5
    }

    override fun onViewCreated(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, container, savedInstanceState)

        // Moves the content down by the height of the status bar.
        ViewUtils.setMarginTop(binding.corLayout, DensityUtil.getStatusBarHeight(resources))
        setupRetryListener()
        initListener()
        loadPageData()
    }

    fun loadPageData() {
        // A new adapter is made on every call, retries included, before the request starts.
        pagerAdapter = HMFragmentPagerAdapter(childFragmentManager)

        GameApi.getInstance().getZhGameListFive(mActivity, 1, "5", object : ApiCallback<ZhHomeData>() {
            override fun onOk(data: ZhHomeData?) {
                setupBanner(data?.data?.gameImg)

                // Cleared first so that a repeated success does not duplicate tabs. The order
                // gives tab positions 0, 1, 2 type ids 5, 4, 6.
                categoryItems.clear()
                categoryItems.add(ZhHomeData.CategoryItem(5, "推荐"))
                categoryItems.add(ZhHomeData.CategoryItem(4, "热门"))
                categoryItems.add(ZhHomeData.CategoryItem(6, "最新"))
                initFragment()

                // The empty/error layout is hidden only after the banner and tabs are set up.
                binding.hMEmptyLayout.visibility = View.GONE
            }

            override fun onNg(errCode: Int, errMsg: String?) {
                binding.hMEmptyLayout.onNg(true, errMsg)
            }

        })
    }

    fun initFragment() {
        try {
            // Both are cleared before refilling, so a second successful load replaces the tabs
            // rather than adding to them.
            pagerAdapter.clear()

            tabLayout.removeAllTabs()
            for (item in categoryItems) {
                pagerAdapter.addItem(MainZuHao5ChildListFragment.newInstance(item.typeid), item.typeName)
            }

            setupViewPager()

            // Indexes categoryItems by tab position. This matches only while setupViewPager
            // creates the tabs in the order the items were added.
            for (i in 0..<tabLayout.tabCount) {
                val tab = tabLayout.getTabAt(i)
                tab?.setCustomView(R.layout.tablayout_item_zh5)

                val customView = tab?.customView
                val textView = customView?.findViewById<TextView>(R.id.tvTitle)
                textView?.text = categoryItems[i].typeName

                // The first tab starts out styled as selected. Later selection changes go through
                // the listener from initListener.
                setTabStyle(tab, i == 0, i)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun initListener() {
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    setTabStyle(it, true, it.position)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.let {
                    setTabStyle(tab, false, it.position)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
    }

    fun setupBanner(bannerList: List<ZhHomeData.GameImgItem>?) {
        // A null or empty list hides the banner entirely.
        if (CollectionUtils.isEmpty(bannerList)) {
            binding.mBanner.visibility = View.GONE
        } else {
            binding.mBanner.visibility = View.VISIBLE
            binding.mBanner.addBannerLifecycleObserver(mActivity)
            binding.mBanner.setIntercept(false)
            binding.mBanner.setAdapter(MainZh5BannerAdapter(mActivity, bannerList))
            // Pages advance every 5000 ms.
            binding.mBanner.setLoopTime(5000)
            binding.mBanner.setIndicator(RectangleIndicator(mActivity))
            binding.mBanner.setIndicatorSelectedColor(Color.WHITE)
            binding.mBanner.setIndicatorNormalColor(Color.parseColor("#66ffffff"))
            // The unselected and selected indicator widths are 4dp and 10dp.
            binding.mBanner.setIndicatorWidth(BannerUtils.dp2px(4f), BannerUtils.dp2px(10f))
            binding.mBanner.setIndicatorHeight(BannerUtils.dp2px(4f))
            binding.mBanner.setIndicatorSpace(BannerUtils.dp2px(6f))
            binding.mBanner.setIndicatorGravity(IndicatorConfig.Direction.RIGHT)
            binding.mBanner.setIndicatorMargins(
                IndicatorConfig.Margins(
                    0,
                    0,
                    DensityUtil.dp2px(30f),
                    DensityUtil.dp2px(10f)
                )
            )
        }
    }

    fun setTabStyle(tab: TabLayout.Tab?, isSelect: Boolean, pos: Int) {
        tab?.let {
            val customView = it.customView
            val textView = customView?.findViewById<TextView>(R.id.tvTitle)
            textView?.textSize =  18f
            textView?.setTextColor(mActivity.resources.getColor(if (isSelect) R.color.color_FF4069 else R.color.black))
            textView?.typeface = Typeface.defaultFromStyle(if (isSelect) Typeface.BOLD else Typeface.NORMAL)
            val padding = DensityUtil.dp2px(5f)
            // The first tab gets no left padding; every other tab gets 5dp on both sides.
            if (pos == 0) {
                textView?.setPadding(0, 0, padding, 0)
            } else {
                textView?.setPadding(padding, 0, padding, 0)
            }
        }
    }

    fun setupRetryListener() {
        binding.hMEmptyLayout.setOnRetryListener { reload() }
    }

    private fun reload() {
        // The loading state is shown before the new request, so the error view is not left up
        // during the retry.
        binding.hMEmptyLayout.startLoading(true)
        loadPageData()
    }
}
