/*
 * Opens the detail screen for the game in an update entry, passing the row's icon view, then
 * records a game_click event with that game and the row position.
 */
package com.a3733.cwbgamebox.adapter

import app.clone.SensorsDataMagic
import com.a3733.gamebox.bean.BeanUpBigUpdate
import com.a3733.gamebox.databinding.ItemUpHomeUpdateBinding
import com.a3733.gamebox.ui.game.GameDetailActivity

class ZbgxClickAction(
    private val adapter: UpIndexItemAdapter,
    private val update: BeanUpBigUpdate?,
    private val binding: ItemUpHomeUpdateBinding,
    private val position: Int
) : () -> Unit {
    override fun invoke() {
        GameDetailActivity.start(
            adapter.activity,
            update?.game,
            binding.ivIcon
        )
        SensorsDataMagic.trackEventWithProperties(
            "game_click",
            SensorsDataMagic.GameListItemProperties(
                adapter.activity,
                update?.game,
                position
            )
        )
    }
}
