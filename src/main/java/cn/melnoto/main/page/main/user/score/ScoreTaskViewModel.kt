package cn.melnoto.main.page.main.user.score

import androidx.lifecycle.MutableLiveData
import com.welvovel.base.ui.BaseViewModel
import com.welvovel.base.bean.ApiResult
import com.welvovel.base.bean.CheckAwardBean
import com.welvovel.base.bean.ScoreTaskBean
import com.welvovel.base.bean.SignBean
import com.welvovel.base.bean.SignInfoBean
import java.util.Objects

/**
 * The task centre's data. Every reply that changes the points (sign-in, claim, ad reward) reloads
 * the task data, which holds the points shown.
 */
class ScoreTaskViewModel : BaseViewModel() {
    val mScoreTaskBean = MutableLiveData<ScoreTaskBean>()
    val signInfoBean = MutableLiveData<SignInfoBean?>()
    val sign = MutableLiveData<ApiResult<SignBean>>()
    val mCheckAward = MutableLiveData<ApiResult<CheckAwardBean>>()
    val mIsGetScore = MutableLiveData<ApiResult<Objects>>()

    /** The score and type of the last successful claim. */
    var nowScore = 0
    var nowType = ""

    fun scoreTask() = request({ scoreTask() }) { r ->
        if (r.code == 1) r.data?.let { mScoreTaskBean.value = it } else toastStr.value = r.msg
    }

    fun getSingInfo() = request({ signInFo() }) { r ->
        if (r.code == 1) signInfoBean.value = r.data else toastStr.value = r.msg
    }

    fun sign() = request({ sign() }) { r ->
        if (r.code == 1) scoreTask() else toastStr.value = r.msg
        sign.value = r
    }

    fun getScore(desc: String, score: Int, type: String) = request({ getScore(desc, score, type) }) { r ->
        if (r.code == 1) {
            nowScore = score
            nowType = type
            mIsGetScore.value = r
            scoreTask()
        } else {
            toastStr.value = r.msg
        }
    }

    /** Claims the reward of a watched ad; type is the key the ad was started with. */
    fun checkAward(type: String) = request({ checkAward(type) }) { r ->
        mCheckAward.value = r
        if (r.success == true) scoreTask() else toastStr.value = r.msg
    }
}
