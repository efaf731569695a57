package com.welvovel.base.bean

import java.io.Serializable

/**
 * Sent as an intent extra. The urls are copied into an ArrayList because a subList view cannot be
 * serialized.
 */
class LiveItemBean(val name: String, urls: List<String>) : Serializable {
    val urls: List<String> = ArrayList(urls)
}
