/*
 * A callable that opens the detail screen for one game from the adapter's activity, without
 * passing a view.
 */
package com.a3733.cwbgamebox.adapter

import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.ui.game.GameDetailActivity

class PcCloudGameClickAction(private val adapter: UpGameListAdapter, private val game: BeanGame) : () -> Unit {
    override fun invoke() {
        GameDetailActivity.start(adapter.activity, game)
    }
}
