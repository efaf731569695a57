package stubserver

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.melnoto.main.page.main.MainActivity
import cn.talroro.parser.OkHttpUtils
import com.welvovel.base.AppConfig
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper

/**
 * Starts the stub API server on a free port and points AppConfig (and OkHttpUtils) at it; each test
 * starts without the server config, as a new process does.
 */
class StubServerRule : ExternalResource() {
    lateinit var server: StubServer
    val baseUrl get() = server.baseUrl()

    override fun before() {
        server = StubServer.start(0)
        AppConfig.baseUrl = server.baseUrl()
        AppConfig.configInfo = null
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

/**
 * Starts the app from its launcher and waits for the server config that its start loads.
 */
fun startApp(): MainActivity =
    Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idleUntil { AppConfig.configInfo != null } }

/**
 * The texts that [view] and the views inside it show.
 */
fun texts(view: View): List<String> = when {
    !view.isShown -> emptyList()
    view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}
