/*
 * Serializable response bean whose nullable data holds an optional list of strings.
 */
package com.a3733.gamebox.bean

import java.io.Serializable

class CateOtherCateData : JBeanBase(), Serializable {
    var data: DataBean? = null

    class DataBean : Serializable {
        var list: List<String>? = null
    }
}
