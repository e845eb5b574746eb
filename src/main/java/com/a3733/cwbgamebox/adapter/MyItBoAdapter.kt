/*
 * Renders question entries through data binding and passes a row tap to the callback given at
 * construction. onCreate inflates the row layout. onBind gives the bean to the layout through
 * setBean, so the layout itself decides which fields are shown. The click subscription covers the
 * whole row, not a single button.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.bean.JBeanIndexExtra
import com.a3733.gamebox.databinding.ItemMyItBoBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class MyItBoAdapter(
    activity: Activity,
    val onItemClickListener: (questionBean: JBeanIndexExtra.QuestionBean) -> Unit
) : BaseVBAdapter<JBeanIndexExtra.QuestionBean>(activity) {
    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding: ItemMyItBoBinding = getBinding(parent, R.layout.item_my_it_bo)
        return ItemHolder(binding)
    }

    inner class ItemHolder(binding: ItemMyItBoBinding) : HMBaseViewHolder(binding.getRoot()) {
        val binding: ItemMyItBoBinding

        init {
            this.binding = binding
        }

        override fun onBind(position: Int) {
            val item = getItem(position) as JBeanIndexExtra.QuestionBean
            binding.setBean(item)

            // throttleFirst with 1000 ms makes at most one callback per second: a second tap
            // inside that window is dropped.
            RxView.clicks(itemView)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(Consumer<Any?> {
                    // The item captured when the row was bound is the one handed to the callback.
                    onItemClickListener.invoke(item)
                })
        }
    }
}
