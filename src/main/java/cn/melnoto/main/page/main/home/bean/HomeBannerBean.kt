/*
 * Holds a nullable list of home banner entries, null by default.
 */
package cn.melnoto.main.page.main.home.bean

import com.welvovel.base.bean.HomeDataBean

data class HomeBannerBean(
    var banner: ArrayList<HomeDataBean.BannerDTO>? = null

)
