/*
 * Shows a full-screen dialog for searching channels and programmes. The query state is shared by
 * the on-screen keyboard callbacks and the text field. A produceState keyed on the query debounces
 * edits and runs GuideSearchLogic.search off the main thread, using the current time in epoch
 * seconds. Each hit becomes a focusable row. Picking a row hands the hit's channel to onPick. A
 * row describes either the matched programme or the channel with whatever is airing now.
 */
package com.gallera.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

// Live-TV channel search from the guide: type a channel name or programme
// title and pick a hit to switch to that channel. Uses SearchKeyboard as the
// on-screen keyboard unless the system keyboard is enabled.
@Composable
fun GuideSearchDialog(channels: List<Item>, onPick: (Item) -> Unit, onDismiss: () -> Unit) {
    // Single source of truth for the search text. The append and field-edit paths both cap it at
    // 40 characters.
    var query by remember { mutableStateOf("") }
    val fieldFocus = remember { FocusRequester() }
    // Focus target of the on-screen keyboard.
    val keyboardFocus = remember { FocusRequester() }
    // Requesting focus before the target is attached would throw, so the short delay and the catch
    // cover that case. Only one requester gets focus, picked by the same setting that decides
    // whether SearchKeyboard is shown.
    LaunchedEffect(Unit) { delay(150); try { (if (AppSettings.systemKeyboard) fieldFocus else keyboardFocus).requestFocus() } catch (_: Throwable) {} }
    // Each change of query cancels the running producer, so only a query left unchanged for 250 ms
    // reaches search. Until then, the previous hits stay on screen.
    val hits by produceState(listOf<GuideSearchLogic.Hit>(), query) {
        // A blank query, such as "   ", clears the hits at once, with no delay.
        if (query.isBlank()) { value = emptyList(); return@produceState }
        delay(250) // debounce typing
        // Search runs on Dispatchers.Default, so scanning a large channel list does not block
        // composition.
        value = withContext(Dispatchers.Default) { GuideSearchLogic.search(channels, query, System.currentTimeMillis() / 1000) }
    }
    // Turning off the platform default width lets the 1180dp width below take effect.
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Column(
            // heightIn caps the height so the column can shrink.
            Modifier.width(1180.dp).heightIn(max = 640.dp).clip(RoundedCornerShape(DS.radiusL)).background(Tok.glassStrong).padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text("Search the TV guide", color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Bold)
            Row(horizontalArrangement = Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.Top) {
                // On-screen keyboard on the left: append, space, backspace,
                // clear.
                if (!AppSettings.systemKeyboard) SearchKeyboard(
                    Modifier.width(430.dp),
                    { s -> query = (query + s).take(40) },
                    { if (query.isNotEmpty() && !query.endsWith(" ")) query += " " },
                    { query = query.dropLast(1) },
                    { query = "" },
                    null,
                    null,
                    keyboardFocus,
                    { },
                    { false }
                )
                // Weight gives the results the width left over after the 430dp keyboard, or the
                // whole row when the keyboard is hidden.
                Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    Field(query, { query = it.take(40) }, "Channel or show", modifier = Modifier.focusRequester(fieldFocus))
                    // With a non-blank query and empty hits, this also shows during the 250 ms
                    // debounce. For example, after typing the first letter from an empty query it
                    // appears briefly, before any results arrive.
                    if (query.isNotBlank() && hits.isEmpty()) Text("No results", color = muted, fontSize = 15.sp)
                    LazyColumn(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                        itemsIndexed(hits) { _, hit ->
                            var focused by remember { mutableStateOf(false) }
                            // Non-null when the hit matched a programme. The row then shows that
                            // programme instead of the channel.
                            val pe = hit.entry
                            val now = hit.now
                            // For channel-name matches without a current
                            // programme, look it up once per row.
                            val nowEntry by produceState(now, hit.channel.id) {
                                // The producer restarts only when the channel id changes. A later
                                // hit for the same channel keeps the earlier value unless the id
                                // differs.
                                value = now
                                // The lookup runs only when the hit has neither a matched entry
                                // nor a current programme. Any failure becomes null, and the
                                // subtitle falls back to the group alone.
                                if (pe == null && value == null) value = runCatching { Epg.current(Epg.now(hit.channel)) }.getOrNull()
                            }
                            // onFocusChanged sits ahead of clickable so it observes the
                            // clickable's focus. This lets a focused row brighten its background.
                            Column(modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(DS.radiusM)).background(if (focused) Color(0x33FFFFFF) else Color(0x0FFFFFFF)).onFocusChanged { focused = it.isFocused }.clickable { onPick(hit.channel) }.padding(horizontal = 14.dp, vertical = 10.dp)) {
                                Text(pe?.title ?: hit.channel.title, color = Color.White, fontSize = 17.sp, fontWeight = FontWeight.SemiBold, overflow = TextOverflow.Ellipsis, maxLines = 1, skipTranslation = true)
                                // For a programme hit, this reads "channel · day 20:00 - 21:00".
                                // Otherwise it reads the group, followed by "· Now: title start -
                                // end" when a current programme is known.
                                Text(
                                    if (pe != null) hit.channel.title + "  ·  " + dayLabel(pe.start) + " " + hhmm(pe.start) + " - " + hhmm(pe.end)
                                    else hit.channel.group + nowEntry?.let { "  ·  " + Lang.tr("Now") + ": " + it.title + "  " + hhmm(it.start) + " - " + hhmm(it.end) }.orEmpty(),
                                    color = muted, fontSize = 13.sp, overflow = TextOverflow.Ellipsis, maxLines = 1, skipTranslation = true
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

// Fixed 720dp width.
private fun Modifier.fillMaxWidth(): Modifier = this.then(Modifier.width(720.dp))
