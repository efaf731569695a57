package com.welvovel.base.util

import android.content.Context

// Receiver forms of SpHelper's functions. They live here because in SpHelper.kt they would have the
// same JVM signatures as putSpValue(Context, String, T) and getSpValue(Context, String, T).

fun <T> Context.putSpValue(key: String, value: T) {
    putSpValue(this, key, value)
}

fun <T> Context.getSpValue(key: String, def: T): T = getSpValue(this, key, def)
