/*
 * Tap handler that toggles a catalog team favorite, passing its key, name, league path and id
 * along with the selection counter.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.MutableIntState

internal class FavoritePickerTeamClick(
    private val team: MyTeamsLogic.CatalogTeam,
    private val ctx: Context,
    private val selTick: MutableIntState,
) : () -> Unit {
    override fun invoke() = toggleFavoritePickerTeam(ctx, selTick, team.key, team.name, team.leaguePath, team.id)
}
