/*
 * Rounds the item count up to whole pages: 21 items of 10 give 3.
 */
package app.clone

object PageUtil {

    fun pageCount(itemCount: Int, pageSize: Int): Int = (itemCount + pageSize - 1) / pageSize
}
