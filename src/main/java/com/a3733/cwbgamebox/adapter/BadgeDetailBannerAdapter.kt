/*
 * Supplies badge icons to a banner carousel: onCreateHolder inflates the image layout, and
 * onBindView loads each badge's icon into a square image view.
 */
package com.a3733.cwbgamebox.adapter

import image.ImageLoader

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.a3733.cwbgamebox.bean.BeanBadge
import com.a3733.cwbgamebox.widget.RatioImageView
import com.juliang.yzb.R
import com.youth.banner.adapter.BannerAdapter

class BadgeDetailBannerAdapter constructor(val context: Context?,mDatas: List<BeanBadge.BeanBadgeItem>?) :
    BannerAdapter<BeanBadge.BeanBadgeItem, BadgeDetailBannerAdapter.BannerViewHolder>(mDatas) {

    /**
     * The ratio is set before loading so the image view stays square. An item without an icon URL
     * leaves the view as it was.
     */
    override fun onBindView(holder: BannerViewHolder?, data: BeanBadge.BeanBadgeItem?, position: Int, size: Int) {
        holder?.ivIcon?.setRatio(1f)
        if (data?.icon_url != null) {
            // The stored context is cast to Activity for the loader, so it must be an Activity or
            // null.
            ImageLoader.load(context as Activity?, data.icon_url, holder?.ivIcon, 0)
        }
    }

    override fun onCreateHolder(parent: ViewGroup?, viewType:  Int): BannerViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_banner_image, parent, false)
        return BannerViewHolder(view)
    }

    class BannerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var ivIcon: RatioImageView? = null

        init {
            ivIcon = view.findViewById(R.id.image)
        }
    }
}
