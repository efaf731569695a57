/*
 * A film list in a listing, with its cover pictures, author, counters, total and selection state.
 */
package com.welvovel.base.bean

data class FilmListBean(
    var vod_pic: List<String> = ArrayList(),
    var lists_id: String = "",
    var is_up: Int = 0,
    var hits: Int = 0,
    var title: String? = null,
    var user_portrait: String? = null,
    var user_nick_name: String? = null,
    var total: Int = 0,
    var isChecked: Boolean = false
)
