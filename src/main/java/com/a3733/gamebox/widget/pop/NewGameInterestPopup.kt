/*
 * Shows a bottom sheet that lists a given set of games, with a title that counts them and a close
 * button. onCreate fills in the title, wires the close button to dismiss, and sets up a vertical
 * list with 12 dp item spacing. It then loads the whole list into an adapter once, so the popup
 * shows only the data it was built with. The sheet's height is capped at 60% of the screen.
 */
package com.a3733.gamebox.widget.pop

import android.annotation.SuppressLint
import android.app.Activity
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import cn.luhaoming.libraries.widget.HMRecyclerView

import com.a3733.cwbgamebox.adapter.UpGameListAdapter
import com.a3733.cwbgamebox.widget.RecycleViewItemDecoration
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanGame
import com.jakewharton.rxbinding2.view.RxView
import com.lxj.xpopup.core.BottomPopupView

import util.DensityUtil

import com.lxj.xpopup.util.XPopupUtils

import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
class NewGameInterestPopup(
    private val mActivity: Activity,
    private val dataList: List<BeanGame>,
) :
    BottomPopupView(mActivity) {

    override fun onBackPressed(): Boolean = false

    override fun onCreate() {
        super.onCreate()
        // The title text is rebuilt from dataList.size, so an empty list shows a count of 0 over
        // an empty list.
        findViewById<TextView>(R.id.tvTitle)
            .setText("可能感兴趣的 ${dataList.size} 款游戏")
        // throttleFirst passes the first tap and ignores further taps for one second, so a quick
        // double tap calls dismiss only once.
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
            LinearLayoutManager(
                getContext()
            )
        )
        // The adapter is configured before it is attached, and items are added only after it is on
        // the RecyclerView.
        val mAdapter = UpGameListAdapter(mActivity)
        mAdapter.type = 15
        mAdapter.setEnableFooter(true)
        mRecyclerView.setAdapter(mAdapter)

        mAdapter.addItems(dataList, true)
        mRecyclerView.onOk(false, null)
    }

    private fun onCloseClicked() {
        dismiss()
    }

    /**
     * The result is truncated to an Int. For example, a 2400 px screen gives 2400 × 0.6 = 1440 px.
     */
    override fun getMaxHeight(): Int {
        return (XPopupUtils.getScreenHeight(context) * 0.6f).toInt()
    }

    override fun onShow() {

    }

    override fun getImplLayoutId(): Int {
        return R.layout.new_game_interest_popup
    }

    override fun onDismiss() {
        super.onDismiss()
    }
}
