/*
 * Shows online-play games as a horizontal header strip built from head_game, above a tab row and a
 * pager of OnlinePlayFragment pages. onCreate sets up the strip, subscribes to logout events and
 * calls getData. getData runs again on each logout and on each resume once tabs exist. Every
 * successful response refreshes the header, but the tabs are built only while the tab row is
 * empty, so later refreshes keep the existing pages. Selected tabs get a background that depends
 * on their position and either their image or a larger dark title; unselected tabs go back to a
 * plain grey title.
 */
package com.a3733.cwbgamebox.ui.home

import image.ImageLoader
import bus.RxBus
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import app.api.ApiCallback
import app.api.GameApi
import util.DensityUtil
import util.ViewUtils
import cn.luhaoming.libraries.base.HMFragmentPagerAdapter
import com.a3733.cwbgamebox.adapter.OnlinePlayAdapter
import com.a3733.cwbgamebox.bean.BeanNewMiniGameInfo
import com.a3733.cwbgamebox.ui.base.BaseVBTabActivity
import com.a3733.cwbgamebox.widget.RecycleViewItemDecoration
import com.a3733.gamebox.bean.rxbus.LogoutEvent
import com.a3733.gamebox.databinding.ActivityOnlinePlayBinding
import com.a3733.gamebox.ui.game.SearchActivity
import com.google.android.material.tabs.TabLayout
import com.juliang.yzb.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import io.reactivex.disposables.Disposable

class OnlinePlaySynthesisActivity : BaseVBTabActivity<ActivityOnlinePlayBinding>() {
    /**
     * Assigned in initRxBus from onCreate and disposed in onDestroy, so it must be set before
     * onDestroy runs.
     */
    lateinit var logoutSubscription: Disposable
    /**
     * Adapter for the header strip; it is created before getData so that bindHeadGame can write to
     * it.
     */
    private lateinit var adapter: OnlinePlayAdapter

    override fun getLayoutId(): Int =
        R.layout.activity_online_play
    override fun initData() {
    }

    override fun initToolbar() {
        super.initToolbar()

        setToolbarLineViewVisibility(View.GONE)
        // Pads the transparent toolbar by the status bar height so that its content sits below the
        // status bar.
        ViewUtils.setPaddingTop(toolbar, DensityUtil.getStatusBarHeight(resources))
        toolbar.setTitleNavigationIcon(R.mipmap.ic_detail_toolbar_back_white)
        toolbar.setBackgroundResource(R.color.transparent)

        toolbar.setRightTitleDrawable(R.mipmap.ic_mini_game_search)
        // Opens search with no extra argument, then reports the click to analytics.
        toolbar.setRightTitleClickListener(View.OnClickListener { view: View? ->
            SearchActivity.start(
                this,
                null
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        })
    }

    override fun init() {
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The strip adapter must exist before getData's callback fills it.
        initRecycleView()
        initRxBus()

        getData()
    }

    override fun onResume() {
        super.onResume()
        // On the first resume after onCreate there are no tabs yet, so this skips a second request
        // next to the one onCreate started; later resumes refresh the header.
        if (tabLayout.tabCount != 0) {
            getData()
        }
    }

    override fun onDestroy() {
        // Stops logout events from calling getData after the activity is destroyed.
        RxBus.dispose(logoutSubscription)

        super.onDestroy()
    }

    private fun initRecycleView() {
        binding.rv.setLayoutManager(
            LinearLayoutManager(
                this,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        )
        binding.rv.addItemDecoration(
            RecycleViewItemDecoration(
                DensityUtil.dp2px(8f),
                false
            )
        )
        adapter = OnlinePlayAdapter(this)
        adapter.setEnableFooter(false)
        binding.rv.setAdapter(adapter)
    }

    private fun getData() {
        GameApi.getInstance()
            .getMiniGame(mActivity, object : ApiCallback<BeanNewMiniGameInfo?>() {
                // The header refreshes on every success, while tabs are only built when none
                // exist, so calls from resume or logout keep the current pages and selection.
                override fun onOk(bean: BeanNewMiniGameInfo?) {
                    if (bean != null) {
                        if (bean.data != null) {
                            bindHeadGame(bean.data)
                        }
                    }
                    if (tabLayout.tabCount == 0) {
                        if (bean != null) {
                            if (bean.data != null) {
                                if (bean.data.tab_list != null) {
                                    setupViewPager(bean.data.tab_list)
                                }
                            }
                        }
                    }
                }

                // Failures are ignored, and the header and tabs keep their previous contents.
                override fun onNg(errCode: Int, errMsg: String?) {
                }
            })
    }

    private fun bindHeadGame(bean: BeanNewMiniGameInfo.DataBean) {
        if (bean.head_game != null) {
            // Without head_game the adapter keeps its previous type.
            adapter.type = bean.head_game.type
        }
        // When head_game is missing, addItems receives null instead of a list.
        adapter.addItems(if (bean.head_game != null) bean.head_game.game_list else null, true)
        binding.tvSubTitle.setText(bean.head_subtitle)
        if (bean.head_game != null && bean.head_game.title_img != null) {
            ImageLoader.load(mActivity, bean.head_game.title_img, binding.ivTitle, 0)
        }
        // The image view is visible only for a non-empty URL, even though a non-null empty URL
        // still reaches the load call above.
        binding.ivTitle.setVisibility(if (bean.head_game != null && !TextUtils.isEmpty(bean.head_game.title_img)) View.VISIBLE else View.GONE)
    }

    // Reload the data after a logout
    private fun initRxBus() {
        logoutSubscription = RxBus.getDefault().toObservable(LogoutEvent::class.java)
            .subscribe{
                getData()
            }
    }

    /**
     * Clears old tabs, then for each tab adds a page and a custom tab view 74dp high holding a
     * title, a subtitle and an optional image.
     */
    private fun setupViewPager(tabList: List<BeanNewMiniGameInfo.BeanTab>) {
        tabLayout.removeAllTabs()
        pagerAdapter = HMFragmentPagerAdapter(
            getSupportFragmentManager()
        )
        for (bean in tabList) {
            pagerAdapter.addItem(
                OnlinePlayFragment.newInstance(bean.id),
                bean.title
            )
            val customView =
                View.inflate(this, R.layout.tablayout_online_play, null)
            customView.setLayoutParams(
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtil.dp2px(74f)
                )
            )
            val tab = tabLayout.newTab().setCustomView(customView)
            tabLayout.addTab(tab)

            val tvTitle: TextView? = customView.findViewById(R.id.tvTitle)
            val tvSubTitle: TextView? = customView.findViewById(R.id.tvSubTitle)
            val ivTitle: ImageView? = customView.findViewById(R.id.ivTitle)
            tvTitle?.setText(bean.title)
            tvSubTitle?.setText(bean.subtitle)
            if (bean.title_img != null) {
                // The tag marks the tab as having an image; styleSelectedTab checks it to choose
                // between showing the image and enlarging the title.
                ivTitle?.setTag(bean.title_img)
                ImageLoader.load(mActivity, bean.title_img, ivTitle, 0)
            }
        }
        viewPager.setAdapter(pagerAdapter)

        // Keeps the tabs and the pager in step both ways: selecting a tab jumps the pager without
        // animation and restyles the tab, and swiping a page selects its tab.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                viewPager.setCurrentItem(tab.position, false)
                styleSelectedTab(tab)
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                styleUnselectedTab(tab)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int,
            ) {
            }

            override fun onPageSelected(position: Int) {
                val tab = tabLayout.getTabAt(position)
                if (tab != null) {
                    // Selecting the tab fires onTabSelected, which sets the pager to the position
                    // it already has.
                    tab.select()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        // TabLayout selects the first tab added, before the listener above existed, so that tab
        // never got onTabSelected and is styled here.
        val tab = tabLayout.getTabAt(0)
        if (tab != null) {
            styleSelectedTab(tab)
        }
    }

    private fun styleSelectedTab(tab: TabLayout.Tab) {
        val position = tab.position
        val customView: View? = tab.customView

        val fl: FrameLayout? = customView?.findViewById(R.id.flTab)
        val tvTitle: TextView? = customView?.findViewById(R.id.tvTitle)
        val ivTitle: ImageView? = customView?.findViewById(R.id.ivTitle)

        val resId: Int
        // With 3 tabs, position 0 gets the left background, 1 the center and 2 the right; a single
        // tab matches position 0 first and gets the left background.
        if (position == 0) {
            resId = R.drawable.ic_online_play_tab_left_bg
        } else if (position == tabLayout.tabCount - 1) {
            resId = R.drawable.ic_online_play_tab_right_bg
        } else {
            resId = R.drawable.ic_online_play_tab_center_bg
        }
        fl?.setBackgroundResource(resId)

        // Image tabs swap their title for the image; text-only tabs grow to 17sp in dark text.
        if (ivTitle?.getTag() != null) {
            tvTitle?.setVisibility(View.GONE)
            ivTitle?.setVisibility(View.VISIBLE)
        } else {
            tvTitle?.setTextSize(17f)
            tvTitle?.setTextColor(getColor(R.color.color_222222))
        }
    }

    private fun styleUnselectedTab(tab: TabLayout.Tab) {
        val customView: View? = tab.customView

        val fl: FrameLayout? = customView?.findViewById(R.id.flTab)
        val tvTitle: TextView? = customView?.findViewById(R.id.tvTitle)
        val ivTitle: ImageView? = customView?.findViewById(R.id.ivTitle)

        // Resource 0 clears the background; the title comes back at 15sp in grey and the image is
        // hidden, so image tabs show text while unselected.
        fl?.setBackgroundResource(0)
        tvTitle?.setTextSize(15f)
        tvTitle?.setTextColor(getColor(R.color.text_666))
        tvTitle?.setVisibility(View.VISIBLE)
        ivTitle?.setVisibility(View.GONE)
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, OnlinePlaySynthesisActivity::class.java)
            context.startActivity(intent)
        }
    }
}
