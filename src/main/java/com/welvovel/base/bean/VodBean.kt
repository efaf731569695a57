/*
 * One video with its play sources. Each PlayFromBean pairs its list of UrlBean entries with the
 * PlayerInfoBean used to play them.
 */
package com.welvovel.base.bean

data class VodBean(
    var vod_id: String = "",
    var vod_name: String? = null,
    var vod_pic: String? = null,
    var type_id: Int = 0,
    var vod_play_list: List<PlayFromBean>? = null
) {
    /**
     * player_info is never null; without a value it is an empty PlayerInfoBean.
     */
    data class PlayFromBean(
        var urls: List<UrlBean>? = null,
        var player_info: PlayerInfoBean = PlayerInfoBean()
    )

    /**
     * parse is a list and parse2 a single string; is_parse is an integer flag.
     */
    data class PlayerInfoBean(
        var parse: List<String>? = null,
        var parse2: String? = null,
        var is_parse: Int = 0,
        var show: String? = null
    )

    data class UrlBean(var url: String? = null, var short_ad: Int = 0, var name: String? = null)
}
