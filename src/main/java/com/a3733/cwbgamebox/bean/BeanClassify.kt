/*
 * Nested classification data: a list of typed groups, each holding items that may carry
 * subcategory items and a selected flag.
 */
package com.a3733.cwbgamebox.bean

import selection.SelectManager

import com.a3733.gamebox.bean.JBeanBase

data class BeanClassify(

    var data: BeanData,

    ) : JBeanBase() {
    data class BeanData(
        var list: List<ItemData>
    )

    data class ItemData(
        var type: Int,
        var list: List<Item>
    )

    /**
     * id, name, subclass and click_id must be passed; the other four default to null.
     */
    data class Item(
        var id: String,
        var name: String,
        var action_code: Int? = null,
        var cate_id: String? = null,
        var extra_id: String? = null,
        var tab_id: String? = null,
        var subclass: List<BeanClassifyCate.Item>?,
        var click_id: String?
    ) : SelectManager.Selectable {

        /**
         * Starts unselected; backs both Selectable overrides below.
         */
        var isSelect = false

        override fun isSelected(): Boolean {
            return isSelect
        }

        override fun setSelected(select: Boolean) {
            isSelect = select
        }

    }
}
