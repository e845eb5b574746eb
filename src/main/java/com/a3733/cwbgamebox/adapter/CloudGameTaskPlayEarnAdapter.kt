/*
 * Shows cloud-game tasks as cards whose button moves each task through a status kept in the item's
 * is_done field. ItemHolder styles the button and duration label from that status and sends button
 * taps to submitTask at status 0 or completeTask at status 1. On a positive response code, either
 * call writes the next status into the item and restyles that row's binding directly, without
 * notifying the adapter. Tapping elsewhere on the card opens the game's detail screen.
 */
package com.a3733.cwbgamebox.adapter

import image.ImageLoader
import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import util.DensityUtil
import util.ToastUtil
import app.api.ApiCallback
import app.api.GameApi
import util.DialogUtil
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.bean.CloudTaskItem
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.JBeanBase
import com.a3733.gamebox.databinding.ItemCloudGameTaskPlayEarnBinding
import com.a3733.gamebox.ui.game.GameDetailActivity
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import java.util.concurrent.TimeUnit

class CloudGameTaskPlayEarnAdapter(activity: Activity) : BaseVBAdapter<CloudTaskItem>(activity) {

    /**
     * Used for API calls, toasts, colour lookups and starting the detail screen; the init block
     * assigns it from the constructor parameter.
     */
    var activity: Activity


    /**
     * Claims the task. For any non-null response it toasts the server message, and only a code
     * above 0 moves the item to status 1 with the same button look onBind uses for status 1. On
     * failure (onNg) nothing changes, so the button stays at status 0 and can be tapped again.
     */
    fun submitTask(item: CloudTaskItem?, binding: ItemCloudGameTaskPlayEarnBinding) {
        GameApi.getInstance().takeCloudTask(
            activity,
            item?.id,
            object : ApiCallback<JBeanBase?>() {
                override fun onOk(bean: JBeanBase?) {
                    if (bean != null) {
                        ToastUtil.show(activity, bean.msg)
                        if (bean.code > 0) {
                            item?.is_done = 1
                            binding.btn.text = "提交任务"
                            binding.btn.setBackgroundResource(R.drawable.shape_ecfbf4_co25)
                            binding.btn.setTextColor(activity.resources.getColor(R.color.color_21b98a))
                        }
                    }
                }


                override fun onNg(errCode: Int, errMsg: String) {}
            }
        )
    }


    fun completeTask(item: CloudTaskItem?, binding: ItemCloudGameTaskPlayEarnBinding) {
        GameApi.getInstance().rewardCloudTask(
            activity,
            item?.id,
            CompleteCallback(item, binding, this)
        )
    }


    /**
     * A nested rather than inner class, so it reaches the activity through the adapter reference
     * it is given. A code above 0 moves the item to status 2 and shows a coin dialog with the
     * server message; otherwise it only toasts the message and leaves status 1, so the reward can
     * be requested again.
     */
    private class CompleteCallback(
        private val item: CloudTaskItem?,
        private val binding: ItemCloudGameTaskPlayEarnBinding,
        private val adapter: CloudGameTaskPlayEarnAdapter
    ) : ApiCallback<JBeanBase?>() {
        override fun onOk(bean: JBeanBase?) {
            if (bean != null) {
                if (bean.code > 0) {
                    item?.is_done = 2
                    binding.btn.text = "已完成"
                    binding.btn.setBackgroundResource(R.drawable.shape_cc_co24)
                    binding.btn.setTextColor(adapter.activity.resources.getColor(R.color.white))
                    DialogUtil.showCoinToast(adapter.activity, "", bean.msg)
                } else {
                    ToastUtil.show(adapter.activity, bean.msg)
                }
            }
        }

        override fun onNg(errCode: Int, errMsg: String) {}
    }

    /**
     * Does nothing for a null item or an empty game_id; otherwise it builds a minimal BeanGame
     * from the three id fields.
     */
    fun openGame(item: CloudTaskItem?) {
        if (item != null && !TextUtils.isEmpty(item.game_id)) {
            val game = BeanGame()
            game.classid = item.classid
            game.id = item.game_id
            game.detailid = item.detailid
            GameDetailActivity.start(activity, game)
        }
    }

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return ItemHolder(
            getBinding(
                parent,
                R.layout.item_cloud_game_task_play_earn
            )
        )
    }

    inner class ItemHolder(private val binding: ItemCloudGameTaskPlayEarnBinding) :
        HMBaseViewHolder(binding.root) {

        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            val item = getItem(position) ?: return
            binding.mShadowLayout.setRadius(DensityUtil.dp2px(12f))
            if (item.img != null) {
                ImageLoader.load(activity, item.img, binding.ivIcon)
            }
            binding.tvName.text = item.title
            binding.taskRequire.text = item.desc
            binding.timeRequire.text = item.limited_time_desc
            binding.tvTime.text = "+" + item.duration + "分钟"
            // 0: not yet claimed, 1: claimed and waiting to be submitted, 2: finished
            when (item.is_done) {
                0 -> {
                    binding.btn.text = "领取"
                    binding.btn.setBackgroundResource(R.drawable.shape_gradient_6ddc8c_21b98a_co24)
                    binding.btn.setTextColor(activity.resources.getColor(R.color.white))
                }

                1 -> {
                    binding.btn.text = "提交任务"
                    binding.btn.setBackgroundResource(R.drawable.shape_ecfbf4_co25)
                    binding.btn.setTextColor(activity.resources.getColor(R.color.color_21b98a))
                }

                2 -> {
                    binding.btn.text = "已完成"
                    binding.btn.setBackgroundResource(R.drawable.shape_cc_co24)
                    binding.btn.setTextColor(activity.resources.getColor(R.color.white))
                }
            }
            // Example: duration "30" at status 1 shows "+30分钟"; an empty duration, "0", or any
            // duration at status 2 hides the label.
            if (!TextUtils.isEmpty(item.duration) && !item.duration.equals("0")
                && item.is_done != 2
            ) {
                binding.tvTime.visibility = View.VISIBLE
            } else {
                binding.tvTime.visibility = View.GONE
            }

            // throttleFirst lets through only the first tap in each 1000 ms window, so a double
            // tap opens one detail screen.
            RxView.clicks(binding.root)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe {
                    openGame(item)
                }

            // The status is read at tap time, so after a successful claim the next tap goes to
            // completeTask; status 2 matches no branch and does nothing.
            RxView.clicks(binding.btn)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe {
                    when (item.is_done) {
                        0 -> submitTask(item, binding)
                        1 -> completeTask(item, binding)
                    }
                }
        }
    }

    init {
        this.activity = activity
    }
}
