/*
 * Shows BeanGame entries as rows with an icon, title and subtitle, and hands a tapped game to the
 * optional onDialogItemClickListener. onCreate builds each row's binding, and PicHolder.onBind
 * fills that binding for one position and wires its click.
 */
package com.a3733.cwbgamebox.adapter

import image.ImageLoader
import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.ItemClockinMoreGameBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import java.util.concurrent.TimeUnit

class ClockInMoreGameAdapter constructor(activity: Activity,
                                         var onDialogItemClickListener: ((BeanGame) -> Unit)?) : BaseVBAdapter<BeanGame>(activity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return PicHolder(getBinding<ItemClockinMoreGameBinding>(parent, R.layout.item_clockin_more_game))
    }

    @SuppressLint("CheckResult")
    inner class PicHolder constructor(val binding: ItemClockinMoreGameBinding) : HMBaseViewHolder(binding.root) {

        override fun onBind(position: Int) {
            // If there is no item at this position, the row gets neither new content nor a click
            // handler.
            val item = getItem(position)?: return
            // Image loading is skipped when titlepic is null.
            if (null != item.titlepic)
                ImageLoader.load(activity, item.titlepic, binding.icon)
            binding.tvName.text = item.title
            binding.tvSubTitle.text = item.subtitle
            // throttleFirst passes the first click and drops the rest for 500 ms, so taps at 0 ms
            // and 300 ms give one callback. The listener gets the item captured at bind time, and
            // nothing is called while the listener is null.
            RxView.clicks(binding.root)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe({ onDialogItemClickListener?.let { it(item) } })
        }
    }

}
