/*
 * Reads and writes single SharedPreferences values, choosing the typed getter or putter from the
 * runtime type of the default or value. Each operation has one form that takes a file name and one
 * that uses the fixed SP_ANDROID file. Writes go through Editor.apply, so they reach disk
 * asynchronously.
 */
package com.welvovel.base.util

import android.content.Context

private const val SP_ANDROID = "sp_bj"


fun <T> getSpValue(context: Context, key: String, t: T, filename: String): T {
    val sp = context.getSharedPreferences(filename, Context.MODE_PRIVATE)
    // The branch follows t's runtime class: getSpValue(ctx, "n", 0) reads through getInt and
    // returns an Int. A null default or any other type throws IllegalArgumentException, and a key
    // stored under a different type makes SharedPreferences throw ClassCastException.
    val res: Any? = when (t) {
        is Boolean -> {
            sp.getBoolean(key, t)
        }
        is String -> {
            sp.getString(key, t)
        }
        is Int -> {
            sp.getInt(key, t)
        }
        is Long -> {
            sp.getLong(key, t)
        }
        is Float -> {
            sp.getFloat(key, t)
        }
        is Set<*> -> {
            // Set elements are assumed to be Strings; the cast is unchecked.
            @Suppress("UNCHECKED_CAST")
            sp.getStringSet(key, t as Set<String>)
        }
        else -> throw IllegalArgumentException("Unrecognized default value ${t}")
    }
    @Suppress("UNCHECKED_CAST")
    return res as T
}

fun <T> putSpValue(context: Context, key: String, value: T, filename: String) {
    // The first apply is Kotlin's scope function on the editor, and the trailing apply() is
    // Editor.apply, which commits the edits.
    context.getSharedPreferences(filename, Context.MODE_PRIVATE).edit().apply {
        // A null or unsupported value throws UnsupportedOperationException before anything is
        // committed.
        when (value) {
            is Boolean -> {
                putBoolean(key, value)
            }
            is String -> {
                putString(key, value)
            }
            is Int -> {
                putInt(key, value)
            }
            is Long -> {
                putLong(key, value)
            }
            is Float -> {
                putFloat(key, value)
            }
            is Set<*> -> {
                @Suppress("UNCHECKED_CAST")
                putStringSet(key, value as Set<String>)
            }
            else -> throw UnsupportedOperationException("Unrecognized value ${value}")
        }
    }.apply()
}

fun removeSpValue(filename: String, context: Context, key: String) {
    context.getSharedPreferences(filename, Context.MODE_PRIVATE).edit().apply {
        remove(key)
    }.apply()
}

fun clearSpValue(filename: String, context: Context) {
    // Removes every key from the named file only; other preference files are untouched.
    context.getSharedPreferences(filename, Context.MODE_PRIVATE).edit().apply {
        clear()
    }.apply()
}

/**
 * Clears only the SP_ANDROID file.
 */
fun clearSpValue(context: Context) {
    clearSpValue(SP_ANDROID, context)
}

fun <T> getSpValue(context: Context, key: String, t: T): T {
    return getSpValue(context, key, t, SP_ANDROID)
}

fun <T> putSpValue(context: Context, key: String, value: T) {
    putSpValue(context, key, value, SP_ANDROID)
}

fun removeSpValue(context: Context, key: String) {
    removeSpValue(SP_ANDROID, context, key)
}
