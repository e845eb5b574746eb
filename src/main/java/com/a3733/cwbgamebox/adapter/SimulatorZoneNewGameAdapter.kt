/*
 * Lists new simulator games, each with a name, a rounded icon and a start button. Tapping the row
 * goes through ClickTracker with the game's click_id and opens the detail screen. The start
 * button, throttled to one click per 500 ms, launches the game through SimulatorPluginMagic. Games
 * not yet flagged isAddedExposure register their row for exposure tracking under "game_exposure".
 */
package com.a3733.cwbgamebox.adapter

import image.ImageLoader
import track.ClickTracker
import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import app.account.SimulatorPluginMagic
import app.clone.SensorsDataMagic
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.ItemSimulatorZoneNewGameBinding
import com.a3733.gamebox.ui.game.GameDetailActivity
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import java.util.concurrent.TimeUnit

class SimulatorZoneNewGameAdapter(val activity: Activity) : BaseVBAdapter<BeanGame>(activity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return ItemHolder(getBinding(parent, R.layout.item_simulator_zone_new_game))
    }

    inner class ItemHolder(val binding: ItemSimulatorZoneNewGameBinding) : HMBaseViewHolder(binding.root) {
        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            val game: BeanGame = getItem(position) ?: return

            binding.tvName.text = game.notNullTitle
            ImageLoader.loadRounded(activity, game.titlepic, binding.ivIcon, 12.0f,
                R.drawable.shape_place_holder10)

            // The row tap and the start button are separate targets, so tapping the button
            // launches the game and does not open the detail screen.
            ClickTracker.bindClick(itemView,
                game.click_id,
                extra = null,
                onClick = { GameDetailActivity.start(activity, game) })

            RxView.clicks(binding.tvStartPlay)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    SimulatorPluginMagic.launchGameWithKill(activity, game)
                }

            if (!game.isAddedExposure) {
                // The exposure key joins section id, row position and game id. For example,
                // section 5, position 2 and game 88 give "5_2_88".
                SensorsDataMagic.trackExposure(binding.root,
                    "game_exposure",
                "${game.section_id}_${position}_${game.id}",
                    SensorsDataMagic.GameListItemProperties(activity, game, position))
            }
        }
    }


}
