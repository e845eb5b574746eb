/*
 * Renders ZhItemBean rows showing a title, type, icon, price and side image, and sends taps to one
 * of two screens. onCreate inflates the row through BaseVBAdapter's getBinding and wraps it in
 * ItemHolder, and onBind fills that holder from getItem(position). A tap on the whole row calls
 * openDetail with the item id. A tap on tvZh calls openConfirmOrder with the full item.
 */
package com.a3733.gamebox.vest.zuhao.adapter

import image.ImageLoader
import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import util.DensityUtil
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ItemMainZh5ChildListBinding
import com.a3733.gamebox.vest.zuhao.bean.ZhItemBean
import com.a3733.gamebox.vest.zuhao.ui.activity.ZhConfirmOrderActivity
import com.a3733.gamebox.vest.zuhao.ui.activity.ZuHaoDetailActivity
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class MainZh5ChildListAdapter(activity: Activity) :
    BaseVBAdapter<ZhItemBean?>(activity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding = getBinding<ItemMainZh5ChildListBinding>(parent, R.layout.item_main_zh5_child_list)
        return ItemHolder(binding)
    }

    inner class ItemHolder(val binding: ItemMainZh5ChildListBinding) :
        HMBaseViewHolder(binding.root) {

        @SuppressLint("CheckResult", "SetTextI18n")
        override fun onBind(position: Int) {
            // A null entry returns early, so a recycled row keeps whatever content it last showed.
            val item: ZhItemBean = getItem(position) ?: return

            // The shadow corner radius, 14dp converted to pixels, is set again on every bind.
            binding.mShadowLayout.setRadius(DensityUtil.dp2px(14f))

            binding.tvTitle.text = item.title
            binding.tvType.text = item.type
            ImageLoader.loadRounded(
                activity,
                item.titlepic,
                binding.ivIcon,
                10f,
                R.drawable.shape_place_holder10
            )
            // The price is joined to the yuan sign as plain text, for example a price of 12.5
            // shows as "￥12.5".
            binding.tvUnitPrice.text = "￥" + item.price
            ImageLoader.loadRounded(
                activity,
                item.titleimg,
                binding.ivRightIcon,
                10f,
                R.drawable.shape_place_holder10
            )

            // Both click streams keep only the first tap per second, so repeated taps do not stack
            // screens.
            RxView.clicks(binding.root).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe { openDetail(item) }

            RxView.clicks(binding.tvZh).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe { openConfirmOrder(item) }
        }

        private fun openDetail(item: ZhItemBean) {
            ZuHaoDetailActivity.start(activity, item.id)
        }

        private fun openConfirmOrder(item: ZhItemBean) {
            // The confirm-order screen receives the whole bean, while openDetail passes only the
            // id.
            ZhConfirmOrderActivity.start(activity, item)
        }
    }
}
