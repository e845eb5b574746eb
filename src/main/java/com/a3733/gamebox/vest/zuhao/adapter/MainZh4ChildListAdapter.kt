/*
 * Binds the child list rows for items: a title, a rounded icon, a price and a horizontal strip of
 * photos that is rebuilt on every bind. Tapping the row or the photo strip opens
 * ZuHaoDetailActivity with the item id, and tapping tvZh opens ZhConfirmOrderActivity with the
 * whole item. Each click source is throttled to one event per second. Photo sizes are converted
 * from dp to pixels once per adapter.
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
import com.a3733.gamebox.databinding.ItemMainZh4ChildListBinding
import com.a3733.gamebox.vest.zuhao.bean.ZhItemBean
import com.a3733.gamebox.vest.zuhao.ui.activity.ZhConfirmOrderActivity
import com.a3733.gamebox.vest.zuhao.ui.activity.ZuHaoDetailActivity
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class MainZh4ChildListAdapter(activity: Activity) :
    BaseVBAdapter<ZhItemBean>(activity) {

    /**
     * The first photo is 167dp wide and the others are 65dp; all are 100dp tall and followed by an
     * 8dp right margin.
     */
    val imageHeight = DensityUtil.dp2px(100f)
    val firstImageWidth = DensityUtil.dp2px(167f)
    val imageSpacing = DensityUtil.dp2px(8f)
    val imageWidth = DensityUtil.dp2px(65f)

    inner class ItemHolder(val binding: ItemMainZh4ChildListBinding) :
        HMBaseViewHolder(binding.root) {

        @SuppressLint("CheckResult", "SetTextI18n")
        override fun onBind(position: Int) {
            val item = getItem(position) ?: return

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
            // When photos is null, the strip stays empty. With 3 photos the widths are 167, 65 and
            // 65 dp, and the last one also gets the 8dp margin.
            item.photos?.forEachIndexed { index, imagePath ->
                val imageView = ImageView(activity)
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                val layoutParams: LinearLayout.LayoutParams = if (index == 0) {
                    LinearLayout.LayoutParams(
                        firstImageWidth,
                        imageHeight
                    )
                } else {
                    LinearLayout.LayoutParams(
                        imageWidth,
                        imageHeight
                    )
                }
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
     * Only one view type exists; the inflated binding is wrapped in ItemHolder.
     */
    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return ItemHolder(
            getBinding(
                parent,
                R.layout.item_main_zh4_child_list
            )
        )
    }
}
