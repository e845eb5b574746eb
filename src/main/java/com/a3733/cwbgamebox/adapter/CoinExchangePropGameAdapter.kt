/*
 * Lists games for prop exchange: the item flagged isSelect is drawn with the detailed P layout
 * (view type 1) and all others with the compact N layout (type 0). Tapping a compact row moves the
 * selection. It clears the flag at selectPos, flags the tapped index, reports it through
 * onItemClickListener, then redraws everything so both rows switch layouts. Tapping the selected
 * row opens GameDetailActivity. selectPos must point at the item that starts out flagged, or the
 * old flag is never cleared.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.bean.PropExchangeData
import com.a3733.gamebox.databinding.ItemCoinExchangePropGameNBinding
import com.a3733.gamebox.databinding.ItemCoinExchangePropGamePBinding
import com.a3733.gamebox.ui.game.GameDetailActivity
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import image.ImageLoader
import java.util.concurrent.TimeUnit

class CoinExchangePropGameAdapter(activity: Activity) : BaseVBAdapter<PropExchangeData>(activity) {

    /**
     * A null item falls back to the compact type 0.
     */
    override fun getItemViewType(position: Int, item: PropExchangeData?): Int {
        if (item != null && item.isSelect) {
            return 1
        }
        return 0
    }

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return if (viewType == 1) {
            PropGamePHolder(getBinding(parent, R.layout.item_coin_exchange_prop_game_p))
        } else {
            PropGameNHolder(getBinding(parent, R.layout.item_coin_exchange_prop_game_n))
        }
    }

    /**
     * Index of the currently flagged item. It defaults to 0, so the caller's data should flag item
     * 0 or set this field to match.
     */
    var selectPos = 0

    /*
     * 点击回调(位置，对应数据)
     */
    var onItemClickListener: ((Int, PropExchangeData) -> Unit)? = null

    inner class PropGameNHolder(val binding: ItemCoinExchangePropGameNBinding) :
        HMBaseViewHolder(binding.root) {

        @SuppressLint("CheckResult", "NotifyDataSetChanged")
        override fun onBind(position: Int) {
            val item = getItem(position) ?: return
            val gameInfo = item.gameInfo
            ImageLoader.load(activity, gameInfo.titlepic, binding.ivIcon)
            // The bound position is stored on the icon tag and read back when the row is clicked.
            binding.ivIcon.setTag(R.id.ivIcon, position)
            RxView.clicks(binding.root).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe {
                // The old flag must be cleared before selectPos is overwritten; otherwise two
                // items would stay selected.
                items[selectPos].isSelect = false
                selectPos =
                    binding.ivIcon.getTag(R.id.ivIcon) as Int
                items[selectPos].isSelect = true
                onItemClickListener?.invoke(selectPos, items[selectPos])
                // A full refresh is needed because both the old and new selected rows change view
                // type.
                notifyDataSetChanged()
            }
        }
    }

    inner class PropGamePHolder(val binding: ItemCoinExchangePropGamePBinding) :
        HMBaseViewHolder(binding.root) {

        @SuppressLint("CheckResult", "NotifyDataSetChanged")
        override fun onBind(position: Int) {
            val item = getItem(position) ?: return
            val gameInfo = item.gameInfo
            ImageLoader.load(activity, gameInfo.titlepic, binding.ivIcon)
            binding.tvName.text = gameInfo.title
            binding.tvSubTitle.text = gameInfo.subtitle
            // The discount badge appears only when payRebate is non-empty and does not start with
            // "100". A value of "85" shows 8.5折直充. A non-numeric value fails to parse and shows
            // 0.0.
            if (!TextUtils.isEmpty(gameInfo.payRebate) && !gameInfo.payRebate.startsWith("100")) {
                binding.llDiscount.visibility = View.VISIBLE
                var discount = 0.0
                try {
                    discount = gameInfo.payRebate.toDouble() / 10
                } catch (e: Exception) {
                    // 解析失败时折扣保持 0.0
                }
                binding.tvDiscount.text = "${discount}折直充"
            } else {
                binding.llDiscount.visibility = View.GONE
            }
            binding.ivIcon.setTag(R.id.ivIcon, position)
            // The selected row does not change selection; a tap opens the game's detail page
            // instead.
            RxView.clicks(binding.root).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe {
                GameDetailActivity.start(activity, item.gameInfo)
            }
        }
    }
}
