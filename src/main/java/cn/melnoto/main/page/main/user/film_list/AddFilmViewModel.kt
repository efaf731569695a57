package cn.melnoto.main.page.main.user.film_list

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.welvovel.base.AppConfig
import com.welvovel.base.bean.AddFIlmBean
import com.welvovel.base.bean.ApiResult
import com.welvovel.base.bean.FilmDetailBean
import com.welvovel.base.ui.BaseViewModel

/**
 * Creating a film list (lists_id empty) or editing one. The picker shows the browse pages
 * (listLives), typing suggestions (searchlist) and search results (searchresult); selBeans is the
 * selection being made there, and selBeanList the one confirmed onto the screen.
 */
class AddFilmViewModel : BaseViewModel() {
    var lists_id = ""

    /** One list instance for every page, because the picker's adapter holds it. */
    val listLives = MutableLiveData<MutableList<AddFIlmBean>>(mutableListOf())
    val searchresult = MutableLiveData<MutableList<AddFIlmBean>>(mutableListOf())
    val searchlist = MutableLiveData<List<AddFIlmBean>>()
    val selBeanList = MutableLiveData<MutableList<AddFIlmBean>>()
    val selBeans = mutableListOf<AddFIlmBean>()
    val mFilmDetailBean = MutableLiveData<FilmDetailBean>()
    val addRecommend = MutableLiveData<ApiResult<*>>()

    fun getDetails() = request {
        val result = getListsInfo(lists_id)
        if (result.code == 1 && result.data != null) mFilmDetailBean.value = result.data else toastStr.value = result.msg
    }

    fun getFlogList(pg: Int) = request {
        val result = getFlogList(pg)
        showPage(listLives, pg, result.data)
    }

    fun getSearchList(keywords: String) = request {
        searchlist.value = getSearchList2(keywords).data ?: emptyList()
    }

    fun startSearch(keywords: String, pg: Int) = request {
        showPage(searchresult, pg, search2(keywords, pg).data)
    }

    /**
     * Publishes the videos in the order shown on the screen, each with its recommendation.
     */
    fun addLists(title: String, intro: String, tags: String) = request {
        val vodList = Gson().toJson(AddFilmActivity.list.map { mapOf("vod_id" to it.vod_id, "intro" to (it.intro ?: "")) })
        addRecommend.value = addLists(AppConfig.token, title, intro, tags, vodList, lists_id)
    }

    /** Takes the video out of the selection and unticks it. */
    fun delSelBeans(bean: AddFIlmBean) {
        bean.isChecked = false
        selBeans.removeAll { it.vod_id == bean.vod_id }
    }

    fun delselBeanList(bean: AddFIlmBean) {
        selBeanList.value?.removeAll { it.vod_id == bean.vod_id }
    }

    /** A video picked among the search results is ticked on the browse pages as well. */
    fun addSelBeans2(bean: AddFIlmBean) = tickBrowsed(bean, true)

    fun delSelBeans2(bean: AddFIlmBean) = tickBrowsed(bean, false)

    private fun tickBrowsed(bean: AddFIlmBean, checked: Boolean) {
        listLives.value!!.filter { it.vod_id == bean.vod_id }.forEach { it.isChecked = checked }
    }

    /**
     * Page 1 replaces the items, later pages are appended; videos already selected come ticked.
     */
    private fun showPage(live: MutableLiveData<MutableList<AddFIlmBean>>, pg: Int, items: List<AddFIlmBean>?) {
        val list = live.value!!
        if (pg == 1) list.clear()
        items.orEmpty().forEach { item -> item.isChecked = selBeans.any { it.vod_id == item.vod_id } }
        list.addAll(items.orEmpty())
        live.value = list
    }
}
