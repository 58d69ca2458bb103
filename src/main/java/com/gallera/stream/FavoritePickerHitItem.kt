/*
 * Renders one picker search hit as a compact pill that is checked when the hit is already a
 * favorite and toggles it on tap.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember

internal class FavoritePickerHitItem(
    private val items: List<Any?>,
    private val ctx: Context,
    private val selTick: MutableIntState,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        // Items must be PickerHit, or the cast throws.
        val hit = items[i] as MyTeamsLogic.PickerHit
        val selectionVersion = selTick.intValue
        // The check is recomputed only when selTick changes or a favorites list changes size, so
        // bumping the counter is what refreshes a row.
        val sel = remember(
            selectionVersion,
            SportFavs.keys.size,
            SportHubFavs.leagues.size,
            SportHubFavs.sports.size,
        ) {
            // Teams match the saved keys by title, passed twice, and by id.
            when (hit.kind) {
                "team" -> MyTeamsLogic.keysOverlap(
                    SportFavs.keys.toSet(), hit.title, hit.title, hit.id
                )
                "league" -> SportHubFavs.leagues.contains(hit.id)
                else -> SportHubFavs.sports.contains(hit.id)
            }
        }
        // A non-blank subtitle is appended after a dot: title Lions with subtitle North reads
        // "Lions  ·  North".
        FilterPill(
            label = hit.title + if (hit.subtitle.isNotBlank()) "  ·  ${hit.subtitle}" else "",
            selected = sel,
            compact = true,
            icon = if (sel) AIcon.Check else null,
            onClick = remember(hit, ctx) { FavoritePickerHitClick(hit, ctx, selTick) },
        )
    }
}
