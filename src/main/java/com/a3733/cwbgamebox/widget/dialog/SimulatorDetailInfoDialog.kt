package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.a3733.cwbgamebox.adapter.SimulatorGameDetailInfoAdapter
import com.a3733.cwbgamebox.bean.GameDetailInfo
import com.a3733.cwbgamebox.widget.RecycleViewItemDecoration
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.DialogSimulatorDetailInfoBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import util.DensityUtil
import java.util.concurrent.TimeUnit

/**
 * 模拟器游戏详情信息弹窗
 */
class SimulatorDetailInfoDialog(
    val mActivity: FragmentActivity? = null,
    val beanGame: BeanGame? = null,
    val list: List<GameDetailInfo>? = null
) : BaseBottomDialog<DialogSimulatorDetailInfoBinding>() {

    override fun getLayoutRes() = R.layout.dialog_simulator_detail_info

    @SuppressLint("CheckResult")
    override fun initData() {
        // Rebuilt by the fragment manager after the activity is recreated, it holds no game and closes.
        if (mActivity == null || beanGame == null) return dismiss()
        val adapter = SimulatorGameDetailInfoAdapter(mActivity, beanGame)
        adapter.isEnableFooter = false
        binding.mRecyclerView.layoutManager = LinearLayoutManager(mActivity)
        binding.mRecyclerView.addItemDecoration(RecycleViewItemDecoration(DensityUtil.dp2px(16f), 0, false))
        binding.mRecyclerView.adapter = adapter
        adapter.addItems(list, true)
        RxView.clicks(binding.ivClose).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe { dismiss() }
    }
}
