/*
 * Binds rentable account items into cards showing text, a rounded image from titleimg and a
 * yuan-prefixed price. Tapping the card opens the detail screen by item id, while tapping tvZh
 * opens order confirmation with the whole item. Both taps are throttled, so repeats within one
 * second are dropped.
 */
package com.a3733.gamebox.vest.zuhao.adapter

import image.ImageLoader
import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import util.DensityUtil
import util.ViewUtils
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ItemMainZuHao2Binding
import com.a3733.gamebox.vest.zuhao.bean.ZhItemBean
import com.a3733.gamebox.vest.zuhao.ui.activity.ZhConfirmOrderActivity
import com.a3733.gamebox.vest.zuhao.ui.activity.ZuHaoDetailActivity
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult", "SetTextI18n")
class MainZuHao2Adapter(val activity: Activity) : BaseVBAdapter<ZhItemBean?>(activity) {

    /**
     * Bottom margin of tvZh in dp. It is converted to pixels on every bind, so a change shows on
     * rows bound afterwards.
     */
    var btnMarginBottom = 15
    
    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding: ItemMainZuHao2Binding = getBinding(parent, R.layout.item_main_zu_hao2)
        return ItemHolder(binding)
    }

    inner class ItemHolder(val binding: ItemMainZuHao2Binding) : HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val item = getItem(position) ?: return
            
            ViewUtils.setMarginBottom(binding.tvZh, DensityUtil.dp2px(btnMarginBottom.toFloat() * 1.0f))

            binding.tvTitle.text = item.newstext
            
            ImageLoader.loadRounded(activity, item.titleimg, binding.ivIcon, 10f, R.drawable.shape_place_holder10)

            binding.tvUnitPrice.text = "￥" + item.price

            // Subscribing on each bind sets a fresh click listener on the recycled view, so a tap
            // acts on the item currently bound.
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
