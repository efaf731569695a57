package com.welvovel.base.store

import com.welvovel.base.BaseApp
import com.welvovel.base.util.getSpValue
import com.welvovel.base.util.putSpValue

/**
 * Stores three boolean settings in the sp_settings preferences file. Each has a setter and getter
 * pair on a fixed private key, and every read falls back to a default until its setter has written
 * a value.
 */
object SettingsStore {

    fun setNightMode(nightMode: Boolean) {
        putSpValue(BaseApp.instance, KEY_NIGHT_MODE, nightMode, SP_SETTINGS)
    }

    fun getNightMode(): Boolean {
        // Reads false until setNightMode stores a value.
        return getSpValue(BaseApp.instance, KEY_NIGHT_MODE, false, SP_SETTINGS)
    }

    fun setFirstLaunch(firstLanuch: Boolean) {
        putSpValue(BaseApp.instance, KEY_FIRST_LAUNCH, firstLanuch, SP_SETTINGS)
    }

    fun getFirstLaunch(): Boolean {
        // Reads true until setFirstLaunch writes false, so a fresh install counts as a first
        // launch.
        return getSpValue(BaseApp.instance, KEY_FIRST_LAUNCH, true, SP_SETTINGS)
    }

    fun setShowAd(showad: Boolean) {
        putSpValue(BaseApp.instance, KEY_SHOW_AD, showad, SP_SETTINGS)
    }

    fun getShowAd(): Boolean {
        // Ads default to shown when no value has been stored.
        return getSpValue(BaseApp.instance, KEY_SHOW_AD, true, SP_SETTINGS)
    }

    private const val KEY_NIGHT_MODE = "key_night_mode"
    private const val KEY_FIRST_LAUNCH = "key_first_launch"
    private const val KEY_SHOW_AD = "key_show_ad"

    private const val SP_SETTINGS = "sp_settings"
}
