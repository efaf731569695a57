/*
 * Thin wrappers over the Activity's window that set immersive system UI flags, bar colors and the
 * window's own brightness override, each written straight to window or its attributes.
 */
package com.welvovel.base.ext

import android.app.Activity
import android.graphics.Color
import android.view.View

/**
 * Activity/Fragment扩展
 */
fun Activity.immersiveSystemUi(light: Boolean = true) {
    // The navigation bar is hidden and layout may run behind it; light picks dark status-bar
    // icons, otherwise the stable-layout flag fills that slot.
    window.let {
        it.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                if (light) View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else View.SYSTEM_UI_FLAG_LAYOUT_STABLE


        it.statusBarColor = Color.TRANSPARENT
        it.navigationBarColor = Color.TRANSPARENT
    }
}

/**
 * 设置状态栏颜色
 */
fun Activity.setStatusBarColor(color: Int) {
    window.statusBarColor = color
}


/**
 * 设置导航栏颜色
 */
fun Activity.setNavigationBarColor(color: Int) {
    window.navigationBarColor = color
}

/**
 * 获取当前亮度
 */
fun Activity.getBrightness(): Float {
    return window.attributes.screenBrightness
}

/**
 * 设置当前亮度
 */
fun Activity.setBrightness(brightness: Float) {
    // The attributes are assigned back so the window applies the change; screenBrightness runs
    // from 0 to 1, and a negative value means the system setting.
    val lp = window.attributes
    lp.screenBrightness = brightness
    window.attributes = lp
}
