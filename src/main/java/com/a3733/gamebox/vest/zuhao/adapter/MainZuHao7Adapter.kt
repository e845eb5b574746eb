/*
 * Binds account-listing cards: each row shows a title, a rounded icon and a price, and has two tap
 * targets. Tapping the card opens the detail screen with the item id, and tapping tvZh opens order
 * confirmation with the whole item. Both tap streams are throttled so that repeated taps within
 * one second start only one screen.
 */
package com.a3733.gamebox.vest.zuhao.adapter

import image.ImageLoader
import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ItemMainZuHao7Binding
import com.a3733.gamebox.vest.zuhao.bean.ZhItemBean
import com.a3733.gamebox.vest.zuhao.ui.activity.ZhConfirmOrderActivity
import com.a3733.gamebox.vest.zuhao.ui.activity.ZuHaoDetailActivity
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult", "SetTextI18n")
class MainZuHao7Adapter(activity: Activity) : BaseVBAdapter<ZhItemBean>(activity) {

    /**
     * Activity used as the context for image loading and for starting the detail and order
     * screens.
     */
    val activity: Activity

    init {
        this.activity = activity
    }

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return ItemHolder(getBinding(parent, R.layout.item_main_zu_hao7))
    }

    inner class ItemHolder(val binding: ItemMainZuHao7Binding) :
        HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            // Rows whose item is null are left unbound.
            val item = getItem(position) ?: return
            binding.tvTitle.setText(item.newstext)

            ImageLoader.loadRounded(
                activity,
                item.titlepic,
                binding.ivIcon,
                10f,
                R.drawable.shape_place_holder10
            )
            // The price is shown after a yuan sign, for example price 30 shows "￥30".
            binding.tvUnitPrice.text = "￥" + item.price

            // throttleFirst passes the first click and drops any others in the next 1000 ms, which
            // keeps a double tap from opening two detail screens.
            RxView.clicks(binding.root)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe {
                    ZuHaoDetailActivity.start(activity, item.id)
                }

            // Only the id goes to the detail screen, while order confirmation gets the full item.
            RxView.clicks(binding.tvZh)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe {
                    ZhConfirmOrderActivity.start(activity, item)
                }

        }
    }
}
