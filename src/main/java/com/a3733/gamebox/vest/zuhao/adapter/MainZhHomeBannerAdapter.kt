/*
 * Shows ZhItemBean items as banner pages that open the detail screen when tapped. The banner
 * library calls onCreateHolder to inflate the page layout through data binding, then calls
 * onBindView, which pads each page, loads its titleimg with rounded corners and wires a throttled
 * click. openDetail passes the item id to ZuHaoDetailActivity.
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
import com.a3733.gamebox.databinding.ItemMainZhHomeBannerBinding
import com.a3733.gamebox.vest.zuhao.bean.ZhItemBean
import com.a3733.gamebox.vest.zuhao.ui.activity.ZuHaoDetailActivity
import com.jakewharton.rxbinding2.view.RxView
import com.youth.banner.adapter.BannerAdapter
import java.util.concurrent.TimeUnit

class MainZhHomeBannerAdapter(val activity: Activity, list: List<ZhItemBean>?) :
    BannerAdapter<ZhItemBean, MainZhHomeBannerAdapter.BannerViewHolder>(list) {
    class BannerViewHolder(val binding: ItemMainZhHomeBannerBinding) : RecyclerView.ViewHolder(
        binding.root
    )

    /**
     * Horizontal inset in pixels, converted from 18dp once per adapter and set on both sides of
     * each page.
     */
    val padding = DensityUtil.dp2px(18f)

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BannerViewHolder {
        val binding: ItemMainZhHomeBannerBinding = DataBindingUtil.inflate(
            activity.layoutInflater, R.layout.item_main_zh_home_banner, parent,
            false
        )
        return BannerViewHolder(binding)
    }

    @SuppressLint("CheckResult")
    override fun onBindView(holder: BannerViewHolder, data: ZhItemBean?, position: Int, size: Int) {
        // A null item is skipped, so that page gets no padding, image or click handler.
        if (data == null) {
            return
        }

        holder.itemView.setPadding(padding, 0, padding, 0)

        // Corners are rounded at 12 and shape_place_holder is shown until titleimg loads.
        ImageLoader.loadRounded(activity, data.titleimg, holder.binding.image, 12f, R.drawable.shape_place_holder, 95)

        // Only the first click in each one-second window opens the detail screen; the subscription
        // is not stored, hence the CheckResult suppression.
        RxView.clicks(holder.itemView)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe { openDetail(data) }
    }

    private fun openDetail(item: ZhItemBean) {
        ZuHaoDetailActivity.start(activity, item.id)
    }
}
