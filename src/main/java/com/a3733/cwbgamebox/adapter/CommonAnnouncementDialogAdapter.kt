/*
 * Works the same as the plain notice adapter but inflates the dialog row layout. Each row shows a
 * tag name and title, styles the tag by the isFuLi flag, and routes a tap by the entry's type to a
 * web page, an UpCollectionDetailsActivity for the item id, or a page opened through
 * startNoToolBar.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup

import cn.luhaoming.libraries.base.HMBaseViewHolder

import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.cwbgamebox.ui.home.UpCollectionDetailsActivity
import com.a3733.gamebox.bean.JBeanGameDetail
import com.a3733.gamebox.databinding.ItemCommonAnnouncementDialogBinding
import com.a3733.gamebox.ui.etc.WebViewActivity
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R

import java.util.concurrent.TimeUnit

/**
 * Suppressed because the Disposable from the click subscription below is discarded.
 */
@SuppressLint("CheckResult")
class CommonAnnouncementDialogAdapter(activity: Activity) :
    BaseVBAdapter<JBeanGameDetail.FuLiNotice>(activity) {

    /**
     * Read on each bind, so rows already on screen keep their old tag background until they are
     * bound again.
     */
    var isFuLi = true

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return AnnouncementHolder(getBinding(parent, R.layout.item_common_announcement_dialog))
    }

    inner class AnnouncementHolder(val binding: ItemCommonAnnouncementDialogBinding)
        : HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val item = getItem(position)
            binding.tvName.text = item.tag_name
            binding.tvContent.text = item.title
            if (isFuLi) {
                binding.tvName.setBackgroundResource(R.drawable.bg_c_detail_ann)
            } else {
                binding.tvName.setBackgroundResource(R.drawable.bg_c_detail_ann_y)
            }
            // Only the first tap in any one-second window gets through. A type outside 0 to 2 has
            // no branch and is ignored.
            RxView.clicks(itemView).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe {
                // 福利公告
                when (item.type) {
                    0 -> WebViewActivity.start(activity, item.url)
                    1 -> UpCollectionDetailsActivity.start(activity, item.id, null)
                    2 -> WebViewActivity.startNoToolBar(activity, item.url)
                }
            }
        }
    }
}
