/*
 * Server reply that carries a code, a random value and a url.
 */
package com.welvovel.base.bean

data class ApiResult2(
    var code: Int = 0,
    var random: String? = null,
    var url: String? = null
)
