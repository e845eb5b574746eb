/*
 * Shows a bottom sheet that lists a given set of games, with a throttled close button and a height
 * capped at 60% of the screen. onCreate sets up a vertical list with 12 dp item spacing and loads
 * the whole list into an adapter once. It then sets the list's bottom padding. When the host
 * activity is NewGameFilterActivity, that padding also clears the navigation bar. The popup keeps
 * no state beyond the activity and the list it was built with.
 */
package com.a3733.gamebox.widget.pop

import android.annotation.SuppressLint
import android.app.Activity

import androidx.recyclerview.widget.LinearLayoutManager

import util.DensityUtil

import com.blankj.utilcode.util.BarUtils

import cn.luhaoming.libraries.widget.HMRecyclerView

import com.a3733.cwbgamebox.adapter.UpGameListAdapter
import com.a3733.cwbgamebox.ui.home.NewGameFilterActivity
import com.a3733.cwbgamebox.widget.RecycleViewItemDecoration
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanGame
import com.jakewharton.rxbinding2.view.RxView
import com.lxj.xpopup.core.BottomPopupView


import com.lxj.xpopup.util.XPopupUtils

import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
class NewGameMorePopup(
    private val mActivity: Activity,
    private val dataList: List<BeanGame>,
) :
    BottomPopupView(mActivity) {

    override fun onBackPressed(): Boolean = false

    override fun onCreate() {
        super.onCreate()
        // throttleFirst passes the first tap and ignores taps for the next second, so a double tap
        // dismisses only once.
        RxView.clicks(findViewById(R.id.ivClose))
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe { o -> onCloseClicked() }

        val mRecyclerView = findViewById<HMRecyclerView>(R.id.mRecyclerView)
        mRecyclerView.addItemDecoration(
            RecycleViewItemDecoration(
                DensityUtil.dp2px(12f),
                0,
                false
            )
        )
        mRecyclerView.setLayoutManager(
            LinearLayoutManager(context)
        )
        // The adapter is configured before it is attached, and its items are added afterwards.
        val mAdapter = UpGameListAdapter(mActivity)
        mAdapter.type = 15
        mAdapter.setEnableFooter(true)
        mRecyclerView.setAdapter(mAdapter)

        mAdapter.addItems(dataList, true)
        mRecyclerView.onOk(false, null)
        // 15 dp in pixels serves as the base bottom padding and as the amount added on top of the
        // navigation bar height.
        val horizontalPaddings =
            DensityUtil.dp2px(15f)

        var bottomPaddings = horizontalPaddings
        if (mActivity is NewGameFilterActivity) {
            // Only NewGameFilterActivity adds the navigation bar's height; a height of 0 falls back
            // to plain 15 dp.
            val appInfoBean = BarUtils.getNavBarHeight()
            // For example, at a density of 3, 15 dp is 45 px, so a 126 px navigation bar gives 126
            // + 45 = 171 px of bottom padding.
            bottomPaddings = if (appInfoBean == 0) {
                DensityUtil.dp2px(15f)
            } else {
                appInfoBean + horizontalPaddings
            }
            mRecyclerView.setPadding(
                mRecyclerView.paddingLeft,
                mRecyclerView.paddingTop,
                mRecyclerView.paddingRight,
                bottomPaddings
            )
        } else {
            // For any other host activity, the bottom padding stays at 15 dp. Only the bottom edge
            // changes; the other three paddings are kept.
            mRecyclerView.setPadding(
                mRecyclerView.paddingLeft,
                mRecyclerView.paddingTop,
                mRecyclerView.paddingRight,
                bottomPaddings
            )
        }

    }

    private fun onCloseClicked() {
        dismiss()
    }

    /**
     * The result is truncated to an Int. For example, 2000 px × 0.6 = 1200 px.
     */
    override fun getMaxHeight(): Int {
        return (XPopupUtils.getScreenHeight(context) * 0.6f).toInt()
    }

    override fun onShow() {

    }

    override fun getImplLayoutId(): Int {
        return R.layout.new_game_more_popup
    }

    override fun onDismiss() {
        super.onDismiss()
    }
}
