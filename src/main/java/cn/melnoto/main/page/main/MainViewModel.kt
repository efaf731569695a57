package cn.melnoto.main.page.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cn.melnoto.main.page.main.home.bean.NowBannerImg
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.welvovel.base.AppConfig
import com.welvovel.base.BaseApp
import com.welvovel.base.api.RetrofitClient
import com.welvovel.base.bean.HisBean
import com.welvovel.base.bean.HomeDataBean
import com.welvovel.base.bean.HomePageDataBean
import com.welvovel.base.bean.LivesBean
import com.welvovel.base.bean.VodTypeBean
import com.welvovel.base.ui.BaseViewModel
import com.welvovel.base.util.getSpValue
import com.welvovel.base.util.putSpValue
import kotlinx.coroutines.launch

/**
 * Shared by the home page and its tab pages (the activity owns it). Answers are cached as JSON:
 * the type list under "vod_types" and each type's page under "home" + type_id.
 */
class MainViewModel : BaseViewModel() {

    val vodTypeBean = MutableLiveData<MutableList<VodTypeBean>>()
    val isGet = MutableLiveData<Boolean>()
    @JvmField
    val hisBean = MutableLiveData<HisBean?>()
    val nowBannerImg = MutableLiveData<NowBannerImg?>()
    @JvmField
    val isShowVideo = MutableLiveData<Boolean>()
    val homeType = MutableLiveData<String>()
    val homePageDataBean = MutableLiveData<HomePageDataBean?>()
    private val listLives = MutableLiveData<Pair<Int, MutableList<LivesBean>>>()

    val typeList = mutableListOf<VodTypeBean>()
    val homeDataBeans = mutableMapOf<String, HomeDataBean>()

    fun isShowVideo(): LiveData<Boolean> = isShowVideo

    /** Each answer with the tab type it was asked for. */
    fun getListLives(): LiveData<Pair<Int, MutableList<LivesBean>>> = listLives

    /**
     * Without an answer the cached list is used; an empty list tells the home page there is no
     * network.
     */
    fun getHomeVodTypeData() {
        scope.launch {
            try {
                val types = RetrofitClient.apiService().getVodType().data ?: mutableListOf()
                putSpValue(BaseApp.instance, "vod_types", Gson().toJson(types))
                vodTypeBean.value = types
            } catch (e: Exception) {
                val json = getSpValue(BaseApp.instance, "vod_types", "")
                vodTypeBean.value = if (json.isEmpty()) mutableListOf()
                else Gson().fromJson(json, object : TypeToken<MutableList<VodTypeBean>>() {}.type)
            }
        }
    }

    /**
     * The last played video, read from play_record.txt (AppConfig.initVideoHis).
     */
    fun getHisBean() {
        hisBean.value = AppConfig.mVideoHisBean
    }

    fun getHomeVodCategory(type: String) = request {
        val result = getVodCategory(AppConfig.token, type)
        val data = result.data
        if (data == null) {
            toastStr.value = result.msg
            return@request
        }
        putSpValue(BaseApp.instance, "home$type", Gson().toJson(data))
        homeDataBeans[type] = data
        homeType.value = type
    }

    /**
     * The server config: ads show once it is set, and its share link is kept under "link".
     */
    fun getAppConfig() = request {
        val config = getAppConfig(null).data ?: return@request
        putSpValue(BaseApp.instance, "link", config.link ?: "")
        AppConfig.configInfo = config
    }

    fun getVodLikeList(page: Int) = request { homePageDataBean.value = this.getVodLikeList(page) }

    fun getLives(type: Int) = request { listLives.value = type to this.getLives(type).data.orEmpty().toMutableList() }
}
