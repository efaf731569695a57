package com.welvovel.base.util

import java.lang.ref.WeakReference
import kotlin.reflect.KProperty

/**
 * initializer runs at once, exactly one time, and its result goes to Weak.
 */
inline fun <T> weak(initializer: () -> T) = Weak(initializer())

/**
 * Property delegate that keeps its value only through a WeakReference, so it reads null once the
 * value is collected.
 */
class Weak<T>(value: T) {
    private var ref: WeakReference<T?> = WeakReference(value)

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T? = ref.get()

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
        ref = WeakReference(value)
    }
}
