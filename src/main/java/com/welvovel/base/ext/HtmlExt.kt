/*
 * Converts nullable HTML to styled text in legacy mode; null or empty input gives an empty string.
 */
package com.welvovel.base.ext

import androidx.core.text.HtmlCompat

/**
 * html转string
 */
fun String?.htmlToSpanned(): CharSequence = when {
    isNullOrEmpty() -> ""
    else -> HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)
}
