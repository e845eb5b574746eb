/*
 * Shows a row of text filter labels and marks those equal to `mFilter` as selected. Tapping a
 * label that is not the current filter stores it and rebinds every row, which moves the highlight.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.databinding.ItemUpCommentFilterBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import java.util.concurrent.TimeUnit

class UpCommentFilterAdapter(activity: Activity) : BaseVBAdapter<String>(activity) {
    var mFilter = ""
    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding = getBinding<ItemUpCommentFilterBinding>(parent, R.layout.item_up_comment_filter)
        return FilterHolder(binding)
    }

    /**
     * A full refresh is needed because both the old and new selected labels must redraw; callers
     * can also use this to preset the filter.
     */
    fun setFilter(mFilter: String) {
        this.mFilter = mFilter
        notifyDataSetChanged()
    }

    inner class FilterHolder(val binding: ItemUpCommentFilterBinding) :
        HMBaseViewHolder(binding.root) {

        private fun onFilterClicked(s: String, o: Any?) {
            // Tapping the label already selected does nothing, which avoids a needless full
            // refresh.
            if (mFilter == s) return
            setFilter(s)
        }

        override fun onBind(position: Int) {
            val label = getItem(position)
            binding.tvFilter.text = label
            binding.tvFilter.isSelected = (mFilter == label)
            RxView.clicks(itemView)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe { v -> onFilterClicked(label, v) }
        }

    }
}
