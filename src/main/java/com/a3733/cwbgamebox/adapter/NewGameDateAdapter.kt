/*
 * Drives the date strip of the open-server table. Entries flagged as week markers show only a
 * disabled label, and normal days show a weekday and a day that can be selected. Selection state
 * lives in the inherited selectManager, which is put into single-selection mode in init. A tap
 * toggles the item through selectManager and then notifies onItemClick. setSelect and
 * setSelectByDate select an item from code by index or by date.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.gamebox.adapter.SelectAdapter
import com.a3733.gamebox.bean.NewGameCalendar
import com.a3733.gamebox.databinding.ItemNewGameDateBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import selection.SelectManager

/**
 * 开服表日期选择
 */
class NewGameDateAdapter(activity: Activity) : SelectAdapter<NewGameCalendar>(activity) {

    /**
     * Optional listener, called after the selection call with the bound position and item; when
     * null, taps only change selection.
     */
    var onItemClick: ((position: Int, item: NewGameCalendar) -> Unit)? = null

    init {
        // Sets the mode named SINGLE_MUST_ONE_SELECTED before any row is bound, so every later
        // setSelected call runs under it.
        selectManager.setSelectMode(SelectManager.SelectMode.SINGLE_MUST_ONE_SELECTED)
    }

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            activity.layoutInflater,
            R.layout.item_new_game_date,
            parent,
            false
        )
        // inflate returns the generic ViewDataBinding; the cast throws ClassCastException if the
        // layout's generated binding is not ItemNewGameDateBinding.
        return ItemHolder(binding as ItemNewGameDateBinding)
    }

    inner class ItemHolder(binding: ItemNewGameDateBinding) : HMBaseViewHolder(binding.getRoot()) {
        private val binding: ItemNewGameDateBinding

        init {
            this.binding = binding
        }

        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            val item = getItem(position)
            // Week-flag rows show the item's day value in monthTv, are never drawn as selected,
            // and disable the root view, so touch taps on them do not reach the click subscription
            // below.
            if (item.isWeek_flag()) {
                binding.llContainer.setSelected(false)
                binding.weekTv.setVisibility(View.GONE)
                binding.dayTv.setVisibility(View.GONE)
                binding.monthTv.setVisibility(View.VISIBLE)
                binding.getRoot().setEnabled(false)
                binding.monthTv.setText(item.getDay())
            } else {
                binding.llContainer.setSelected(item.isSelected())
                binding.weekTv.setVisibility(View.VISIBLE)
                binding.dayTv.setVisibility(View.VISIBLE)
                binding.monthTv.setVisibility(View.GONE)
                binding.getRoot().setEnabled(true)

                binding.weekTv.setText(item.getWeek())
                binding.dayTv.setText(item.getDay())
            }

            RxView.clicks(binding.getRoot())
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(Consumer<Any?> {
                    // The negated current state is passed in, and selectManager applies it under
                    // the mode set in init; the listener runs afterwards.
                    selectManager.setSelected(item, !item.isSelected())
                    onItemClick?.invoke(position, item)
                })
        }
    }

    fun setSelect(pos: Int) {
        selectManager.setSelected(pos, true)
    }

    /**
     * Every item is scanned and the last one whose date equals a non-empty argument wins. For
     * dates [a, b, b] and "b" the result is index 2. If date is empty, items is null or nothing
     * matches, pos stays 0 and the first item is selected. The index that was selected is
     * returned.
     */
    fun setSelectByDate(date: String): Int {
        var pos = 0
        items?.let {
            for ((cur, item) in it.withIndex()) {
                if (!TextUtils.isEmpty(date)
                    && date == item.getDate()
                ) {
                    pos = cur
                }
            }
        }
        selectManager.setSelected(pos, true)
        return pos
    }
}
