/*
 * Pairs an image string with an integer index, both defaulted so it can be built without
 * arguments.
 */
package cn.melnoto.main.page.main.home.bean

data class NowBannerImg(
    var img :String = "",
    var index :Int = 0,

    )
