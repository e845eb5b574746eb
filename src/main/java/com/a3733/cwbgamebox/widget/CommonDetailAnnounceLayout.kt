/*
 * Shows a game detail's announcement block: a heading whose text depends on the kind of game,
 * above a non-scrolling vertical list of notices from the detail's extra info. Callers construct
 * it, then call setDataAndUI once data and a live Activity are available. That call builds a fresh
 * adapter, fills it, and wires a throttled heading click that opens the full announcement through
 * FirstCouponManager.
 */
package com.a3733.cwbgamebox.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.recyclerview.widget.LinearLayoutManager

import util.ActivityUtil

import app.account.SimulatorPluginMagic
import app.promo.FirstCouponManager

import cn.luhaoming.libraries.widget.BaseView

import com.a3733.cwbgamebox.adapter.CommonAnnouncementAdapter
import com.a3733.gamebox.bean.JBeanGameDetail
import com.a3733.gamebox.databinding.LayoutCommonDetailAnnounceBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R

import java.util.concurrent.TimeUnit

class CommonDetailAnnounceLayout : BaseView {
    /**
     * Property initializers run before any constructor body, so the binding is inflated and set as
     * content before initViews and initData are called.
     */
    private val binding = LayoutCommonDetailAnnounceBinding.inflate(LayoutInflater.from(context)).apply {
        setContentView(this.root)
    }
    private var adapter: CommonAnnouncementAdapter? = null

    @JvmOverloads
    constructor(context: Context) : super(context) {
        initViews()
        initData()
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews()
        initData()
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()
        initData()
    }

    fun initViews() {}

    @SuppressLint("CheckResult", "SetTextI18n")
    fun initData() {}

    @SuppressLint("CheckResult")
    fun setDataAndUI(mActivity: Activity, mDataBean: JBeanGameDetail.DataBean) {
        // A destroyed Activity ends the call early, leaving the views unchanged.
        if (ActivityUtil.isDestroyed(mActivity)) return

        var isFuLi = true
        val headline = mDataBean.detail
        // The welfare heading is chosen only when classid is not "40" and the detail is not a
        // simulator game. A null detail makes classid null, which also differs from "40", so in
        // that case isSimulatorGame alone decides.
        if (headline?.classid != "40" && !SimulatorPluginMagic.isSimulatorGame(mDataBean.detail)) {
            binding.tvAnnouncement.text = mActivity.getString(R.string.welfare_announcement)
        } else {
            isFuLi = false
            binding.tvAnnouncement.text = mActivity.getString(R.string.warm_reminder)
        }

        // isFuLi is copied into the adapter so its rows match the heading chosen above.
        adapter = CommonAnnouncementAdapter(mActivity).apply {
            this.isFuLi = isFuLi
        }
        adapter?.setEnableFooter(false)
        binding.rvAnnouncement.layoutManager = LinearLayoutManager(mActivity)
        // Nested scrolling is off so the list scrolls with its parent instead of by itself.
        binding.rvAnnouncement.isNestedScrollingEnabled = false
        binding.rvAnnouncement.adapter = adapter

        adapter?.setItems(mDataBean.extraInfo?.fuliNotice)

        // throttleFirst passes the first click and drops any further clicks during the next 1000
        // ms.
        RxView.clicks(binding.tvAnnouncement).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe {
            FirstCouponManager.getInstance().showDetailAnnouncement(mActivity, mDataBean)
        }
    }

}
