/*
 * A page of HomeDataBean.ListSection items with page and pagecount numbers.
 */
package com.welvovel.base.bean

data class VideoAllBean(
    var page: Int = 0,
    var pagecount: Int = 0,
    var list: List<HomeDataBean.ListSection>? = null
)
