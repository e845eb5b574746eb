/*
 * A callable that opens the detail screen for one game from the adapter's activity and passes
 * along the holder's icon view.
 */
package com.a3733.cwbgamebox.adapter

import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.ui.game.GameDetailActivity

class FocusUpResClickAction(
    private val adapter: UpGameListAdapter,
    private val game: BeanGame,
    private val holder: UpGameListAdapter.FocusUpResHolder
) : () -> Unit {
    override fun invoke() {
        GameDetailActivity.start(adapter.activity, game, holder.mBinding.ivIcon)
    }
}
