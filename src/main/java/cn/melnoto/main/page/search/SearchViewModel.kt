package cn.melnoto.main.page.search

import androidx.lifecycle.MutableLiveData
import com.welvovel.base.api.RetrofitClient
import com.welvovel.base.bean.BlurrySearchBean
import com.welvovel.base.bean.SearchResultBean
import com.welvovel.base.ui.BaseViewModel
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class SearchViewModel : BaseViewModel() {
    private val scope = MainScope()
    val blurryList = MutableLiveData<List<BlurrySearchBean>>()
    val resultList = MutableLiveData<List<SearchResultBean>>()

    /**
     * Suggestions for the word being typed (vod/search_down).
     */
    fun blurrySearch(keywords: String) = request {
        blurryList.value = RetrofitClient.apiService().blurrySearch(keywords).data ?: listOf()
    }

    /**
     * The first page of vod/search; type is the screen's search type.
     */
    fun search(keywords: String, type: Int) = request {
        resultList.value = RetrofitClient.apiService().search(keywords, type.toString(), 1).data ?: listOf()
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
