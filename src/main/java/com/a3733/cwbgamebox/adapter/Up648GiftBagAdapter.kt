/*
 * Binds gift-card entries into rows showing the linked game's icon, title and type tags, the
 * remaining percentage and a get button. When a card has no game, only the remaining text and the
 * button are set.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.bean.BeanCard
import com.a3733.gamebox.databinding.ItemUpWelfareCenter648Binding
import com.a3733.gamebox.ui.game.GameDetailActivity
import com.juliang.yzb.R
import image.ImageLoader
import track.onTrackedClick

class Up648GiftBagAdapter(activity: Activity) : BaseVBAdapter<BeanCard>(activity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding =
            getBinding<ItemUpWelfareCenter648Binding>(parent, R.layout.item_up_welfare_center_648)
        return CardHolder(binding)
    }

    inner class CardHolder(
        private val binding: ItemUpWelfareCenter648Binding
    ) : HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val item = getItem(position)
            val game = item.getGame()
            if (null != game) {
                ImageLoader.loadRounded(
                    activity, game.getTitlepic(), binding.ivIcon, 12f, 0
                )
                // The click is reported with the card's click id before the game detail page
                // opens.
                itemView.onTrackedClick(item.getClick_id()) {
                    GameDetailActivity.start(activity, game)
                }
                binding.tvTitle.text = game.title
                // The type strings are joined with "." and no separator at the ends. For example,
                // ["RPG", "Card"] gives "RPG.Card", and an empty list gives "".
                binding.tvType.text = game.type.fold("") { acc, s ->
                    if (acc.isNotEmpty()) "$acc.$s" else s
                }
            }
            binding.tvRemain.text = "剩余${item.getRemain()}%"
            // The button reports back a cardpass, and the callback stores it on the item so that a
            // later bind of this row sees it.
            binding.btnGet.setCard(item) { cardpass -> item.setCardpass(cardpass) }
            binding.btnGet.setBackgroundResource(R.drawable.shape_welfare_648_gift_get_btn_bg)
        }
    }
}
