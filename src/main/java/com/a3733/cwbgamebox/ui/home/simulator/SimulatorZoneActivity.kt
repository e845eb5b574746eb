/*
 * Shows the simulator zone screen: a recycler of sections loaded from GameApi.getSimulatorIndex,
 * plus a tab bar and pager whose pages are SimulatorZoneListFragment instances. The tabs come from
 * the first section that has viewType 74 and a non-empty category list. onCreate creates the
 * adapter, subscribes to RxBus events and starts the first load. A login-state change reloads
 * everything, and a game-start event moves that game to the front of the section with viewType 71.
 * Both subscriptions are disposed in onDestroy, and listeners added in setupViewPager keep the
 * selected tab and the current page in sync.
 */
package com.a3733.cwbgamebox.ui.home.simulator

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.api.ApiCallback
import app.api.GameApi
import bus.RxBus
import com.a3733.cwbgamebox.adapter.UpIndexItemAdapter
import com.a3733.cwbgamebox.bean.BeanClassifyCate
import com.a3733.cwbgamebox.ui.base.BaseVBTabActivity
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.UpHomeSelectIndex
import com.a3733.gamebox.databinding.ActivitySimulatorZoneBinding
import com.google.android.material.tabs.TabLayout
import com.juliang.yzb.R
import app.event.GameStartEvent
import io.reactivex.disposables.Disposable
import listener.TabSelectedListener
import app.account.UserManager
import app.promo.CollectionUtils
import util.ActivityUtil

class SimulatorZoneActivity : BaseVBTabActivity<ActivitySimulatorZoneBinding>() {
    var gameStartSubscription: Disposable? = null
    var loginStateSubscription: Disposable? = null
    /**
     * Assigned in onCreate before subscribeEvents and loadData run; their callbacks read it.
     */
    lateinit var mAdapter: UpIndexItemAdapter

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, SimulatorZoneActivity::class.java)
            ActivityUtil.startActivity(context, intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_simulator_zone

    /**
     * Left empty. loadData still calls it before every request.
     */
    override fun initData() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setToolbarLineViewVisibility(View.GONE)

        bindRetryListener()

        mAdapter = UpIndexItemAdapter(mActivity)
        mAdapter.setEnableFooter(false)
        binding.topRecyclerView.setItemAnimator(null)
        binding.topRecyclerView.setNestedScrollingEnabled(false)
        binding.topRecyclerView.attach(null, binding.hMEmptyLayout, null)
        binding.topRecyclerView.setAdapter(mAdapter)

        subscribeEvents()
        loadData()
    }

    override fun initToolbar() {
        super.initToolbar()
        toolbar?.setTextTitle("模拟器专区")
    }

    fun bindRetryListener() {
        // A retry shows the loading state again and repeats the full request.
        binding.hMEmptyLayout.setOnRetryListener {
            binding.hMEmptyLayout.startLoading(true)
            loadData()
        }
    }

    fun subscribeEvents() {
        gameStartSubscription = RxBus.getDefault().toObservable(GameStartEvent::class.java)
            .subscribe { event ->
                addGameToRecommend(event.game)
            }

        loginStateSubscription = RxBus.getDefault().toObservable(UserManager.LoginStateChangedEvent::class.java)
            .subscribe {
                loadData()
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.dispose(gameStartSubscription)
        RxBus.dispose(loginStateSubscription)
    }

    fun addGameToRecommend(bean: BeanGame?) {
        bean?.let {
            // Covers an event that arrives before onCreate has assigned the adapter.
            if (!::mAdapter.isInitialized) return
            val items = mAdapter.items
            val homeSelectDataBean = items.find { it.viewType == 71 }
            homeSelectDataBean?.let {
                val index = mAdapter.items.indexOf(it)
                // This drops any existing copy of the game, puts it first and keeps at most 20
                // entries. Example: [A, B, C] with B gives [A, C] and then [B, A, C]. If the
                // section's game list is null, the list is set to null.
                val remove = it.getGameList()?.filter { game -> game.id != bean.id }?.toMutableList()
                remove?.add(0, bean)
                it.setGameList(remove?.take(20))
                mAdapter.notifyItemChanged(index)
            }
        }
    }

    fun loadData() {
        initData()
        GameApi.getInstance().getSimulatorIndex(mActivity, object : ApiCallback<UpHomeSelectIndex?>() {
            public override fun onOk(data: UpHomeSelectIndex?) {
                if (data != null) {
                    mAdapter.addItems(data.data, true)
                    // The recycler's success state is told whether any sections came back.
                    binding.topRecyclerView.onOk(data.data?.isNotEmpty() == true, null)
                    // If no section qualifies, showTabs receives null and rebuilds an empty tab
                    // bar and pager.
                    val gameSelectDataBean = data.data?.filter { it.viewType == 74 && !CollectionUtils.isEmpty(it.cateList) }?.getOrNull(0)
                    showTabs(gameSelectDataBean?.cateList)
                } else {
                    binding.topRecyclerView.onNg(0, "")
                }
                // The empty layout appears only when the adapter has no items, so after a failed
                // reload earlier items stay visible.
                binding.hMEmptyLayout.visibility = if (mAdapter.items?.isNotEmpty() == true) View.GONE else View.VISIBLE
            }

            public override fun onNg(errCode: Int, errMsg: String?) {
                binding.topRecyclerView.onNg(errCode, errMsg)
                binding.hMEmptyLayout.visibility = if (mAdapter.items?.isNotEmpty() == true) View.GONE else View.VISIBLE
            }
        })
    }

    fun showTabs(bean: List<BeanClassifyCate.Item>?) {
        binding.viewPager.setVisibility(View.VISIBLE)
        tabLayout.setVisibility(View.VISIBLE)

        // Old tabs and pages are cleared first so a reload, such as one after login, does not
        // duplicate them.
        tabLayout.removeAllTabs()

        pagerAdapter.clear()
        pagerAdapter.notifyDataSetChanged()
        bean?.forEach {
            pagerAdapter.addItem(SimulatorZoneListFragment.newInstance(it.id), it.title)
        }
        setupViewPager()
    }

    override fun setupViewPager() {
        viewPager.setAdapter(pagerAdapter)

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // This moves the tab indicator along with a drag. onPageSelected then selects the
                // tab, and that selection runs the tab listener, which restyles the title.
                tabLayout.setScrollPosition(position, positionOffset, true, true)
            }

            override fun onPageSelected(position: Int) {
                tabLayout.getTabAt(position)?.select()
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        val count = pagerAdapter.getCount()
        // Each tab gets the custom layout and the pager's title for its position. Only tab 0 gets
        // the selected style here, because the pager starts on page 0.
        for (i in 0..<count) {
            tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.tablayout_item_simulator_zone))
            val tvTitle = tabLayout.getTabAt(i)?.customView?.findViewById<TextView?>(R.id.tvTitle)
            tvTitle?.text = pagerAdapter.getPageTitle(i)
            if (i == 0 && tvTitle != null) {
                tvTitle.setTextAppearance(mActivity, R.style.tab_fc_select_style)
            }
        }

        // Selecting a tab applies the selected style and moves the pager, and unselecting restores
        // the normal style. Both handlers create the custom view if the tab lacks one, so
        // findViewById has a tvTitle to style.
        tabLayout.addOnTabSelectedListener(object : TabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    tab.setCustomView(R.layout.tablayout_item_simulator_zone)
                }

                val tvTitle = tab.customView?.findViewById<TextView?>(R.id.tvTitle)
                tvTitle?.setTextAppearance(mActivity, R.style.tab_fc_select_style)

                viewPager.setCurrentItem(tab.position, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    tab.setCustomView(R.layout.tablayout_item_simulator_zone)
                }
                val tvTitle = tab.customView?.findViewById<TextView?>(R.id.tvTitle)
                tvTitle?.setTextAppearance(mActivity, R.style.tab_fc_zone_normal_style)
            }
        })
    }
}
