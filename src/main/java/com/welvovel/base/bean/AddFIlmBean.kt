/*
 * A film entry in film lists and their details, with a pick flag and a favourite flag.
 */
package com.welvovel.base.bean

data class AddFIlmBean(
    var vod_id: String = "",
    var vod_name: String = "",
    var vod_year: String? = null,
    var type_name: String? = null,
    var vod_area: String? = null,
    var vod_remarks: String? = null,
    var vod_actor: String? = null,
    var vod_pic: String? = null,
    var intro: String? = null,
    var isChecked: Boolean = false,
    var is_fav: Int = 0,
    var suggestion: String = ""
)
