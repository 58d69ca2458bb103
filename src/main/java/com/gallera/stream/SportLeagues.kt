package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList

/**
 * Per-league enable flags (default = ON). Disabled names persisted in prefs
 * "gallera_sportleagues".
 */
object SportLeagues {
    val off: SnapshotStateList<String> = mutableStateListOf()
    private var inited = false

    private fun prefs(context: Context) = Profiles.sp(context, "gallera_sportleagues")
    fun init(context: Context) {
        // Only the first call reads prefs; later calls keep the in-memory list, including any
        // toggles made since.
        if (inited) return
        inited = true
        // Names are stored joined with "|"; an empty or missing value splits to one blank entry,
        // which the filter drops.
        off.addAll((prefs(context).getString("off", "") ?: "").split("|").filter { it.isNotBlank() })
        // Each seed step runs once, so leagues added later start muted
        // without overriding later toggles.
        if (prefs(context).getInt("seed", 0) < 1) {
            SportData.EXTRA_NAMES.forEach { if (it !in off) off.add(it) }
            prefs(context).edit().putString("off", off.joinToString("|")).putInt("seed", 1).apply()
        }
        if (prefs(context).getInt("seed", 0) < 2) {
            SportData.EXTRA_V2.forEach { if (it !in off) off.add(it) }
            prefs(context).edit().putString("off", off.joinToString("|")).putInt("seed", 2).apply()
        }
    }

    /**
     * A league is on unless its name was explicitly disabled, so unknown names count as on.
     */
    fun on(league: SportData.League): Boolean = league.name !in off

    fun toggle(context: Context, league: SportData.League) {
        init(context)
        // remove() returns false when the name was absent, so one call flips the state either way.
        if (!off.remove(league.name)) off.add(league.name)
        prefs(context).edit().putString("off", off.joinToString("|")).apply()
    }

    /** Enable/disable every league under one broad sport. */
    fun setSport(context: Context, sport: String, enabled: Boolean) {
        init(context)
        val names = SportData.LEAGUES.filter { it.sport == sport }.map { it.name }
        // Disabling checks membership first so repeated calls never store duplicate names.
        if (enabled) off.removeAll(names.toSet()) else names.forEach { if (it !in off) off.add(it) }
        prefs(context).edit().putString("off", off.joinToString("|")).apply()
    }

    fun enabled(): List<SportData.League> = SportData.LEAGUES.filter(::on)

    /** Enabled leagues whose sport the provider carries (see [SportLink.hasSport]). */
    fun fetchable(): List<SportData.League> = enabled().filter { SportLink.hasSport(it.sport) }
}
