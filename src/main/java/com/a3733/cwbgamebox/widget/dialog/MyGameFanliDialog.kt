/*
 * Shows a bottom sheet listing news for one game, fetched page by page through GameApi into an
 * HMRecyclerView with pull-to-refresh turned off. loadNews() asks for the current page, adds the
 * results to the adapter and advances page. Each load-more call therefore continues where the last
 * one ended. Success and failure are passed back to the list view so it can end its loading state.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import app.api.ApiCallback
import app.api.GameApi

import cn.luhaoming.libraries.widget.HMRecyclerView

import com.a3733.cwbgamebox.adapter.MyGameFanliAdapter
import com.a3733.cwbgamebox.widget.RecycleViewItemDecoration
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.JBeanNewsList
import com.a3733.gamebox.databinding.DialogMyGameFanliBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R

import com.blankj.utilcode.util.ScreenUtils
import util.DensityUtil

import java.util.concurrent.TimeUnit

class MyGameFanliDialog(val activity: Activity,
                        val game : BeanGame?,
                       ) : BaseVBDialog<DialogMyGameFanliBinding>(activity, R.style.DialogStyleBottom) {
    /**
     * Next page to request. Page 1 replaces the adapter's items and later pages are appended.
     */
    private var page = 1
    private lateinit var adapter: MyGameFanliAdapter


    override fun getWidth(): Int =
        ViewGroup.LayoutParams.MATCH_PARENT
    /**
     * 60% of screen height, so a 2000 px screen gives 1200 px.
     */
    override fun getHeight(): Int =
        (ScreenUtils.getScreenHeight() * 0.6f).toInt()

    override fun getLayoutRes(): Int {
        return R.layout.dialog_my_game_fanli
    }

    override fun getHorizontalMargin(): Float {
        return 0f
    }

    override fun initView() {
        adapter = MyGameFanliAdapter(activity,game)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.setLayoutManager(LinearLayoutManager(activity))
        binding.recyclerView.setPadding(0, DensityUtil.dp2px(12f), 0, DensityUtil.dp2px(12f))
        binding.recyclerView.setRefreshEnabled(false)
        binding.recyclerView.addItemDecoration(
            RecycleViewItemDecoration(DensityUtil.dp2px(33f),0,false))
        binding.recyclerView.setOnLoadingListener (object : HMRecyclerView.OnLoadingListener {
            override fun onLoadMore() {
                loadNews()
            }

            override fun onRefresh() {
                // Resetting to page 1 makes the next load replace the list instead of appending to
                // it.
                page = 1
                loadNews()
            }
        })

        // The first page loads as soon as the views are built.
        loadNews()
    }


    @SuppressLint("CheckResult")
    override fun initListener() {
        RxView.clicks(binding.ivClose)
            .throttleFirst(500,TimeUnit.MILLISECONDS)
            .subscribe { dismiss() }
    }

    private fun loadNews() {
        // A null game sends a null id.
        GameApi.getInstance().getGameNewsPage(activity,game?.id,1,page,"40" , object :ApiCallback<JBeanNewsList>(){
            override fun onOk(bean: JBeanNewsList?) {
                bean?.data?.list?.let {
                    adapter.addItems(it, page == 1)
                    // page advances only after a list arrives, so a failed or empty-bodied
                    // response asks for the same page again next time.
                    page++
                    binding.recyclerView.onOk(it.isNotEmpty(), "")
                }
            }

            override fun onNg(errCode: Int, errMsg: String) {
                binding.recyclerView.onNg(errCode, errMsg)
            }
        })
    }
}
