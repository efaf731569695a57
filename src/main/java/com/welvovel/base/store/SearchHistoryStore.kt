package com.welvovel.base.store

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.welvovel.base.BaseApp
import com.welvovel.base.util.getSpValue
import com.welvovel.base.util.putSpValue

/**
 * Keeps a list of search words for each key, newest first, as a JSON string in the
 * sp_search_history preferences file. Every change loads the whole list through getSearchHistory,
 * edits it in memory and writes it back under the same key. The three KEY_ constants keep the
 * video, cartoon and novel histories apart.
 */
object SearchHistoryStore {

    const val KEY_SEARCH_HISTORY_VIDEO = "key_history_video"
    const val KEY_SEARCH_HISTORY_CARTOON = "key_history_cartoon"
    const val KEY_SEARCH_HISTORY_NOVEL = "key_history_novel"

    private val mGson: Gson by lazy { Gson() }
    private const val SP_SEARCH_HISTORY = "sp_search_history"

    /**
     * Removing an existing copy first moves a repeated word to the front rather than duplicating
     * it. With ten entries the last one is dropped, so the list stays at ten.
     */
    fun saveSearchHistory(words: String, key: String) {
        val history = getSearchHistory(key)

        if (history.contains(words)) {
            history.remove(words)
        }

        if (history.size >= 10) {
            history.removeAt(9)
        }
        history.add(0, words)
        val listStr = mGson.toJson(history)
        putSpValue(BaseApp.instance, key, listStr, SP_SEARCH_HISTORY)
    }

    fun deleteSearchHistory(words: String, key: String) {
        val history = getSearchHistory(key)
        history.remove(words)
        val listStr = mGson.toJson(history)
        putSpValue(BaseApp.instance, key, listStr, SP_SEARCH_HISTORY)
    }


    fun clear(key: String) {
        val history = getSearchHistory(key)
        history.clear()
        val listStr = mGson.toJson(history)
        putSpValue(BaseApp.instance, key, listStr, SP_SEARCH_HISTORY)
    }


    fun getSearchHistory(key: String): MutableList<String> {
        val listStr = getSpValue(BaseApp.instance, key, "", SP_SEARCH_HISTORY)
        // When nothing is stored yet, this returns a fresh empty list; otherwise Gson rebuilds the
        // mutable list from the saved JSON.
        val list: MutableList<String> = if (listStr.isEmpty()) mutableListOf() else mGson.fromJson(
            listStr,
            object : TypeToken<MutableList<String>>() {}.type
        )
        return list
    }
}
