/*
 * Update info from the server: required flag, type, two URLs, summary, version and the new app's
 * identity.
 */
package com.welvovel.base.bean

data class AppUpdateBean(
    var is_required: Int = 0,
    var type: Int = 0,
    var url: String? = null,
    var url2: String = "",
    var summary: String? = null,
    var version: String? = null,
    var app_name: String? = null,
    var app_icon: String? = null,
    var app_package: String? = null
)
