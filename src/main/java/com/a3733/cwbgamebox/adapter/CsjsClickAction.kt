/*
 * Handles a tap on a game in a special-zone row: the game's classid decides whether it opens as a
 * QQ mini game, a WeChat mini game or the game detail screen, and the click is tracked afterwards.
 */
package com.a3733.cwbgamebox.adapter

import app.clone.SensorsDataMagic
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.ItemUpHomeSpecialZoneBinding
import com.a3733.gamebox.ui.game.GameDetailActivity
import com.tencent.qqminisdk.manager.QQMiniGameManager
import com.tencent.wxgame.WeChatGameManager

class CsjsClickAction(
    private val game: BeanGame,
    private val adapter: UpIndexItemAdapter,
    private val binding: ItemUpHomeSpecialZoneBinding,
    private val position: Int
) : () -> Unit {
    override fun invoke() {
        val classid = game.classid;
        when (classid) {
            // QQ mini game
            "120" -> {
                QQMiniGameManager.get()
                    .startMiniAppById(adapter.activity, game.appId.toString())
            }

            // WeChat mini game
            "130" -> {
                WeChatGameManager.startWxGame(adapter.activity, game)
            }

            else -> {
                // Any other classid, including null, opens the detail screen, and the row's icon
                // view is passed along with the game.
                GameDetailActivity.start(adapter.activity, game, binding.ivIcon)
            }
        }
        // Tracking runs after every branch, with the game and this row's position.
        SensorsDataMagic.trackEventWithProperties(
            "game_click",
            SensorsDataMagic.GameListItemProperties(
                adapter.activity,
                game,
                position
            )
        )
    }
}
