/*
 * Maps each game, keyed by its id and league, to an overriding stream name in a snapshot map; init
 * loads it once from preferences, and every set rewrites the whole stored string.
 */
package com.gallera.stream

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.snapshots.SnapshotStateMap

/** Per-game stream overrides for sports channels, persisted in preferences. */
object SportFix {
    val map = SnapshotStateMap<String, String>()
    private var inited = false

    private fun prefs(ctx: Context): SharedPreferences = Profiles.sp(ctx, "gallera_sportfix")

    fun init(ctx: Context) {
        if (inited) return
        inited = true
        prefs(ctx).getString("m", "").orEmpty().split("\n").forEach {
            val i = it.indexOf('\t')
            // Rows without a tab, or with an empty key, are skipped; the value keeps any later
            // tabs.
            if (i > 0) map[it.substring(0, i)] = it.substring(i + 1)
        }
    }

    fun key(g: SportData.Game): String = "${g.id}|${g.league}"

    fun set(ctx: Context, g: SportData.Game, name: String?) {
        init(ctx)
        if (name == null) map.remove(key(g)) else map[key(g)] = name
        prefs(ctx).edit().putString("m", map.entries.joinToString("\n") { (k, v) -> "$k\t$v" }).apply()
    }
}
