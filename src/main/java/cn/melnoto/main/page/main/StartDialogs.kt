package cn.melnoto.main.page.main

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import cn.melnoto.main.R
import cn.melnoto.main.page.login.SafeDialog
import com.blankj.utilcode.util.AppUtils
import com.welvovel.base.api.RetrofitClient
import com.welvovel.base.store.SettingsStore
import kotlinx.coroutines.launch

/**
 * The launcher's start: on first launch the privacy dialog ("sure" ends the first launch, "cancel"
 * leaves the app), then the version check.
 */
fun AppCompatActivity.showStartDialogs() {
    if (!SettingsStore.getFirstLaunch()) return checkVersion()
    val dialog = SafeDialog(this, R.style.CenterDialogStyle)
    dialog.listener = object : SafeDialog.OnDialogClickListener {
        override fun sure() {
            SettingsStore.setFirstLaunch(false)
            checkVersion()
        }

        override fun cancel() = finish()
    }
    dialog.show()
}

/**
 * A newer version shows AppUpdateDialog, or ToNewAppDialog when the answer names another package
 * (the app was renamed); a failed check shows nothing.
 */
private fun AppCompatActivity.checkVersion() {
    lifecycleScope.launch {
        val result = runCatching {
            RetrofitClient.apiService().getVersion(AppUtils.getAppVersionName(), "android")
        }.getOrNull()
        val data = result?.data
        if (result?.code != 1 || data == null) return@launch
        if (!data.app_package.isNullOrEmpty() && data.app_package != packageName) {
            ToNewAppDialog(this@checkVersion, data).show()
        } else {
            AppUpdateDialog(this@checkVersion, data).show()
        }
    }
}
