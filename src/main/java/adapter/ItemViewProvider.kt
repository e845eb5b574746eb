/*
 * Supplies a view for a given position, or null when there is none.
 */
package adapter

import android.view.View

/**
 * @Desc : 获取item视图布局.
 */
interface ItemViewProvider {

    fun getView(position : Int):View?
}
