/*
 * Holds vod_play_url, defaulting to empty, plus nullable vod_pic and vod_name.
 */
package com.welvovel.base.bean

data class LivesBean(
    var vod_play_url: String = "",
    var vod_pic: String? = null,
    var vod_name: String? = null
)
