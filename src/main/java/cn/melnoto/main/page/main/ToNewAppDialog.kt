/*
 * Shows a dialog that cannot be cancelled, telling the user the app now has a new name and
 * offering to open the renamed app described by an AppUpdateBean. The content view is set at
 * construction, and onCreate then fills the message, the button label and the icon from data and
 * wires the button. A tap tries to launch the other package's launcher activity. If that fails, it
 * starts a download guarded by isDownLoading. A separate permission path asks for storage access
 * through PermissionUtils and, when it is denied forever, opens a second dialog leading to this
 * app's settings page.
 */
package cn.melnoto.main.page.main

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import cn.melnoto.main.R

import com.blankj.utilcode.util.IntentUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.Utils
import com.welvovel.base.bean.AppUpdateBean
import com.welvovel.base.util.GlideUtil

/**
 * data may be null, and every read of it uses a safe call, so a null bean puts the text "null"
 * into the messages.
 */
class ToNewAppDialog(activity: Activity, val data: AppUpdateBean?
) : Dialog(activity, R.style.DefaultDialogStyle) {
    var activity =  activity

    init {
        // Runs at construction, before onCreate, so the findViewById calls in onCreate find the
        // views of this layout.
        setContentView(R.layout.dialog_to_new_app)
    }

    val mHandler = Handler()

    /**
     * The two storage permissions asked for by initPermission and matched again in its denial
     * callback.
     */
    var permissions =arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With both flags off, neither the back key nor a touch outside closes the dialog, so the
        // user has to act on it.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        // window!! throws if the dialog has no window; gravity is set on the attributes object
        // that the window holds.
        val params = window!!.attributes
        params?.gravity = Gravity.CENTER
        findViewById<TextView>(R.id.tv_content).setText("正式更名为：" +data?.app_name+ "！此次更新不会覆盖，更新安装后手机上会多一个 "
                +  data?.app_name + "APP，请使用最新版本!")
        findViewById<TextView>(R.id.tvAppUpdate).setText("点击进入《" + data?.app_name + "》")

        GlideUtil.loadImage(activity,  data?.app_icon, findViewById<ImageView>(R.id.app_logo))

        findViewById<TextView>(R.id.tvAppUpdate).setOnClickListener {
            val intent = Intent(Intent.ACTION_MAIN)
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            // The package comes from data and the activity class name is fixed. A null package
            // becomes the string "null". If no matching activity is installed, the app is
            // downloaded with progress and handed to the installer.
            val cn = ComponentName(
                data?.app_package.toString(),
                "com.fn.fengniao.SplashActivity")
            intent.component = cn
            try {
                activity.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // Taps made after the first failed launch do nothing, because nothing in this
                // class sets the flag back to false.
                if (!isDownLoading) {
                    isDownLoading = true
                    val pBar = findViewById<ProgressBar>(R.id.pb_download)
                    pBar.visibility = View.VISIBLE
                    UpdataAPP(activity, data?.app_package.toString()).updateAPP(data?.url2, pBar)
                }
            }
        }
    }

    private fun initPermission() {
        // The spread operator passes the array as varargs.
        PermissionUtils.permission(*permissions)
            .callback(object : PermissionUtils.FullCallback {
                override fun onGranted(permissionsGranted: List<String>) {}
                override fun onDenied(
                    permissionsDeniedForever: List<String?>,
                    permissionsDenied: List<String?>,
                ) {
                    // Only permissions denied forever lead to the settings prompt; an ordinary
                    // denial is ignored.
                    if (permissionsDeniedForever.size > 0) {
                        //有权限被拒绝了  提示用户去设置界面重新获取
                        var storageDenied = false
                        for (i in permissionsDeniedForever.indices) {
                            val permission = permissionsDeniedForever[i]
                            if (permission == Manifest.permission.READ_EXTERNAL_STORAGE || permission == Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                                //存储权限
                                storageDenied = true
                            }
                        }
                        // Shows the dialog once, however many storage permissions are in the list.
                        if (storageDenied) showPermissionDialog()
                    }
                }
            })
            .theme { activity -> ScreenUtils.setFullScreen(activity) }.request()
    }

    var dialog: Dialog? = null
    fun showPermissionDialog() {
        // Each call builds a new Dialog and overwrites the field, so a dismiss reaches only the
        // latest one.
        dialog = Dialog(context, R.style.CenterDialogStyle)
        val view: View = View.inflate(context, R.layout.dialog_permission, null)
        view.findViewById<View>(R.id.setting).setOnClickListener {
            goAuthSetting()
        }
        view.findViewById<View>(R.id.setting2).setOnClickListener { dialog?.dismiss() }
        val lp = dialog!!.window?.attributes
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT //宽度
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT //高度
        dialog!!.window?.attributes = lp
        dialog!!.window?.setGravity(Gravity.CENTER)
        // The same width and height attributes are reused as the layout params for the inflated
        // view.
        dialog!!.addContentView(view, lp)
        dialog!!.show()
    }

    var isDownLoading = false
    private fun goAuthSetting() {
        // Opens the system details screen for this app's own package, where the user can grant
        // permissions.
        context.startActivity(IntentUtils.getLaunchAppDetailsSettingsIntent(Utils.getApp().packageName, true))
    }
}
