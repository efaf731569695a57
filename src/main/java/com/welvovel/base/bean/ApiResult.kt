/*
 * Server reply that wraps one payload, with a code, a message and an optional success flag.
 */
package com.welvovel.base.bean

data class ApiResult<T>(
    var code: Int = 0,
    var msg: String? = null,
    var data: T? = null,
    var success: Boolean? = null
)
