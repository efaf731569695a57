/*
 * Holds two nullable strings, userAgree and privateAgree.
 */
package com.welvovel.base.bean

data class SpjjBean(var userAgree: String? = null, var privateAgree: String? = null)
