package cn.talroro.normal

import android.content.Context
import android.util.AttributeSet
import xyz.doikki.videoplayer.player.VideoView

/**
 * The app's video view. It plays through the player factory that BaseApp registers (AliMediaPlayer).
 */
class AvVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    VideoView(context, attrs)
