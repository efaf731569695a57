/*
 * refresh and loadMore both go through load, which asks getScoreLog for one page and then either
 * replaces the list (page 1) or appends that page to the rows already held.
 */
package cn.melnoto.main.page.main.user.score

import androidx.lifecycle.MutableLiveData
import com.welvovel.base.ui.BaseViewModel
import com.welvovel.base.bean.ScoreInfoBean

/** The score log, page by page; mList holds every page loaded so far. */
class ScoreInfoViewModel : BaseViewModel() {
    val mList = MutableLiveData<List<ScoreInfoBean>>()
    private var page = 1

    fun refresh() = load(1)

    fun loadMore() = load(page + 1)

    private fun load(pg: Int) = request({ getScoreLog(pg, 0) }) { r ->
        val list = r.data.orEmpty()
        if (r.code != 1) toastStr.value = r.msg
        // A later page that comes back empty leaves page as it was, so the next loadMore asks for
        // that same page again.
        if (list.isNotEmpty() || pg == 1) page = pg
        mList.value = if (pg == 1) list else mList.value.orEmpty() + list
    }
}
