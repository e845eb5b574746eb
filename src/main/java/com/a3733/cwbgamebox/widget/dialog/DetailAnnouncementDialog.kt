/*
 * Shows a bottom dialog listing a game's benefit notices from mDataBean.extraInfo.fuliNotice in a
 * list capped at 60% of the screen height. initView sets the height cap and the rounded grey top
 * bar. It then builds the adapter, marking it as a benefit list unless the game's detail has
 * classid "40" or SimulatorPluginMagic reports a simulator game, and fills it only when there are
 * notices. initListener subscribes to clicks on the root view but does nothing with them.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import util.DensityUtil
import app.account.SimulatorPluginMagic
import app.promo.CollectionUtils
import app.promo.DrawableUtils
import com.a3733.cwbgamebox.adapter.CommonAnnouncementDialogAdapter
import com.a3733.gamebox.bean.JBeanGameDetail
import com.a3733.gamebox.databinding.DialogDetailAnnouncementBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import com.blankj.utilcode.util.ScreenUtils
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
class DetailAnnouncementDialog(  val mActivity: Activity,   val mDataBean: JBeanGameDetail.DataBean) : BaseVBDialog<DialogDetailAnnouncementBinding>(mActivity, R.style.DialogStyleBottom) {



    override fun getWidth(): Int { return ViewGroup.LayoutParams.MATCH_PARENT }

    override fun getLayoutRes(): Int { return R.layout.dialog_detail_announcement }

    override fun initListener() {
        // 仅拦截点击，不做处理
        RxView.clicks(binding.root)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe { }
    }

    override fun initView() {
        setCancelable(true)
        setCanceledOnTouchOutside(true)


        val layoutParams = binding.llContainer.layoutParams as ConstraintLayout.LayoutParams
        // The cap only limits a dimension sized by constraints: on a 2400 px tall screen, 2400 ×
        // 0.6 gives a maximum of 1440 px, and toInt drops any fraction.
        layoutParams.matchConstraintMaxHeight = (ScreenUtils.getScreenHeight() * 0.6f).toInt()

        binding.topBar.background = DrawableUtils.createRoundRect(mActivity.resources.getColor(R.color.color_D5D5DD),
                DensityUtil.dp2px(4f).toFloat())


        // classid is compared as a string, and a null detail makes the left side null, so the
        // check is false.
        var isFuliClass = mDataBean.detail?.classid=="40"          //分类 40 排除
        var isFuli= !isFuliClass && !SimulatorPluginMagic.isSimulatorGame(mDataBean.detail) //模拟器游戏排除
        var adapter = CommonAnnouncementDialogAdapter(mActivity)
        adapter.isFuLi = isFuli
        adapter.showFooter = false                                    //不显示footer

        binding.rvAnnouncement.layoutManager = LinearLayoutManager(mActivity)
        // Nested scrolling is turned off so the list does not pass scroll gestures to any
        // scrolling parent.
        binding.rvAnnouncement.isNestedScrollingEnabled=false

        binding.rvAnnouncement.adapter = adapter


        val list=mDataBean.extraInfo?.fuliNotice
        // When CollectionUtils reports the notices empty, the list is hidden and setItems is
        // skipped, leaving the adapter with no items.
        binding.rvAnnouncement.visibility=if(CollectionUtils.isEmpty(list)){View.GONE}else{View.VISIBLE}
        if( !CollectionUtils.isEmpty(list)){
            adapter.setItems(list)
        }


    }
}
