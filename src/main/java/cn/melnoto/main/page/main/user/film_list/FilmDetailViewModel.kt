package cn.melnoto.main.page.main.user.film_list

import androidx.lifecycle.MutableLiveData
import com.welvovel.base.AppConfig
import com.welvovel.base.api.ApiService
import com.welvovel.base.bean.ApiResult
import com.welvovel.base.bean.FilmDetailBean
import com.welvovel.base.ui.BaseViewModel

/**
 * One film list (detail_id): its details, the like and favourite of the list, favourites of its
 * videos, and deleting it.
 */
class FilmDetailViewModel : BaseViewModel() {
    var detail_id = ""
    val mFilmDetailBean = MutableLiveData<FilmDetailBean>()
    val mDelLists = MutableLiveData<ApiResult<*>>()

    fun getDetails() = request {
        val result = getListsInfo(detail_id)
        if (result.code == 1 && result.data != null) mFilmDetailBean.value = result.data else toastStr.value = result.msg
    }

    /**
     * Likes the list, or takes the like back; the details then reload with the new count.
     */
    fun dz() {
        val bean = mFilmDetailBean.value ?: return
        // The details carry no id of the list's writer, so none is sent.
        toggled { upLists(detail_id, 1 - bean.is_up, 0) }
    }

    /**
     * Adds the list to the favourites, or takes it out; the details then reload.
     */
    fun sc() {
        val bean = mFilmDetailBean.value ?: return
        toggled { favLists(detail_id, 1 - bean.is_fav) }
    }

    fun delLists() = request {
        mDelLists.value = delLists(detail_id)
    }

    /**
     * is_fav is the video's state before the tap: 0 adds it to the favourites, 1 removes it.
     */
    fun changeFavStatus(vod_id: String, is_fav: Int) = request {
        val result = if (is_fav == 0) addLog(AppConfig.token, ApiService.LOG_TYPE_FAV, vod_id, "", "1")
        else delLog(AppConfig.token, vod_id)
        toastStr.value = result.msg
    }

    private fun toggled(call: suspend ApiService.() -> ApiResult<*>) = request {
        val result = call()
        if (result.code == 1) getDetails() else toastStr.value = result.msg
    }
}
