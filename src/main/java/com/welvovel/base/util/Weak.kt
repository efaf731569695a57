package com.welvovel.base.util

/**
 * initializer runs at once, exactly one time, and its result goes to Weak.
 */
inline fun <T> weak(initializer: () -> T) = Weak(initializer())
