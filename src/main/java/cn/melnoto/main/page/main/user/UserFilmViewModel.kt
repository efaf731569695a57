package cn.melnoto.main.page.main.user

import com.welvovel.base.bean.FilmListBean
import com.welvovel.base.ui.BaseRefreshViewModel

/**
 * The film lists of the user user_id, and likes on them by the signed-in user.
 */
class UserFilmViewModel : BaseRefreshViewModel<FilmListBean>() {
    var user_id = 0

    override fun refresh() = request {
        val result = getUserLists(user_id)
        if (result.code == 1) mList.value = result.data ?: emptyList() else toastStr.value = result.msg
    }

    /**
     * is_up is the new state (1 liked, 0 not); the screen has already changed its count.
     */
    fun dz(is_up: Int, lists_id: String) = request {
        val result = upLists(lists_id, is_up, user_id)
        if (result.code != 1) toastStr.value = result.msg
    }
}
