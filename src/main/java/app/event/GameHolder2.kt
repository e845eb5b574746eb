/*
 * Wraps a single mutable, nullable BeanGame reference for passing around.
 */
package app.event

import com.a3733.gamebox.bean.BeanGame

class GameHolder2(var game: BeanGame?)
