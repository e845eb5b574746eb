/*
 * Adapter for rental order rows. Each bind shows the title, icon and price, plus the remaining
 * time, which is create_time in seconds converted to milliseconds minus the current time. When
 * time remains, the bind starts a countdown held in the single static slot
 * WeChatGameManager.mTimer. Each tick invokes onRefreshListener, so the owner refreshes the list
 * rather than the row updating itself. The timer is cancelled when the adapter leaves its
 * RecyclerView or when any row view leaves the window, and tapping a row opens
 * MyZuHaoListActivity.
 */
package com.a3733.gamebox.vest.zuhao.adapter

import image.ImageLoader
import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import util.DensityUtil
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ItemMainZh2OrderBinding
import com.a3733.gamebox.vest.zuhao.bean.ZhItemBean
import com.a3733.gamebox.vest.zuhao.ui.mine.MyZuHaoListActivity
import com.jakewharton.rxbinding2.view.RxView
import com.tencent.wxgame.WeChatGameManager
import java.util.concurrent.TimeUnit

/**
 * 主页账号出租适配器
 */
class MainZh2OrderAdapter(activity: Activity) :
    BaseVBAdapter<ZhItemBean>(activity) {

    /**
     * Called on every countdown tick. The owner decides how the list is refreshed.
     */
    var onRefreshListener: (() -> Unit)? = null
    /**
     * 格式化为补零的时长（HH小时mm分）
     */
    @SuppressLint("DefaultLocale")
    fun formatWithPadding(millis: Long): String {
        // Integer division truncates the time, so leftover seconds are dropped. For example,
        // 5,430,000 ms is 5430 s, which gives 1 hour and (5430 % 3600) / 60 = 30 minutes, shown as
        // "01小时30分".
        return try {
            // 转换为秒数
            val totalSeconds = millis / 1000

            // 计算小时、分钟
            val hours = totalSeconds / 3600
            // %02d sets a minimum width only, so 100 or more hours still prints every digit. A
            // negative input would produce negative numbers, which is why the bind below formats
            // only positive values.
            val minutes = (totalSeconds % 3600) / 60

            // 使用 String.format 进行补零
            String.format("%02d", hours) + "小时" +
                    String.format("%02d", minutes) + "分"


        } catch (e: Exception) {
            // On any exception the method returns an empty string, so the row shows only its
            // prefix.
            e.printStackTrace()
            ""
        }
    }

     /**
      * Only one timer exists for the whole adapter. The row bound last that still has time left
      * owns it, and every earlier row's timer is cancelled.
      */
     fun countDown(millis:Long){
        // The timer lives in a shared static slot, so the previous timer is cancelled before a new
        // one replaces the reference.
        WeChatGameManager.mTimer?.cancel()
        WeChatGameManager.mTimer = object : CountDown(millis ) {
            override fun onFinish() {
            }

            override fun onTick(millisUntilFinished: Long) {
                onRefreshListener?.invoke()
            }
        }
        WeChatGameManager.mTimer?.start()
    }
    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return ItemHolder(
            getBinding(parent, R.layout.item_main_zh2_order)
        )
    }


    inner class ItemHolder(binding: ItemMainZh2OrderBinding) : HMBaseViewHolder(binding.root) {

        val binding: ItemMainZh2OrderBinding = binding

        @SuppressLint("CheckResult", "SetTextI18n")
        override fun onBind(p: Int) {
            val item = getItem(p) ?: return

            binding.apply {
                mShadowLayout.setRadius(DensityUtil.dp2px(25f))
                tvTitle.text = item.title
                ImageLoader.loadRounded(
                    this@MainZh2OrderAdapter.activity,
                    item.titlepic,
                    binding.ivIcon,
                 10f,
                    R.drawable.shape_place_holder10
                )

                tvUnitPrice.text ="￥"+item.price
                // create_time is treated here as an end time in seconds. For example, an end one
                // hour from now gives 3,600,000 ms, shown as "01小时00分".
                val remainingTime = item.create_time*1000 - System.currentTimeMillis()

                if (remainingTime > 0) {
                    tvTime.visibility= View.VISIBLE
                    tvTime.text ="剩余"+formatWithPadding(remainingTime)
                    countDown(remainingTime)
                }else{
                    tvTime.visibility= View.VISIBLE
                    // The expired branch writes fixed text and does not touch mTimer, so a timer
                    // started by another row keeps running.
                    tvTime.text ="剩余0小时0分"
                }

                RxView.clicks(binding.root)
                    .throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .subscribe { o -> onOrderClick(this@MainZh2OrderAdapter, o) }
            }
        }

        private fun onOrderClick(context: MainZh2OrderAdapter, o: Any) {
            MyZuHaoListActivity.start(context.activity)
        }


    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {

        super.onDetachedFromRecyclerView(recyclerView)
        // The shared timer is cancelled when the adapter is detached. It starts again only when a
        // later bind finds time remaining.
        WeChatGameManager.mTimer?.cancel()
    }

    override fun onViewDetachedFromWindow(holder: HMBaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // The timer is also cancelled when any single row scrolls off screen, even while other
        // rows stay visible, until the next qualifying bind starts it again.
        WeChatGameManager.mTimer?.cancel()
    }


}
