/*
 * Shows search-suggestion activity entries, each with a title, a rounded icon, an optional tag and
 * an active date range. A tap, throttled to one per second, records the title in search history,
 * opens the entry's web page without a toolbar, and then calls onItemClick so the owner can react.
 */
package com.a3733.cwbgamebox.adapter

import image.ImageLoader
import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import app.promo.DrawableUtils
import util.DateUtil
import util.DensityUtil
import app.clone.GameActionUtils
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.bean.SearchSugTopActBean
import com.a3733.gamebox.databinding.ItemQuickSearchAdBinding
import com.a3733.gamebox.ui.etc.WebViewActivity
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import java.util.concurrent.TimeUnit

class QuickSearchAdAdapter(mActivity: Activity) : BaseVBAdapter<SearchSugTopActBean>(mActivity) {

    /**
     * The owner sets this callback. It runs after the web page is launched and is skipped when
     * null.
     */
    var onItemClick: (() -> Unit)? = null

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding = getBinding<ItemQuickSearchAdBinding>(parent, R.layout.item_quick_search_ad)
        return ItemHolder(binding)
    }

    inner class ItemHolder(val binding: ItemQuickSearchAdBinding) : HMBaseViewHolder(binding.root) {

        @SuppressLint("CheckResult", "SetTextI18n")
        override fun onBind(position: Int) {
            val item = getItem(position)

            // A null or empty title shows as empty text.
            binding.tvTitle.text = if (TextUtils.isEmpty(item.title)) "" else item.title

            ImageLoader.loadRounded(activity, item.icon, binding.ivIcon, 12f, R.drawable.shape_place_holder10)

            // The tag label is hidden when the item has no tag, so a recycled row does not keep
            // another item's tag.
            if (TextUtils.isEmpty(item.tag)) {
                binding.tvTag.visibility = View.GONE
            } else {
                binding.tvTag.text = item.tag
                binding.tvTag.visibility = View.VISIBLE
                // The tag's background is a rounded rectangle with a 2dp radius, filled with the
                // color_ECFBF4 resource color.
                binding.tvTag.background = DrawableUtils.createRoundRect(activity.resources.getColor(R.color.color_ECFBF4), DensityUtil.dp2px(2f).toFloat())
            }

            // The start and end times are each formatted with DATE_PATTERN and joined with "~".
            binding.tvTime.text = DateUtil.format(item.active_st_time.toLong(), DateUtil.DATE_PATTERN) + "~" + DateUtil.format(item.active_ed_time.toLong(), DateUtil.DATE_PATTERN)

            //点击、防止多次点击
            RxView.clicks(binding.root)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe{
                    // Only a non-empty title is saved to search history, together with the web
                    // URL.
                    if (!TextUtils.isEmpty(item.title)) {
                        GameActionUtils.saveSearchHistory(item.title, 4, item.web_url, "")
                    }
                    WebViewActivity.startNoToolBar(activity, item.web_url)
                    onItemClick?.invoke()
                }
        }
    }
}
