/*
 * Shows a game's notice entries as rows, each with a tag label and a title, and opens a screen
 * chosen by the entry's type when a row is tapped. The isFuLi flag picks one of two backgrounds
 * for the tag label across the whole list.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup

import cn.luhaoming.libraries.base.HMBaseViewHolder

import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.cwbgamebox.ui.home.UpCollectionDetailsActivity
import com.a3733.gamebox.bean.JBeanGameDetail
import com.a3733.gamebox.databinding.ItemCommonAnnouncementBinding
import com.a3733.gamebox.ui.etc.WebViewActivity
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R

import java.util.concurrent.TimeUnit

/**
 * CheckResult is suppressed because the Disposable returned by the click subscription is never
 * kept.
 */
@SuppressLint("CheckResult")
class CommonAnnouncementAdapter(activity: Activity) :
    BaseVBAdapter<JBeanGameDetail.FuLiNotice>(activity) {

    /**
     * Read during onBind, so a change shows only on rows bound after it.
     */
    var isFuLi = true

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return AnnouncementHolder(getBinding(parent, R.layout.item_common_announcement))
    }

    inner class AnnouncementHolder(val binding: ItemCommonAnnouncementBinding)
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
            // throttleFirst passes the first tap and drops further taps for one second, so a quick
            // double tap opens a single screen. A type other than 0, 1 or 2 does nothing.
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
