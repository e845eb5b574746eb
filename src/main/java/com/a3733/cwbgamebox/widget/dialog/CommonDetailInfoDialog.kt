/*
 * A bottom dialog that lists a game's detail information rows in a RecyclerView. initData builds
 * the list and the close handler, but only when an activity was passed in. A dialog rebuilt with
 * the default constructor dismisses itself immediately.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.a3733.cwbgamebox.adapter.CommonGameDetailInfoAdapter
import com.a3733.cwbgamebox.widget.RecycleViewItemDecoration
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.JBeanGameDetail
import com.a3733.gamebox.databinding.DialogSimulatorDetailInfoBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import util.DensityUtil
import java.util.concurrent.TimeUnit

/**
 * 游戏详情信息弹窗
 */
class CommonDetailInfoDialog(
    val mActivity: FragmentActivity? = null,
    val beanGame: BeanGame? = null,
    val list: List<JBeanGameDetail.InformationBean>? = null
) : BaseBottomDialog<DialogSimulatorDetailInfoBinding>() {

    override fun getLayoutRes() = R.layout.dialog_simulator_detail_info


    override fun initData() {
        // Rebuilt by the fragment manager after the activity is recreated, it holds no game and closes.
        if (mActivity == null) return dismiss()
        setupRecyclerView()
        initListener()
    }

    private fun setupRecyclerView() {
        // Without a game, no adapter is attached and the list stays empty.
        if (mActivity == null || beanGame == null) return
        val adapter = CommonGameDetailInfoAdapter(mActivity, beanGame)
        adapter.isEnableFooter = false
        binding.mRecyclerView.layoutManager = LinearLayoutManager(mActivity)
        // Items are spaced 16 dp apart.
        binding.mRecyclerView.addItemDecoration(RecycleViewItemDecoration(DensityUtil.dp2px(16f), 0, false))
        binding.mRecyclerView.adapter = adapter
        adapter.addItems(list, true)
    }

    @SuppressLint("CheckResult")
    fun initListener() {
        RxView.clicks(binding.ivClose).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(::onCloseClick)
    }

    private fun onCloseClick(o: Any) {
        dismiss()
    }

}
