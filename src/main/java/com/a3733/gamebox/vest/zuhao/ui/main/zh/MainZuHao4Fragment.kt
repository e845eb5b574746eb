/*
 * Builds a screen with a horizontal strip of hot games above a row of tabs, one per category, all
 * filled by a single request. Each tab hosts a MainZuHao4ChildListFragment for its category id.
 * onViewCreated pads below the status bar, makes the selected-tab pill drawable, wires retry and
 * tab listeners, sets up the strip, and then loads. On success the strip, the categories list, the
 * pager and the tabs are rebuilt and the empty layout is hidden. On failure the empty layout shows
 * the error, and its retry reloads everything.
 */
package com.a3733.gamebox.vest.zuhao.ui.main.zh

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.api.ApiCallback
import app.api.GameApi
import app.promo.DrawableUtils
import util.DensityUtil
import util.ViewUtils
import cn.luhaoming.libraries.base.HMFragmentPagerAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBTabFragment
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.FragmentMainZuHao4Binding
import com.a3733.gamebox.vest.zuhao.adapter.MainZh4HotAdapter
import com.a3733.gamebox.vest.zuhao.bean.ZhHomeData
import com.google.android.material.tabs.TabLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class MainZuHao4Fragment : BaseVBTabFragment<FragmentMainZuHao4Binding>() {

    var hotAdapter: MainZh4HotAdapter? = null
    /**
     * Created in onViewCreated before any tab is styled. setTabStyle would fail if it ran earlier.
     */
    lateinit var selectTabDrawable: Drawable

    /**
     * Holds the categories from the last successful response. Index i lines up with tab i as built
     * in initFragment.
     */
    var categories: ArrayList<ZhHomeData.CategoryItem> = ArrayList()

    override fun getLayoutId(): Int {
        return R.layout.fragment_main_zu_hao4
    }

    override fun onViewCreated(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, container, savedInstanceState)
        ViewUtils.setPaddingTop(binding!!.corLayout, DensityUtil.getStatusBarHeight(resources))
        val accentColor = resources.getColor(R.color.color_37A8FF)
        // An accent-coloured rounded rectangle with an 18dp corner radius, shared by whichever tab
        // is selected.
        selectTabDrawable = DrawableUtils.createRoundRect(accentColor, DensityUtil.dp2px(18f).toFloat())
        initEmptyRetry()
        initListener()
        initHotList()
        loadPageData()
    }

    fun loadPageData() {
        // A new pager adapter on each load, including retries, which initFragment then fills.
        pagerAdapter = HMFragmentPagerAdapter(childFragmentManager)
        GameApi.getInstance().getZhGameListFour(mActivity, object : ApiCallback<ZhHomeData?>() {

            override fun onOk(data: ZhHomeData?) {
                if (hotAdapter != null) {
                    // true replaces the strip contents instead of appending.
                    hotAdapter!!.addItems(if (data == null || data.data == null) null else data.data!!.rmGame, true)
                }
                // Cleared even when the response has no categories, so a reply without categories
                // leaves no tabs.
                categories.clear()
                if (data != null) {
                    val content = data.data
                    if (content != null) {
                        val categoryList = content.categories
                        if (categoryList != null) {
                            categories.addAll(categoryList)
                        }
                    }
                }
                initFragment()
                binding!!.hMEmptyLayout.visibility = View.GONE
            }

            override fun onNg(errCode: Int, errMsg: String?) {
                binding!!.hMEmptyLayout.onNg(true, errMsg)
            }
        })
    }

    fun initFragment() {
        try {
            // Both are emptied before adding, so a reload does not duplicate pages or tabs.
            pagerAdapter!!.clear()
            tabLayout!!.removeAllTabs()
            for (item in categories) {
                // Each page gets its category's typeid for requests and its typeName as the page
                // title.
                pagerAdapter!!.addItem(MainZuHao4ChildListFragment.newInstance(item.typeid), item.typeName)
            }
            setupViewPager()

            // Reads tabCount after setupViewPager, so custom views go onto whatever tabs that call
            // produced.
            for (i in 0 until tabLayout!!.tabCount) {
                val tabAt = tabLayout!!.getTabAt(i)
                tabAt?.setCustomView(R.layout.tablayout_item_zh4)
                val tvTitle = tabAt?.customView?.findViewById<TextView>(R.id.tvTitle)
                // Assumes tab i belongs to categories[i]. A mismatch in count would throw, and the
                // catch below would absorb it.
                tvTitle?.text = categories[i].typeName
                // The first tab starts selected. With three categories, tab 0 gets white bold text
                // on the accent pill, and tabs 1 and 2 get dark normal text on white.
                setTabStyle(tabAt, i == 0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun initListener() {
        tabLayout!!.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            @SensorsDataInstrumented
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Selecting and unselecting restyle the tab. Reselecting a tab changes nothing.
                setTabStyle(tab, true)
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                setTabStyle(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
    }

    fun initEmptyRetry() {
        binding!!.hMEmptyLayout.setOnRetryListener { onRetry() }
    }

    private fun onRetry() {
        // Shows the loading state, then repeats the whole page request, strip included.
        binding!!.hMEmptyLayout.startLoading(true)
        loadPageData()
    }

    fun setTabStyle(tab: TabLayout.Tab?, isSelect: Boolean) {
        if (tab == null) {
            return
        }
        val tvTitle = tab.customView?.findViewById<TextView>(R.id.tvTitle)
        val ivIndicator = tab.customView?.findViewById<ImageView>(R.id.ivIndicator)
        // The size is 14 in both states. Only colour, weight, background and indicator differ.
        tvTitle?.setTextSize(14f)
        tvTitle?.setTextColor(mActivity.resources.getColor(if (isSelect) R.color.white else R.color.color_171713))
        tvTitle?.setTypeface(Typeface.defaultFromStyle(if (isSelect) Typeface.BOLD else Typeface.NORMAL))
        tvTitle?.background = if (isSelect) {
            selectTabDrawable
        } else {
            resources.getDrawable(R.drawable.shape_white_r18)
        }
        // The horizontal padding is reapplied after each background change, so both states have
        // the same inset.
        val paddingH: Int = DensityUtil.dp2px(10f)
        tvTitle?.setPadding(paddingH, 0, paddingH, 0)
        if (isSelect) {
            ivIndicator?.visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the indicator's space, so the tab does not change size when
            // selection moves.
            ivIndicator?.visibility = View.INVISIBLE
        }
    }

    fun initHotList() {
        // Horizontal layout, so the hot games scroll sideways in one row.
        binding!!.hotRecyclerView.setLayoutManager(LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false))
        hotAdapter = MainZh4HotAdapter(mActivity)
        // No load-more footer, because loadPageData fills the strip in one go from rmGame.
        hotAdapter!!.setEnableFooter(false)
        binding!!.hotRecyclerView.setAdapter(hotAdapter)
    }
}
