/*
 * Shows search suggestion items, capped at maxItemCount visible rows, each with a title and an
 * optional tag. Type 402 items show the tag as text, while every other type shows an image tag
 * when img is present. Taps are passed to the onItemClick callback rather than handled here.
 */
package com.a3733.cwbgamebox.adapter

import image.ImageLoader
import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.bean.BeaSearchGuessLike
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.databinding.ItemSearchGuessLikeBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
class SearchGuessLikeAdapter(activity: Activity) :
    BaseVBAdapter<BeaSearchGuessLike.Item>(activity) {

    /**
     * Receives the tapped root view and its item. While this is null, taps do nothing.
     */
    var onItemClick: ((View, BeaSearchGuessLike.Item) -> Unit)? = null

    /**
     * Upper bound on the rows getItemCount reports.
     */
    var maxItemCount: Int = 8
    /**
     * With 12 items and maxItemCount 8 this returns 8, so items after the eighth are never bound.
     * With 5 items it defers to the base count. A null items list also defers to the base.
     */
    override fun getItemCount(): Int {
        items?.apply {
            if (size > maxItemCount) return maxItemCount
        }
        return super.getItemCount()
    }

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return SimpleHolder(
            getBinding(
                parent,
                R.layout.item_search_guess_like
            )
        )
    }

    inner class SimpleHolder(val binding: ItemSearchGuessLikeBinding) :
        HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val item = getItem(position) ?: return

            // Each branch sets the visibility of both tag views. Without that, a recycled row
            // could keep the previous item's text or image tag.
            if (item?.type == 402) {
                binding.ivTag.visibility = View.GONE
                // An empty or null tag hides the text tag, so a type 402 item can end up with no
                // tag at all.
                if (TextUtils.isEmpty(item.tag)) {
                    binding.tvTag.visibility = View.GONE
                } else {
                    binding.tvTag.visibility = View.VISIBLE
                    binding.tvTag.text = item.tag
                }
            } else {
                binding.tvTag.visibility = View.GONE
                // The image tag is shown only when img is non-empty; otherwise it is hidden, not
                // left with an old image.
                if (!TextUtils.isEmpty(item?.img)) {
                    ImageLoader.load(activity, item.img, binding.ivTag)
                    binding.ivTag.visibility = View.VISIBLE
                } else {
                    binding.ivTag.visibility = View.GONE
                }
            }

            // A null title becomes an empty string, since TextUtils.isEmpty treats null as empty.
            binding.tvTitle.text = if (TextUtils.isEmpty(item.title)) "" else item.title
            // onItemClick is read when the click fires, not at bind time, so a callback assigned
            // after rows are bound still receives their taps.
            RxView.clicks(binding.root)
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe { onItemClick?.invoke(binding.root, item) }

        }
    }
}
