/*
 * Displays a banner in which each page is a list of games rather than a single item.
 * onCreateHolder inflates the page layout through data binding. onBindView then fills that page's
 * RecyclerView with the page's games, using an UpGameListAdapter built on each bind.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.ItemNewOrReturnBannerBinding
import com.juliang.yzb.R
import com.youth.banner.adapter.BannerAdapter

class NewOrReturnBannerAdapter(val activity: Activity, list: List<List<BeanGame>>)
    : BannerAdapter<List<BeanGame>?, NewOrReturnBannerAdapter.BannerViewHolder?>(list) {

    override fun onBindView(holder: BannerViewHolder?, data: List<BeanGame>?, position: Int, size: Int) {
        // A new inner adapter is created on every bind, so pages share no list state. If holder is
        // null, the adapter is filled but never attached.
        val adapter = UpGameListAdapter(activity)
        adapter.type = 0
        holder?.binding?.mRecyclerView?.setAdapter(adapter)
        // With nested scrolling off, the inner list does not pass nested scroll events on to the
        // banner or its parents.
        holder?.binding?.mRecyclerView?.setNestedScrollingEnabled(false)
        adapter.setEnableFooter(false)
        adapter.addItems(data, true)
    }

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BannerViewHolder {
        val binding = DataBindingUtil.inflate<ItemNewOrReturnBannerBinding>(activity.layoutInflater, R.layout.item_new_or_return_banner, parent, false)
        return BannerViewHolder(binding)
    }

    class BannerViewHolder(val binding: ItemNewOrReturnBannerBinding) : RecyclerView.ViewHolder(binding.root)

}
