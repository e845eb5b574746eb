package com.a3733.cwbgamebox.bean

/**
 * A titled group of category entries; both fields can be replaced.
 */
data class OpenAccountClassicFilterData(
    var dataList: List<OpenAccountClassicBean> = emptyList(),
    var title: String = ""
)
