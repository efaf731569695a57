package cn.melnoto.main.page.record

import androidx.lifecycle.MutableLiveData
import com.welvovel.base.AppConfig
import com.welvovel.base.BaseApp
import com.welvovel.base.api.RetrofitClient
import com.welvovel.base.bean.VlogListBean
import com.welvovel.base.his.HisUtils
import com.welvovel.base.ui.BaseViewModel
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class RecordViewModel : BaseViewModel() {
    private val scope = MainScope()
    val mList = MutableLiveData<List<VlogListBean>>()

    /**
     * The play log of every type (an empty type_id).
     */
    fun getList() = request {
        mList.value = RetrofitClient.apiService().getVlogList(AppConfig.token, BaseApp.uniCode, "").data ?: listOf()
    }

    /**
     * Deleting the video last played also forgets it locally (AppConfig.mVideoHisBean and
     * play_record.txt), so it is gone from everywhere the player wrote it.
     */
    fun delete(bean: VlogListBean) = request {
        RetrofitClient.apiService().delVlog(AppConfig.token, BaseApp.uniCode, bean.id)
        if (bean.vod_id == AppConfig.mVideoHisBean?.vod_id) {
            AppConfig.mVideoHisBean = null
            HisUtils.writeToFile(HisUtils.getSaveDir(AppConfig.HIS_DIR), "")
        }
        getList()
    }

    private fun request(block: suspend () -> Unit) {
        scope.launch {
            try {
                block()
            } catch (e: Exception) {
                toastStr.value = "网络异常，请稍后重试"
            }
        }
    }

    override fun onCleared() {
        scope.cancel()
    }
}
