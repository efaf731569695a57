/*
 * Holds task_type, ad counters, several score totals, a count_down and two lists of
 * EverydayTaskBean. Every field has a default, so Kotlin also generates a no-argument constructor.
 */
package com.welvovel.base.bean

data class ScoreTaskBean(
    var task_type: String = "",
    var vod_ad_num: Int = 0,
    var vod_ad_total: Int = 0,
    var ten_score: Int = 0,
    var ad_score: Int = 0,
    var point: Int = 0,
    var today_score: Int = 0,
    var everyday_task: MutableList<EverydayTaskBean> = ArrayList(),
    var new_task: List<EverydayTaskBean> = ArrayList(),
    var count_down: Int = 0
) {
    /**
     * One task entry: name, type, an integer status, its score and desc.
     */
    data class EverydayTaskBean(
        var name: String = "",
        var type: String = "",
        var status: Int = 0,
        var score: Int = 0,
        var desc: String = ""
    )
}
