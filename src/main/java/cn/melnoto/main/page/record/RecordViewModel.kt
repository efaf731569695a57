package cn.melnoto.main.page.record

import androidx.lifecycle.MutableLiveData
import com.welvovel.base.AppConfig
import com.welvovel.base.BaseApp
import com.welvovel.base.bean.VlogListBean
import com.welvovel.base.his.HisUtils
import com.welvovel.base.ui.BaseViewModel

class RecordViewModel : BaseViewModel() {
    val mList = MutableLiveData<List<VlogListBean>>()

    /**
     * The play log of every type (an empty type_id).
     */
    fun getList() = request {
        mList.value = getVlogList(AppConfig.token, BaseApp.uniCode, "").data ?: listOf()
    }

    /**
     * Deleting the video last played also forgets it locally (AppConfig.mVideoHisBean and
     * play_record.txt), so it is gone from everywhere the player wrote it.
     */
    fun delete(bean: VlogListBean) = request {
        delVlog(AppConfig.token, BaseApp.uniCode, bean.id)
        if (bean.vod_id == AppConfig.mVideoHisBean?.vod_id) {
            AppConfig.mVideoHisBean = null
            HisUtils.writeToFile(HisUtils.getSaveDir(AppConfig.HIS_DIR), "")
        }
        getList()
    }
}
