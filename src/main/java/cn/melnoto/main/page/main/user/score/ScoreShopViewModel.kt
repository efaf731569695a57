/*
 * Backs the score shop with three requests: the user's profile, the list of score-days entries,
 * and the exchange of points for days. Each request publishes its reply through its own LiveData.
 * A failed profile or score-days request goes to toastStr, but the exchange reply is passed on
 * whole, whatever its code, for the screen to judge.
 */
package cn.melnoto.main.page.main.user.score

import androidx.lifecycle.MutableLiveData
import com.welvovel.base.ui.BaseViewModel
import com.welvovel.base.AppConfig
import com.welvovel.base.bean.ApiResult
import com.welvovel.base.bean.ExchangeScoreBean
import com.welvovel.base.bean.LoginDataBean
import com.welvovel.base.bean.ScoreDaysBean

class ScoreShopViewModel : BaseViewModel() {
    val mScoreDaysBean = MutableLiveData<List<ScoreDaysBean>?>()
    val loginDataBean = MutableLiveData<LoginDataBean>()
    val apiResult = MutableLiveData<ApiResult<ExchangeScoreBean>?>()

    /** The fetched profile becomes the stored user info before it is handed on. */
    fun getUserProfile() = request({ getUserPerson() }) { r ->
        val info = r.data
        // Both a success code and non-null data are needed; a success with no data falls through
        // to the toast.
        if (r.code == 1 && info != null) {
            AppConfig.reSetUserInfo(info)
            loginDataBean.value = info
        } else {
            toastStr.value = r.msg
        }
    }

    fun getScoreDays() = request({ getScoreDays() }) { r ->
        if (r.code == 1) mScoreDaysBean.value = r.data else toastStr.value = r.msg
    }

    fun exchangeScore(days: String) = request({ exchangeScore(days) }) { apiResult.value = it }
}
