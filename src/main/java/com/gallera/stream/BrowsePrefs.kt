package com.gallera.stream

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** View mode: detail mode on or off (persisted). Cinema is detail mode unless the plain grid is forced. */
object BrowsePrefs {
    private const val KEY = "detail2"
    // Force the plain grid even in cinema mode. Session-only, not persisted.
    var forceGrid by mutableStateOf(false)
    var detail by mutableStateOf(true)

    val cinema get() = detail && !forceGrid

    private var inited = false
    fun init(c: android.content.Context) {
        // Preferences are read only on the first call. After that, detail changes only through
        // set.
        if (inited) return; inited = true
        // Detail mode is on when nothing has been saved yet.
        detail = Profiles.sp(c, "gallera_browse").getBoolean(KEY, true)
    }

    fun set(c: android.content.Context, v: Boolean) {
        detail = v
        Profiles.sp(c, "gallera_browse").edit().putBoolean(KEY, v).apply()
    }
}
