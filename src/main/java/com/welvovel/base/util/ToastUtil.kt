package com.welvovel.base.util

import android.widget.Toast
import com.welvovel.base.BaseApp

object ToastUtil {
    fun show(msg: String) {
        Toast.makeText(BaseApp.instance, msg, Toast.LENGTH_SHORT).show()
    }
}
