/*
 * The type extra chooses which of three history keys the screen reads and writes, and it is sent
 * along with every result request. The edit box drives three panels through show, so only one of
 * history, suggestions and results is visible at a time. Each text change either returns to the
 * history or asks the view model for suggestions. search can be started from the keyboard, the
 * button, a suggestion or a history item; it saves the word, redraws the history and asks for
 * results. The two adapters are filled only by the view model's observers.
 */
package cn.melnoto.main.page.search

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.melnoto.main.R
import cn.melnoto.main.page.binder.ItemBlurrySearchBinder
import cn.melnoto.main.page.search.adapter.SearchResultAdapter
import cn.talroro.PlayerActivityConfig
import com.welvovel.base.bean.BlurrySearchBean
import com.welvovel.base.bean.SearchResultBean
import com.welvovel.base.store.SearchHistoryStore
import com.welvovel.base.ui.BaseVmActivity
import com.welvovel.base.view.FlowLayout
import me.drakeet.multitype.MultiTypeAdapter

/**
 * Empty box: the history of this search type. Typing: suggestions. Submitting: results.
 */
class SearchActivity : BaseVmActivity<SearchViewModel>() {

    companion object {
        /**
         * These values go to SearchViewModel.search as the type; any other value still searches,
         * but uses the video history key.
         */
        const val SEARCH_TYPE_VIDEO = 1
        const val SEARCH_TYPE_NOVEL = 2
        const val SEARCH_TYPE_CARTOON = 3

        fun start(context: Context, type: Int) {
            context.startActivity(Intent(context, SearchActivity::class.java).putExtra("type", type))
        }
    }

    /**
     * Stays video until initView reads the extra; it must be set before historyKey is first used.
     */
    private var type = SEARCH_TYPE_VIDEO
    /**
     * Worked out on each read, so it always follows the current type.
     */
    private val historyKey
        get() = when (type) {
            SEARCH_TYPE_NOVEL -> SearchHistoryStore.KEY_SEARCH_HISTORY_NOVEL
            SEARCH_TYPE_CARTOON -> SearchHistoryStore.KEY_SEARCH_HISTORY_CARTOON
            else -> SearchHistoryStore.KEY_SEARCH_HISTORY_VIDEO
        }
    private val blurryAdapter = MultiTypeAdapter()
    private val resultAdapter = MultiTypeAdapter()

    override fun getLayoutId(): Int = R.layout.activity_search

    override fun viewModelClass(): Class<SearchViewModel> = SearchViewModel::class.java

    override fun initView() {
        // Read first, because initHistory at the end of initView depends on historyKey.
        type = intent.getIntExtra("type", SEARCH_TYPE_VIDEO)
        blurryAdapter.register(BlurrySearchBean::class.java, object : ItemBlurrySearchBinder() {
            override fun onItemClick(item: BlurrySearchBean) {
                // Tapping a suggestion runs a full search with its title, which also saves that
                // title to the history.
                search(item.vod_name)
            }
        })
        resultAdapter.register(SearchResultBean::class.java, object : SearchResultAdapter() {
            override fun onItemClick(item: SearchResultBean) {
                PlayerActivityConfig.startBySearchResult(item.vod_id)
            }
        })
        findViewById<RecyclerView>(R.id.rv_blurry).apply {
            layoutManager = LinearLayoutManager(mContext)
            adapter = blurryAdapter
        }
        findViewById<RecyclerView>(R.id.rv_result).apply {
            layoutManager = LinearLayoutManager(mContext)
            adapter = resultAdapter
        }
        val etSearch = findViewById<EditText>(R.id.et_search)
        // Only the keyboard's search action is consumed; any other action returns false and keeps
        // its default handling.
        etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(etSearch.text.toString())
                true
            } else {
                false
            }
        }
        findViewById<TextView>(R.id.tv_search).setOnClickListener { search(etSearch.text.toString()) }
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // This also runs when search calls setText, which fires one suggestion request; search
            // then calls show with the results panel, so the results stay visible.
            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(s)) {
                    show(R.id.ll_history)
                } else {
                    show(R.id.rv_blurry)
                    mViewModel.blurrySearch(s.toString())
                }
            }
        })
        findViewById<TextView>(R.id.tv_clear).setOnClickListener {
            // Clears only this type's history, then redraws the now empty history area.
            SearchHistoryStore.clear(historyKey)
            initHistory()
        }
        initHistory()
    }

    override fun observe() {
        super.observe()
        mViewModel.blurryList.observe(this) {
            blurryAdapter.items = it
            blurryAdapter.notifyDataSetChanged()
        }
        mViewModel.resultList.observe(this) {
            resultAdapter.items = it
            resultAdapter.notifyDataSetChanged()
        }
    }

    override fun initData() {
    }

    /**
     * An empty word is refused; any other is saved to the front of this type's history.
     */
    private fun search(word: String?) {
        if (word.isNullOrEmpty()) {
            toast("请输入搜索内容")
            return
        }
        val etSearch = findViewById<EditText>(R.id.et_search)
        // setText only runs when the word differs, for example after tapping a suggestion or
        // history item; typed words skip the extra watcher pass. setSelection puts the cursor at
        // the end.
        if (etSearch.text.toString() != word) {
            etSearch.setText(word)
            etSearch.setSelection(word.length)
        }
        // Saved before the redraw, so the new word shows at once when the history panel comes
        // back.
        SearchHistoryStore.saveSearchHistory(word, historyKey)
        initHistory()
        show(R.id.rv_result)
        mViewModel.search(word, type)
    }

    private fun initHistory() {
        val flHistory = findViewById<FlowLayout>(R.id.fl_history)
        // Rebuilt from scratch on every call, so entries that were deleted or cleared do not
        // linger.
        flHistory.removeAllViews()
        for (word in SearchHistoryStore.getSearchHistory(historyKey)) {
            // Inflated against the parent for its layout params but not attached; addView attaches
            // it.
            val childView = layoutInflater.inflate(R.layout.item_search_history, flHistory, false)
            childView.findViewById<TextView>(R.id.tv_word).text = word
            // Each item's listeners capture that item's own word.
            childView.findViewById<TextView>(R.id.tv_word).setOnClickListener { search(word) }
            childView.findViewById<View>(R.id.tv_delete).setOnClickListener {
                SearchHistoryStore.deleteSearchHistory(word, historyKey)
                initHistory()
            }
            flHistory.addView(childView)
        }
    }

    /**
     * Shows one of the history, suggestion and result panels and hides the other two.
     */
    private fun show(id: Int) {
        // An id outside these three hides all of them.
        for (panel in intArrayOf(R.id.ll_history, R.id.rv_blurry, R.id.rv_result)) {
            findViewById<View>(panel).visibility = if (panel == id) View.VISIBLE else View.GONE
        }
    }
}
