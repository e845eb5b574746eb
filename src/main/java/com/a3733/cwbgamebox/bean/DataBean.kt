package com.a3733.cwbgamebox.bean

/**
 * A top-level DataBean, apart from the nested DataBean types inside the responses.
 */
class DataBean {
    var id: String? = null
    var status: Int = 0
}
