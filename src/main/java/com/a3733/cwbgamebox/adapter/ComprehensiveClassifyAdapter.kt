/*
 * Shows category tiles with a rounded grey background and a title. Tapping a tile opens the
 * second-level classify screen for that category, passing its id, filter flag and title. The view
 * binding is created in onCreate and filled in onBind.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.view.ViewGroup
import util.DensityUtil
import app.promo.DrawableUtils
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.cwbgamebox.ui.home.SecondClassifyActivity
import com.a3733.gamebox.bean.DetailTypeBean
import com.a3733.gamebox.databinding.ItemComprehensiveClassifyBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import java.util.concurrent.TimeUnit

class ComprehensiveClassifyAdapter(mActivity: Activity) : BaseVBAdapter<DetailTypeBean>(mActivity) {
    override fun onCreate(parent: ViewGroup?, type: Int): HMBaseViewHolder {
        val binding = getBinding<ItemComprehensiveClassifyBinding>(parent, R.layout.item_comprehensive_classify)
        return ItemHolder(binding)
    }

    inner class ItemHolder(val binding: ItemComprehensiveClassifyBinding) : HMBaseViewHolder(binding.root) {

        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            val item = getItem(position) ?: return
            // The rounded background with a 4dp corner radius is built in code on every bind
            // instead of coming from the layout.
            binding.llLayout.background = DrawableUtils.createRoundRect(activity.resources.getColor(R.color.color_F8F8F9), DensityUtil.dp2px(4f).toFloat())
            // An empty or null title becomes an empty string.
            binding.tvTitle.text = if (TextUtils.isEmpty(item.title)) "" else item.title
            // Taps within 1000 ms of the first one are dropped. The item's is_filter value is
            // passed to the classify screen.
            RxView.clicks(binding.root).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe {
                SecondClassifyActivity.start(activity, "", item.id, item.is_filter, item.title)
            }
        }

    }


}
