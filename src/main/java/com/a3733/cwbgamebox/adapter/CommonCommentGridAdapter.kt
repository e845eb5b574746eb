/*
 * Shows up to three comment photo thumbnails. When there are more, the last visible cell is
 * overlaid with a "+N" count of the hidden photos. A tap records each photo's on-screen rectangle
 * in its PhotoInfo, then starts ImageViewerActivity with the full list and the tapped index. The
 * recyclerView passed in is cast to LinearLayoutManager on tap, so it must be the list hosting
 * this adapter with that layout manager.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import image.ImageLoader

import app.promo.DrawableUtils

import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.photoviewer.PhotoInfo

import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.databinding.ItemCommonCommentGridBinding
import com.a3733.gamebox.ui.etc.ImageViewerActivity
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R

import util.DensityUtil

import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult", "SetTextI18n")
class CommonCommentGridAdapter(activity: Activity, val recyclerView: RecyclerView?)
    : BaseVBAdapter<PhotoInfo>(activity) {

    private val maxVisibleCount = 3

    override fun getItemCount(): Int {
        // Caps the row count at three. With five photos, only positions 0 to 2 are created; with
        // two, the base count is used.
        if (items.size > maxVisibleCount) return maxVisibleCount
        return super.getItemCount()
    }

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return AnnouncementHolder(getBinding(parent, R.layout.item_common_comment_grid))
    }

    inner class AnnouncementHolder(val binding: ItemCommonCommentGridBinding)
        : HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val item = getItem(position) ?: return

            ImageLoader.loadRounded(activity, item.thumbUrl, binding.ivIcon, 12f, R.drawable.shape_place_holder)

            // Only position 2 gets the badge, and only when there are more than three photos. With
            // five, it reads "+2" (5 - 3) over a translucent black rounded background.
            if (items.size > maxVisibleCount && position == (maxVisibleCount - 1)) {
                binding.tvMoreCount.visibility = View.VISIBLE
                binding.tvMoreCount.text = "+" + (items.size - maxVisibleCount)
                binding.tvMoreCount.background = DrawableUtils.createRoundRect(
                    Color.parseColor("#61000000"), DensityUtil.dp2px(12f).toFloat()
                )
            } else {
                // Hiding the badge here keeps a recycled cell from showing a stale count.
                binding.tvMoreCount.visibility = View.GONE
            }

            RxView.clicks(itemView).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe {
                // The loop starts at 0 and covers every photo in items, not just the three cells,
                // because the viewer receives the whole list.
                val layoutManager = recyclerView?.layoutManager as LinearLayoutManager
                val firstVisibleItem = 0
                val lastVisibleItem = 0 + items.size
                // Record each image's on-screen bounds for the viewer
                for (i in firstVisibleItem until lastVisibleItem) {
                    val itemView = layoutManager.findViewByPosition(i + 0)
                    val rect = Rect()
                    // A photo with no laid-out view, which includes every photo past the third, is
                    // given an empty Rect.
                    if (itemView != null) {
                        layoutManager.findViewByPosition(i + 0)?.getGlobalVisibleRect(rect)
                    }
                    items[i + 0].setBounds(rect)
                }

                // The uncapped list is passed, so in the viewer, swiping can reach photos that
                // were hidden in the grid.
                ImageViewerActivity.start(activity, items, position)
            }
        }
    }
}
