package com.welvovel.base.bean

data class HomeDataNewSection(
    var banner: ArrayList<HomeDataBean.BannerDTO>? = null,
    var title: String? = null,
    var list: List<HomeDataBean.ListSection>? = null,
    var classes: String? = null,
    var area: String? = null,
    var year: String? = null,
    // How the section page shows it: banner, big, horizontal, vertical or ad.
    var style: String? = null
)
