/*
 * A RecyclerView adapter that lists classification names and keeps exactly one index highlighted:
 * that row gets a white background and green text, and the others get a transparent background and
 * black text. A tap moves the highlight, redraws every row, then passes the position and item to
 * the optional listener. setSelectedPosition moves the highlight from outside without calling the
 * listener. setData swaps in a new list and redraws.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.a3733.cwbgamebox.bean.BeanClassify
import com.juliang.yzb.R
import java.util.ArrayList

class UpLeftClassifyAdapter(context: Context) : RecyclerView.Adapter<UpLeftClassifyAdapter.ClassifyViewHolder>() {
    
    private var context: Context = context
    private var data: List<BeanClassify.Item> = ArrayList()
    /**
     * Starts at 0, so the first row is highlighted by default; no range check is made, so an index
     * outside the list highlights no row.
     */
    private var selectedPosition = 0
    private var listener: OnItemClickListener? = null
    
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }
    
    fun getListener(): OnItemClickListener? = listener
    
    fun setListener(listener: OnItemClickListener?) {
        this.listener = listener
    }
    
    fun getData(): List<BeanClassify.Item> = data
    
    /**
     * Keeps the given list object itself and does not reset selectedPosition, so the same index
     * stays highlighted after new data arrives.
     */
    fun setData(data: List<BeanClassify.Item>) {
        this.data = data
        notifyDataSetChanged()
    }
    
    override fun getItemCount(): Int = data.size
    
    @SuppressLint("RecyclerView")
    override fun onBindViewHolder(holder: ClassifyViewHolder, @SuppressLint("RecyclerView") position: Int) {
        val bean = data[position]
        holder.itemView.setBackgroundResource(
            if (position == selectedPosition) R.color.white else R.color.transparent
        )
        holder.tvTitle.setTextColor(
            if (position == selectedPosition) Color.parseColor("#32B768") else Color.BLACK
        )
        holder.tvTitle.text = bean.name
        
        // The handler captures the position from bind time; the full refresh rebinds every row, so
        // the old highlight is cleared without tracking which row held it.
        holder.itemView.setOnClickListener {
            selectedPosition = position
            notifyDataSetChanged()
            // Runs after the refresh, so the listener sees the new highlight already applied.
            listener?.onItemClick(position, data[position])
        }
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClassifyViewHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.item_up_left_classify, parent, false)
        return ClassifyViewHolder(view)
    }
    
    inner class ClassifyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @BindView(R.id.tv_title)
        lateinit var tvTitle: TextView
        
        init {
            ButterKnife.bind(this, itemView)
        }
    }
    
    interface OnItemClickListener {
        fun onItemClick(position: Int, bean: BeanClassify.Item)
    }
}
