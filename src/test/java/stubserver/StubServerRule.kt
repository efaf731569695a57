package stubserver

import cn.talroro.parser.OkHttpUtils
import com.welvovel.base.AppConfig
import org.junit.rules.ExternalResource
import org.robolectric.shadows.ShadowLooper

/**
 * Starts the stub API server on a free port and points AppConfig (and OkHttpUtils) at it.
 */
class StubServerRule : ExternalResource() {
    lateinit var server: StubServer
    val baseUrl get() = server.baseUrl()

    override fun before() {
        server = StubServer.start(0)
        AppConfig.baseUrl = server.baseUrl()
        OkHttpUtils.filesBaseUrl = server.baseUrl()
    }

    override fun after() = server.stop()
}

/**
 * Runs the main looper until [done] holds, for answers that arrive from other threads.
 */
fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        ShadowLooper.idleMainLooper()
        Thread.sleep(10)
    }
}
