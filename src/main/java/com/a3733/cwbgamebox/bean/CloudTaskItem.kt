/*
 * One cloud task entry with game, count, time and display fields; most are nullable, while
 * is_done, is_circle and detailid default to 0.
 */
package com.a3733.cwbgamebox.bean

class CloudTaskItem {

    var classid: String? = null

    var cp_id: String? = null

    var used_num: Int? = null

    var num: Int? = null

    var game_id: String? = null

    var desc: String? = null

    var icon: String? = null

    var id: String? = null

    var img: String? = null

    var limited_time_desc: String? = null

    var duration: String? = null

    var type: Int? = null

    var is_done: Int = 0

    var title:String? = null

    var platform: String? = null

    var is_circle: Int = 0

    var detailid: Int = 0
}
