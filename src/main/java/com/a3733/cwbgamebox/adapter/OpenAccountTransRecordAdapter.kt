/*
 * Lists trade records for opened accounts, one row per OpenAccountTransRecord.Data. onBind fills
 * the icon, role name, server, order number, amount and trade time from the item, and writes an
 * empty string for each empty text field. A throttled tap on the icon opens it in the image
 * viewer.
 */
package com.a3733.cwbgamebox.adapter

import image.ImageLoader
import android.app.Activity
import android.text.TextUtils
import android.view.ViewGroup
import androidx.annotation.NonNull
import util.DateUtil
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.bean.OpenAccountTransRecord
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.databinding.ItemOpenAccountTransRecordBinding
import com.a3733.gamebox.ui.etc.ImageViewerActivity
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import java.util.concurrent.TimeUnit

class OpenAccountTransRecordAdapter(
    activity: Activity
) : BaseVBAdapter<OpenAccountTransRecord.Data>(activity) {

    var onItemClickListener: ((orderId: String) -> Unit)? = null

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return GameHolder(getBinding<ItemOpenAccountTransRecordBinding>(parent,R.layout.item_open_account_trans_record))
    }

    inner class GameHolder(@NonNull val binding: ItemOpenAccountTransRecordBinding)
        : HMBaseViewHolder(binding.root) {

        override fun onBind(position: Int) {
            val item = getItem(position)
            // The icon is loaded only when game_icon is non-null; otherwise the view keeps
            // whatever an earlier bind left in it.
            val icon = item.game_icon
            icon?.let {
                ImageLoader.load(activity, it, binding.ivIcon, R.drawable.shape_place_holder)
            }
            binding.tvName.text = if (TextUtils.isEmpty(item.role_name)) "" else item.role_name

            binding.tvServerName.text = if (TextUtils.isEmpty(item.area_text)) ""
                else "区服：" + item.area_text

            binding.tvOrderNo.text = if (TextUtils.isEmpty(item.order_id)) ""
                else "订单号：" + item.order_id

            binding.tvNewPrice.text = if (TextUtils.isEmpty(item.amount)) "" else item.amount

            binding.tvTransTime.text = "交易成功：" + item.create_time?.let {
                // create_time is parsed with toLong, so a non-numeric value throws
                // NumberFormatException during the bind.
                DateUtil.format(it.toLong(), DateUtil.MINUTE_PATTERN)
            }

            RxView.clicks(binding.ivIcon)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    // Checked again at tap time, so an empty icon URL opens nothing.
                    if (!TextUtils.isEmpty(item.game_icon)) {
                        ImageViewerActivity.start(activity, binding.ivIcon, item.game_icon)
                    }
                }
        }
    }
}
