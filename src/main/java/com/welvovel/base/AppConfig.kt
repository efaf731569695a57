package com.welvovel.base

import com.google.gson.Gson
import com.welvovel.base.bean.AppConfigBean
import com.welvovel.base.bean.HisBean
import com.welvovel.base.bean.LoginDataBean
import com.welvovel.base.his.HisUtils
import com.welvovel.base.store.SettingsStore
import com.welvovel.base.util.getSpValue
import com.welvovel.base.util.putSpValue

object AppConfig {
    /**
     * The API server; the system property "app.base_url" points it elsewhere. Must end in "/".
     */
    var baseUrl: String = System.getProperty("app.base_url") ?: "http://127.0.0.1:8080/"
    val BASE_URL: String get() = baseUrl

    var token: String = ""

    // Base64 keys for RetrofitClient.getReqToken / getReqToken2; the server holds the same keys.
    val baseToken: String = "d2NrZXk="
    val baseToken2: String = "d2NrZXky"

    var configInfo: AppConfigBean? = null
    var network: Boolean = true
    var adDelayTime: Long = 3000L
    var mVolume: Float = 1f

    /**
     * Folder (under Documents) of play_record.txt, which holds the JSON of the last played video.
     */
    const val HIS_DIR = "video_his"
    var mVideoHisBean: HisBean? = null

    private const val KEY_USER_INFO = "user_info"
    private var mUserInfo: LoginDataBean? = null

    private val adIds = mapOf(
        5 to "b_home_feed",
        18 to "b_feed_tv",
        19 to "b_feed_movie",
        20 to "b_feed_variety",
        21 to "b_feed_anime",
        22 to "b_feed_kids",
        23 to "b_feed_other"
    )

    fun initVideoHis() {
        val json = HisUtils.readFromFile(HisUtils.getSaveDir(HIS_DIR))
        mVideoHisBean = try {
            Gson().fromJson(json, HisBean::class.java)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Ads show once the server config has arrived, unless the user turned them off.
     */
    fun adIsShow(): Boolean = configInfo != null && SettingsStore.getShowAd()

    /**
     * An empty id means the slot has no ad.
     */
    fun getAdId(id: Int): String = adIds[id] ?: ""

    fun getUserInfo(): LoginDataBean? {
        if (mUserInfo == null) {
            val json = getSpValue(BaseApp.instance, KEY_USER_INFO, "")
            if (json.isNotEmpty()) {
                mUserInfo = Gson().fromJson(json, LoginDataBean::class.java)
            }
        }
        return mUserInfo
    }

    fun reSetUserInfo(info: LoginDataBean) {
        mUserInfo = info
        putSpValue(BaseApp.instance, KEY_USER_INFO, Gson().toJson(info))
    }

    /**
     * The user is the device's account: logged in once the mine page has stored its info.
     */
    fun isLogin(): Boolean = getUserInfo() != null
}
