package com.gallera.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/* Focusable suggestion row: the typed prefix in bold, the rest plain, and a small label tag at the end.
   Focus switches the row to the focus fill and ink colors. */
@Composable
private fun SuggestionRow(text: String, label: String, query: String, modifier: Modifier = Modifier, onClick: () -> Unit) {
    var fc by remember { mutableStateOf(false) }
    // An empty query never bolds anything. The prefix match ignores case.
    val isAutoFill = query.isNotEmpty() && text.startsWith(query, ignoreCase = true)
    val shape = RoundedCornerShape(sk(10))
    val fg = if (fc) DS.focusInk else Color.White
    // The clip already rounds the corners, so a rectangle fill is enough here.
    val bg = if (fc) DS.focusFill else surf
    Row(
        modifier = modifier.fillMaxWidth().height(sk(53)).clip(shape).background(bg, androidx.compose.ui.graphics.RectangleShape)
            .onFocusChanged { fc = it.isFocused }
            .clickable(onClick = onClick)
            .padding(horizontal = sk(16)),
        horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically
    ) {
        Row(modifier = Modifier.weight(1f), verticalAlignment = Alignment.Top) {
            // The bold part is cut from the text, so it keeps the text's own casing. For example,
            // query "new" and text "News 24" give bold "New" and plain "s 24".
            if (isAutoFill) Text(text.take(query.length), color = fg, fontSize = skf(20), fontWeight = FontWeight.Bold, maxLines = 1, raw = true)
            Text(if (isAutoFill) text.drop(query.length) else text, color = fg, fontSize = skf(20), overflow = TextOverflow.Ellipsis, maxLines = 1, raw = true)
        }
        Spacer(Modifier.width(sk(10)))
        Box(
            modifier = Modifier.clip(RoundedCornerShape(sk(6))).background(DS.overlay2, androidx.compose.ui.graphics.RectangleShape)
                .padding(horizontal = sk(8), vertical = sk(3)),
            contentAlignment = Alignment.TopStart
        ) {
            Text(label, color = if (fc) DS.focusInk else Tok.textMid, fontSize = skf(14), fontWeight = FontWeight.Bold, maxLines = 1)
        }
    }
}

/* One card per listed channel with its hit, if any, then cards for hits on known channels outside the list. */
private fun liveCardsOf(items: List<Item>, hits: List<ProgSearchLogic.Hit>, byId: Map<String, Item>): List<HitCard> {
    val listed = items.mapTo(HashSet()) { it.id }
    val cards = ArrayList<HitCard>()
    for (item in items) {
        // Only the first hit per listed channel is kept, and the second loop skips listed
        // channels, so any further hits on them are dropped.
        cards.add(HitCard(item, hits.firstOrNull { it.channelId == item.id }))
    }
    for (hit in hits) {
        if (hit.channelId !in listed) {
            // Hits on channels missing from byId produce no card.
            val item = byId[hit.channelId] ?: continue
            cards.add(HitCard(item, hit))
        }
    }
    return cards
}

/* Runs the first stage on Dispatchers.Default; if it yields anything, the follow-up step gets up to 9 s.
   The programme match itself then runs on Dispatchers.Default. */
private suspend fun progHits(items: List<Item>, query: String): ProgState =
    withContext(Dispatchers.Default) {
        progHitsXt(items)
    }.let { base ->
        if (base.isNotEmpty())
            // The result of this step is discarded, and a timeout only cancels it, so the match
            // below runs in every case.
            withTimeoutOrNull(9000) { coroutineScope { progHitsInner(base) } }
        // This runs even when the first stage found nothing.
        withContext(Dispatchers.Default) { progMatch(items, query) }
    }
