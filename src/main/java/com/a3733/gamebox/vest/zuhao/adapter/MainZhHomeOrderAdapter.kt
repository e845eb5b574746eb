/*
 * Binds rental-order items into cards, showing each item's title, rounded icon and the time left
 * before its create_time, and opening the user's rental list from the card's button. When time
 * remains, binding starts a one-second countdown held in the shared WeChatGameManager.mTimer, and
 * each tick calls onRefreshListener so the owner can refresh the list. Only one timer lives at a
 * time: each start cancels the previous one, and detaching the adapter or any item view cancels it
 * too.
 */
package com.a3733.gamebox.vest.zuhao.adapter

import image.ImageLoader
import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.EllipsisTags
import util.DensityUtil
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ItemMainZhHomeOrderBinding
import com.a3733.gamebox.vest.zuhao.bean.ZhItemBean
import com.a3733.gamebox.vest.zuhao.ui.mine.MyZuHaoListActivity
import com.jakewharton.rxbinding2.view.RxView
import com.tencent.wxgame.WeChatGameManager
import java.util.concurrent.TimeUnit

class MainZhHomeOrderAdapter(activity: Activity) : BaseVBAdapter<ZhItemBean?>(activity) {

    /**
     * Called on every countdown tick. While it is null, ticks do nothing.
     */
    var onRefreshListener: (() -> Unit)? = null

    // 格式化时间为 "小时:分钟" 格式
    @SuppressLint("DefaultLocale")
    fun formatWithPadding(milliseconds: Long): String {
        try {
            val totalHours = milliseconds / 1000 / 3600
            val minutes = (milliseconds / 1000 % 3600) / 60
            return "${String.format("%02d", totalHours)}:${String.format("%02d", minutes)}"
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    fun startCountDown(milliseconds: Long) {
        // Cancelling first keeps a single shared timer, so when several items are bound, the last
        // one bound drives the ticks.
        WeChatGameManager.mTimer?.cancel()
        WeChatGameManager.mTimer = CountDown(milliseconds, this)
        WeChatGameManager.mTimer?.start()
    }

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding: ItemMainZhHomeOrderBinding = getBinding(parent, R.layout.item_main_zh_home_order)
        return ItemHolder(binding)
    }
    
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        WeChatGameManager.mTimer?.cancel()
    }

    override fun onViewDetachedFromWindow(holder: HMBaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        WeChatGameManager.mTimer?.cancel()
    }

    inner class CountDown(milliseconds: Long, private val adapter: MainZhHomeOrderAdapter) : CountDownTimer(milliseconds, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            adapter.onRefreshListener?.invoke()
        }

        /**
         * Nothing runs at the end, so the last refresh comes from the final tick.
         */
        override fun onFinish() {
        }
    }

    inner class ItemHolder(val binding: ItemMainZhHomeOrderBinding) : HMBaseViewHolder(binding.root) {
        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            val item = getItem(position) ?: return
            
            // 卡片设置圆角
            binding.mShadowLayout.setRadius(DensityUtil.dp2px(14f))

            binding.tvTitle.text = item.title
            
            ImageLoader.loadRounded(activity, item.titlepic, binding.ivIcon, 12f, R.drawable.shape_place_holder10)
            EllipsisTags.setEllipsisText(activity, binding.tvTitle, item.title, "租用中", Color.parseColor("#FF4052"), "#FF4052")

            // create_time is taken as seconds, hence the multiply by 1000 before subtracting the
            // current time in milliseconds. A result of zero or less falls to the fixed zero text
            // and starts no timer.
            val delayMilliSeconds = (item.create_time * 1000) - System.currentTimeMillis()
            if (delayMilliSeconds > 0) {
                binding.tvTime.visibility = View.VISIBLE
                binding.tvTime.text = formatWithPadding(delayMilliSeconds)
                startCountDown(delayMilliSeconds)
            } else {
                binding.tvTime.visibility = View.VISIBLE
                binding.tvTime.text = "00时00分"
            }

            RxView.clicks(binding.btn)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe {
                MyZuHaoListActivity.start(activity)
            }
        }
    }

}
