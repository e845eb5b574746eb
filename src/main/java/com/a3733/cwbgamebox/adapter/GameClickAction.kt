/*
 * A click handler that routes one game by its classid: "120" launches a QQ mini app by the game's
 * appId, "130" starts a WeChat game, and any other value opens the detail screen with the icon
 * view.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.widget.ImageView
import app.clone.SensorsDataMagic
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.ui.game.GameDetailActivity
import com.tencent.qqminisdk.manager.QQMiniGameManager
import com.tencent.wxgame.WeChatGameManager

class GameClickAction(private val game: BeanGame, private val activity: Activity, private val view: ImageView, private val callback: (() -> Unit)?, private val trackClick: Boolean, private val position: Int) : () -> Unit {
    override fun invoke() {
        if ("120" == game.classid) {
            QQMiniGameManager.get().startMiniAppById(activity, game.appId.toString())
        } else if ("130" == game.classid) {
            WeChatGameManager.startWxGame(activity, game)
        } else {
            GameDetailActivity.start(activity, game, view)
        }
        // A given callback replaces tracking, so a game_click event is logged only when there is
        // no callback and trackClick is true.
        if (callback != null) {
            callback.invoke()
        } else if (trackClick) {
            SensorsDataMagic.trackEventWithProperties("game_click", SensorsDataMagic.GameListItemProperties(activity, game, position))
        }
    }
}
