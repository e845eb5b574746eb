/*
 * Models a badge response in which optional data pairs grouped badge lists with the currently worn
 * item. Each group keeps mutable display state, such as expansion and its year and month labels,
 * next to its items. Items are Serializable and report selection to SelectManager through their
 * own flag.
 */
package com.a3733.cwbgamebox.bean

import selection.SelectManager
import java.io.Serializable

data class BeanBadge(
    val data: DataBean? = null
) {

    data class DataBean(
        val list: List<BeanBadgeList>? = null,
        val wear: BeanBadgeItem? = null
    )

    data class BeanBadgeList(
        var list: List<BeanBadgeItem>? = ArrayList(),
        val key: String? = "",
        val title: String? = "",
        var isExpand: Boolean = true,
        var year_text: String? = "",
        var month_text: String? = "",
        var is_show_year: Boolean = false
    )

    data class BeanBadgeItem(
        val id: String? = "",
        val type_id: String? = "",
        val icon_url: String? = "",
        val name: String? = "",
        val subtitle: String? = "",
        val arrive_text: String? = "",
        var have_num: Int = 0,
        var is_new: Int = 0,
        var is_did: Int = 0,
        var create_time: Long = 0,
        var record_id: String? = "",
        var is_wear: Int = 0
    ) : Serializable, SelectManager.Selectable {
        /**
         * Declared outside the constructor, so equals, hashCode and copy ignore it, and it starts
         * false.
         */
        @JvmField
        var isSelected = false

        override fun isSelected(): Boolean {
            return isSelected
        }

        override fun setSelected(selected: Boolean) {
            isSelected = selected
        }

        /**
         * Only an is_did of 1 counts as owned, so any other value, including the default 0, means
         * not owned.
         */
        fun isHave(): Boolean {
            return is_did == 1
        }
    }
}
