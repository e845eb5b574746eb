/*
 * Shows top-level category cards with a title, a description and, when the category has games, a
 * horizontal strip of those games. Tapping a card opens the second-level classify screen. Each
 * bind builds a fresh inner adapter for the strip and loads the category's gameList into it. The
 * card's padding depends on whether the strip is shown.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import util.DensityUtil
import app.promo.CollectionUtils
import app.promo.DrawableUtils
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.cwbgamebox.ui.home.SecondClassifyActivity
import com.a3733.gamebox.bean.DetailTypeBean
import com.a3733.gamebox.databinding.ItemComprehensiveTopClassifyBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import java.util.concurrent.TimeUnit

class ComprehensiveTopClassifyAdapter(mActivity: Activity) : BaseVBAdapter<DetailTypeBean>(mActivity) {
    override fun onCreate(parent: ViewGroup?, type: Int): HMBaseViewHolder {
        val binding = getBinding<ItemComprehensiveTopClassifyBinding>(parent, R.layout.item_comprehensive_top_classify)
        return ItemHolder(binding)
    }

    inner class ItemHolder(val binding: ItemComprehensiveTopClassifyBinding) : HMBaseViewHolder(binding.root) {

        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            val item = getItem(position) ?: return
            // A rounded background with a 12dp corner radius is built in code on each bind.
            binding.clLayout.background =
                DrawableUtils.createRoundRect(activity.resources.getColor(R.color.color_F8F8F9), DensityUtil.dp2px(12f).toFloat())
            binding.tvTitle.text = if (TextUtils.isEmpty(item.title)) "" else item.title
            binding.tvDesc.text = if (TextUtils.isEmpty(item.desc)) "" else item.desc
            RxView.clicks(binding.root).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe {
                // Unlike the plain classify adapter, this passes 0 in place of the item's filter
                // flag.
                SecondClassifyActivity
                    .start(activity, "", item.id, 0, item.title)
            }
            // With no games, the strip is hidden and the card gets 10dp of bottom padding so the
            // text does not touch the edge. The other branch resets that padding to 0, which
            // matters when a holder is reused.
            if (CollectionUtils.isEmpty(item.gameList)) {
                binding.mRecyclerView.visibility = View.GONE
                binding.clLayout.setPadding(0, 0, 0, DensityUtil.dp2px(10f))
            } else {
                binding.mRecyclerView.visibility = View.VISIBLE
                // A new inner adapter is created on every bind, so a reused holder never shows the
                // previous row's games.
                val searchComprehensiveTopInnerAdapter = SearchComprehensiveTopInnerAdapter(activity)
                binding.clLayout.setPadding(0, 0, 0, 0)
                // 5dp of side padding with clipToPadding off lets the games scroll through the
                // padded area instead of being cut off at it.
                binding.mRecyclerView.setPadding(DensityUtil.dp2px(5f), 0, DensityUtil.dp2px(5f), 0)
                binding.mRecyclerView.clipToPadding = false
                // Nested scrolling is disabled so the horizontal strip does not take part in the
                // outer list's scrolling.
                binding.mRecyclerView.isNestedScrollingEnabled = false
                binding.mRecyclerView.layoutManager =
                    LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
                binding.mRecyclerView.adapter = searchComprehensiveTopInnerAdapter
                // The footer is turned off before the games are added.
                searchComprehensiveTopInnerAdapter.setEnableFooter(false)
                searchComprehensiveTopInnerAdapter.addItems(item.gameList, true)
            }

        }


    }


}
