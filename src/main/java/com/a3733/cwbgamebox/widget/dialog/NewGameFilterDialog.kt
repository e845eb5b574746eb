/*
 * A bottom dialog fragment that lists game categories as tabs over a ViewPager, with one
 * NewGameFilterChildFragment per category. initData sizes the sheet, wires the close button and
 * requests the category list; on success setupTabs builds the pager adapter and one tab per page
 * and keeps the two in step. Selected and unselected tabs are told apart by swapping the text
 * appearance of each tab's custom title view.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import util.DensityUtil
import app.api.ApiCallback
import app.api.GameApi
import cn.luhaoming.libraries.base.HMFragmentPagerAdapter
import listener.TabSelectedListener
import com.a3733.cwbgamebox.ui.home.NewGameFilterChildFragment
import com.a3733.gamebox.bean.BeanGameList
import com.a3733.gamebox.databinding.DialogNewGameFilterBinding
import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import com.blankj.utilcode.util.ScreenUtils
import java.util.concurrent.TimeUnit

class NewGameFilterDialog(val mActivity: FragmentActivity? = null) : BaseBottomDialog<DialogNewGameFilterBinding>() {


    override fun getLayoutRes(): Int {
        return R.layout.dialog_new_game_filter
    }

    override fun initData() {
        // Rebuilt by the fragment manager after the activity is recreated, it has no activity for
        // its tabs and closes.
        if (mActivity == null) return dismiss()
        // Screen height minus 80 dp; for example, at density 3 on a 2400 px screen, 80 dp is 240
        // px, giving 2160 px.
        setHeight(ScreenUtils.getScreenHeight() - DensityUtil.dp2px(80f))
        initListener()
        loadGameTypes()
    }

    // 加载游戏类型列表
    fun loadGameTypes() {
        GameApi.getInstance().getScreenedGamesDefault(mActivity, 1, 0, 0L, 0L, object : ApiCallback<BeanGameList>() {
            override fun onOk(bean: BeanGameList?) {
                if (bean != null) {
                    bean.data?.let { data ->
                        data.typeList?.let { typesList ->
                            if (typesList.size > 0) {
                                setupTabs(typesList)
                            }
                        }
                    }
                }
                // The empty layout is hidden on both success and failure, so it stops covering the
                // content either way, even when no tabs were built.
                binding.emptyLayout.visibility = View.GONE
            }

            override fun onNg(errCode: Int, errMsg: String) {
                binding.emptyLayout.visibility = View.GONE
            }
        })
    }

    // 设置Tabs
    fun setupTabs(typesList: List<BeanGameList.TypesBean>) {
        // 设置ViewPager适配器
        val adapter = HMFragmentPagerAdapter(childFragmentManager)
        // Pages follow the order of typesList, and the tab loop below maps tab i to page i by
        // index.
        for (types in typesList) {
            adapter.addItem(NewGameFilterChildFragment.newInstance(types.id), types.txt)
        }
        binding.viewPager.adapter = adapter
        // A swipe selects the matching tab, whose listener then asks the pager for the page it is
        // already on.
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                val tabAt = binding.tabLayout.getTabAt(position)
                tabAt?.select()
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        // Tab数量同步ViewPager
        val count = adapter.count
        // Tabs are added by hand, one per adapter page, each with its own custom title view. The
        // first added tab becomes selected before the selection listener exists, so its selected
        // style is set here by index.
        for (i in 0 until count) {
            binding.tabLayout.addTab(binding.tabLayout.newTab().setCustomView(R.layout.tablayout_item_up))
            val tabAt = binding.tabLayout.getTabAt(i)
            val customView = tabAt?.customView
            val textView = customView?.findViewById<TextView>(R.id.tvTitle)
            textView?.text = adapter.getPageTitle(i)
            textView?.setTextAppearance(mActivity, if (i == 0) R.style.tab_new_game_dialog_p_style else R.style.tab_new_game_dialog_n_style)
        }

        // TabLayout的选择监听
        binding.tabLayout.addOnTabSelectedListener(object : TabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {

                // A missing custom view is inflated first so the style change has a TextView to
                // work on.
                if (tab.customView == null) {
                    tab.setCustomView(R.layout.tablayout_item_up)
                }
                val customView = tab.customView
                val textView = customView?.findViewById<TextView>(R.id.tvTitle)
                textView?.setTextAppearance(mActivity, R.style.tab_new_game_dialog_p_style)
                // Selecting a tab moves the pager with a smooth scroll.
                binding.viewPager.setCurrentItem(tab.position, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

                if (tab.customView == null) {
                    tab.setCustomView(R.layout.tablayout_item_up)
                }
                val customView = tab.customView
                val textView = customView?.findViewById<TextView>(R.id.tvTitle)
                textView?.setTextAppearance(mActivity, R.style.tab_new_game_dialog_n_style)
            }
        })
    }

    @SuppressLint("CheckResult")
    fun initListener(){
        // The first tap closes the dialog, and further taps within 500 ms are dropped.
        RxView.clicks(binding.ivClose)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { onCloseClick(it) }
    }
    private fun onCloseClick(unit: Any) {
        dismiss()
    }

}
