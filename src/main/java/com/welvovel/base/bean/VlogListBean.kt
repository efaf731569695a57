package com.welvovel.base.bean

/**
 * One play-log entry: id is what vlog/del_vlog takes; name is the episode last watched.
 */
data class VlogListBean(
    var id: String = "",
    var vod_id: String = "",
    var vod_name: String? = null,
    var vod_pic: String? = null,
    var name: String? = null
)
