/*
 * Shows one row per OpenAccountBean with its icon, role name, area text, current price and a
 * struck-through original price. Tapping a row opens an OpenAccountDetailDialog for that bean.
 * Tapping the icon opens a full-screen image viewer. Before the dialog is built, the adapter-wide
 * ruleDocument is copied onto the tapped bean, so the owner must set it before the user taps. Both
 * taps pass only the first click in each 500 ms window.
 */
package com.a3733.cwbgamebox.adapter

import image.ImageLoader
import android.app.Activity
import android.text.TextUtils
import android.view.ViewGroup
import util.FileSizeFormatter
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.bean.OpenAccountBean
import com.a3733.cwbgamebox.bean.OpenAccountClassicInfo
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.cwbgamebox.widget.dialog.OpenAccountDetailDialog
import com.a3733.gamebox.databinding.ItemGameDetailOpenAccountBinding
import com.a3733.gamebox.ui.etc.ImageViewerActivity
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import java.util.concurrent.TimeUnit

class GameDetailOpenAccountAdapter(activity: Activity) : BaseVBAdapter<OpenAccountBean>(activity) {

    /**
     * This value is shared by all rows and is read only when a row is tapped. Setting it after
     * binding still reaches rows that are already on screen.
     */
    var ruleDocument: OpenAccountClassicInfo.Data.Rule_documentBean? = null

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return GameHolder(getBinding(parent, R.layout.item_game_detail_open_account))
    }

    inner class GameHolder(val binding: ItemGameDetailOpenAccountBinding) : HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val bean = getItem(position) as OpenAccountBean

            bean.img?.apply {
                ImageLoader.load(activity, this, binding.ivIcon, R.drawable.shape_place_holder)
            }

            // A null or empty field becomes an empty label, so a recycled row never keeps the
            // previous text.
            binding.tvName.text = if (TextUtils.isEmpty(bean.role_name)) "" else bean.role_name
            binding.tvServerName.text = if (TextUtils.isEmpty(bean.area_text)) "" else bean.area_text
            binding.tvNewPrice.text = if (!TextUtils.isEmpty(bean.current_price)) bean.current_price else ""
            // The currency sign is always shown, so a missing price renders as just "¥".
            binding.tvOldPrice.text = if (!TextUtils.isEmpty(bean.price)) "¥" + bean.price else "¥"
            FileSizeFormatter.strikeThrough(binding.tvOldPrice)

            // throttleFirst drops repeat clicks for 500 ms after the first, so a quick double tap
            // opens a single dialog.
            RxView.clicks(binding.root).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
                openDetailDialog(bean, this@GameDetailOpenAccountAdapter, it)
            }

            RxView.clicks(binding.ivIcon).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
                previewIcon(bean, this@GameDetailOpenAccountAdapter, this, it)
            }
        }

        private fun openDetailDialog(bean: OpenAccountBean, adapter: GameDetailOpenAccountAdapter, it: Any) {
            // The rule document is attached at tap time rather than at bind time, so the dialog
            // gets the latest value.
            bean.ruleDocument = adapter.ruleDocument
            val dialog = OpenAccountDetailDialog(adapter.activity, bean)
            dialog.show()
        }

        private fun previewIcon(bean: OpenAccountBean, adapter: GameDetailOpenAccountAdapter, holder: GameHolder, it: Any) {
            // When the image URL is null or empty, tapping the icon does nothing.
            if (!TextUtils.isEmpty(bean.img)) {
                ImageViewerActivity.start(adapter.activity, holder.binding.ivIcon, bean.img)
            }
        }
    }

}
