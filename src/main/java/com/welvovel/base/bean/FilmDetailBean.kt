/*
 * A film list's detail: its text, tags, author, counters, the films it holds and the viewer's
 * flags.
 */
package com.welvovel.base.bean

data class FilmDetailBean(
    var title: String? = null,
    var intro: String? = null,
    var tags: String = "",
    var vod_list: List<AddFIlmBean> = ArrayList(),
    var user_portrait: String? = null,
    var user_nick_name: String? = null,
    var is_up: Int = 0,
    var hits: Int = 0,
    var is_fav: Int = 0,
    var is_self: Int = 0
)
