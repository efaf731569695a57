/*
 * Home page payload: banner titles, sections of titles each with their filter fields, and two
 * top-level condition strings. Each nested class is one kind of item, and LikeDTO holds only a
 * screenshot.
 */
package com.welvovel.base.bean

data class HomeDataBean(
    var banner: ArrayList<BannerDTO>? = null,
    var list: List<ListDTO>? = null,
    var condition1: String? = null,
    var condition2: String? = null
) {
    /**
     * Also the banner type of HomeDataNewSection.
     */
    data class BannerDTO(
        var vod_id: String = "",
        var vod_name: String? = null,
        var vod_pic_thumb: String? = null
    )

    data class ListDTO(
        var list: List<ListSection> = ArrayList(),
        var title: String? = null,
        var type_id: String? = null,
        var to_type_id: String? = null,
        var classes: String? = null,
        var area: String? = null,
        var year: String? = null
    )

    /**
     * Also the item type of HomeDataNewSection.list.
     */
    data class ListSection(
        var isOne: Boolean = false,
        var vod_id: String = "",
        var vod_pic: String? = null,
        var vod_pic_thumb: String? = null,
        var vod_name: String? = null,
        var vod_remarks: String? = null,
        var vod_content: String? = null,
        var vod_score: String? = null,
        var vod_blurb: String? = null
    )

    data class LikeDTO(var vod_pic_screenshot: String? = null)
}
