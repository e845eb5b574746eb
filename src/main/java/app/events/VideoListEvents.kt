package app.events

/**
 * 视频相关事件
 */
object VideoListEvents {
    // 刷新我的录制视频列表
    const val refreshVideoListAction = "refresh_record_my_video_list"
}
