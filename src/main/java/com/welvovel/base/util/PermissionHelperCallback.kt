package com.welvovel.base.util

/**
 * Result of initPermission in PermissionHelper.kt.
 */
interface PermissionHelperCallback {
    fun onGranted()

    fun onDenied()
}
