package run

import android.graphics.Bitmap
import android.graphics.Canvas
import cn.melnoto.main.R
import cn.melnoto.main.page.main.MainActivity
import cn.talroro.parser.OkHttpUtils
import com.google.android.material.tabs.TabLayout
import com.welvovel.base.AppConfig
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import stubserver.StubServer
import stubserver.idleUntil
import stubserver.texts

/**
 * Starts the app as its users run it: the stub server (port from -Dstub.port, default a free one),
 * AppConfig pointed at it, MainActivity launched; then prints the texts on screen and saves
 * target/screen.png. Not part of the tests: run it with `mvn -B -q test -Pstart`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val server = StubServer.start(Integer.getInteger("stub.port", 0))
        AppConfig.baseUrl = server.baseUrl()
        OkHttpUtils.filesBaseUrl = server.baseUrl()
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            idleUntil(30_000) { activity.findViewById<TabLayout>(R.id.tab_layout).tabCount > 0 }
            // The first page's answer follows the tabs.
            val end = System.currentTimeMillis() + 2_000
            while (System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper()
                Thread.sleep(20)
            }
            val root = activity.window.decorView
            println("stub server: ${server.baseUrl()}")
            println("screen texts:")
            texts(root).forEach { println("  $it") }
            try {
                val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
                root.draw(Canvas(bitmap))
                File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("screen saved: target/screen.png")
            } catch (e: Throwable) {
                println("no screenshot: $e")
            }
        } finally {
            server.stop()
        }
    }
}
