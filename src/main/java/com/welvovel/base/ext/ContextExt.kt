/*
 * Context helpers that copy text to the clipboard, show short toasts from text or a string
 * resource, and start an activity in a new task.
 */
package com.welvovel.base.ext

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.widget.Toast

/**
 * 复制文字信息至剪切板
 * @param text 复制的文字
 * @param label 标签
 */
fun Context.copyTextIntoClipboard(text: CharSequence?, label: String? = "") {
    // Null or empty text, or a clipboard service that is not a ClipboardManager, returns without
    // copying.
    if (text.isNullOrEmpty()) return
    val cbs = applicationContext.getSystemService(Context.CLIPBOARD_SERVICE)
    if (cbs !is ClipboardManager) return
    cbs.setPrimaryClip(
        ClipData.newPlainText(label, text)
    )
}

fun Context.showToast(message: CharSequence) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

fun Context.showToast(message: Int) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

fun Context.startActivityForNewTask(intent: Intent) {
    // Assigning flags replaces any flags the caller set, and apply changes the caller's own
    // intent.
    val newIntent = intent.apply {
        flags = Intent.FLAG_ACTIVITY_NEW_TASK
    }
    startActivity(newIntent)
}
