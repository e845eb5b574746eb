/*
 * Fills four fixed slots of recently played games, each showing a title, a rounded icon and a
 * background picture picked by position from bgs. Row taps go through ClickTracker with the game's
 * click_id and a StartRecentGameAction, which asks QQMiniGameManager to start the mini app by
 * appId, using the adapter's activity.
 */
package com.tencent.qqminisdk.adapter

import image.ImageLoader
import track.ClickTracker
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.ItemQqMiniGameRecentlyPlayedBinding
import com.juliang.yzb.R
import com.tencent.qqminisdk.manager.QQMiniGameManager

class QQMiniGameRecentlyPlayedAdapter(
    activity: Activity,
    val bgs: List<String>) : BaseVBAdapter<BeanGame>(activity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return RecentlyPlayedHolder(getBinding<ItemQqMiniGameRecentlyPlayedBinding>(parent, R.layout.item_qq_mini_game_recently_played))
    }

    // Always four slots; slots without an item stay unbound
    override fun getItemCount(): Int {
        return 4
    }

    inner class RecentlyPlayedHolder(val binding: ItemQqMiniGameRecentlyPlayedBinding) : HMBaseViewHolder(binding.root) {
         public override fun onBind(position: Int) {
             val game = getItem(position)
             // Empty slots return before any view is bound.
             if (game == null){
                 return
             }
             binding.tvName.text = game.getTitle()
            ImageLoader.loadRounded(activity, game.titlepic, binding.ivIcon, 8f, 0, 95)
            // Backgrounds pair with slots by index. With a bgs list of size 2, slots 0 and 1 load
            // bgs[0] and bgs[1]. Slots 2 and 3 have their background cleared, so a reused view
            // does not keep an old picture.
            if (bgs.size > position) {
                ImageLoader.load(activity, bgs[position], binding.ivBg)
            } else {
                binding.ivBg.setImageDrawable(null)
            }
             ClickTracker.bindClick(itemView, game.click_id, true, null, StartRecentGameAction(this@QQMiniGameRecentlyPlayedAdapter, game))
        }


        inner class StartRecentGameAction(private val adapter: QQMiniGameRecentlyPlayedAdapter,private val game: BeanGame?) : Function0<Unit> {
            override fun invoke() {
                // A null game yields the id text "null", because toString is called on the
                // nullable appId.
                QQMiniGameManager.get().startMiniAppById(adapter.activity, game?.appId.toString())
            }
        }


    }


}
