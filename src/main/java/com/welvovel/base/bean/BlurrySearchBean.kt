/*
 * One search match, holding only vod_name.
 */
package com.welvovel.base.bean

data class BlurrySearchBean(var vod_name: String? = null)
