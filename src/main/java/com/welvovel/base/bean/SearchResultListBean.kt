package com.welvovel.base.bean

/**
 * A page of vod/search: the found videos in data.
 */
data class SearchResultListBean(
    var code: Int = 0,
    var msg: String? = null,
    var data: List<AddFIlmBean>? = null
)
