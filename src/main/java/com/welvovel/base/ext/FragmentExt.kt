/*
 * Opens a link with whichever app handles ACTION_VIEW for the parsed URI, started from this
 * fragment.
 */
package com.welvovel.base.ext

import android.content.Intent
import android.net.Uri

import androidx.fragment.app.Fragment

fun Fragment.openInExplorer(link: String?) {
    Intent()
        .run {
            action = Intent.ACTION_VIEW
            data = Uri.parse(link)
            startActivity(this)
        }
}
