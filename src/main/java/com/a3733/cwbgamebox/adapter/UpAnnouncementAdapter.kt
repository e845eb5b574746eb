/*
 * Binds a game's tag-information entries into announcement rows showing a colored tag name and a
 * title. A tap opens a page chosen by the entry's type. Each holder reads its item from the outer
 * adapter by position.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.graphics.Color
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.cwbgamebox.ui.home.UpCollectionDetailsActivity
import com.a3733.gamebox.bean.JBeanGameDetail
import com.a3733.gamebox.databinding.ItemUpAnnouncementBinding
import com.a3733.gamebox.ui.etc.WebViewActivity
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import java.util.concurrent.TimeUnit

class UpAnnouncementAdapter(activity: Activity) : BaseVBAdapter<JBeanGameDetail.TagInformationBean>(activity) {
    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return AnnouncementHolder(getBinding<ItemUpAnnouncementBinding>(parent, R.layout.item_up_announcement) )
    }

    inner class AnnouncementHolder(val binding: ItemUpAnnouncementBinding): HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val item = this@UpAnnouncementAdapter.getItem(position) as JBeanGameDetail.TagInformationBean
            binding.tvName.text = item.tagName
            // A null or empty tagColor falls back to "#FF7A00". Any other value goes to
            // Color.parseColor unchanged, so it must be a color string that method accepts.
            binding.tvName.setTextColor(Color.parseColor(if (item.tagColor.isNullOrEmpty()) "#FF7A00" else item.tagColor))
            binding.tvContent.text = item.infomationTitle
            // throttleFirst keeps only the first tap in each 500 ms window, so a double tap opens
            // one page.
            RxView.clicks(itemView).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
                // Type 0 opens newsUrl with a toolbar, 1 opens the collection for otherId, and 2
                // opens newsUrl without a toolbar. Any other type ignores the tap.
                when (item.type) {
                    0 -> {
                        WebViewActivity.start(activity, item.newsUrl)
                    }
                    1 -> {
                        UpCollectionDetailsActivity.start(activity, item.otherId, null)
                    }
                    2 -> {
                        WebViewActivity.startNoToolBar(activity, item.newsUrl)
                    }
                }
            }
        }
    }

}
