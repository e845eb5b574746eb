/*
 * Shows a paged list of opening accounts for one game, narrowed by a server filter and a category
 * filter. The category request fills both filter panels and gives the rule text to the adapter and
 * the rule dialog. Picking a filter writes the shared fields selectedServer, parentSortId and
 * sortId, then calls onRefresh. onRefresh resets page to 1 and asks loadAccounts for the first
 * page with those fields. An RxBus subscription also triggers a refresh and is released in
 * onDestroy; the category callback writes to mAdapter, so the adapter must exist before that
 * response arrives.
 */
package com.a3733.cwbgamebox.ui.gamedetail

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import bus.RxBus

import app.api.ApiCallback
import app.api.GameApi

import com.a3733.cwbgamebox.adapter.GameDetailOpenAccountAdapter
import com.a3733.cwbgamebox.bean.OpenAccountClassicBean
import com.a3733.cwbgamebox.bean.OpenAccountClassicFilterData
import com.a3733.cwbgamebox.bean.OpenAccountClassicInfo
import com.a3733.cwbgamebox.bean.OpenAccountClassicServerBean
import com.a3733.cwbgamebox.bean.OpenAccountInfo
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerActivity
import com.a3733.cwbgamebox.widget.dialog.OpenAccountMoreDialog
import com.a3733.gamebox.bean.rxbus.RxBusBaseMessage
import com.a3733.gamebox.databinding.ActivityGameDetailOpenAccountBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R

import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class GameDetailOpenAccountActivity : BaseVBRecyclerActivity<ActivityGameDetailOpenAccountBinding>() {

    /**
     * Read from the "id" extra in initData and sent with both the category request and the account
     * request.
     */
    lateinit var gameId: String
    lateinit var mAdapter: GameDetailOpenAccountAdapter

    /**
     * Holds the category response; stays null until it arrives or if it fails, and the rule dialog
     * then gets a null description.
     */
    var accountInfo : OpenAccountClassicInfo?=null
    /**
     * Empty until a server is picked; the all-servers label is turned back into an empty area in
     * loadAccounts.
     */
    var selectedServer = ""
    /**
     * Both ids are sent as the category filter; empty strings mean no category is chosen.
     */
    var parentSortId = ""
    var sortId = ""
    var selectedSort: OpenAccountClassicBean? = null
    /**
     * Remembers the last server picked so that choosing the same server again does not reload the
     * list.
     */
    var lastServer = ""

    var refreshSubscription: Disposable? = null

    /**
     * Track which filter panel is expanded; the click handlers flip them and the select and
     * dismiss callbacks clear them.
     */
    var serverFilterOpen = false
    var sortFilterOpen = false

    override fun getLayoutId(): Int {
        return R.layout.activity_game_detail_open_account
    }

    override fun initData() {
        // If the extra is missing, toString on the null result gives the text "null", not a Kotlin
        // null.
        gameId = this.intent?.getStringExtra("id").toString()
    }

    override fun init() {
        loadSortInfo()
        initListener()
    }

    @SuppressLint("CheckResult")
    fun initListener() {
        // throttleFirst ignores further taps for 500 ms after the first one, so a quick double tap
        // cannot open a panel and close it at once.
        RxView.clicks(binding.llServers).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { onServerButtonClicked(it) }

        RxView.clicks(binding.llSort).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { onSortButtonClicked(it) }

    }

    override fun initToolbar() {
        super.initToolbar()
        toolbar?.setTextTitle("开局号")
        setToolbarLineViewVisibility(View.GONE)
        toolbar.setTextRightTitle(getString(R.string.more_library))
            .setRightTitleColor(R.color.colorPrimary)
        toolbar.setRightTitleClickListener { onRuleButtonClicked(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        subscribeRefreshEvent()
        applyToolbarStyle()
        mAdapter = GameDetailOpenAccountAdapter(mActivity)

        recyclerView.setAdapter(mAdapter)
    }

    private fun onServerSelected(server: String) {
        binding.serverFilter.hide()
        binding.tvServerName.text = server
        serverFilterOpen = false
        updateArrow(binding.tvServerName, false)
        selectedServer = server
        // For example, picking "S1" twice in a row refreshes only the first time.
        if (lastServer != selectedServer) {
            this.onRefresh()
        }
        lastServer = selectedServer

    }

    private fun onServerDismissed() {
        serverFilterOpen = false
        updateArrow(binding.tvServerName, false)
    }

    private fun onSortSelected(sort: OpenAccountClassicBean?) {
        // A null choice stands for the "all" category, so both ids are cleared.
        if (sort == null) {
            binding.tvSortName.text = "分类：全部"
            selectedSort = null
            sortId = ""
            parentSortId = ""

        } else {
            selectedSort = sort
            binding.tvSortName.text = sort.title
            // The ids are turned into strings; a null pid or id would be sent as "null".
            parentSortId = selectedSort?.pid.toString()
            sortId = selectedSort?.id.toString()
        }
        onRefresh()
        binding.sortFilter.hide()
        sortFilterOpen = false
        updateArrow(binding.tvSortName, false)
    }

    private fun onSortDismissed() {
        sortFilterOpen = false
        updateArrow(binding.tvSortName, false)
        binding.sortFilter.hide()
    }


    private fun onServerButtonClicked(o: Any?) {
        if (serverFilterOpen) {
            binding.serverFilter.hide()
        } else {
            // Opening one filter first closes the other with hideImmediately and resets its flag and arrow,
            // so only one panel is open at a time.
            sortFilterOpen = false
            updateArrow(binding.tvSortName, false)
            binding.sortFilter.hideImmediately()
            binding.serverFilter.show()
        }
        // The flag is flipped after either branch, so the arrow below always shows the new state.
        serverFilterOpen = !serverFilterOpen
        updateArrow(binding.tvServerName, serverFilterOpen)
    }

    private fun onSortButtonClicked(o: Any?) {
        if (sortFilterOpen) {
            binding.sortFilter.hide()
        } else {
            serverFilterOpen = false
            updateArrow(binding.tvServerName, false)
            binding.serverFilter.hideImmediately()
            // The current choice is passed in so the panel can show it when it opens.
            binding.sortFilter.show(selectedSort)
        }
        sortFilterOpen = !sortFilterOpen
        updateArrow(binding.tvSortName, sortFilterOpen)
    }

    /**
     * 更多开局规则dialog
     */
    fun onRuleButtonClicked(view:View){
        var rule_desc = accountInfo?.data?.rule_document?.rule_description;
        val openAccountMoreDialog = OpenAccountMoreDialog(mActivity, rule_desc, gameId)
        openAccountMoreDialog.show()
    }

    override fun onRefresh() {
        // Starting again from page 1 makes the callback pass page == 1 to the adapter for the
        // first page.
        page = 1
        loadAccounts()
    }

    override fun onLoadMore() {
        loadAccounts()
    }

    fun loadAccounts() {
        // The all-servers entry added in applyFilterData maps to an empty area, so it sends no
        // server filter.
        val areaText = if (selectedServer == "全部区服") "" else selectedServer

        GameApi.getInstance()
            .getOpeningAccounts(
                mActivity,
                page,
                gameId,
                parentSortId,
                sortId,
                areaText,
                object : ApiCallback<OpenAccountInfo>() {
                    override fun onOk(bean: OpenAccountInfo?) {
                        if (bean == null) {
                            // A null body counts as a failure with code 0 and an empty message.
                            recyclerView.onNg(0, "")
                        } else {
                            mAdapter.addItems(bean.data, page == 1)
                            // The list reports more data only when this page had items; for
                            // example, an empty page 3 ends paging.
                            recyclerView.onOk(!(bean.data.isNullOrEmpty()), null)
                            // page moves on only after a non-null response, so after page 1 loads,
                            // the next onLoadMore asks for page 2.
                            page++
                        }
                    }

                    override fun onNg(errCode: Int, errMsg: String?) {
                        recyclerView.onNg(errCode, errMsg)
                    }
                })
    }

    fun loadSortInfo() {
        GameApi.getInstance()
            .getOpeningAccountCate(mActivity, gameId, object : ApiCallback<OpenAccountClassicInfo>() {
                override fun onOk(bean: OpenAccountClassicInfo?) {
                    accountInfo = bean
                    applyFilterData(bean?.data);
                    mAdapter.ruleDocument = bean?.data?.rule_document
                }

                // A failure is ignored, so the filter panels are never initialized and accountInfo
                // stays null.
                override fun onNg(errCode: Int, errMsg: String?) {
                }
            })
    }

    fun applyFilterData(data: OpenAccountClassicInfo.Data?) {
        val topClassifies = data?.cate
        val subClassifies = data?.sub_cate
        val servers: MutableList<OpenAccountClassicServerBean> = ArrayList()

        // A made-up all-servers entry is put first and marked selected, ahead of the servers from
        // the response.
        val serverAll = OpenAccountClassicServerBean()
        serverAll.area_text = "全部区服"
        serverAll.selected = true
        servers.add(serverAll)
        data?.area_text?.let { servers.addAll(it) }
        binding.serverFilter
            .init(
                servers,
                { server: String -> onServerSelected(server) }
            ) { onServerDismissed() }

        val dataList: MutableList<OpenAccountClassicFilterData> = java.util.ArrayList()

        // The server panel is set up before this early return, so it still works when the category
        // lists are missing.
        if (topClassifies == null || subClassifies == null) return
        for (topClassify in topClassifies) {
            val filterData = OpenAccountClassicFilterData()
            filterData.title = topClassify.title
            val classifies: MutableList<OpenAccountClassicBean> = java.util.ArrayList()
            for (subClassify in subClassifies) {
                // Sub-categories are grouped under the top category whose id equals their pid; for
                // example, top id 3 collects every sub-category with pid 3. Sub-categories with no
                // matching top category are left out.
                if (topClassify.id == subClassify.pid) {
                    classifies.add(subClassify)
                }
            }
            dataList.add(filterData)
            filterData.dataList = classifies
        }
        binding.sortFilter
            .init(dataList, { bean: OpenAccountClassicBean? -> onSortSelected(bean) }) { onSortDismissed() }
    }

    fun subscribeRefreshEvent() {
        // Any earlier subscription is disposed first, so calling this again does not stack
        // listeners.
        RxBus.dispose(refreshSubscription)
        refreshSubscription =
            RxBus.getDefault().toObservable(RxBusBaseMessage::class.java)
                .subscribe { bean ->
                    if (bean.code == 10005) {
                        onRefresh()
                    }
                }
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.dispose(refreshSubscription)
    }


    @SuppressLint("UseCompatLoadingForDrawables")
    fun updateArrow(tv: TextView, isExpand: Boolean) {
        tv.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            resources.getDrawable(if (isExpand) R.mipmap.open_account_filter_arrow_up else R.mipmap.open_account_filter_arrow_down),
            null
        )
        if (tv.text.toString() != "全部区服" || tv.text.toString() != "分类：全部")
            tv.setSelected(isExpand)
    }

    companion object {
        /**
         * Puts gameId under the "id" key, which initData reads back.
         */
        fun start(context: Context, gameId: String?) {
            val intent = Intent(context, GameDetailOpenAccountActivity::class.java).apply {
                putExtra("id", gameId)
            }
            context.startActivity(intent)
        }
    }

}
