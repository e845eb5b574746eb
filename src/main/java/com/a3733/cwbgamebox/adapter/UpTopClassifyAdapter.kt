package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.a3733.cwbgamebox.bean.BeanClassifyCateAll.Category
import com.juliang.yzb.R
import image.ImageLoader

/**
 * The category tabs above the classify sections: an icon and a title each, the selected one
 * highlighted. In grid mode the tabs share the row's width.
 */
class UpTopClassifyAdapter(val activity: Activity) : RecyclerView.Adapter<UpTopClassifyAdapter.TabHolder>() {
    private var items: List<Category> = ArrayList()
    private var listener: Listener? = null
    private var grid = false
    private var selectedPosition = 0

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setGrid(grid: Boolean) {
        this.grid = grid
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(data: List<Category>) {
        items = data
        // New data always starts on the first tab.
        selectedPosition = 0
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setSelectedPosition(pos: Int) {
        // Tapping the selected tab again skips the redraw, but the listener still hears the tap.
        if (pos == selectedPosition) return
        selectedPosition = pos
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_up_top_classify, parent, false)
        return TabHolder(view)
    }

    override fun onBindViewHolder(holder: TabHolder, position: Int) {
        val item = items[position]
        val selected = position == selectedPosition
        // The width is set on every bind because holders are reused after setGrid switches the
        // mode.
        holder.itemView.layoutParams = holder.itemView.layoutParams.apply {
            width = if (grid) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
        }
        // Falls back to name when title is empty.
        holder.tvTitle.text = if (TextUtils.isEmpty(item.title)) item.name else item.title
        holder.tvTitle.setTextColor(if (selected) Color.parseColor("#32B768") else Color.BLACK)
        holder.tvTitle.typeface = if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        // The icon comes from the selected image when the tab is selected and has one, else the
        // unselected image, else the plain icon.
        val icon = if (selected && !TextUtils.isEmpty(item.selected_img)) item.selected_img
        else if (!TextUtils.isEmpty(item.not_selected_img)) item.not_selected_img else item.icon
        if (TextUtils.isEmpty(icon)) {
            holder.ivIcon.visibility = View.GONE
        } else {
            holder.ivIcon.visibility = View.VISIBLE
            ImageLoader.load(activity, icon, holder.ivIcon)
        }
        holder.itemView.setOnClickListener {
            // The position is read at tap time because items may have moved since bind.
            // NO_POSITION, as during a removal, is ignored.
            val pos = holder.bindingAdapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            setSelectedPosition(pos)
            listener?.onClick(pos, items[pos])
        }
    }

    class TabHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivIcon: ImageView = itemView.findViewById(R.id.ivIcon)
        val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
    }

    interface Listener {
        fun onClick(p: Int, bean: Category)
    }
}
