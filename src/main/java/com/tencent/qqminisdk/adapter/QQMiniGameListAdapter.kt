/*
 * Binds games into a fixed set of four slots, each showing a name, a rounded icon, an optional tag
 * and a download button. Row taps go through ClickTracker with the game's click_id and a
 * StartGameAction, which asks QQMiniGameManager to start the mini app by the game's appId.
 * isShowDownloadBtn is set once for the adapter and read on every bind, so all rows show or hide
 * the download area alike.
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
import com.a3733.gamebox.databinding.ItemQqMiniGameListBinding
import com.juliang.yzb.R
import com.tencent.qqminisdk.manager.QQMiniGameManager

class QQMiniGameListAdapter(activity: Activity,val isShowDownloadBtn : Boolean) : BaseVBAdapter<BeanGame>(activity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return GameHolder(getBinding<ItemQqMiniGameListBinding>(parent, R.layout.item_qq_mini_game_list))
    }


    inner class GameHolder(val binding: ItemQqMiniGameListBinding) : HMBaseViewHolder(binding.root) {
         public override fun onBind(position: Int) {
            val game = getItem(position)
            // A slot with no game returns before any view is touched.
            if (game == null){
                return
            }
            binding.tvName.text = game.title
            ImageLoader.loadRounded(activity, game.titlepic, binding.ivIcon, 8f, 0, 95)

            // INVISIBLE keeps the tag's space in the layout, unlike GONE. Only the name of the
            // first tag in extraTag is shown.
            if (game.extraTag.isNullOrEmpty()){
                 binding.tvTag.visibility = View.INVISIBLE
             }else{
                 binding.tvTag.text = game.extraTag[0].getName()
                 binding. tvTag.visibility = View.VISIBLE
             }

            binding.downloadBtn.init(activity, game)
            binding.downloadBtn.setTextSize(12f)
            ClickTracker.bindClick(itemView, game.click_id, true, null, StartGameAction(this@QQMiniGameListAdapter, game))

            binding.llDownload.visibility = if (isShowDownloadBtn) View.VISIBLE else View.GONE
        }

        inner class StartGameAction(private val adapter: QQMiniGameListAdapter,private val game: BeanGame?) : Function0<Unit> {
            override fun invoke() {
                // If game is null, toString on the null appId gives the text "null" as the id.
                QQMiniGameManager.get().startMiniAppById(adapter.activity, game?.appId.toString())
            }
        }
    }


    // Always four slots; slots without an item stay unbound
    override fun getItemCount(): Int {
        return 4
    }
}
