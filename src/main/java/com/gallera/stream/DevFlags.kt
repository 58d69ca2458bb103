package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

// Hidden developer unlock after TAPS taps; the tap counter is not persisted, the unlock is.
object DevFlags {
    private const val PREFS = "vortex_dev"
    private const val KEY = "unlocked"
    private const val TAPS = 7

    var taps by mutableIntStateOf(0)
        private set
    var unlocked by mutableStateOf(false)
        private set

    fun init(context: Context) {
        unlocked = context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .getBoolean(KEY, false)
    }

    // Counts one tap; returns true only on the tap that unlocks.
    fun tap(context: Context): Boolean {
        // Once unlocked, taps are no longer counted and every call returns false.
        if (unlocked) return false
        // The counter is kept only in memory, so a restart resets the count.
        taps++
        if (taps < TAPS) return false
        unlocked = true
        // apply() writes in the background, and the in-memory flag is already set before the
        // write.
        context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit().putBoolean(KEY, true).apply()
        return true
    }
}
