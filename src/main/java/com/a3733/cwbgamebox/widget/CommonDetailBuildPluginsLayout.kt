/*
 * Shows the built-in plugins of a game detail as a non-scrolling vertical list. Construction only
 * inflates the layout. setDataAndUI, given a live Activity, creates a new adapter with its footer
 * disabled, attaches it to rvBuild and loads builtInPlugins from the detail's extra info.
 */
package com.a3733.cwbgamebox.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.recyclerview.widget.LinearLayoutManager

import util.ActivityUtil

import cn.luhaoming.libraries.widget.BaseView

import com.a3733.cwbgamebox.adapter.CommonBuildPluginsAdapter
import com.a3733.gamebox.bean.JBeanGameDetail
import com.a3733.gamebox.databinding.LayoutCommonDetailBuildPluginsBinding

class CommonDetailBuildPluginsLayout : BaseView {
    /**
     * Inflated and set as content before any constructor body runs, so initViews and initListeners
     * already have the views.
     */
    private val binding = LayoutCommonDetailBuildPluginsBinding.inflate(LayoutInflater.from(context)).apply {
        setContentView(this.root)
    }
    private var adapter: CommonBuildPluginsAdapter? = null

    @JvmOverloads
    constructor(context: Context) : super(context) {
        initViews()
        initListeners()
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews()
        initListeners()
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()
        initListeners()
    }

    fun initViews() {}

    @SuppressLint("CheckResult", "SetTextI18n")
    fun initListeners() {}

    @SuppressLint("CheckResult")
    fun setDataAndUI(mActivity: Activity, mDataBean: JBeanGameDetail.DataBean) {
        // Returns without touching the list when the Activity is destroyed.
        if (ActivityUtil.isDestroyed(mActivity)) return

        adapter = CommonBuildPluginsAdapter(mActivity).apply {
            setEnableFooter(false)
        }
        binding.rvBuild.layoutManager = LinearLayoutManager(mActivity)
        binding.rvBuild.isNestedScrollingEnabled = false
        binding.rvBuild.adapter = adapter

        // When extraInfo is null, the safe call passes null to setItems.
        adapter?.setItems(mDataBean.extraInfo?.builtInPlugins)
    }

}
