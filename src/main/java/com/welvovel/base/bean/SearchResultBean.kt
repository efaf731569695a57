/*
 * One search hit. vod_id and vod_name are non-null strings; picture, actor, year, type and area
 * may be null.
 */
package com.welvovel.base.bean

data class SearchResultBean(
    var vod_id: String = "",
    var vod_pic: String? = null,
    var vod_name: String = "",
    var vod_actor: String? = null,
    var vod_year: String? = null,
    var type_name: String? = null,
    var vod_area: String? = null
)
