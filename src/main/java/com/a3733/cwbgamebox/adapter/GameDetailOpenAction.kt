/*
 * A callable that opens the detail screen for one game from the given activity, without passing
 * any view.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.ui.game.GameDetailActivity

class GameDetailOpenAction(private val activity: Activity, private val game: BeanGame) : () -> Unit {
    override fun invoke() {
        GameDetailActivity.start(activity, game)
    }
}
