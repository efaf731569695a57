package cn.melnoto.main.page.main.user.film_list

import androidx.lifecycle.MutableLiveData
import com.welvovel.base.bean.FilmListBean
import com.welvovel.base.ui.BaseViewModel

/**
 * The signed-in user's film lists, with an edit mode in which rows are selected and deleted.
 */
class FilmListViewModel : BaseViewModel() {
    val mList = MutableLiveData<List<FilmListBean>>()
    val mCheckMode = MutableLiveData(false)
    val mCheckCount = MutableLiveData<Int>()

    /** How many lists there are. */
    var mSize = 0

    fun getList() = request {
        val result = getMyLists()
        if (result.code != 1) {
            toastStr.value = result.msg
            return@request
        }
        val list = result.data ?: emptyList()
        mSize = list.size
        mList.value = list
        mCheckCount.value = 0
    }

    fun chooseItem(position: Int) {
        val item = mList.value?.getOrNull(position) ?: return
        item.isChecked = !item.isChecked
        countChecked()
    }

    /**
     * Selects every list, or none when all are already selected.
     */
    fun dealSelectAll() {
        val all = (mCheckCount.value ?: 0) < mSize
        mList.value?.forEach { it.isChecked = all }
        countChecked()
    }

    /**
     * With force the mode becomes checkMode, otherwise it flips. Leaving edit mode clears the
     * selection.
     */
    fun changeCheckMode(force: Boolean, checkMode: Boolean) {
        val mode = if (force) checkMode else mCheckMode.value != true
        if (!mode) {
            mList.value?.forEach { it.isChecked = false }
            countChecked()
        }
        mCheckMode.value = mode
    }

    /**
     * Deletes the selected lists; on success the list reloads and edit mode ends.
     */
    fun deleteCheck() = request {
        val ids = mList.value.orEmpty().filter { it.isChecked }.joinToString(",") { it.lists_id }
        val result = delLists(ids)
        toastStr.value = result.msg
        if (result.code == 1) {
            changeCheckMode(true, false)
            getList()
        }
    }

    private fun countChecked() {
        mCheckCount.value = mList.value.orEmpty().count { it.isChecked }
    }
}
