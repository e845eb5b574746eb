package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.juliang.yzb.R
import com.youth.banner.adapter.BannerAdapter
import image.ImageLoader

/**
 * The coin card of the welfare center (type 43): its image as the one page of the header banner.
 */
class UpWelfareCenterCoinBannerAdapter(val activity: Activity, imgUrl: String?) :
    BannerAdapter<String, UpWelfareCenterCoinBannerAdapter.PageHolder>(
        if (imgUrl.isNullOrEmpty()) emptyList() else listOf(imgUrl)
    ) {

    /**
     * Each page is a full-size image, cropped to fill. A null or empty URL gives the banner no
     * pages.
     */
    override fun onCreateHolder(parent: ViewGroup, viewType: Int): PageHolder {
        val imageView = ImageView(parent.context)
        imageView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        return PageHolder(imageView)
    }

    override fun onBindView(holder: PageHolder, data: String, position: Int, size: Int) {
        // The placeholder shows until the image loads.
        ImageLoader.load(activity, data, holder.imageView, R.drawable.shape_place_holder)
    }

    class PageHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)
}
