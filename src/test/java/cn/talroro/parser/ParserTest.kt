/*
 * Robolectric tests drive DataSourceURLParser and DataSourceParserWebView against the stub server
 * that StubServerRule starts for each test, and one test calls the catalogue endpoint through
 * RetrofitClient. Each parser test builds a play source with source(), starts parsing at index 0
 * and runs the main looper through idleUntil until the shared listener has recorded an entry in
 * results. An entry is "index:url" on success or "error" on failure. JUnit 4 makes a new instance
 * for each test, so every test starts with its own empty results list.
 */
package cn.talroro.parser

import com.google.gson.JsonParser
import com.welvovel.base.BaseApp
import com.welvovel.base.api.RetrofitClient
import com.welvovel.base.bean.VodBean
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServerRule
import stubserver.idleUntil

@RunWith(RobolectricTestRunner::class)
class ParserTest {
    @get:Rule
    val stub = StubServerRule()

    private val results = mutableListOf<String>()
    private val listener = object : DataSourceURLParserListener {
        override fun onSuccess(url: String, urlIndex: Int) { results.add("$urlIndex:$url") }
        override fun onProgressUpdate(msg: String) {}
        override fun onError() { results.add("error") }
    }

    /**
     * Builds a one-episode source whose vararg prefixes become player_info.parse in the order
     * given.
     */
    private fun source(isParse: Int, url: String, vararg parse: String) = VodBean.PlayFromBean(
        urls = listOf(VodBean.UrlBean(url = url)),
        player_info = VodBean.PlayerInfoBean(parse = parse.toList(), is_parse = isParse)
    )

    private fun parse(source: VodBean.PlayFromBean): String {
        val parser = DataSourceURLParser(source, source.player_info.is_parse, 0, null)
        parser.mListener = listener
        parser.startParser(0)
        // idleUntil throws "timed out" after its 10 s default if no callback arrives; single()
        // then fails the test if more than one callback landed in that time.
        idleUntil { results.isNotEmpty() }
        return results.single()
    }

    @Test
    fun isParse0PlaysTheUrlDirectly() {
        assertEquals("0:http://x/v.mp4", parse(source(0, "http://x/v.mp4")))
    }

    @Test
    fun isParse1AsksTheParsePrefixAndSkipsOnesThatFailOrAreRefused() {
        // The episode id is appended after url=, so these three prefixes are expected to be tried
        // in order, with the refused and the line=9 ones passed over before the last yields
        // media/v101.m3u8.
        val refused = stub.baseUrl + "parse/missing?url="
        val bad = stub.baseUrl + "parse/json?line=9&url="
        val good = stub.baseUrl + "parse/json?url="
        assertEquals("0:${stub.baseUrl}media/v101.m3u8", parse(source(1, "v101", refused, bad, good)))
    }

    @Test
    fun isParse2PostsToMJieXi() {
        val prefix = stub.baseUrl + "parse/json?url="
        assertEquals("0:${stub.baseUrl}media/v102.m3u8", parse(source(2, "v102", prefix)))
        // The POST body must carry the whole prefix plus the episode, for example
        // url=<base>parse/json?url=v102.
        assertTrue(stub.server.requests.any { it.startsWith("POST /vod/m_jie_xi") && it.contains("url=${prefix}v102") })
    }

    @Test
    fun everyPrefixFailingPostsHuanyuan() {
        val events = mutableListOf<String>()
        val subscriber = object {
            @Subscribe
            fun onEvent(event: String) { events.add(event) }
        }
        EventBus.getDefault().register(subscriber)
        try {
            // Built by hand instead of through parse(), since parse() waits on results, which this
            // case expects to stay empty.
            val parser = DataSourceURLParser(source(1, "nothing", stub.baseUrl + "parse/json?url="), 1, 0, null)
            parser.mListener = listener
            parser.startParser(0)
            idleUntil { events.isNotEmpty() }
            // Exactly one "huanyuan" event, parserCount back at 0 and no listener call are all
            // expected once the only prefix gives nothing for "nothing".
            assertEquals(listOf("huanyuan"), events)
            assertEquals(0, parser.parserCount)
            assertTrue(results.isEmpty())
        } finally {
            // Unregisters from the process-wide default EventBus so this subscriber does not
            // collect events in later tests.
            EventBus.getDefault().unregister(subscriber)
        }
    }

    @Test
    fun usedUpPrefixesFallBackToTheParse2WebViews() {
        val source = source(1, "v101", stub.baseUrl + "parse/json?line=9&url=")
        // parse2 holds comma-separated WebView parse addresses; the used-up line=9 prefix sends
        // the parser to them, and the test expects the parse/none entry to be passed over in
        // favour of the wc one.
        source.player_info.parse2 = "${stub.baseUrl}parse/none..json,${stub.baseUrl}parse/wc..json"
        assertEquals("0:${stub.baseUrl}media/v101.m3u8", parse(source))
    }

    @Test
    fun webViewJsonPathDecryptsThePlayUrl() {
        // Index 3 comes back as the "3:" prefix, showing the web view hands its index through to
        // onSuccess.
        DataSourceParserWebView(BaseApp.instance, stub.baseUrl + "parse/wc..json", "v101", 3, listener)
        idleUntil { results.isNotEmpty() }
        assertEquals("3:${stub.baseUrl}media/v101.m3u8", results.single())
    }

    @Test
    fun webViewTripleDotGivesTheRawJson() {
        // The third dot before json is expected to make the listener receive the raw answer, code
        // 200 with random and url fields, rather than a decrypted address.
        DataSourceParserWebView(BaseApp.instance, stub.baseUrl + "parse/wc...json", "v101", 0, listener)
        idleUntil { results.isNotEmpty() }
        val json = JsonParser.parseString(results.single().removePrefix("0:")).asJsonObject
        assertEquals(200, json["code"].asInt)
        assertTrue(json.has("random") && json.has("url"))
    }

    @Test
    fun vodCategoryReturnsTheCataloguesSections() {
        val result = runBlocking { RetrofitClient.apiService().getVodCategory("", "1") }
        assertEquals(1, result.code)
        // The !! calls make a missing data or list fail the test with a NullPointerException;
        // titles from every section are flattened before the containment check.
        val titles = result.data!!.list!!.flatMap { section -> section.list.map { it.vod_name } }
        assertTrue(titles.containsAll(listOf("星海远航", "快乐邻居", "星际追击")))
        assertTrue(result.data!!.banner!!.any { it.vod_name == "banner_ad" })
    }
}
