package com.gallera.stream

import android.app.Activity
import android.view.Window
import android.view.WindowManager
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import java.lang.ref.WeakReference
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect

/**
 * Keep the screen on while any named signal is active, by setting FLAG_KEEP_SCREEN_ON on the
 * attached Activity window.
 */
object ScreenAwake {
    private var window: WeakReference<Window>? = null
    private val tags = AwakeTags()

    /** The Window flag is currently present. False until [attach] succeeds. */
    var isOn by mutableStateOf(false)
        private set

    /** Registrations are active, but the flag could not be applied. */
    var unavailable by mutableStateOf(false)
        private set

    /** Active signal names, comma-separated. */
    var reasons by mutableStateOf("")
        private set

    /** Newest-first transition log, at most six entries. */
    val history = ArrayDeque<Pair<Long, String>>()
    private fun note(on: Boolean) {
        history.addFirst(System.currentTimeMillis() to if (on) "on ($reasons)" else "off")
        while (history.size > 6) history.removeLast()
    }

    /** Apply the current registry to the attached window / reflect it in [isOn]. */
    fun apply() {
        reasons = tags.names().joinToString(", ")
        val active = tags.active
        val w = window?.get()
        if (w == null) {
            if (isOn) note(false)
            isOn = false
            unavailable = active
            return
        }
        try {
            if (active) w.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            else w.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            val on = active && (w.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0
            if (on != isOn) note(on)
            isOn = on
            unavailable = active && !on
        } catch (_: Exception) {
            isOn = false
            unavailable = active
        }
    }

    /** Bind to the Activity's window and apply whatever is currently requested. */
    fun attach(activity: Activity) {
        window = WeakReference(activity.window)
        apply()
    }

    /** Release the window and clear the flag — only if it is still this Activity's window. */
    fun detach(activity: Activity) {
        if (window?.get() == activity.window) {
            try {
                activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            } catch (_: Throwable) {}
            window = null
            isOn = false
        }
    }

    /** Add or release one named signal and apply the aggregate state. */
    fun set(name: String, active: Boolean) { tags.set(name, active); apply() }
}

/** Keeps the screen on for [tag] while [enabled]; the flag is cleared when the composable leaves
 *  composition. */
@Composable
fun KeepScreenOn(tag: String, enabled: Boolean) {
    // Keyed on tag and enabled: a change disposes the old effect, clearing its tag, before the new
    // effect sets the flag.
    DisposableEffect(tag, enabled) {
        ScreenAwake.set(tag, enabled)
        KeepScreenOnDisposable(tag)
    }
}
