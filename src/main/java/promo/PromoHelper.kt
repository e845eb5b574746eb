package promo

import android.app.Activity
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.widget.pop.NewGameInterestPopup
import com.a3733.gamebox.widget.pop.NewGameMorePopup
import com.lxj.xpopup.XPopup

/** Opens the new-game lists of the home tab as bottom popups. */
class PromoHelper private constructor() {

    companion object {
        private val instance = PromoHelper()

        @JvmStatic
        fun getInstance(): PromoHelper = instance
    }

    /** The other games released on the same day. */
    fun showTamperGames(activity: Activity, games: MutableList<BeanGame>) {
        // Every call opens a new popup. Nothing here prevents two popups from stacking.
        XPopup.Builder(activity).asCustom(NewGameMorePopup(activity, games)).show()
    }

    /** The games recommended to the players interested in the new games. */
    fun showRecommendGames(activity: Activity, games: List<BeanGame>?) {
        // A null list shows an empty popup instead of passing null on.
        XPopup.Builder(activity).asCustom(NewGameInterestPopup(activity, games ?: emptyList())).show()
    }
}
