package com.gallera.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

@Composable
private fun SearchHeroInfo(item: Item?, modifier: Modifier) {
    Box(modifier, contentAlignment = Alignment.TopStart) {
        if (item == null) {
            Text("Search for a title: description, rating and format of the highlighted hit appear here.",
                modifier = Modifier.align(Alignment.CenterStart).widthIn(max = 560.dp),
                color = muted, fontSize = 16.sp)
        } else {
            val full = rememberFullMeta(item, rememberMeta(item))
            val epgEntries by produceState<List<EpgEntry>>(emptyList(), item.id) {
                // Clears the previous item's guide at once, so the old schedule never shows under
                // a new title while the delay runs.
                value = emptyList()
                // Non-live items keep the empty list and never query the guide.
                if (item.kind != Kind.LIVE) return@produceState
                // Coalesce rapid focus changes while browsing before loading the guide.
                kotlinx.coroutines.delay(200)
                // A null result from the guide lookup counts as no entries.
                value = withContext(Dispatchers.Default) { Epg.forItem(item) ?: emptyList() }
            }
            val now = Epg.current(epgEntries)
            Column(verticalArrangement = Arrangement.spacedBy(sk(14))) {
                // Kind badge in gold, followed by the stream quality.
                Row(verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(sk(12))) {
                    // The clip comes first, so the rectangular background still draws with rounded
                    // corners.
                    Box(Modifier.clip(RoundedCornerShape(sk(6))).background(DS.gold, RectangleShape)
                        .padding(horizontal = sk(10), vertical = sk(3))) {
                        Text(Lang.tr(kindLabel(item.kind)).uppercase(),
                            color = DS.focusInk, fontSize = skf(18),
                            fontWeight = FontWeight.ExtraBold, letterSpacing = 1.5.sp,
                            maxLines = 1, raw = true)
                    }
                    qualityOf(item)?.let {
                        Text(it.uppercase(), color = Tok.TextMid, fontSize = skf(20), maxLines = 1, raw = true)
                    }
                }
                Text(item.title, color = Tok.TextHi,
                    fontSize = skf(if (item.title.length <= 28) 72 else if (item.title.length <= 40) 60 else 50),
                    fontWeight = FontWeight.ExtraBold,
                    letterSpacing = (-1).sp,
                    lineHeight = skf(80),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    raw = true)
                if (item.kind != Kind.LIVE) {
                    HeroMetaLine(item, full, false)
                }
                // A live item with a current programme shows e.g. "20:00 – 21:00 · News". Without
                // a current programme it falls back to its group. Other kinds use the overview,
                // which is null when full metadata is absent.
                val line = when {
                    item.kind == Kind.LIVE && now != null -> "${hhmm(now.start)} \u2013 ${hhmm(now.end)}  \u00b7  ${now.title}"
                    item.kind == Kind.LIVE -> item.group
                    else -> full?.overview
                }
                // Null or blank text is omitted. Longer text is cut to 220 characters and still
                // limited to three lines.
                if (!line.isNullOrBlank()) Text(TitleText.short(line, 220),
                    color = Tok.TextMid, fontSize = skf(22),
                    lineHeight = skf(33),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 3,
                    modifier = Modifier.widthIn(max = sk(780)),
                    raw = true)
            }
        }
    }
}
