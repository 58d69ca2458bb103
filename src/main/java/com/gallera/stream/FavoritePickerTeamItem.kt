/*
 * Renders one catalog team as a compact pill, checked when its name, short name or key overlaps
 * the saved favorite keys; a tap toggles it.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember

internal class FavoritePickerTeamItem(
    private val items: List<Any?>,
    private val ctx: Context,
    private val selTick: MutableIntState,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        val team = items[i] as MyTeamsLogic.CatalogTeam
        // Unlike the hit rows, this check is not remembered, so it is recomputed on every
        // recomposition.
        val sel = MyTeamsLogic.keysOverlap(
            SportFavs.keys.toSet(), team.name, team.short, team.key
        )
        FilterPill(
            label = team.name,
            selected = sel,
            compact = true,
            icon = if (sel) AIcon.Check else null,
            onClick = remember(ctx, team) { FavoritePickerTeamClick(team, ctx, selTick) },
        )
    }
}
