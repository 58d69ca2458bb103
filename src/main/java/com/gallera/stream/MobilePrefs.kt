/*
 * Holds the landscape preference as Compose state and applies it to an activity's orientation.
 * apply loads the stored value, which defaults to true.
 */
package com.gallera.stream

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

object MobilePrefs {
    private const val PREFS = "gallera_mobile"
    var landscape by mutableStateOf(true); private set

    fun apply(activity: Activity) {
        landscape = activity.getSharedPreferences(PREFS, 0).getBoolean("landscape", true)
        // Non-mobile devices still load the value but keep their orientation untouched.
        if (!isMobile(activity)) return
        // Mobile devices lock to sensor landscape when the preference is on, and have the lock
        // released when it is off.
        activity.requestedOrientation = if (landscape) ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        else ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

    /** True on touch devices that are not TVs. */
    fun isMobile(context: Context): Boolean = with(context.packageManager) {
        !hasSystemFeature("android.software.leanback") &&
            !hasSystemFeature("android.software.leanback_only") &&
            !hasSystemFeature("amazon.hardware.fire_tv") &&
            hasSystemFeature("android.hardware.touchscreen")
    }

    fun set(activity: Activity, value: Boolean) {
        landscape = value
        // landscape is updated first, so the UI reflects the change before the asynchronous save
        // completes.
        activity.getSharedPreferences(PREFS, 0).edit().putBoolean("landscape", value).apply()
        apply(activity)
    }
}
