/*
 * Shows the game image items of ZhHomeData as banner pages and opens the detail screen when a page
 * is tapped. The banner library calls onCreateHolder to inflate the data-bound page layout, then
 * calls onBindView for each item. onBindView pads the page, loads its rounded image and wires a
 * throttled click that goes through go() to ZuHaoDetailActivity.
 */
package com.a3733.gamebox.vest.zuhao.adapter

import image.ImageLoader
import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import util.DensityUtil
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ItemMainZh5BannerBinding
import com.a3733.gamebox.vest.zuhao.bean.ZhHomeData
import com.a3733.gamebox.vest.zuhao.ui.activity.ZuHaoDetailActivity
import com.jakewharton.rxbinding2.view.RxView
import com.youth.banner.adapter.BannerAdapter
import java.util.concurrent.TimeUnit

class MainZh5BannerAdapter(
    val activity: Activity,
    list: List<ZhHomeData.GameImgItem?>?
) :
    BannerAdapter<ZhHomeData.GameImgItem?, MainZh5BannerAdapter.BannerViewHolder>(list) {
    class BannerViewHolder(val binding: ItemMainZh5BannerBinding) : RecyclerView.ViewHolder(
        binding.root
    )

    /**
     * Horizontal inset in pixels, converted from 14dp once when the adapter is built and applied
     * to both the left and right sides of every bound page.
     */
    val padding = DensityUtil.dp2px(14f)

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BannerViewHolder {
        val binding: ItemMainZh5BannerBinding = DataBindingUtil.inflate(
            activity.layoutInflater, R.layout.item_main_zh5_banner,
            parent, false
        )
        return BannerViewHolder(binding)
    }

    @SuppressLint("CheckResult")
    override fun onBindView(
        holder: BannerViewHolder, data: ZhHomeData.GameImgItem?,
        position: Int, size: Int
    ) {
        // A null item leaves the page unbound, with no padding, image or click handler set for it.
        if (data == null) {
            return
        }

        holder.itemView.setPadding(padding, 0, padding, 0)

        ImageLoader.loadRounded(
            activity, data.titleimg, holder.binding.image,
            16f, R.drawable.shape_place_holder10, 95
        )

        // throttleFirst keeps only the first click in each one-second window, so a quick double
        // tap opens the detail screen once; the returned subscription is not stored, which is why
        // CheckResult is suppressed.
        RxView.clicks(holder.itemView)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe { go(data) }
    }

    private fun go(bean: ZhHomeData.GameImgItem) {
        // The detail screen receives the item id converted to a string.
        ZuHaoDetailActivity.start(activity, bean.id.toString())
    }

}
