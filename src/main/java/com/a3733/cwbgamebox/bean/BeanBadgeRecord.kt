/*
 * Nullable wrapper holding badge items and a background image string.
 */
package com.a3733.cwbgamebox.bean

data class BeanBadgeRecord(
    val data: DataBean? = null
) {
    data class DataBean(
        val list: List<BeanBadge.BeanBadgeItem>? = null,
        val bg_image: String? = null
    )
}
