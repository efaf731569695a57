package cn.melnoto.main.page.search

import androidx.lifecycle.MutableLiveData
import com.welvovel.base.bean.BlurrySearchBean
import com.welvovel.base.bean.SearchResultBean
import com.welvovel.base.ui.BaseViewModel

class SearchViewModel : BaseViewModel() {
    val blurryList = MutableLiveData<List<BlurrySearchBean>>()
    val resultList = MutableLiveData<List<SearchResultBean>>()

    /**
     * Suggestions for the word being typed (vod/search_down).
     */
    fun blurrySearch(keywords: String) = request {
        blurryList.value = this.blurrySearch(keywords).data ?: listOf()
    }

    /**
     * The first page of vod/search; type is the screen's search type.
     */
    fun search(keywords: String, type: Int) = request {
        resultList.value = search(keywords, type.toString(), 1).data ?: listOf()
    }
}
