/*
 * Shows an update dialog built from AppUpdateBean and acts on the bean's type. Type 1 downloads
 * data.url2 in the app and opens the system package installer. Types 2 and 3 open data.url in an
 * external viewer. is_required controls whether the dialog can be cancelled and whether the
 * secondary button shows. Type 1 checks storage permissions before downloading. If any were denied
 * forever, it shows a second dialog that leads to the app settings.
 */
package cn.melnoto.main.page.main

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.FileProvider
import cn.melnoto.main.R
import com.blankj.utilcode.util.IntentUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.Utils
import com.welvovel.base.bean.AppUpdateBean
import com.welvovel.base.util.isGranted
import com.lxj.xpopup.XPopup
import java.io.File
import jaygoo.library.m3u8downloader.DownloadUtil

class AppUpdateDialog(var activity: Activity, val data: AppUpdateBean) :
    Dialog(activity, R.style.DefaultDialogStyle) {

    /**
     * The layout is set at construction time, so every findViewById call in onCreate and in later
     * callbacks finds these views.
     */
    init {
        setContentView(R.layout.dialog_app_update_tip)
    }

    var isDownLoading = false
    val mHandler: Handler = Handler()

    /**
     * Holds the permission dialog so the setting2 button can dismiss it; each showPermissionDialog
     * call replaces it.
     */
    var dialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(false)
        // Back press and outside taps can close the dialog only when is_required is 0.
        setCancelable(data.is_required == 0)

        // Only optional updates show tvUpdate here; type 3 makes it visible again further down,
        // even when the update is required.
        if (data.is_required == 0) {
            findViewById<TextView>(R.id.tvUpdate).text = "以后再说"
            findViewById<TextView>(R.id.tvUpdate).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tvUpdate).visibility = View.GONE
        }


        // For types 1 and 2 this button just closes the dialog; for any other type it opens
        // data.url instead.
        findViewById<TextView>(R.id.tvUpdate).setOnClickListener {
            if (data.type == 2 || data.type == 1) {
                dismiss()
            } else {
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                val content_url = Uri.parse(data.url)
                intent.data = content_url
                activity?.startActivity(intent)
            }
        }


        // The width is 98% of the screen, so a 1080 px screen gives 1058 px (1058.4 truncated by
        // toInt).
        window!!.attributes?.let {
            it.gravity = Gravity.CENTER
            it.width = (ScreenUtils.getScreenWidth() * 0.98).toInt()
        }

        findViewById<TextView>(R.id.tvMsg).text = data.summary
        findViewById<TextView>(R.id.new_version).text = data.version

        // The type chooses what tvAppUpdate does: 2 opens data.url, 1 downloads data.url2 in the
        // app, and 3 opens data.url. Any other type leaves tvAppUpdate as the layout defines it.
        if (data.type == 2) {
            findViewById<TextView>(R.id.tvAppUpdate).text = "前往下载"
            findViewById<TextView>(R.id.tvAppUpdate).visibility = View.VISIBLE

            findViewById<TextView>(R.id.tvAppUpdate).setOnClickListener {
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                val content_url = Uri.parse(data.url)
                intent.data = content_url
                activity?.startActivity(intent)
            }

        } else if (data.type == 1) {
            findViewById<TextView>(R.id.tvAppUpdate).text = "立即下载"
            findViewById<TextView>(R.id.tvAppUpdate).visibility = View.VISIBLE

            findViewById<TextView>(R.id.tvAppUpdate).setOnClickListener {
                // If isGranted() is false, the download starts from onGranted once permissions are
                // granted, not from this tap.
                if (isGranted()) {
                    systemDown(data.url2)
                } else {
                    initPermission()
                }
            }
        } else if (data.type == 3) {
            findViewById<TextView>(R.id.tvUpdate).text = "浏览器下载"
            findViewById<TextView>(R.id.tvUpdate).visibility = View.VISIBLE

            findViewById<TextView>(R.id.tvAppUpdate).visibility = View.VISIBLE

            findViewById<TextView>(R.id.tvAppUpdate).setOnClickListener {
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                val content_url = Uri.parse(data.url)
                intent.data = content_url
                activity?.startActivity(intent)
            }
        }


    }


    /**
     * These are the storage permissions requested before writing the APK to the external storage
     * root.
     */
    var permissions = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    private fun initPermission() {
        PermissionUtils.permission(*permissions)
            .callback(object : PermissionUtils.FullCallback {
                override fun onGranted(permissionsGranted: MutableList<String>) {
                    systemDown(data.url2)
                }


                // The settings dialog appears only when a storage permission is in the
                // forever-denied list. A plain denial does nothing, so tapping the button again
                // requests permission again.
                override fun onDenied(
                    permissionsDeniedForever: MutableList<String>,
                    permissionsDenied: MutableList<String>
                ) {
                    var isREAD_WRITE = false
                    if (permissionsDeniedForever.size > 0) {
                        for (i in 0 until permissionsDeniedForever.size) {
                            if (permissionsDeniedForever[i] == Manifest.permission.READ_EXTERNAL_STORAGE
                                || permissionsDeniedForever[i] == Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ) {
                                isREAD_WRITE = true
                                break
                            }
                        }
                        if (isREAD_WRITE) {
                            showPermissionDialog()
                        }
                    }
                }
            })
            .theme { activity -> ScreenUtils.setFullScreen(activity) }
            .request()
    }

    /**
     * The setting button opens this app's details screen in system settings, and setting2 only
     * closes this dialog.
     */
    fun showPermissionDialog() {
        dialog = Dialog(context, R.style.CenterDialogStyle)
        val view: View = View.inflate(context, R.layout.dialog_permission, null)
        view.findViewById<View>(R.id.setting).setOnClickListener {
            val intent = IntentUtils.getLaunchAppDetailsSettingsIntent(Utils.getApp().packageName, true)
            context?.startActivity(intent)
        }
        view.findViewById<View>(R.id.setting2).setOnClickListener { dialog?.dismiss() }


        // The same params set full width and wrap-content height on the window and are also used
        // as the content view's layout.
        var lp = dialog!!.window?.getAttributes()
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog!!.window?.attributes = lp
        dialog!!.window?.setGravity(Gravity.CENTER)
        dialog!!.addContentView(view, lp)
        dialog!!.show()
    }

    // Downloads the APK to external storage, then opens the system installer
    private fun systemDown(url: String) {
        // (1..40).random() is inclusive, giving names like gysg17.apk. The success callback
        // rebuilds its path from this same appName, so download and install point to one file.
        val appName = "gysg" + (1..40).random() + ".apk"

        // The button stays disabled to block a second download. Only the failure callback enables
        // it again, and the progress row stays visible either way.
        findViewById<LinearLayout>(R.id.ll_progress).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvAppUpdate).isEnabled = false
        Handler(Looper.getMainLooper()).post {
            DownloadUtil.get().download(
                url, Environment.getExternalStorageDirectory().absolutePath, appName,
                object : DownloadUtil.OnDownloadListener {
                    // The file argument is only checked for null. The installed URI comes from the
                    // storage directory plus appName. The authority must match a declared
                    // FileProvider, or getUriForFile fails.
                    override fun onDownloadSuccess(file: File?) {
                        if (file != null) {
                            val apkFile = File(Environment.getExternalStorageDirectory(), appName)
                            val uri = FileProvider.getUriForFile(
                                activity,
                                "com.kto.gysg.fileProvider",
                                apkFile
                            )
                            val install = Intent(Intent.ACTION_VIEW)
                            install.setDataAndType(uri, "application/vnd.android.package-archive")
                            // The read grant lets the installer open the content URI. NEW_TASK
                            // lets the installer start as a new task.
                            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            activity.startActivity(install)
                        }
                    }

                    // For progress 42 the text reads "更新中请稍等(42/100%)...", and the bar is set to
                    // 42.
                    override fun onDownloading(progress: Int) {
                        findViewById<ProgressBar>(R.id.pb_download).progress = progress
                        findViewById<TextView>(R.id.tv_pro_text).text =
                            "更新中请稍等($progress/100%)..."
                    }

                    // On failure the button is enabled again on the main looper. Confirming the
                    // popup opens data.url in an external browser.
                    override fun onDownloadFailed(e: java.lang.Exception?) {
                        Handler(Looper.getMainLooper()).post {
                            findViewById<TextView>(R.id.tvAppUpdate).isEnabled = true
                        }
                        XPopup.Builder(activity).asConfirm(
                            "提示", "下载失败，点击确定跳转外部浏览器下载",
                            {
                                val intent = Intent()
                                intent.action = Intent.ACTION_VIEW
                                val content_url = Uri.parse(data.url)
                                intent.data = content_url
                                activity.startActivity(intent)
                            }).show()
                    }
                })
        }
    }

}
