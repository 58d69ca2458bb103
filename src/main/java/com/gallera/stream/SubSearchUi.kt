/*
 * Shows a panel that searches for subtitles online for one query, lists the hits and, when one is
 * picked, downloads it and attaches it to the player. The search runs in an effect keyed on the
 * query. Its result decides which content is shown, and it also starts a second effect that keeps
 * trying to focus that content. A click records the hit being loaded, which blocks further clicks
 * until the download coroutine ends. That coroutine then calls onAttached or sets an error line
 * shown under the list.
 */
package com.gallera.stream

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.media3.common.Player
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Search -> pick -> auto-attach panel. All state is panel-local; closing it
 *  is all the teardown there is. */
@Composable
fun SubSearchPanel(
    scope: BoxScope,
    query: SubSearchLogic.Query,
    key: String,
    player: Player,
    requester: FocusRequester,
    subtitle: String,
    onClose: () -> Unit,
    onAttached: (SubSearch.Sub) -> Unit,
) {
    val ctx = LocalContext.current
    val cs = rememberCoroutineScope()
    // Keyed on query, so a new query resets this to null and the panel shows the searching text
    // again.
    var result by remember(query) { mutableStateOf<SubSearch.Result?>(null) }
    // Holds provider plus ref of the hit being downloaded; while non-null, every other row click
    // is ignored.
    var loading by remember { mutableStateOf<String?>(null) }
    var error by remember { mutableStateOf<String?>(null) }

    LaunchedEffect(query) { result = SubSearch.search(query) }
    // Tries up to 8 times, 80 ms apart (about 640 ms), and stops at the first successful focus
    // request; an exception counts as a failure.
    LaunchedEffect(result) {
        repeat(8) {
            delay(80)  // target enters composition once the search returns
            if (runCatching { requester.requestFocus() }.getOrDefault(false)) return@LaunchedEffect
        }
    }

    scope.PSimplePanel(640.dp, "Search subtitles online", subtitle, onClose) {
        val head = buildString {
            // With a positive tmdbId and a blank title this shows "TMDB 123"; otherwise the title
            // is used as it is.
            append(if (query.tmdbId > 0) query.title.ifBlank { "TMDB ${query.tmdbId}" } else query.title)
            // An episode reads like "Title · S2E5"; anything else gets the year in parentheses
            // when there is one.
            if (query.isEpisode) append(" \u00b7 S${query.season}E${query.episode}")
            else query.year?.let { append(" ($it)") }
        }
        Text(head, color = PT.t2, fontSize = 15.sp,
            modifier = Modifier.padding(start = 16.dp, bottom = 8.dp), maxLines = 1, skipTranslation = true)
        val r = result
        // Every branch attaches the requester, so the focus effect has a target whatever the
        // search returned.
        when {
            r == null -> Text("Searching \u2026", color = muted, fontSize = 16.sp,
                modifier = Modifier.focusRequester(requester).focusable().padding(16.dp))
            r.hits.isEmpty() -> Text(r.error ?: "No subtitles found", color = muted,
                fontSize = 16.sp,
                modifier = Modifier.focusRequester(requester).focusable().padding(16.dp))
            else -> {
                val hits = r.hits.take(MAX_HITS)
                LazyColumn(verticalArrangement = Arrangement.spacedBy(PT.rowGap)) {
                    items(hits.size) { i ->
                        val h = hits[i]
                        val badge = "${if (h.hi) "CC \u00b7 " else ""}${h.provider}"
                        PPanelRow(
                            SubSearchLogic.label(h), false,
                            modifier = if (i == 0) Modifier.focusRequester(requester)
                                       else Modifier,
                            value = if (loading == h.provider + h.ref) Lang.tr("loading \u2026") else badge,
                            onClick = {
                                if (loading != null) return@PPanelRow
                                loading = h.provider + h.ref
                                error = null
                                cs.launch {
                                    // The loading marker is cleared whether or not the download
                                    // produced a subtitle.
                                    val (sub, err) = SubSearch.download(ctx, key, h, query.season, query.episode)
                                    loading = null
                                    // onAttached runs only when a subtitle came back and attach
                                    // returned true; otherwise the download error or a fallback
                                    // message is shown.
                                    if (sub != null && SubSearch.attach(player, sub)) onAttached(sub)
                                    else error = err ?: "Subtitle could not be loaded"
                                }
                            },
                        )
                    }
                }
            }
        }
        // The error stays visible until the next row click clears it.
        error?.let { Text(it, color = PT.gold, fontSize = 15.sp,
            modifier = Modifier.padding(start = 16.dp, top = 8.dp)) }
    }
}

private const val MAX_HITS = 40
