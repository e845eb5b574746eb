/*
 * A ViewFlipper that rotates search keywords. setData rebuilds one child per DefaultSearchBean,
 * setting its title, color, size and an optional tag image. Each child gets a throttled click that
 * reports its index to the listener. Auto-start is on only for two or more items, with a
 * three-second interval. Before binding while detached, reflection swaps ViewFlipper's private
 * mReceiver for a receiver that calls the private updateRunning when the device is unlocked.
 */
package com.a3733.gamebox.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper
import callback.Callback2
import app.promo.CollectionUtils
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.DefaultSearchBean
import com.jakewharton.rxbinding2.view.RxView
import image.ImageLoader
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

@SuppressLint("PrivateApi", "CheckResult")
class MainViewFlipper : ViewFlipper {

    constructor(context: Context?) : super(context) {
        setup(context)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        setup(context)
    }

    fun `constructor`(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) {
        setup(context)
    }

    private fun setup(context: Context?) {

    }

    // 解锁屏幕后通过反射调用 ViewFlipper.updateRunning()
    private val userPresentReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Other broadcast actions are ignored. If the reflective lookup or call fails, the stack
        // trace is printed and flipping state is left unchanged.
        override fun onReceive(context: Context, intent: Intent) {
            if (Intent.ACTION_USER_PRESENT == intent.action) {
                try {
                    // getDeclaredMethod searches only ViewFlipper itself, so the method must be
                    // declared there rather than in a superclass.
                    val method = ViewFlipper::class.java.getDeclaredMethod("updateRunning")
                    method.isAccessible = true
                    method.invoke(this@MainViewFlipper)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    fun setData(
        act: Activity?, dataList: List<DefaultSearchBean>,
        textColor: Int, textSize: Float = 14f, listener: Callback2<Int>?
    ) {
        try {
            // Swaps in the receiver on setData calls made while detached from the window. If
            // reflection fails, the stack trace is printed and the default receiver stays in place.
            if (!isAttachedToWindow) {
                val field = ViewFlipper::class.java.getDeclaredField("mReceiver")
                field.isAccessible = true
                field.set(this, userPresentReceiver)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // An empty list returns before removeAllViews, so the previous children keep showing.
        if (CollectionUtils.isEmpty(dataList)) {
            return
        }

        removeAllViews()
        for (i in dataList.indices) {
            // Inflated with no parent; addView attaches it with the flipper's default layout
            // params.
            val view = inflate(context, R.layout.item_main_viewflipper, null)
            val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
            val ivTag = view.findViewById<ImageView>(R.id.ivTag)

            tvTitle.setText(dataList[i].keyword)
            tvTitle.setTextColor(textColor)
            tvTitle.setTextSize(textSize)

            // The tag image is shown only when img is non-empty; otherwise GONE removes its space.
            if (!TextUtils.isEmpty(dataList[i].img)) {
                ivTag.setVisibility(VISIBLE)
                ImageLoader.load(act, dataList[i].img, ivTag)
            } else {
                ivTag.setVisibility(GONE)
            }
            addView(view)

            // Each subscription captures its own index. Taps within one second of the first are
            // dropped, and a null listener makes clicks do nothing.
            val finalI = i
            RxView.clicks(view)
                .throttleFirst(
                    1000L,
                    TimeUnit.MILLISECONDS
                )
                .subscribe(Consumer { o: Any? ->
                    listener?.onResult(finalI)
                })
        }

        // One item gives false and three items give true, so a single keyword never flips.
        isAutoStart = !(CollectionUtils.isEmpty(dataList) || dataList.size <= 1)

        // 设置 View 切换间隔
        setFlipInterval(3000)
    }

    /**
     * Restyles the existing children in place without rebuilding them. Children without a tvTitle
     * are skipped, and the size is in sp, defaulting to 14.
     */
    fun setTextColor(textColor: Int, textSize: Float = 14f) {
        val childCount = childCount
        for (i in 0..<childCount) {
            getChildAt(i)?.run {
                findViewById<TextView?>(R.id.tvTitle)?.run {
                    setTextColor(textColor)
                }
                findViewById<TextView?>(R.id.tvTitle)?.run {
                    setTextSize(textSize)
                }
            }
        }
    }
}
