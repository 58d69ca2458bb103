/*
 * Keeps favourite teams as normalized names in an observable list, saved as one |-joined string in
 * the preferences from Profiles.sp. init loads that string only once per process; toggle calls
 * init first, flips the team's membership and rewrites the whole string.
 */
package com.gallera.stream

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.snapshots.SnapshotStateList

object SportFavs {
    val keys = SnapshotStateList<String>()
    private var inited = false
    private fun prefs(context: Context): SharedPreferences = Profiles.sp(context, "gallera_sportfavs")
    fun key(team: SportData.Team) = SportData.norm(team.name)
    fun has(team: SportData.Team) = team.name.isNotBlank() && key(team) in keys
    /**
     * Solo games never count as favourites.
     */
    fun isFavGame(game: SportData.Game) = !game.solo && (has(game.home) || has(game.away))
    fun init(context: Context) {
        if (inited) return
        inited = true
        keys += (prefs(context).getString("k", "") ?: "").split("|").filter { it.isNotBlank() }
    }
    fun toggle(context: Context, team: SportData.Team) {
        init(context)
        val key = key(team)
        if (!keys.remove(key)) keys += key
        prefs(context).edit().putString("k", keys.joinToString("|")).apply()
    }
}
