/*
 * Server config; while AppConfig holds one, adIsShow can return true.
 */
package com.welvovel.base.bean

data class AppConfigBean(
    var cache_status: Int = 0,
    var mark_time: String? = null,
    var skip_seconds: Int = 0,
    var link: String? = null
)
