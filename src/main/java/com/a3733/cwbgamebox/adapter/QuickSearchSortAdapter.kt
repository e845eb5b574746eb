/*
 * Shows category entries as tappable titles, with rows built from ItemQuickSearchSortBinding and
 * items read through the BaseVBAdapter base via getItem. A tap saves the title to search history
 * only when the title is non-empty, then opens SecondClassifyActivity for the entry's id, then
 * runs onItemClick.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.view.ViewGroup
import app.clone.GameActionUtils
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.cwbgamebox.ui.home.SecondClassifyActivity
import com.a3733.gamebox.bean.DetailTypeBean
import com.a3733.gamebox.databinding.ItemQuickSearchSortBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import java.util.concurrent.TimeUnit

class QuickSearchSortAdapter(mActivity: Activity) : BaseVBAdapter<DetailTypeBean>(mActivity) {

    /**
     * Runs last in the click handler, after the history save and the activity launch; left null, a
     * tap does only those two steps.
     */
    var onItemClick: (() -> Unit)? = null

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding = getBinding<ItemQuickSearchSortBinding>(parent, R.layout.item_quick_search_sort)
        return ItemHolder(binding)
    }

    inner class ItemHolder(val binding: ItemQuickSearchSortBinding) : HMBaseViewHolder(binding.root) {

        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            val bean = getItem(position) as DetailTypeBean
            // A null or empty title is shown as an empty string.
            binding.tvTitle.text = if (TextUtils.isEmpty(bean.title)) "" else bean.title
            // throttleFirst passes only the first click in each one-second window, so a fast
            // double tap starts one screen, not two; every bind makes a new subscription whose
            // result is not kept.
            RxView.clicks(binding.root).throttleFirst(1, TimeUnit.SECONDS).subscribe {
                if (!TextUtils.isEmpty(bean.title))
                    GameActionUtils.saveSearchHistory(bean.title, 2, bean.id, bean.big_id)
                SecondClassifyActivity.start(activity, "", bean.id, 0, bean.title)
                onItemClick?.invoke()
            }
        }

    }

}
