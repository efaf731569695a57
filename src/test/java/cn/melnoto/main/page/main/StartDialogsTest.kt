/*
 * Robolectric tests of the dialogs shown when the app starts, run against a stub HTTP server: the
 * agreement dialog that must be accepted, the version check that follows it, the agreement links,
 * a required update, and the two download-and-install paths. MainActivity is launched several
 * times within one test, and the SettingsStore first-launch flag and the ShadowDialog record of
 * shown dialogs carry over between those launches. Anything that depends on a network reply is
 * awaited with idleUntil instead of a single looper idle.
 */
package cn.melnoto.main.page.main

import android.Manifest
import android.content.Intent
import android.os.Environment
import android.text.Spanned
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import cn.melnoto.main.R
import cn.melnoto.main.page.login.SafeDialog
import cn.melnoto.main.page.main.user.ExemptionActivity
import com.welvovel.base.bean.AppUpdateBean
import com.welvovel.base.store.SettingsStore
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServerRule
import stubserver.idleUntil

@RunWith(RobolectricTestRunner::class)
class StartDialogsTest {
    /**
     * The rule supplies the stub server, and every expected URL below is built from its baseUrl.
     */
    @get:Rule
    val stub = StubServerRule()

    /** FileProvider keeps its roots per authority for the JVM; each test has its own storage folders. */
    @Before
    fun forgetFileProviderRoots() {
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /**
     * A plain host activity that runs none of MainActivity's startup steps, so the dialog under
     * test is the only one shown.
     */
    private fun activity() = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /**
     * setup() runs the create, start and resume steps, and those are what bring up the startup
     * dialogs the tests then read from ShadowDialog.
     */
    private fun launch() = Robolectric.buildActivity(MainActivity::class.java).setup().get()


    /**
     * The activity start comes after asynchronous work, so it is polled for. nextStartedActivity
     * removes the intent it returns, so the following call sees the next start and not the same
     * one again.
     */
    private fun nextStarted(a: AppCompatActivity): Intent {
        var next: Intent? = null
        idleUntil { shadowOf(a).nextStartedActivity?.also { next = it } != null }
        return next!!
    }

    @Test
    fun firstLaunchAsksUntilAgreedThenChecksTheVersion() {
        // Cancelling the agreement on the first launch ends the activity, so the app cannot be
        // used without agreeing.
        val first = launch()
        (ShadowDialog.getLatestDialog() as SafeDialog).findViewById<View>(R.id.cancel).performClick()
        assertTrue(first.isFinishing)

        // The agreement appears again because cancelling left the first-launch flag set. Agreeing
        // clears the flag, and only then does the version check bring up AppUpdateDialog.
        launch()
        (ShadowDialog.getLatestDialog() as SafeDialog).findViewById<View>(R.id.sure).performClick()
        assertFalse(SettingsStore.getFirstLaunch())
        idleUntil { ShadowDialog.getLatestDialog() is AppUpdateDialog }

        // With the flag cleared, this third launch skips the agreement. Across all launches that
        // gives two SafeDialogs (launches one and two) and two AppUpdateDialogs (launches two and
        // three).
        launch()
        idleUntil { ShadowDialog.getShownDialogs().count { it is AppUpdateDialog } == 2 }
        assertEquals(2, ShadowDialog.getShownDialogs().count { it is SafeDialog })
        assertEquals("2.1.0", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.new_version).text.toString())
    }

    @Test
    fun agreementLinksOpenExemptionActivityWithTheServedUrls() {
        val a = launch()
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.message)
        // The message holds one ClickSpan per agreement link. The expected list below shows they
        // come in the order user agreement, then privacy.
        val spans = (message.text as Spanned).getSpans(0, message.text.length, SafeDialog.ClickSpan::class.java)
        val opened = spans.map { span ->
            var intent: Intent? = null
            // Until app_urls.json has arrived, the links carry the fixed addresses.
            idleUntil {
                span.onClick(message)
                intent = nextStarted(a)
                // The click is retried until the URL points at the stub server. Each attempt uses
                // up one started intent through nextStarted.
                intent!!.getStringExtra("url")!!.startsWith(stub.baseUrl)
            }
            intent!!
        }
        assertEquals(listOf("agreement/user.html", "agreement/privacy.html").map { stub.baseUrl + it },
            opened.map { it.getStringExtra("url") })

        // opened[1] is the privacy link's intent, and opening it must show the privacy title and
        // load exactly that URL in the WebView.
        val page = Robolectric.buildActivity(ExemptionActivity::class.java, opened[1]).setup().get()
        assertEquals("隐私协议", page.findViewById<TextView>(R.id.base_tv_title).text.toString())
        assertEquals(stub.baseUrl + "agreement/privacy.html", shadowOf(page.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
    }

    @Test
    fun aRequiredUpdateCannotBePutOff() {
        // is_required = 1 marks the update as mandatory: the later-update button is hidden and a
        // back press leaves the dialog showing.
        val dialog = AppUpdateDialog(activity(), AppUpdateBean(is_required = 1, type = 1, version = "2.1.0"))
        dialog.show()
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.tvUpdate).visibility)
        dialog.onBackPressed()
        assertTrue(dialog.isShowing)
    }

    @Test
    fun typeOneDownloadsTheServedApkAndOpensTheInstaller() {
        // Marking the first launch as done skips the agreement, so the update dialog comes
        // straight from the version check.
        SettingsStore.setFirstLaunch(false)
        // Storage permissions are granted in advance because the download is written to external
        // storage, as the length check below shows.
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val a = launch()
        idleUntil { ShadowDialog.getLatestDialog() is AppUpdateDialog }
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.tvAppUpdate).performClick()

        val install = nextStarted(a)
        assertEquals("application/vnd.android.package-archive", install.type)
        // Here the bar ends at 100, a percentage, while ToNewAppDialog's bar below ends at the
        // byte count. The file takes its name from the last path segment of the install URI and
        // holds the stub's 32 × 1024 bytes.
        assertEquals(100, dialog.findViewById<ProgressBar>(R.id.pb_download).progress)
        assertEquals(32 * 1024L, File(Environment.getExternalStorageDirectory(), install.data!!.lastPathSegment!!).length())
    }

    @Test
    fun aRenamedAppThatIsNotInstalledIsDownloadedAndInstalled() {
        val a = activity()
        val dialog = ToNewAppDialog(a, AppUpdateBean(app_name = "新影视", app_package = "cn.melnoto.renamed",
            url2 = stub.baseUrl + "media/app.apk"))
        dialog.show()
        // While checkActivities is on, starting an intent that nothing resolves fails, as it does
        // for a package that isn't installed. That happens only during the click, and switching it
        // off afterwards lets the installer start be recorded.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        dialog.findViewById<View>(R.id.tvAppUpdate).performClick()
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false)

        val install = nextStarted(a)
        assertEquals("application/vnd.android.package-archive", install.type)
        // This bar's value counts bytes: 32 × 1024 = 32768 after the full file has arrived.
        assertEquals(32 * 1024, dialog.findViewById<ProgressBar>(R.id.pb_download).progress)
        // The APK goes to a fixed fn/apk/fn.apk path under the app's own external downloads
        // folder.
        val apk = File(a.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "fn/apk/fn.apk")
        assertEquals(32 * 1024L, apk.length())
    }
}
