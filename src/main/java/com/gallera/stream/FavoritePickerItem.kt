/*
 * Adds one filter pill per sport to a lazy list; each pill marks pinned sports and records the
 * tapped sport's key.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.MutableState

fun LazyListScope.FavoritePickerItem(sports: List<SportData.Sport>, sportKey: MutableState<String?>) {
    itemsIndexed(sports) { _, sport ->
        val pinned = sport.key in SportHubFavs.sports
        FilterPill(
            label = sport.label,
            selected = pinned,
            icon = if (pinned) AIcon.Check else null,
            onClick = {
                sportKey.value = sport.key
            },
        )
    }
}
