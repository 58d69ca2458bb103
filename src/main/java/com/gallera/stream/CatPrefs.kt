package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** Persisted list-view toggle for the categories layout. */
object CatPrefs {
    // List view is the default. Observable so every Compose reader follows changes.
    private var inited = false
    var listView by mutableStateOf(true)

    /** Reads the stored choice once per process. */
    fun init(context: Context) {
        if (inited) return
        inited = true
        // True is used when no value is stored.
        listView = Profiles.sp(context, "gallera_cat").getBoolean("list", true)
    }

    /** Applies and persists a choice. */
    fun set(context: Context, listView: Boolean) {
        // State changes first so observers update without waiting on storage.
        this.listView = listView
        Profiles.sp(context, "gallera_cat").edit().putBoolean("list", listView).apply()
    }
}
