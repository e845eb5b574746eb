/*
 * Builds a tabbed screen whose tab list comes from the server, with one fragment page per tab.
 * onCreate subscribes to login-state events, wires the retry button and the tab styling listener,
 * then calls loadTabs. A successful load replaces the tabs list and calls initFragments, which
 * rebuilds the pager and tab headers. The flagged tab is then selected through selectTab, which
 * finds its pager position from its index in tabs. A failed load shows the error state, and
 * retryLoad shows the loading state again and requests the tabs once more.
 */
package com.a3733.cwbgamebox.ui.home

import app.account.UserManager
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.api.ApiCallback
import app.api.GameApi
import bus.RxBus
import com.a3733.cwbgamebox.ui.base.BaseVBTabActivity
import com.a3733.cwbgamebox.ui.gameLibrary.MainUpGameLibraryFragment
import com.a3733.cwbgamebox.ui.play.MyGameFragment
import com.a3733.cwbgamebox.ui.play.PlayListFragment
import com.a3733.cwbgamebox.ui.play.PlayPcCloudFragment
import com.a3733.gamebox.bean.BeanUpHomeTab
import com.a3733.gamebox.databinding.ActivityMainPlayBinding
import com.google.android.material.tabs.TabLayout
import com.juliang.yzb.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import io.reactivex.disposables.Disposable

class MainPlayActivity : BaseVBTabActivity<ActivityMainPlayBinding>() {
    /**
     * Positions in this list match pager positions because initFragments adds exactly one page per
     * entry, in order.
     */
    private var tabs: MutableList<BeanUpHomeTab.ShowInfoBean> = ArrayList<BeanUpHomeTab.ShowInfoBean>()
    lateinit var subscribe: Disposable

    override fun getLayoutId(): Int {
        return R.layout.activity_main_play
    }

    override fun initData() {}

    override fun initToolbar() {
        super.initToolbar()
        setTitleText("在线玩游戏管理")
        setToolbarLineViewVisibility(View.GONE)
        setupBackButton()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val observable = RxBus.getDefault().toObservable(UserManager.LoginStateChangedEvent::class.java)
        // The tabs are reloaded whenever the login state changes, since the server may return a
        // different tab list. onDestroy disposes this subscription.
        subscribe = observable.subscribe {
            loadTabs()
        }
        binding.mDetailLoadLayout.setOnRetryListener { this.retryLoad() }
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // The Sensors Data annotation and call report each tab selection to analytics.
            @SensorsDataInstrumented
            override fun onTabSelected(tab: TabLayout.Tab?) {
                setTabStyle(tab, true)
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab)
            }

            // Unselected tabs go back to the plain style, so only one title looks selected at a
            // time.
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                setTabStyle(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })

        loadTabs()
    }

    private fun retryLoad() {
        binding.mDetailLoadLayout.startLoading(true)
        loadTabs()
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.dispose(subscribe)
    }

    /**
     * Unknown or null ids are ignored. For example, with tab ids "1", "2", "5", the id "5" moves
     * the pager to item 2.
     */
    fun selectTab(tabId: String?) {
        if (tabId == null) return

        tabs.find { it.id == tabId }?.let { targetTab ->
            viewPager?.setCurrentItem(tabs.indexOf(targetTab))
        }
    }

    fun loadTabs() {
        GameApi.getInstance().getPlayingTabList(mActivity, object : ApiCallback<BeanUpHomeTab>() {
            override fun onOk(bean: BeanUpHomeTab?) {
                // The loading state is cleared even when bean or its data is null, and in that
                // case the current pages stay as they are.
                binding.mDetailLoadLayout.onOk()
                if(bean != null && bean.data != null){
                    tabs = bean.data
                    initFragments(tabs)
                    // Only the first tab with isSelect is used. If no tab has it, the pager stays
                    // on the first page.
                    val select = tabs.find { it.isSelect }
                    select?.let {
                        selectTab(it.id)
                    }
                }
            }

            override fun onNg(errCode: Int, errMsg: String?) {
                binding.mDetailLoadLayout.onNg(true, errMsg)
            }
        })
    }

    /**
     * Tab id 1 gets MyGameFragment, 2 gets the library, and 4 gets the PC cloud page. Any other id
     * gets a PlayListFragment built with that id. A non-numeric id makes toInt throw, and the
     * catch below stops the rebuild with only the pages added so far.
     */
    fun initFragments(list: List<BeanUpHomeTab.ShowInfoBean>) {
        try {
            pagerAdapter.clear()
            tabLayout.removeAllTabs()

            for (bean in list) {
                if (bean.id.toInt() == 1) {
                    // 我的游戏
                    pagerAdapter.addItem(MyGameFragment.create(),bean.name)
                }else if (bean.id.toInt() == 2) {
                    // 游戏库
                    pagerAdapter.addItem( MainUpGameLibraryFragment.newInstance(), bean.name)
                } else if(bean.id.toInt() == 4) { //添加玩PC云游的fragment
                    pagerAdapter.addItem(PlayPcCloudFragment.create(bean.id.toInt()), bean.name)
                }
                else {
                    pagerAdapter.addItem( PlayListFragment.create(bean.id.toInt()), bean.name)
                }
            }

            // 强制刷新
            setupViewPager()

            // Three or fewer tabs share the full width without scrolling. A fourth tab switches
            // the bar to left-aligned scrolling.
            if (list.size <= 3) {
                // 不可滑动，固定3个页签并平分宽度
                tabLayout.setTabMode(TabLayout.MODE_FIXED)
                tabLayout.setTabGravity(TabLayout.GRAVITY_FILL)

            } else {
                // 可滑动，页签多时设置为标准的左对齐模式
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE)
                tabLayout.setTabGravity(TabLayout.GRAVITY_START)

            }

            // 设置自定义的标题View
            val tabCount: Int = tabLayout.getTabCount()
            // list[i] is read for each tab, so the tab count must not exceed the list size and
            // tabs must follow list order.
            for (i in 0..<tabCount) {
                val tab: TabLayout.Tab? = tabLayout.getTabAt(i)
                tab?.setCustomView(R.layout.item_tab_my_game) // 使用自定义标题View

                // The tag keeps the server id of the tab on the tab itself.
                tab?.setTag(list.get(i).id)

                val customView: View? = tab?.getCustomView()
                val tabTitle: TextView? = customView?.findViewById<TextView?>(R.id.tabTitle)
                tabTitle?.setText(list.get(i).name)

                // 初始化样式
                setTabStyle(tab, i == 0) // 第一个页签默认选中
            }
        } catch (e: Exception) {
            // Any exception during the rebuild is only printed, so the screen may keep the pages
            // added before the failure.
            e.printStackTrace()
        }
    }


    fun setTabStyle(tab: TabLayout.Tab?, isSelect: Boolean) {
        tab?.let {
            val customView = tab.customView
            // The method returns early when a tab has no custom view or title, for example a tab
            // not yet given item_tab_my_game.
            val tabTitle = customView?.findViewById<TextView?>(R.id.tabTitle) ?: return

            // 字体大小/加粗
            tabTitle?.setTextSize(if (isSelect) 16f else 15f)
            // A selected title is 16sp, bold and color_111111, and any other title is 15sp, normal
            // weight and text_333.
            val typeface: Typeface? = Typeface.defaultFromStyle(
                if (isSelect) Typeface.BOLD else Typeface.NORMAL
            )
            tabTitle?.setTypeface(typeface)
            // 字体颜色
            tabTitle?.setTextColor(
                mActivity.getColor(
                    if (isSelect) R.color.color_111111 else R.color.text_333
                )
            )
        }
    }

    companion object {
        fun start(context: Context?) {
            // With a null context nothing starts.
            context?.startActivity(Intent(context, MainPlayActivity::class.java))
        }
    }
}
