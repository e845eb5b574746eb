/*
 * Data class carrying one nullable BeanGame; equality compares that game.
 */
package app.event

import com.a3733.gamebox.bean.BeanGame

data class GameStartEvent(val game: BeanGame?)
