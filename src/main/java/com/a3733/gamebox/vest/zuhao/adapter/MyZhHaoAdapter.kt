/*
 * Binds the user's rented-account rows. Each row shows the title, the game and server, a rounded
 * icon, the price in yuan, the rental length in hours and a formatted time. Two copy buttons put
 * the account name or the password on the clipboard and confirm with a toast. Rows with a null
 * item are skipped.
 */
package com.a3733.gamebox.vest.zuhao.adapter

import image.ImageLoader
import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import util.ClipboardUtil
import util.DateUtil
import util.ToastUtil
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ItemMyZuhaoBinding
import com.a3733.gamebox.vest.zuhao.bean.MyZhItemBean
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult", "SetTextI18n")
class MyZhHaoAdapter(activity: Activity) : BaseVBAdapter<MyZhItemBean>(activity) {
    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return ItemHolder(getBinding(parent, R.layout.item_my_zuhao))
    }

    inner class ItemHolder(val binding: ItemMyZuhaoBinding) :
        HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            // A null item leaves the row unbound, keeping whatever a recycled view showed before.
            val item = getItem(position) ?: return
            binding.tvTitle.text = item.newstext

            // Game title and server are joined by a full-width bar, for example title "A" and
            // server "S1" give "A｜S1".
            binding.tvGameName.setText(item.title + "｜" + item.server)

            ImageLoader.loadRounded(
                activity,
                item.titlepic,
                binding.ivIcon,
                12f,
                R.drawable.shape_place_holder10
            )

            // Price gets a yuan suffix and time gets an hours suffix, so price "15" and time "3"
            // show "15元" and "3小时".
            binding.tvPrice.setText(item.price + "元")
            binding.zuhaoTime.setText(item.time + "小时")
            // Formats create_time with DateUtil.TIME_PATTERN for the endTime view; the unit and
            // pattern depend on DateUtil.
            binding.endTime.setText(DateUtil.format(item.create_time, DateUtil.TIME_PATTERN))

            // Copy taps are throttled to one per second, so rapid taps produce a single copy and a
            // single toast.
            RxView.clicks(binding.accountNumberCopy)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe {
                    ClipboardUtil.copy(activity, item.account)
                    ToastUtil.show(activity, activity.getString(R.string.copied_to_clipboard))
                }

            // Same flow as the account copy, but with the password.
            RxView.clicks(binding.accountPasswdCopy)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe {
                    ClipboardUtil.copy(activity, item.password)
                    ToastUtil.show(activity, activity.getString(R.string.copied_to_clipboard))
                }
        }
    }
}
