/*
 * Lists games as search suggestions and passes the tapped game's title to the clickListener given
 * by the creator; the adapter itself does nothing else with a tap.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.ItemCloudSearchThinkBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import java.util.concurrent.TimeUnit

class CloudSearchThinkAdapter(
    val activity: Activity,
    val clickListener: (String) -> Unit
) : BaseVBAdapter<BeanGame>(activity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return ItemHolder(getBinding(parent, R.layout.item_cloud_search_think))
    }

    inner class ItemHolder(val binding: ItemCloudSearchThinkBinding) :
        HMBaseViewHolder(binding.root) {

        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            val item = getItem(position)
            binding.game = item
            // Hands the position to the layout so its binding expressions can vary by row.
            binding.pos = position

            // Only the first tap in each 500 ms window reaches clickListener, so a double tap
            // reports the title once.
            RxView.clicks(binding.root)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    clickListener.invoke(item.title)
                }

        }

    }

}
