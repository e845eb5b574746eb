/*
 * Lists drafts and adds a multi-select mode. Selection is kept in two places that must stay in
 * step: each item's isSelect flag and selectRecords. onBind stores the row position in the view's
 * tag. The throttled click handler reads that position back. In select mode it toggles both
 * records and redraws the row. It then passes the item to onItemClickListener.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import util.DateUtil
import butterknife.BindView
import butterknife.ButterKnife
import cn.luhaoming.libraries.base.HMBaseAdapter
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.gamebox.bean.BeanUpDrafts
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import java.util.concurrent.TimeUnit

class UpDraftsAdapter(activity: Activity?) :
    HMBaseAdapter<BeanUpDrafts.ItemBean>(activity) {

    var onItemClickListener: ((BeanUpDrafts.ItemBean) -> Unit)? = null
    /**
     * Holds adapter positions rather than items, so entries go stale if items are inserted or
     * removed. Callers check contains before adding, so no position is stored twice.
     */
    var selectRecords: ArrayList<Int> = arrayListOf()
    var isSelectStyle = false


    override fun onCreate(parent: ViewGroup, viewType: Int): HMBaseViewHolder {
        return ViewHolder(inflate(parent, R.layout.item_up_draft))
    }


    fun selectAll() {
        items.forEachIndexed { index, itemBean ->
            itemBean.isSelect = true
            if (!selectRecords.contains(index)) {
                selectRecords.add(index)
            }
        }
        notifyDataSetChanged()
    }


    fun selectNone() {
        items.forEach {
            it.isSelect = false
        }
        selectRecords.clear()
        notifyDataSetChanged()
    }

    /**
     * Compares counts only. With 3 items and records [0, 1, 2] it returns true, and an empty list
     * also returns true because 0 == 0.
     */
    fun isSelectAll(): Boolean {
        return items.size == selectRecords.size
    }


    inner class ViewHolder(itemView: View) :
        HMBaseViewHolder(itemView) {
        @BindView(R.id.tvTime)
        lateinit var tvTime: TextView

        @BindView(R.id.tvContent)
        lateinit var tvContent: TextView


        init {
            ButterKnife.bind(this, itemView)
        }

        private fun onItemClick(
            holder: ViewHolder,
            adapter: UpDraftsAdapter,
            o: Any
        ) {
            // Reads back the position stored in the tag during onBind. This is the position at the
            // last bind, not necessarily the row's current adapter position.
            val position = holder.itemView.tag.toString().toInt()
            val item = adapter.getItem(position)

            if (adapter.isSelectStyle) {
                item.isSelect = !item.isSelect
                if (item.isSelect) {
                    if (!adapter.selectRecords.contains(position)) {
                        adapter.selectRecords.add(position)
                    }
                } else {
                    adapter.selectRecords.remove(position)
                }
                Log.e("selectRecords", adapter.selectRecords.toString())
                adapter.notifyItemChanged(position)

            }

            // Runs in both modes, so in select mode the listener receives the item after its
            // isSelect flag has already been toggled.
            onItemClickListener?.invoke(item)
        }


        override fun onBind(position: Int) {
            val data = getItem(position)
            itemView.tag = position

            tvContent?.text = data.content
            tvTime?.text = DateUtil.formatTime(data.create_time)

            val drawable: Drawable = activity.resources.getDrawable(R.drawable.selector_up_draft_del)
            // The selector drawable appears at the start of the text only in select mode. Setting
            // isSelected next chooses its state from the item's flag.
            tvContent?.setCompoundDrawablesWithIntrinsicBounds(if (isSelectStyle) drawable else null, null, null, null)
            tvContent?.isSelected = data.isSelect

            // A new subscription is created on every bind. throttleFirst ignores any further
            // clicks within 500 ms of the first one.
            RxView.clicks(itemView)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe { o: Any ->
                    onItemClick(
                        this,
                        this@UpDraftsAdapter,
                        o
                    )
                }
        }
    }
}
