package com.welvovel.base.util

import android.widget.Toast
import com.welvovel.base.BaseApp

object ToastUtil {
    /**
     * A null or empty message (an answer without msg) shows nothing.
     */
    fun show(msg: String?) {
        if (!msg.isNullOrEmpty()) Toast.makeText(BaseApp.instance, msg, Toast.LENGTH_SHORT).show()
    }
}
