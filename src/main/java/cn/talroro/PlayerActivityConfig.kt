package cn.talroro

import android.content.Intent
import cn.talroro.normal.PlayerActivity
import com.welvovel.base.BaseApp
import com.welvovel.base.ext.startActivityForNewTask

/**
 * Opens the player screen for a vod_id from anywhere, through the application context.
 */
object PlayerActivityConfig {
    fun startBySearchResult(vodId: String) = start(vodId)

    private fun start(vodId: String) {
        BaseApp.instance.startActivityForNewTask(
            Intent(BaseApp.instance, PlayerActivity::class.java).putExtra(PlayerActivity.EXTRA_VOD_ID, vodId)
        )
    }
}
