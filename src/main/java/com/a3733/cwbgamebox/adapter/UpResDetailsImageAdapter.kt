/*
 * Shows a list of image URLs, and a tap opens ImageViewerActivity over the whole list so the user
 * can browse every image from the tapped one. onBind loads only its own URL, while the click
 * handler rebuilds the PhotoInfo list from all adapter items on each tap, so it reflects the items
 * present at that moment.
 */
package com.a3733.cwbgamebox.adapter

import image.ImageLoader
import android.app.Activity
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.photoviewer.PhotoInfo
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.databinding.ItemUpResDetailsImageBinding
import com.a3733.gamebox.ui.etc.ImageViewerActivity
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class UpResDetailsImageAdapter(activity: Activity) : BaseVBAdapter<String>(activity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return ImageHolder(getBinding<ItemUpResDetailsImageBinding>(parent, R.layout.item_up_res_details_image))
    }

    inner class ImageHolder(val binding: ItemUpResDetailsImageBinding) : HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val imgUrl = getItem(position) as String
            ImageLoader.load(activity, imgUrl, binding.ivImage)

            RxView.clicks(itemView)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    val infoList = ArrayList<PhotoInfo>()
                    // Each non-null URL serves as both the full image and the thumbnail.
                    for (url in items as ArrayList<String>) {
                        if (url != null) {
                            val photoInfo = PhotoInfo()
                            photoInfo.imgUrl = url
                            photoInfo.thumbUrl = url
                            infoList.add(photoInfo)
                        }
                    }
                    // adapterPosition is read at tap time, giving the row's current place rather
                    // than the position passed to onBind.
                    ImageViewerActivity.start(activity, binding.ivImage, infoList, adapterPosition)
                }
        }
    }
}
