/*
 * Response holder for cloud tasks: a rule text and a mutable task list, with Gson mapping the
 * snake_case keys through SerializedName.
 */
package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.JBeanBase
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CloudTaskData : JBeanBase(), Serializable {

    @SerializedName("data")
    var data: DataBean? = null

    class DataBean : Serializable {
        @SerializedName("pc_task_rule")
        var pcTaskRule: String? = null

        @SerializedName("task_list")
        var taskList: MutableList<CloudTaskItem>? = null
    }
}
