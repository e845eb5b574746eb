/*
 * Binds order rows that show a title, a rounded icon, a price and the time left until a deadline,
 * which is each item's create_time in seconds multiplied by 1000. A row with a future deadline
 * starts the one timer kept in WeChatGameManager.mTimer. Starting it cancels any earlier timer, so
 * timerHolder and timerDeadline only track the row bound last. The attach and detach hooks restart
 * or cancel that timer for the tracked row, and detaching the adapter from the RecyclerView stops
 * it. Tapping any row opens MyZuHaoListActivity.
 */
package com.a3733.gamebox.vest.zuhao.adapter

import image.ImageLoader
import android.annotation.SuppressLint
import android.app.Activity
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ItemMainZh3OrderBinding
import com.a3733.gamebox.vest.zuhao.bean.ZhItemBean
import com.a3733.gamebox.vest.zuhao.ui.mine.MyZuHaoListActivity
import com.jakewharton.rxbinding2.view.RxView
import com.tencent.wxgame.WeChatGameManager
import java.util.concurrent.TimeUnit

class MainZh3OrderAdapter(activity: Activity) : BaseVBAdapter<ZhItemBean>(activity) {

    /**
     * Called only from the shared timer's onFinish; when null, the countdown ends with no effect.
     */
    var onRefreshListener: (() -> Unit)? = null

    /**
     * The holder whose deadline drives the shared timer, compared by identity in the window attach
     * and detach callbacks.
     */
    private var timerHolder: HMBaseViewHolder? = null
    /**
     * Absolute deadline in epoch milliseconds for timerHolder, kept so the remaining time can be
     * recomputed when the row reattaches.
     */
    private var timerDeadline = 0L

    inner class ItemHolder(val binding: ItemMainZh3OrderBinding) :
        HMBaseViewHolder(binding.root) {

        @SuppressLint("CheckResult", "SetTextI18n")
        override fun onBind(position: Int) {
            val item = getItem(position) ?: return
            binding.tvTitle.text = item.title
            ImageLoader.loadRounded(
                activity,
                item.titlepic,
                binding.ivIcon,
                10f,
                R.drawable.shape_place_holder10
            )
            binding.tvUnitPrice.text = "￥${item.price}"

            //记录创建时间
            val createTime = item.create_time

            //剩余时间
            val showTime = createTime * 1000 - System.currentTimeMillis()

            //格式化时间
            if (showTime > 0) {
                binding.tvTime.visibility = View.VISIBLE
                binding.tvTime.text = "剩余" + formatWithPadding(showTime)
                // Every bind with a future deadline replaces the shared timer, so the row bound
                // last wins.
                startCountDown(showTime)
                timerHolder = this
                timerDeadline = createTime * 1000
            } else {
                binding.tvTime.visibility = View.VISIBLE
                // Expired rows get this fixed text without zero padding, and no timer is started.
                binding.tvTime.text = "剩余0小时0分"
            }

            // Every row opens the same list, and throttleFirst drops repeat taps within one
            // second.
            RxView.clicks(binding.root)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe {
                    MyZuHaoListActivity.start(activity)
                }
        }
    }

    @SuppressLint("DefaultLocale")
    fun formatWithPadding(millis: Long): String {
        return try {
            // Seconds are truncated and dropped: 5,430,000 ms becomes 5430 s, which gives
            // "01小时30分". Hours above 99 print more than two digits.
            val times = millis / 1000
            //计算小时
            val hour = String.format("%02d", times / 3600)
            //计算分钟
            val min = String.format("%02d", times % 3600 / 60)
            hour + "小时" + min + "分"
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    fun startCountDown(durationMillis: Long) {
        // Cancel first so that a replaced timer can never still fire onRefreshListener.
        WeChatGameManager.mTimer?.cancel()
        // Ticks every second, but onTick does nothing; only onFinish has an effect.
        WeChatGameManager.mTimer = object : CountDownTimer(durationMillis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // 倒计时中无需处理
            }

            override fun onFinish() {
                onRefreshListener?.invoke()
            }
        }
        WeChatGameManager.mTimer?.start()
    }

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return ItemHolder(
            getBinding(
                parent,
                R.layout.item_main_zh3_order
            )
        )
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Keeps the timer from invoking onRefreshListener once the adapter has left the list.
        WeChatGameManager.mTimer?.cancel()
    }

    override fun onViewDetachedFromWindow(holder: HMBaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Only the row that the shared timer was started for cancels it when leaving the window.
        if (holder === timerHolder) WeChatGameManager.mTimer?.cancel()
    }

    override fun onViewAttachedToWindow(holder: HMBaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder === timerHolder) {
            // Clamped at zero, so a deadline that passed while the row was off screen makes the
            // timer finish at once and trigger the refresh.
            startCountDown(maxOf(timerDeadline - System.currentTimeMillis(), 0L))
        }
    }
}
