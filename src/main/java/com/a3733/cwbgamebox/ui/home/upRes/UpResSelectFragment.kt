/*
 * Shows a top area with up to two images and a paged game list that can be sorted by orders from
 * the server. onViewCreated requests the collection data, and bindContent fills the images, builds
 * the sort tabs and picks the first order, which starts the game list through getGameList. The
 * order field is shared state: it stays -1 until an order is known, and onRefresh uses it to
 * choose between reloading the collection and refetching the games. Selecting a tab sets order
 * from the tab's tag and restarts from page 1.
 */
package com.a3733.cwbgamebox.ui.home.upRes

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import app.api.ApiCallback
import app.api.GameApi

import com.a3733.cwbgamebox.adapter.UpGameListAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.cwbgamebox.ui.home.UpCollectionDetailsActivity
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.BeanGameList
import com.a3733.gamebox.bean.JBeanGameList
import com.a3733.gamebox.bean.homepage.BeanHomeCollect
import com.a3733.gamebox.databinding.FragmentUpResSelectBinding
import com.a3733.gamebox.ui.game.GameDetailActivity
import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R

import image.ImageLoader

import java.util.concurrent.TimeUnit

class UpResSelectFragment : BaseVBRecyclerFragment<FragmentUpResSelectBinding>() {

    /**
     * Read from the "id" argument and passed to every getGameListV1 request.
     */
    var extraId: String? = null

    lateinit var mAdapter: UpGameListAdapter

    /**
     * Sort order type sent with each game list request; -1 means no order has arrived yet, and
     * then onRefresh reloads the collection instead.
     */
    var order = -1

    override fun getLayoutId(): Int {
        return R.layout.fragment_up_res_select
    }

    override fun readArguments() {
        extraId = arguments?.getString("id")
    }

    override fun onViewCreated(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, container, savedInstanceState)
        initRecyclerView()
        initTabListener()
        loadCollectList()
    }

    /**
     * Returns false; the first request is made by loadCollectList in onViewCreated.
     */
    override fun isAutoRefreshFirstTime(): Boolean {
        return false
    }

    override fun onLoadMore() {
        getGameList()
    }

    override fun onRefresh() {
        // With page at 1, getGameList passes true to addItems and scrolls back to the top.
        page = 1
        if (order != -1) {
            getGameList()
        } else {
            loadCollectList()
        }
    }

    fun initRecyclerView() {
        refreshLayout.setBackgroundResource(R.color.transparent)
        mAdapter = UpGameListAdapter(mActivity).apply {
            this.type = 3
        }
        recyclerView.adapter = mAdapter
    }

    fun initTabListener() {
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                updateTabStyle(tab, true)
                // A tab still being added by bindContent has no tag yet; its list is loaded there.
                if (tab.tag == null) return
                tab.tag?.let {
                    // The tag holds the orderType set in bindContent, so a tag of 5 sets order to
                    // 5 before page 1 is refetched.
                    order = it.toString().toInt()
                }
                // The spinner is turned on by hand because onRefresh is called directly here, not
                // from a pull gesture.
                refreshLayout.isRefreshing = true
                onRefresh()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                updateTabStyle(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    /**
     * Requests the collection with the fixed type "2" and the current page. A null bean is
     * reported as code 0 with an empty message; otherwise bindContent takes over.
     */
    fun loadCollectList() {
        GameApi.getInstance()
            .getUpList(
                mActivity,
                "2",
                page,
                object : ApiCallback<BeanGameList>() {
                    override fun onOk(bean: BeanGameList?) {
                        if (bean == null) {
                            recyclerView.onNg(0, "")
                            return
                        }
                        bindContent(bean)
                    }

                    override fun onNg(errCode: Int, errMsg: String) {
                        recyclerView.onNg(errCode, errMsg)
                    }
                }
            )
    }

    /**
     * Fetches one page of games for extraId and order. An empty or missing list tells the recycler
     * there is no data. After each success page goes up by one: once pages 1 and 2 have loaded,
     * page is 3. A failure leaves page unchanged, so a retry asks for the same page again.
     */
    fun getGameList() {
        GameApi.getInstance()
            .getGameListV1(
                mActivity,
                extraId,
                order,
                page,
                object : ApiCallback<JBeanGameList>() {
                    override fun onOk(bean: JBeanGameList?) {
                        if (bean == null) {
                            recyclerView.onNg(0, "")
                            return
                        }
                        val data = bean.data

                        val list = data?.list

                        // 填充数据
                        mAdapter.addItems(list, page == 1)

                        // 根据请求结果情况，更新控件状态
                        recyclerView.onOk(
                            !list.isNullOrEmpty(),
                            null
                        )

                        // 处理下列表置顶
                        if (page == 1) {
                            backToTop()
                        }

                        // 更新请求页数
                        page++
                    }

                    override fun onNg(errCode: Int, errMsg: String) {
                        recyclerView.onNg(errCode, errMsg)
                    }
                }
            )
    }

    /**
     * Slot 0 fills the first image and any other pos the second. Each call subscribes a new click
     * stream, and throttleFirst drops taps within 500 ms of one that got through.
     */
    fun bindCollectItem(pos: Int, collect: BeanHomeCollect) {
        val ivImage = if (pos == 0) binding.ivImage1 else binding.ivImage2
        ImageLoader.loadRounded(
            mActivity,
            collect.listBanner,
            ivImage,
            8F,
            R.drawable.shape_place_holder
        )
        ivImage.visibility = View.VISIBLE
        RxView.clicks(ivImage)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                openCollectDetail(collect)
            }
    }

    /**
     * Works like bindCollectItem, but shows the video thumbnail and opens the game detail page.
     */
    fun bindGameItem(pos: Int, game: BeanGame) {
        val ivImage = if (pos == 0) binding.ivImage1 else binding.ivImage2
        ImageLoader.loadRounded(
            mActivity,
            game.videoThumb,
            ivImage,
            8F,
            R.drawable.shape_place_holder
        )
        ivImage.visibility = View.VISIBLE
        RxView.clicks(ivImage)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                openGameDetail(game)
            }
    }

    /**
     * Games take precedence: collections fill the images only when the game list is null or empty,
     * and the top area is hidden when both lists are.
     */
    fun bindContent(bean: BeanGameList) {
        val gameList = bean.data?.gameList
        val collectList = bean.data?.collectList
        binding.clTop.visibility = if (gameList.isNullOrEmpty() && collectList.isNullOrEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }
        // Both images start invisible, so with one item the second slot stays blank but keeps its
        // space.
        binding.ivImage1.visibility = View.INVISIBLE
        binding.ivImage2.visibility = View.INVISIBLE
        // Only the first two items fill the two top images
        if (!gameList.isNullOrEmpty()) {
            for ((index, beanGame) in gameList.withIndex()) {
                if (index == 0 || index == 1) {
                    bindGameItem(index, beanGame)
                } else {
                    break
                }
            }
        } else if (!collectList.isNullOrEmpty()) {
            for ((index, beanCollect) in collectList.withIndex()) {
                if (index == 0 || index == 1) {
                    bindCollectItem(index, beanCollect)
                } else {
                    break
                }
            }
        }
        val order = bean.data?.order
        // With one order there is nothing to choose, so the tabs show only for two or more. For
        // orders [3, 5] the tabs show, order becomes 3, and page one sorted by 3 is fetched.
        binding.tabLayout.visibility = if (order.isNullOrEmpty() || order.size == 1) {
            View.GONE
        } else {
            View.VISIBLE
        }
        if (order.isNullOrEmpty()) {
            // With no orders, order stays -1 and the list is reported empty.
            recyclerView.onOk(false, "")
        } else {
            this.order = order[0].orderType
            getGameList()
        }
        if (order == null)
            return
        for ((index, beanOrder) in order.withIndex()) {
            val tab = binding.tabLayout.newTab()
            // Adding a tab with selected true fires onTabSelected before the tag is set, so the
            // listener starts no second refresh.
            binding.tabLayout.addTab(tab, index == 0)
            tab.text = beanOrder.title
            tab.tag = beanOrder.orderType
            updateTabStyle(tab, index == 0)
        }
    }

    /**
     * Inflates the custom tab view once per tab. The selected tab gets dark bold text and the
     * others lighter regular text.
     */
    fun updateTabStyle(tab: TabLayout.Tab, isSelect: Boolean) {
        if (tab.customView == null) {
            tab.setCustomView(R.layout.layout_tab_text)
        }
        val customView = tab.customView
        val view = customView?.findViewById<TextView>(android.R.id.text1)
        view?.setTextColor(Color.parseColor(if (isSelect) "#333333" else "#666666"))
        val paint = view?.paint
        paint?.isFakeBoldText = isSelect
    }

    companion object {
        /**
         * Stores extraId under "id", the key that readArguments reads back.
         */
        fun newInstance(
            extraId: String,
        ) = UpResSelectFragment().apply {
            arguments = Bundle().apply {
                putString("id", extraId)
            }
        }
    }

    private fun openGameDetail(game: BeanGame) {
        GameDetailActivity.start(mActivity, game)
    }

    private fun openCollectDetail(collect: BeanHomeCollect) {
        UpCollectionDetailsActivity.start(mActivity, collect.id, collect.title)
    }
}
