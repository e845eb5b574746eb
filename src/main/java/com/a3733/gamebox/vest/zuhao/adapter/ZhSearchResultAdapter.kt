/*
 * Binds each search result to a row showing its text, game name, rounded icon, rented count and
 * hot value, and opens the detail screen for that result's id when tapped. onCreate builds each
 * row from the item_zh_search_result binding, and the inner holder fills it for each position.
 */
package com.a3733.gamebox.vest.zuhao.adapter

import image.ImageLoader
import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ItemZhSearchResultBinding
import com.a3733.gamebox.vest.zuhao.bean.ZhItemBean
import com.a3733.gamebox.vest.zuhao.ui.activity.ZuHaoDetailActivity
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult", "SetTextI18n")
class ZhSearchResultAdapter(activity: Activity) : BaseVBAdapter<ZhItemBean>(activity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return ItemHolder(getBinding(parent, R.layout.item_zh_search_result))
    }

    inner class ItemHolder(val binding: ItemZhSearchResultBinding) : HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            // A position with no item leaves the row unchanged.
            val item = getItem(position) ?: return
            binding.tvTitle.text = item.newstext
            binding.tvGameName.text = item.title
            ImageLoader.loadRounded(activity, item.titlepic, binding.ivIcon, 12f, R.drawable.shape_place_holder10)
            binding.tvSell.text = "已租" + item.num + "单"
            binding.tvHot.text = item.hot
            binding.btn.setData(item, false)
            // throttleFirst lets the first tap through and drops further taps within one second,
            // so a quick double tap opens the detail screen once.
            RxView.clicks(binding.root).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe {
                ZuHaoDetailActivity.start(activity, item.id)
            }
        }
    }
}
