/*
 * Shows a list of classify items with at most one highlighted row, tracked by `selectedPosition`.
 * A click stores the new position, which redraws every row through the property setter, and then
 * tells the optional listener which item was chosen. With `showSelect` false, no row is
 * highlighted, but clicks still update the position and notify the listener.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.a3733.cwbgamebox.bean.BeanClassify
import com.juliang.yzb.R

class GiftClassifyAdapter(var context: Context) : RecyclerView.Adapter<GiftClassifyAdapter.ClassifyViewHolder>() {

    /**
     * No range check is made here; a value outside `items` simply highlights nothing, since no
     * `pos` can match it.
     */
    var selectedPosition: Int = 0
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var listener: OnItemSelectListener? = null
    var items: MutableList<BeanClassify.Item> = ArrayList()

    /**
     * Only affects drawing; clicks still fire and `selectedPosition` still changes when this is
     * false.
     */
    var showSelect = true

    /**
     * Keeps the caller's list object itself rather than a copy, and does not reset
     * `selectedPosition`.
     */
    fun setData(data: MutableList<BeanClassify.Item>) {
        items = data
        notifyDataSetChanged()
    }

    private fun onItemClicked(pos: Int, it: View?) {
        // the setter refreshes the list
        selectedPosition = pos
        listener?.onItemSelected(p = pos, bean = items[pos])
    }

    override fun getItemCount(): Int {
        return items.size
    }

    @SuppressLint("RecyclerView")
    override fun onBindViewHolder(holder: ClassifyViewHolder, pos: Int) {
        val item = items[pos]
        // `INVISIBLE` rather than `GONE` keeps the icon's space, so titles do not shift when the
        // selection moves.
        holder.ivSelect.visibility = if (pos == selectedPosition && showSelect) View.VISIBLE else View.INVISIBLE
        holder.tvTitle.setTextColor(if (pos == selectedPosition && showSelect) Color.parseColor("#32B768") else Color.BLACK)
        holder.tvTitle.text = item.name

        // `pos` is captured at bind time; this is what the lint suppression above covers. Because
        // every selection change calls `notifyDataSetChanged`, rows are rebound with fresh
        // positions.
        holder.itemView.setOnClickListener {
            onItemClicked(pos, it)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClassifyViewHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.item_classify, parent, false)
        return ClassifyViewHolder(view)
    }

    inner class ClassifyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @BindView(R.id.tv_title)
        lateinit var tvTitle: TextView
        @BindView(R.id.iv_select)
        lateinit var ivSelect: ImageView

        init {
            ButterKnife.bind(this, itemView)
        }

    }

    /**
     * Called after the highlight has already moved, with the clicked index and its item.
     */
    interface OnItemSelectListener {
        fun onItemSelected(p: Int, bean: BeanClassify.Item)
    }
}
