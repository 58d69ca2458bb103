/*
 * Draws one row from rows, picked by index, as a title above a horizontal list of LiveCards.
 * Clicking a card hands it and its whole row to onOpen, and cards from the recent list can also be
 * removed from History. Only the first card of the first row carries firstReq, so callers can
 * focus it first.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun LazyItemScope.LiveHomeRow(index: Int, rows: List<Pair<String, List<Item>>>, recent: List<Item>, ctx: Context, onOpen: (Item, List<Item>) -> Unit, firstReq: FocusRequester) {
    val row = rows[index]
    val (title, entries) = row
    Column {
        Text(title, color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(start = 8.dp, top = 12.dp))
        LazyRow(contentPadding = PaddingValues(horizontal = 8.dp, vertical = 14.dp), horizontalArrangement = Arrangement.spacedBy(16.dp)) {
            // Each key is computed from the index and the item at it.
            items(entries.size, key = LiveHomeRowKey({ i, c -> LiveTabLiveHomeId(i, c) }, entries), contentType = LiveHomeRowContentType(entries)) { i ->
                val e = entries[i]
                // Only the recent row offers removal on long press.
                val isRecent = entries === recent
                val onRemove = if (isRecent) remember(ctx, e) { { History.remove(ctx, e.id) } } else null
                // Remembered so the click lambda stays the same across recompositions until
                // onOpen, the item or the row changes.
                val onClick = remember(onOpen, e, row) { { onOpen(e, entries) } }
                LiveCard(e, onClick, Modifier.width(260.dp).then(if (index == 0 && i == 0) Modifier.focusRequester(firstReq) else Modifier), onRemove)
            }
        }
    }
}
