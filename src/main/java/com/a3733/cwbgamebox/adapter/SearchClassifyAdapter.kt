/*
 * Lists categories, each row showing the category title, a control that opens
 * SecondClassifyActivity for that category, and a nested vertical list of the category's games.
 * Each bind builds a fresh UpGameSearchListAdapter for the row's inner RecyclerView and fills it
 * from the bean's gameList, so a recycled row drops its previous games.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.cwbgamebox.ui.home.SecondClassifyActivity
import com.a3733.gamebox.bean.DetailTypeBean
import com.a3733.gamebox.databinding.ItemSearchClassiyBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import java.util.concurrent.TimeUnit

class SearchClassifyAdapter(activity: Activity) : BaseVBAdapter<DetailTypeBean>(activity) {


    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding = getBinding<ItemSearchClassiyBinding>(parent, R.layout.item_search_classiy)
        return CollectHolder(binding)
    }

    inner class CollectHolder(val binding: ItemSearchClassiyBinding) : HMBaseViewHolder(binding.root) {

        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            val bean = getItem(position) as DetailTypeBean

            binding.tvTitle.text = bean.title
            // Clicks on llCheckMore are throttled to one per second, and each bind adds another
            // subscription.
            RxView.clicks(binding.llCheckMore).throttleFirst(1, TimeUnit.SECONDS).subscribe {
                SecondClassifyActivity.start(activity, "", bean.id, 0, bean.title)
            }

            // A new inner adapter and layout manager are made on every bind instead of being kept
            // in the holder.
            val upGameSearchListAdapter = UpGameSearchListAdapter(activity)
            // With nested scrolling off, the inner list does not scroll on its own and moves with
            // the outer list.
            binding.mRecyclerView.isNestedScrollingEnabled = false
            binding.mRecyclerView.layoutManager = LinearLayoutManager(activity)
            binding.mRecyclerView.adapter = upGameSearchListAdapter
            // With the footer off, the inner list ends at its last game; the whole gameList is
            // then added in one call.
            upGameSearchListAdapter.setEnableFooter(false)
            upGameSearchListAdapter.addItems(bean.gameList,true)
        }

    }


}
