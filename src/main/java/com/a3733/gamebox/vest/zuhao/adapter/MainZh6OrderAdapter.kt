/*
 * Lists order rows that each show a remaining-time label and fires a refresh callback when the
 * countdown ends. On each bind, ItemHolder subtracts the current time from item.create_time (in
 * seconds) to get the milliseconds left, formats them with formatWithPadding and starts a
 * CountDownTimer. That timer lives in the shared WeChatGameManager.mTimer, so only one exists at a
 * time and each newly bound row replaces the previous one. When it finishes it invokes
 * onRefreshListener, and detaching a row or the adapter cancels it.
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
import com.a3733.gamebox.databinding.ItemMainZh6OrderBinding
import com.a3733.gamebox.vest.zuhao.bean.ZhItemBean
import com.a3733.gamebox.vest.zuhao.ui.mine.MyZuHaoListActivity
import com.jakewharton.rxbinding2.view.RxView
import com.tencent.wxgame.WeChatGameManager
import java.util.concurrent.TimeUnit

class MainZh6OrderAdapter(activity: Activity) :
    BaseVBAdapter<ZhItemBean?>(activity) {

    /**
     * Invoked from the timer's onFinish; while it is null, the end of the countdown does nothing.
     */
    var onRefreshListener: (() -> Unit)? = null

    @SuppressLint("DefaultLocale")
    fun formatWithPadding(millis: Long): String {
        return try {
            val seconds = millis / 1000
            val hours = seconds / 3600
            val minutes = (seconds % 3600) / 60

            "${String.format("%02d", hours)}小时${
                String.format(
                    "%02d",
                    minutes
                )
            }分"
        } catch (e: Exception) {
            // On any exception the result is an empty string, so the label shows only its prefix.
            e.printStackTrace()
            ""
        }
    }

    // The timer is kept in WeChatGameManager so that it can be cancelled when views detach
    fun startCountDown(millis: Long) {
        val timer = WeChatGameManager
        // Cancelling the existing timer first means only the most recently started countdown can
        // reach onFinish.
        timer.mTimer?.cancel()
        timer.mTimer = object : CountDownTimer(millis, 1000L) {
            // Ticks are ignored, so the label does not change each second and only updates when
            // the row is bound again.
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                onRefreshListener?.invoke()
            }
        }
        timer.mTimer?.start()
    }


    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding = getBinding<ItemMainZh6OrderBinding>(parent, R.layout.item_main_zh6_order)
        return ItemHolder(binding)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)

        // The adapter being detached stops the shared countdown so its onFinish cannot fire
        // afterwards.
        WeChatGameManager.mTimer?.cancel()
    }

    override fun onViewDetachedFromWindow(holder: HMBaseViewHolder) {
        super.onViewDetachedFromWindow(holder)

        // Any holder leaving the window cancels the one shared timer, even if another row started
        // it.
        WeChatGameManager.mTimer?.cancel()
    }

    inner class ItemHolder(val binding: ItemMainZh6OrderBinding) :
        HMBaseViewHolder(binding.root) {

        @SuppressLint("CheckResult", "SetTextI18n")
        override fun onBind(position: Int) {
            val item: ZhItemBean = getItem(position) ?: return

            binding.tvTitle.text = item.title
            ImageLoader.load(
                activity,
                item.titlepic,
                binding.ivIcon,
                0
            )

            binding.tvUnitPrice.text = "￥" + item.price


            // create_time is treated as seconds and multiplied by 1000 to compare with
            // currentTimeMillis; a positive result means the deadline is still ahead.
            val remainingTime = item.create_time * 1000L - System.currentTimeMillis()
            if (remainingTime > 0) {
                binding.tvTime.visibility = View.VISIBLE
                binding.tvTime.text = "剩余" + formatWithPadding(remainingTime)
                // Each bind with time left restarts the shared timer using this row's remaining
                // time.
                startCountDown(remainingTime)
            } else {
                binding.tvTime.visibility = View.VISIBLE
                // The expired label is fixed text without zero padding, unlike the formatted "00"
                // output.
                binding.tvTime.text = "剩余0小时0分"
            }

            // Taps are throttled to one per second and always open the account list, whichever row
            // was tapped.
            RxView.clicks(binding.root).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe { openMyZuHaoList() }

        }

        private fun openMyZuHaoList() {
            MyZuHaoListActivity.start(activity)
        }
    }
}
