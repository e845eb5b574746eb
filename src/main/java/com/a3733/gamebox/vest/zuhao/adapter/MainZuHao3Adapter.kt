/*
 * Binds rentable account items into cards with text, a rounded titlepic image and a yuan-prefixed
 * price; unlike MainZuHao2Adapter, it sets no button margin. A card tap opens the detail screen by
 * item id, and a tvZh tap opens order confirmation with the whole item, each ignoring repeat taps
 * within one second of the first.
 */
package com.a3733.gamebox.vest.zuhao.adapter

import image.ImageLoader
import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ItemMainZuHao3Binding
import com.a3733.gamebox.vest.zuhao.bean.ZhItemBean
import com.a3733.gamebox.vest.zuhao.ui.activity.ZhConfirmOrderActivity
import com.a3733.gamebox.vest.zuhao.ui.activity.ZuHaoDetailActivity
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult", "SetTextI18n")
class MainZuHao3Adapter(val activity: Activity) : BaseVBAdapter<ZhItemBean?>(activity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding: ItemMainZuHao3Binding = getBinding(parent, R.layout.item_main_zu_hao3)
        return ItemHolder(binding)
    }
    
    inner class ItemHolder(val binding: ItemMainZuHao3Binding) : HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            // Null entries are skipped, which leaves the recycled view showing whatever it last
            // held.
            val item = getItem(position) ?: return

            binding.tvTitle.text = item.newstext

            ImageLoader.loadRounded(activity, item.titlepic, binding.ivIcon, 10f, R.drawable.shape_place_holder10)

            binding.tvUnitPrice.text = "￥" + item.price

            RxView.clicks(binding.root)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe {
                    ZuHaoDetailActivity.start(activity, item.id)
                }

            // tvZh sits inside root, but its own listener takes the tap, so it opens ordering
            // rather than the detail screen.
            RxView.clicks(binding.tvZh)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe {
                    ZhConfirmOrderActivity.start(activity, item)
                }
        }
    }
    
}
