/*
 * Robolectric tests cover the app's local storage helpers: the search history and settings stores,
 * the typed SharedPreferences helpers, the cache cleaner, HisUtils file I/O and the toFileSize
 * formatter. All of them use BaseApp.instance as the context. Robolectric gives each test fresh
 * preferences and app directories, and the default-value checks depend on that.
 */
package com.welvovel.base

import com.welvovel.base.ext.toFileSize
import com.welvovel.base.his.HisUtils
import com.welvovel.base.store.SearchHistoryStore
import com.welvovel.base.store.SettingsStore
import com.welvovel.base.util.CacheCleaner
import com.welvovel.base.util.getSpValue
import com.welvovel.base.util.putSpValue
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StoresTest {
    private val app get() = BaseApp.instance

    @Test
    fun searchHistoryMovesRepeatsToFrontKeepsTenAndClears() {
        val key = SearchHistoryStore.KEY_SEARCH_HISTORY_VIDEO
        // Twelve saves leave w12 down to w3, with w1 and w2 dropped to keep ten. Saving w5 again
        // moves it to the front instead of adding a duplicate.
        for (i in 1..12) SearchHistoryStore.saveSearchHistory("w$i", key)
        SearchHistoryStore.saveSearchHistory("w5", key)
        val history = SearchHistoryStore.getSearchHistory(key)
        assertEquals(10, history.size)
        assertEquals(listOf("w5", "w12", "w11", "w10", "w9", "w8", "w7", "w6", "w4", "w3"), history)
        // The novel key keeps a separate list, untouched by the video saves.
        assertTrue(SearchHistoryStore.getSearchHistory(SearchHistoryStore.KEY_SEARCH_HISTORY_NOVEL).isEmpty())
        SearchHistoryStore.deleteSearchHistory("w12", key)
        // After w12 is deleted, w11 moves up behind w5 to index 1.
        assertEquals("w11", SearchHistoryStore.getSearchHistory(key)[1])
        SearchHistoryStore.clear(key)
        assertTrue(SearchHistoryStore.getSearchHistory(key).isEmpty())
    }

    @Test
    fun settingsDefaultsAndStoredValues() {
        // On fresh preferences, first launch and showing ads default to true and night mode to
        // false.
        assertTrue(SettingsStore.getFirstLaunch())
        assertTrue(SettingsStore.getShowAd())
        assertEquals(false, SettingsStore.getNightMode())
        SettingsStore.setFirstLaunch(false)
        SettingsStore.setShowAd(false)
        assertEquals(false, SettingsStore.getFirstLaunch())
        assertEquals(false, SettingsStore.getShowAd())
    }

    @Test
    fun spHelperKeepsEachTypeAndRefusesOthers() {
        putSpValue(app, "b", true); putSpValue(app, "s", "x"); putSpValue(app, "i", 3)
        putSpValue(app, "l", 4L); putSpValue(app, "f", 1.5f); putSpValue(app, "set", setOf("a"))
        assertEquals(true, getSpValue(app, "b", false))
        assertEquals("x", getSpValue(app, "s", ""))
        assertEquals(3, getSpValue<Int>(app, "i", 0))
        assertEquals(4L, getSpValue(app, "l", 0L))
        assertEquals(1.5f, getSpValue(app, "f", 0f))
        assertEquals(setOf("a"), getSpValue(app, "set", emptySet<String>()))
        // A missing key returns the default passed in.
        assertEquals("d", getSpValue(app, "missing", "d"))
        // Double is not a SharedPreferences type. Reading one is expected to throw
        // IllegalArgumentException and writing one UnsupportedOperationException, so the two
        // helpers fail differently.
        assertThrows(IllegalArgumentException::class.java) { getSpValue(app, "x", 1.0) }
        assertThrows(UnsupportedOperationException::class.java) { putSpValue(app, "x", 1.0) }
    }

    @Test
    fun cacheCleanerCountsThenClears() {
        File(app.cacheDir, "a.bin").writeBytes(ByteArray(2048))
        File(app.filesDir, "b.bin").writeBytes(ByteArray(1024))
        val before = CacheCleaner.getCacheSize(app)
        // The first argument is the failure message, so a failing run shows the actual size
        // string; 3072 bytes across cacheDir and filesDir are expected to be shown in KB.
        assertTrue(before, before.endsWith("KB"))
        CacheCleaner.clearAllCache(app)
        assertEquals(false, File(app.cacheDir, "a.bin").exists())
        assertEquals(false, File(app.filesDir, "b.bin").exists())
        // The size only has to change after clearing, not reach zero.
        assertNotEquals(before, CacheCleaner.getCacheSize(app))
    }

    @Test
    fun hisUtilsWritesAndReadsFirstLine() {
        val file = HisUtils.getAppSpecificExternalFile(app, "his.txt")
        HisUtils.writeToFile(file, "first\nsecond")
        // readFromFile returns only the first line; an empty file gives the empty string.
        assertEquals("first", HisUtils.readFromFile(file))
        HisUtils.writeToFile(file, "")
        assertEquals("", HisUtils.readFromFile(file))
    }

    @Test
    fun toFileSizeUnits() {
        // 1000 is below 1024, so it stays whole bytes; 1536 / 1024 = 1.5 gives "1.50KB"; 2097152 =
        // 2 × 1024 × 1024 gives "2.00M", with the unit M rather than MB.
        assertEquals("1000B", 1000L.toFileSize())
        assertEquals("1.50KB", 1536L.toFileSize())
        assertEquals("2.00M", 2097152L.toFileSize())
    }
}
