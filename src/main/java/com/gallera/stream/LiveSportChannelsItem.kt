/*
 * Renders one channel entry of a lazy list as a clickable row that plays the channel, showing a
 * logo and a single-line white title.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow

internal class LiveSportChannelsItem(
    private val items: List<Item>,
    private val onPlay: (Item) -> Unit,
    private val first: FocusRequester,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val ch = items[index]
        // Only index 0 gets the shared focus requester, so focus can target the first row.
        FRow(onClick = { onPlay(ch) }, requester = if (index == 0) first else null) {
            // Falls back to the raw title when tidying leaves it empty.
            val tid = HomeLiveSportsLogic.tidy(ch.title).ifEmpty { ch.title }
            teamLogo(30, ch.logo, tid.take(2))
            Text(
                tid,
                color = Color.White,
                fontSize = spx(16),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                skipTranslation = true,
            )
        }
    }
}
