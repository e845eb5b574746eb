/*
 * Binds hot item cards: a title, a rounded icon, a price and a strip of square photos that is
 * rebuilt on every bind. Tapping the card or the photo strip opens ZuHaoDetailActivity with the
 * item id, and tapping tvZh opens ZhConfirmOrderActivity with the full item, each throttled to one
 * event per second. The photo size and spacing are converted from dp once per adapter.
 */
package com.a3733.gamebox.vest.zuhao.adapter

import image.ImageLoader
import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import util.DensityUtil
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ItemMainZh4HotBinding
import com.a3733.gamebox.vest.zuhao.bean.ZhItemBean
import com.a3733.gamebox.vest.zuhao.ui.activity.ZhConfirmOrderActivity
import com.a3733.gamebox.vest.zuhao.ui.activity.ZuHaoDetailActivity
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class MainZh4HotAdapter(activity: Activity) :
    BaseVBAdapter<ZhItemBean>(activity) {
    /**
     * Each photo is an 82dp square followed by a 10dp right margin.
     */
    val imageSize = DensityUtil.dp2px(82f)
    val imageSpacing = DensityUtil.dp2px(10f)
    inner class ItemHolder(val binding: ItemMainZh4HotBinding) :
        HMBaseViewHolder(binding.root) {

        @SuppressLint("CheckResult", "SetTextI18n")
        override fun onBind(position: Int) {
            val item = getItem(position) ?: return
            // The shadow radius is set in pixels on every bind, so a recycled card always gets
            // 14dp corners.
            binding.mShadowLayout.setRadius(DensityUtil.dp2px(14f))
            binding.tvTitle.text = item.title

            ImageLoader.loadRounded(activity, item.titlepic, binding.ivIcon, 10f, R.drawable.shape_place_holder10)

            binding.tvUnitPrice.text = "￥${item.price}"

            //去详情
            RxView.clicks(binding.root)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe {
                    ZuHaoDetailActivity.start(activity, item.id)
                }

            //租号
            RxView.clicks(binding.tvZh)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe {
                    ZhConfirmOrderActivity.start(activity, item)
                }

            //TAG
            binding.layoutTag.removeAllViews()
            // When photos is null, the strip stays empty. Two photos give two 82dp squares, each
            // followed by 10dp, the last one included.
            item.photos?.forEachIndexed { index, imagePath ->
                val imageView = ImageView(activity)
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                val layoutParams =
                    LinearLayout.LayoutParams(
                        imageSize,
                        imageSize
                    )
                layoutParams.rightMargin = imageSpacing
                ImageLoader.loadRounded(
                    activity,
                    imagePath,
                    imageView,
                    8f,
                    R.drawable.shape_place_holder
                )
                binding.layoutTag.addView(imageView, layoutParams)
            }
            //图集
            RxView.clicks(binding.layoutTag)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe {
                    ZuHaoDetailActivity.start(activity, item.id)
                }
        }
    }

    /**
     * Only one view type exists, so viewType is ignored.
     */
    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return ItemHolder(
            getBinding(
                parent,
                R.layout.item_main_zh4_hot
            )
        )
    }
}
