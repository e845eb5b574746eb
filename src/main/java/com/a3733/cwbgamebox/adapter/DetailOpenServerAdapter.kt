package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import cn.luhaoming.libraries.base.HMBaseAdapter
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.gamebox.adapter.GameServerList2Adapter
import com.a3733.gamebox.bean.BeanServerSection
import com.a3733.gamebox.databinding.ItemDetailOpenServerBinding
import com.juliang.yzb.R

/**
 * A game's servers in sections ("opening soon", "opened"): each section's title over its servers.
 * Servers that have not opened yet carry a remind-me button.
 */
class DetailOpenServerAdapter(activity: Activity) : HMBaseAdapter<BeanServerSection>(activity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder =
        SectionHolder(getBinding<ItemDetailOpenServerBinding>(parent, R.layout.item_detail_open_server))

    inner class SectionHolder(val binding: ItemDetailOpenServerBinding) : HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val section = getItem(position) ?: return
            binding.tvTitle.text = section.title
            // A section counts as opened when every server's countdown is 0 or less. A null or
            // empty list counts as opened too.
            val opened = section.list?.all { it.countdownSecond <= 0 } ?: true
            // A new inner adapter is made on each bind, so a recycled row never shows the previous
            // section's servers.
            val serverAdapter = GameServerList2Adapter(activity, if (opened) LIST_OPENED else LIST_OPENING)
            serverAdapter.setEnableFooter(false)
            binding.rvServer.layoutManager = LinearLayoutManager(activity)
            // Nested scrolling is off so the inner list scrolls with the outer one.
            binding.rvServer.isNestedScrollingEnabled = false
            binding.rvServer.adapter = serverAdapter
            serverAdapter.addItems(section.list, true)
        }
    }

    companion object {
        /** GameServerList2Adapter's list type without the remind-me button. */
        const val LIST_OPENED = 3
        /**
         * GameServerList2Adapter's list type with the remind-me button, used when any server is
         * still counting down.
         */
        const val LIST_OPENING = 1
    }
}
