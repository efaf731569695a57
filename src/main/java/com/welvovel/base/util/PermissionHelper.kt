/*
 * Requests read and write external storage through PermissionUtils with a full-screen request
 * screen, and reports the outcome to an optional PermissionHelperCallback. isGranted checks both
 * permissions without asking. The callback is only reached from onDenied: it gets onDenied when
 * either storage permission was refused and onGranted otherwise, while the FullCallback's own
 * onGranted does nothing.
 */
package com.welvovel.base.util

import android.Manifest
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ScreenUtils

/**
 * 权限申请工具类
 */

var permissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

/**
 * 判断授权情况
 */
fun isGranted(): Boolean = PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

/**
 * 权限初始化
 */
fun initPermission(mCallback : PermissionHelperCallback? = null) {
    // The permissions array is a top-level var, so any change made to it before this call changes
    // what is requested.
    PermissionUtils.permission(*permissions)
        .callback(object : PermissionUtils.FullCallback{
            override fun onGranted(granted: MutableList<String>) {

            }

            override fun onDenied(
                deniedForever: MutableList<String>,
                denied: MutableList<String>
            ) {
               // denied holds every refused permission, those refused for good included.
               if (denied.size > 0){
                   var isREAD_WRITE = false  //读写权限是否被拒绝
                   for (i in 0 until  denied.size){
                     if (denied[i] == Manifest.permission.READ_EXTERNAL_STORAGE || denied[i] == Manifest.permission.WRITE_EXTERNAL_STORAGE){
                       isREAD_WRITE = true
                     }
                   }
                   if (isREAD_WRITE){
                     mCallback?.onDenied()
                   }else{
                     mCallback?.onGranted()
                   }
               }
            }

        })
        .theme {
            // The theme lambda receives the request activity and switches it to full screen.
            ScreenUtils.setFullScreen(it)
        }
        .request()
}
