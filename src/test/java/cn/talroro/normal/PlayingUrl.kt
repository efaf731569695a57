package cn.talroro.normal

import xyz.doikki.videoplayer.player.BaseVideoView

/**
 * The URL a video view was last given (DKPlayer keeps it in a protected field).
 */
fun BaseVideoView<*>.playingUrl(): Any? =
    BaseVideoView::class.java.getDeclaredField("mUrl").apply { isAccessible = true }.get(this)
