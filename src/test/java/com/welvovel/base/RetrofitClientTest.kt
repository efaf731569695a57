/*
 * Robolectric tests of RetrofitClient's request setup, each against a fresh MockWebServer whose
 * address setUp writes into AppConfig.baseUrl along with a token and a cleared configInfo.
 * MockWebServer answers queued responses in order and takeRequest() returns what the client sent,
 * so every test enqueues before calling and inspects afterwards. tearDown shuts the server so the
 * next test binds a new port. Further tests cover refusal over a VPN, the cookie jar's expiry
 * handling and JniUtils.encryptData2 applied twice.
 */
package com.welvovel.base

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.wc.mycode.JniUtils
import com.welvovel.base.api.RetrofitClient
import java.io.IOException
import kotlinx.coroutines.runBlocking
import okhttp3.Cookie
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class RetrofitClientTest {
    private val server = MockWebServer()

    @Before
    fun setUp() {
        server.start()
        AppConfig.baseUrl = server.url("/").toString()
        AppConfig.token = "tok"
        // With configInfo cleared, the header test expects mark-time to be the literal text
        // "null".
        AppConfig.configInfo = null
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun addsHeadersToEveryRequest() {
        server.enqueue(MockResponse().setBody("""{"code":1,"msg":"ok","data":{"version":"2.0"}}"""))
        val result = runBlocking { RetrofitClient.apiService().getVersion("1.0", "android") }
        assertEquals("2.0", result.data!!.version)
        val request = server.takeRequest()
        // Query parameters appear in the order of the call's arguments.
        assertEquals("/index/version?version=1.0&os=android", request.path)
        assertEquals("tok", request.getHeader("authorization"))
        assertEquals("gysg", request.getHeader("product"))
        assertEquals("1", request.getHeader("versionCode"))
        assertEquals("null", request.getHeader("mark-time"))
    }

    @Test
    fun loginSendsThePasswordInTheBodyNotTheUrl() {
        server.enqueue(MockResponse().setBody("""{"code":1,"msg":"ok"}"""))
        runBlocking { RetrofitClient.apiService().getLogin("13800000000", "pw123456", null) }
        val request = server.takeRequest()
        assertEquals("/user/login", request.path)
        // The phone and password travel form-encoded in the body; the null third argument adds no
        // field.
        assertEquals("user_phone=13800000000&user_pwd=pw123456", request.body.readUtf8())
    }

    @Test
    fun refusesRequestsOverVpn() {
        val cm = BaseApp.instance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_VPN)
        // Marks the active network as a VPN transport so the client's connectivity check sees it.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        val e = assertThrows(IOException::class.java) {
            runBlocking { RetrofitClient.apiService().getVersion("1.0", "android") }
        }
        assertEquals("VPN detected, request blocked.", e.message)
        // A request count of 0 shows the refusal happens before anything reaches the server.
        assertEquals(0, server.requestCount)
    }

    @Test
    fun cookieJarDropsExpiredCookies() {
        val url = "http://127.0.0.1/".toHttpUrl()
        val jar = RetrofitClient.PersistenceCookieJar()
        val now = System.currentTimeMillis()
        val live = Cookie.Builder().name("a").value("1").domain("127.0.0.1").expiresAt(now + 60_000).build()
        // expiresAt(now - 1) is already in the past when saved, so this cookie starts out expired.
        val dead = Cookie.Builder().name("b").value("2").domain("127.0.0.1").expiresAt(now - 1).build()
        jar.saveFromResponse(url, listOf(live, dead))
        assertEquals(listOf(live), jar.loadForRequest(url))
        // The expired cookie must be gone from the jar's cache itself, not only filtered out of
        // the loaded list.
        assertFalse(jar.cache.contains(dead))
    }

    @Test
    fun encryptData2IsItsOwnInverse() {
        val key = "k3y".toByteArray()
        val text = "http://127.0.0.1/v.m3u8".toByteArray()
        val sealed = JniUtils.encryptData2(BaseApp.instance, key, text)
        assertFalse(sealed.contentEquals(text))
        // One pass must change the bytes, and a second pass with the same key must give back the
        // input exactly.
        assertArrayEquals(text, JniUtils.encryptData2(BaseApp.instance, key, sealed))
    }
}
