/*
 * One page of titles, with the page number and page count used for paging.
 */
package com.welvovel.base.bean

data class HomePageDataBean(
    var page: Int = 0,
    var pagecount: Int = 0,
    var list: List<ListDTO>? = null
) {
    /**
     * type_id is a number here, unlike the string ids in HomeDataBean.
     */
    data class ListDTO(
        var vod_id: String = "",
        var vod_pic: String? = null,
        var vod_name: String? = null,
        var vod_remarks: String? = null,
        var vod_content: String? = null,
        var vod_score: String? = null,
        var type_id: Int = 0
    )
}
