/*
 * Server reply that wraps a list payload, with a code and a message.
 */
package com.welvovel.base.bean

data class ApiListResult<T>(
    var code: Int = 0,
    var msg: String? = null,
    var data: List<T>? = null
)
