package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.promo.JumpHelper
import cn.luhaoming.libraries.base.HMBaseAdapter
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.gamebox.bean.JBeanActionNewList
import com.a3733.gamebox.databinding.ItemMySelfNewChipUiTabBinding
import com.juliang.yzb.R
import image.ImageLoader

/**
 * The row of main entries on the mine page: each entry's icon over its title, four to a row; a
 * tap opens the entry's page.
 */
open class MySelfNewChipUiTabAdapter(activity: Activity) : HMBaseAdapter<JBeanActionNewList.ListBean>(activity) {

    /**
     * Entries per row. This only applies when the adapter creates the grid itself.
     */
    open val spanCount = 4

    init {
        setEnableFooter(false)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // A layout manager the page set is kept, so spanCount is ignored then.
        if (recyclerView.layoutManager == null) {
            recyclerView.layoutManager = GridLayoutManager(activity, spanCount)
        }
        // Scroll gestures go to the enclosing scrolling view, not to this row.
        recyclerView.isNestedScrollingEnabled = false
    }

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder =
        ItemHolder(getBinding<ItemMySelfNewChipUiTabBinding>(parent, R.layout.item_my_self_new_chip_ui_tab))

    inner class ItemHolder(val binding: ItemMySelfNewChipUiTabBinding) : HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            // A position without an item binds nothing.
            val item = getItem(position) ?: return
            ImageLoader.load(activity, item.icon, binding.ivIcon)
            binding.tvTitle.text = item.title
            binding.root.setOnClickListener { JumpHelper.handleMineFunction(activity, item.toBeanAction()) }
        }
    }
}
