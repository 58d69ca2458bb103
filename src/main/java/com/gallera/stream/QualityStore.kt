/*
 * Caches per-title quality strings in a map that init fills once from preferences; put writes each
 * changed value through, and get reads only the map.
 */
package com.gallera.stream

import android.content.Context

// Process-wide cache of per-title quality choices, persisted in SharedPreferences.
object QualityStore {
    private val map = HashMap<String, String>()
    private fun prefs(c: Context) = Profiles.sp(c, "gallera_quality")
    fun get(id: String): String? = map[id]
    fun init(c: Context) {
        if (map.isNotEmpty()) return
        for ((k, v) in prefs(c).all) if (v is String) map[k] = v
    }
    fun put(c: Context, id: String, q: String) {
        // Skips the preferences write when the value is unchanged.
        if (map[id] == q) return
        map[id] = q
        prefs(c).edit().putString(id, q).apply()
    }
}
