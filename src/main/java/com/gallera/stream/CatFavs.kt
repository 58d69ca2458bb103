package com.gallera.stream

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.snapshots.SnapshotStateList

/** Saved categories, persisted as newline-separated keys. */
object CatFavs {
    // Observable so Compose readers follow toggles.
    val list = androidx.compose.runtime.mutableStateListOf<String>()
    private var inited = false
    private fun prefs(c: Context): SharedPreferences = Profiles.sp(c, "gallera_catfavs")

    fun init(c: Context) {
        // Only the first call reads storage; later calls return at once, so changes stored
        // afterwards reach the list only through reload.
        if (inited) return; inited = true
        val raw = prefs(c).getString("c", "") ?: ""
        // Blank entries are dropped, so an empty stored string gives an empty list.
        list.addAll(raw.split("\n").filter { it.isNotBlank() })
    }

    /**
     * Re-reads the stored keys after initialisation. A no-op when nothing changed, so Compose
     * observers do not churn.
     */
    fun reload(c: Context) {
        if (!inited) return
        val raw = prefs(c).getString("c", "") ?: ""
        val fresh = raw.split("\n").filter { it.isNotBlank() }
        if (fresh != list.toList()) {
            list.clear()
            list.addAll(fresh)
        }
    }

    fun toggle(c: Context, k: String) {
        init(c)
        // A key already present is removed; an absent key is inserted at the front, so the newest
        // saved key comes first.
        if (!list.remove(k)) list.add(0, k)
        prefs(c).edit().putString("c", list.joinToString("\n")).apply()
    }
}
