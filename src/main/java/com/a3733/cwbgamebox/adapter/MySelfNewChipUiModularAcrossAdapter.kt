package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.promo.JumpHelper
import cn.luhaoming.libraries.base.HMBaseAdapter
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.gamebox.bean.JBeanActionNewList
import com.a3733.gamebox.databinding.ItemMySelfNewChipUiModularAcrossBinding
import com.juliang.yzb.R
import image.ImageLoader

/** Entries of the mine page shown as cards in one scrolling row: icon, title and a line of detail. */
class MySelfNewChipUiModularAcrossAdapter(activity: Activity) : HMBaseAdapter<JBeanActionNewList.ListBean>(activity) {

    init {
        // No footer row, so the scrolling row holds item cards only.
        setEnableFooter(false)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // A horizontal manager is set only when the caller set none, so a caller's own layout
        // manager is kept.
        if (recyclerView.layoutManager == null) {
            recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        }
    }

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder =
        ItemHolder(getBinding<ItemMySelfNewChipUiModularAcrossBinding>(parent, R.layout.item_my_self_new_chip_ui_modular_across))

    inner class ItemHolder(val binding: ItemMySelfNewChipUiModularAcrossBinding) : HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val item = getItem(position) ?: return
            ImageLoader.load(activity, item.icon, binding.ivIcon)
            binding.tvTitle.text = item.title
            binding.tvSubTitle.text = item.subtitle
            // The subtitle is hidden when null or empty, so a card without one shows no blank
            // line.
            binding.tvSubTitle.visibility = if (item.subtitle.isNullOrEmpty()) View.GONE else View.VISIBLE
            // Tapping converts the entry to a BeanAction and hands it to the mine page's function
            // handler.
            binding.root.setOnClickListener { JumpHelper.handleMineFunction(activity, item.toBeanAction()) }
        }
    }
}
