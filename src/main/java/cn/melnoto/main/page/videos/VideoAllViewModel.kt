package cn.melnoto.main.page.videos

import androidx.lifecycle.MutableLiveData
import com.welvovel.base.api.RetrofitClient
import com.welvovel.base.bean.VideoAllBean
import com.welvovel.base.ui.BaseViewModel
import kotlinx.coroutines.launch

class VideoAllViewModel : BaseViewModel() {

    /**
     * Each page of vod/list as it arrives; null when the request failed.
     */
    val videoAll = MutableLiveData<VideoAllBean?>()

    /**
     * typeName goes out as "state"; a null filter is sent empty, which the server reads as any.
     */
    fun getVodList(typeName: String, classes: String?, area: String?, year: String?, page: Int) {
        scope.launch {
            try {
                videoAll.value = RetrofitClient.apiService()
                    .getVodList(typeName, classes ?: "", area ?: "", year ?: "", "", page).data
            } catch (e: Exception) {
                toastStr.value = "请检测网络"
                videoAll.value = null
            }
        }
    }
}
