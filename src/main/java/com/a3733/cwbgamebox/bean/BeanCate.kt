/*
 * Category with id and title, made selectable through a single flag for SelectManager.
 */
package com.a3733.cwbgamebox.bean

import selection.SelectManager

class BeanCate(
    val id: String?,
    val title: String?
) : SelectManager.Selectable {
    /**
     * Also exposed as a plain Java field beside the accessors.
     */
    @JvmField
    var isSelected = false

    override fun isSelected(): Boolean {
        return isSelected
    }

    override fun setSelected(select: Boolean) {
        isSelected = select
    }
}
