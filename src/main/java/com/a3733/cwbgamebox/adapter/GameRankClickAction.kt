/*
 * Reports a top_list_click analytics event for a ranked game and does no navigation itself. The
 * event carries the adapter's fragment name, which may be null, the position as text and the game
 * title.
 */
package com.a3733.cwbgamebox.adapter

import com.a3733.gamebox.bean.BeanGame
import app.clone.SensorsDataMagic

class GameRankClickAction(private val adapter: UpGameListAdapter, private val game: BeanGame, private val position: Int) : () -> Unit {

    override fun invoke() {
        val mActivity = adapter.activity
        SensorsDataMagic.trackEventWithProperties(
            "top_list_click",
            SensorsDataMagic.TabButtonProperties(
                mActivity,
                game,
                adapter.fragment?.getFragmentName(),
                position.toString(),
                game?.title
            )
        )
    }
}
