/*
 * Binds rentable account items into cards with text, an unrounded titlepic image, a yuan-prefixed
 * price and the rented-order count from num. A card tap opens the detail screen by item id, and a
 * tvZh tap opens order confirmation with the whole item, with repeat taps inside one second
 * dropped.
 */
package com.a3733.gamebox.vest.zuhao.adapter

import image.ImageLoader
import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ItemMainZuHao6Binding
import com.a3733.gamebox.vest.zuhao.bean.ZhItemBean
import com.a3733.gamebox.vest.zuhao.ui.activity.ZhConfirmOrderActivity
import com.a3733.gamebox.vest.zuhao.ui.activity.ZuHaoDetailActivity
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult", "SetTextI18n")
class MainZuHao6Adapter(val activity: Activity) : BaseVBAdapter<ZhItemBean?>(activity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding: ItemMainZuHao6Binding = getBinding(parent, R.layout.item_main_zu_hao6)
        return ItemHolder(binding)
    }
    
    inner class ItemHolder(val binding: ItemMainZuHao6Binding) : HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val item = getItem(position) ?: return

            binding.tvTitle.text = item.newstext

            // Unlike the sibling adapters, this loads the image without corner rounding or the
            // shape_place_holder10 drawable.
            ImageLoader.load(activity, item.titlepic, binding.ivIcon, 0)

            binding.tvUnitPrice.text = "￥" + item.price
            // num is inserted as is, so a count of 3 reads "已租 3单".
            binding.tvSell.text = "已租 ${item.num}单"

            RxView.clicks(binding.root)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe {
                    ZuHaoDetailActivity.start(activity, item.id)
                }

            RxView.clicks(binding.tvZh)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe {
                    ZhConfirmOrderActivity.start(activity, item)
                }
        }
    }
    
}
