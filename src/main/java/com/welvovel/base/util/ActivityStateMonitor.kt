package com.welvovel.base.util

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Registered by BaseApp. An activity counts as visible from onStart to onStop.
 */
class ActivityStateMonitor private constructor() : Application.ActivityLifecycleCallbacks {
    // One entry per started activity, so two started instances of a class need two stops.
    private val started = mutableListOf<Class<out Activity>>()

    fun isActivityVisible(cls: Class<out Activity>): Boolean = started.contains(cls)

    override fun onActivityStarted(activity: Activity) {
        started.add(activity.javaClass)
    }

    override fun onActivityStopped(activity: Activity) {
        started.remove(activity.javaClass)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}

    companion object {
        private val sInstance = ActivityStateMonitor()

        @JvmStatic
        fun getInstance(): ActivityStateMonitor = sInstance
    }
}
