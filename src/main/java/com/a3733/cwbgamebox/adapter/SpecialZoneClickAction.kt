/*
 * Opens the game detail screen for a special-zone entry and records a game_click event.
 */
package com.a3733.cwbgamebox.adapter

import app.clone.SensorsDataMagic
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.BeanGameSpecialZone
import com.a3733.gamebox.ui.game.GameDetailActivity

class SpecialZoneClickAction(
    private val zone: BeanGameSpecialZone,
    private val adapter: UpIndexItemAdapter,
    private val position: Int
) : () -> Unit {
    override fun invoke() {
        // Only id, classid and section_name are copied into the new BeanGame, so the detail screen
        // starts from those fields alone.
        val game = BeanGame()
        game.id = zone.id
        game.classid = zone.classId
        game.section_name = zone.section_name
        GameDetailActivity.start(adapter.activity, game)
        // Tracking uses the zone's own id, name and section, not the built game.
        SensorsDataMagic.trackEventWithProperties(
            "game_click",
            SensorsDataMagic.GameListItemProperties(
                adapter.activity,
                zone.id,
                zone.name,
                zone.section_name,
                position
            )
        )
    }
}
