package com.gallera.stream

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp

/** One card of the resume row; [g] gives the card width. */
fun resumeRowIndexedItem(items: List<Pair<Entry, Item>>, g: CardGrid, ctx: Context, onResume: (Entry, Item) -> Unit): @Composable LazyItemScope.(Int) -> Unit = { i ->
    val (e, item) = items[i]
    // Season/episode from the entry, or parsed from its title when neither is set.
    val ep = if (e.season > 0 || e.ep > 0) e.season to e.ep else ResumeLogic.seasonEp(e.title)
    val epSeason = ep?.first ?: 1
    // Only show "S#" when the series has episodes outside the resumed season.
    val showSeason = item.kind == Kind.SERIES && item.episodes?.any { it.season != epSeason } == true
    val epTag = ep?.let { (s, n) -> if (showSeason) "S$s · Episode $n" else "Episode $n" }
    // Movies have no S/E: show the elapsed minutes instead.
    val suffix = when {
        // pos is in milliseconds, truncated to whole minutes: 150000 shows "at 2 min".
        item.kind != Kind.SERIES -> "at ${e.pos / 60000} min"
        // next only adds "Up next" when a season/episode tag exists.
        e.next && epTag != null -> "Up next: $epTag"
        epTag != null -> epTag
        else -> e.title.removePrefix(item.title).trim()
    }
    val pctDone = if (e.dur > 0) (e.pos.toFloat() / e.dur).coerceIn(0f, 1f) else 0f
    WideCard(item, suffix, pctDone, Modifier.width(g.wide).restoreFocus(item.id).favKeys({
        // Removes by e.itemId, not item.id, then confirms with a short toast.
        WatchStore.remove(ctx, e.itemId); Toast.makeText(ctx, Lang.tr("Removed from “Continue watching”"), Toast.LENGTH_SHORT).show()
    })) { onResume(e, item) }
}

/** 16:9 card of the resume row: the title's [LandscapeCard] with the watched part ([progress],
 *  0..1) and [subtitle] (episode, or the minute reached) under it. */
@Composable
fun WideCard(item: Item, subtitle: String, progress: Float, modifier: Modifier, onClick: () -> Unit) {
    Column(modifier) {
        LandscapeCard(item, Modifier.fillMaxWidth(), progress, onClick)
        Text(subtitle, color = muted, fontSize = 13.sp, maxLines = 1, skipTranslation = true)
    }
}
