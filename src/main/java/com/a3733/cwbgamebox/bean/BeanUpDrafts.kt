/*
 * Holds a page of upload drafts as a list plus count, and each item tracks its own selection for
 * SelectManager.
 */
package com.a3733.cwbgamebox.bean

import selection.SelectManager
import java.util.ArrayList

/**
 * 上传草稿BEAN
 */
class BeanUpDrafts(var data: BeanData) {

    data class ItemData(var id: String,
                        var create_time: Long,
                        var imgs: ArrayList<String>? = null,
                        var content: String? = null) : SelectManager.Selectable {
        /**
         * Declared outside the constructor, so equals, hashCode and copy ignore it, and a copied
         * item starts unselected.
         */
        var isSelect = false

        override fun isSelected(): Boolean {
            return isSelect
        }

        override fun setSelected(selected: Boolean) {
            isSelect = selected
        }
    }

    data class BeanData(var list: List<ItemData>,
                        var count: Int)
}
