/*
 * Turns a tap on a picker search hit into a favorite toggle chosen by the hit's kind, passing the
 * shared selection counter; any kind other than team, league or sport does nothing.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.MutableIntState

internal class FavoritePickerHitClick(
    private val hit: MyTeamsLogic.PickerHit,
    private val ctx: Context,
    private val selTick: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        when (hit.kind) {
            "team" -> {
                // Takes the first catalog team whose key equals the hit id or whose name matches
                // the title ignoring case.
                val team = SportTeamCatalog.cached().firstOrNull {
                    it.key == hit.id || it.name.equals(hit.title, ignoreCase = true)
                }
                // A missing or blank catalog path falls back to looking up the subtitle among the
                // known leagues.
                val lp = team?.leaguePath?.takeIf { it.isNotBlank() }
                    ?: MyTeamsLogic.leaguePathFor(hit.subtitle, SportData.LEAGUES)
                toggleFavoritePickerTeam(ctx, selTick, hit.id, hit.title, lp, team?.id ?: "")
            }
            "league" -> toggleFavoritePickerLeague(ctx, selTick, hit.id, hit.title)
            "sport" -> toggleFavoritePickerSport(ctx, selTick, hit.id, hit.title)
        }
    }
}
