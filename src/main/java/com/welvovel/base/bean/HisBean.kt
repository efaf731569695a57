/*
 * The last played title, saved as JSON by PlayerActivity and read back by AppConfig.initVideoHis.
 */
package com.welvovel.base.bean

data class HisBean(var vod_id: String = "", var vod_name: String? = null)
