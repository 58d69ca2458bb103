/*
 * Shows the watch page for one sport game and a dialog for assigning a channel to it. WatchPage
 * takes the feed's latest state of the game, resolves candidate channels with SportWatch.resolve
 * and lists each one with the reason it matched and whether its URL is marked dead. The picking
 * flag opens ChannelPicker, which filters the live list off the main thread and reports the chosen
 * channel id. WatchPage then stores that id per game through SportFix.set and clears the flag, and
 * "Assign automatically" calls SportFix.set with null instead of an id.
 */
package com.gallera.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Dialog zur Kanalwahl fuer ein Spiel.
 */
@Composable
fun ChannelPicker(
    g: SportData.Game,
    live: List<Item>,
    onDismiss: () -> Unit,
    onPick: (String) -> Unit,
) {
    // showAll: statt der passenden Kanaele bis zu 300 Kanaele zeigen.
    var showAll by remember { mutableStateOf(false) }
    // Kanalliste abseits des Main-Threads suchen und eingrenzen. Sport-Kanaele zuerst; nur wenn der
    // Filter nichts liefert, aufs Gesamtprogramm zurueckfallen.
    val gchs by produceState<List<Item>>(emptyList(), live, showAll) {
        // produceState restarts whenever live or showAll changes, and the filtering runs on
        // Dispatchers.Default. Until it finishes, gchs holds the empty initial list, so the
        // empty-list text can appear briefly.
        value = withContext(Dispatchers.Default) {
            // Any exception thrown while filtering becomes an empty list, so the dialog shows its
            // empty message rather than passing the error on.
            runCatching {
                // In the showAll branch, distinct keeps each channel at its first occurrence. With
                // 5 sport channels among 500 live ones, the result is those 5 followed by the
                // first 295 other live channels.
                val sport = SportLogic.sportChannels(live)
                // If sportChannels finds nothing, the whole live list becomes the pool, so
                // relevantChannels still has something to search.
                val pool = sport.ifEmpty { live }
                // With showAll the first 300 channels of the whole playlist are shown unfiltered,
                // sport channels first. Otherwise relevantChannels picks from the pool with a limit of 30.
                if (showAll) (sport + live).distinct().take(300) else SportWatchLogic.relevantChannels(g, pool, 30)
            }.getOrDefault(emptyList())
        }
    }
    // One requester is shared by two places. The expand row holds it only when gchs is empty, and
    // row 0 exists only when gchs is not empty, so at most one node is attached at a time. When
    // showAll is set and the list is empty, no node holds it, and requestFocus fails inside
    // runCatching.
    val requester = remember { FocusRequester() }
    // Fokus neu auf den ersten Kanal richten, sobald sich die Liste oder showAll aendert.
    LaunchedEffect(gchs.size, showAll) { runCatching { requester.requestFocus() } }
    // Tapping outside the dialog or pressing back calls onDismiss; the dialog does not hide
    // itself.
    Dialog(onDismissRequest = onDismiss) {
        Column(
            Modifier.clip(RoundedCornerShape(DS.radiusM))
                .background(bg).border(1.dp, Tok.line, RoundedCornerShape(DS.radiusM)).padding(dpx(16)),
            verticalArrangement = Arrangement.spacedBy(dpx(8)),
        ) {
            Text("Assign channel", color = Tok.textHi, fontSize = spx(20), fontWeight = FontWeight.Bold)
            // A solo game shows its title, and any other game shows "home – away".
            Text(
                if (g.solo) g.title else "${g.home.name} – ${g.away.name}", color = muted, fontSize = spx(14),
                overflow = TextOverflow.Ellipsis, maxLines = 1, skipTranslation = true,
            )
            // When showAll is set, an empty list means the playlist itself was empty. Otherwise only
            // the filter for this game found nothing.
            if (gchs.isEmpty()) Text(
                if (showAll) "No channels in the playlist." else "No channel names this game.",
                color = muted, fontSize = spx(15),
            )
            // Once showAll is true, nothing in this dialog sets it back, so the expand row stays
            // hidden until the dialog leaves composition.
            if (!showAll) {
                // Auf alle Kanaele ausklappen. Traegt den Initial-Fokus, wenn die Liste leer ist.
                FRow({ showAll = true }, requester = if (gchs.isEmpty()) requester else null) {
                    AppIcon(AIcon.Lists, Tok.accent, size = dpx(20))
                    Text(Lang.tr("Alle Kanäle"), color = Tok.textHi, fontSize = spx(16), fontWeight = FontWeight.SemiBold)
                }
            }
            LazyColumn(
                Modifier.height(dpx(420)).width(dpx(520)),
                verticalArrangement = Arrangement.spacedBy(dpx(4)),
            ) {
                // The index is added to the key so that two entries with the same id still get
                // unique keys, which LazyColumn requires.
                itemsIndexed(gchs, key = { i, ch -> "${ch.id}#$i" }) { i, ch ->
                    // Nur der erste Kanal traegt den Initial-Fokus.
                    FRow({ onPick(ch.id) }, requester = if (i == 0) requester else null) {
                        TeamLogo(ch.logo, ch.title.take(2), dpx(30))
                        Text(
                            ch.title, color = Color.White, fontSize = spx(16),
                            overflow = TextOverflow.Ellipsis, maxLines = 1, skipTranslation = true,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Reads SportFix.map and SportFeed.latest directly during composition, so the page reflects them
 * when it recomposes.
 */
@Composable
fun WatchPage(game: SportData.Game, hub: HubCtx) {
    val context = LocalContext.current
    // Runs on every recomposition, before SportFix.map and SportFix.key are read further down.
    SportFix.init(context)
    // Aktuellen Stand des Spiels aus dem Feed holen, sonst das uebergebene Spiel.
    val g = SportFeed.latest[game.key] ?: game
    // hits is recomputed from g and hub.live on each recomposition. Whether it is empty decides
    // both the Watch live button and the empty state below.
    val hits = SportWatch.resolve(g, hub.live)
    // Kanalwahl-Dialog offen?
    var picking by remember { mutableStateOf(false) }
    // Attached to the assign pill, which is always shown, so the page always has a target for
    // backFocus.
    val firstFocus = remember { FocusRequester() }
    HubPageFrame("Watch live", g.groupName, onBack = { hub.nav.pop() }, backFocus = firstFocus) {
        HubPanel(Modifier.fillMaxWidth()) {
            MatchHeader(g, 90)
            Row(
                horizontalArrangement = Arrangement.spacedBy(dpx(12)),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                if (hits.isNotEmpty()) {
                    HeroButton("Watch live", AIcon.Play, true, Modifier, 46) { hub.watch(g) }
                }
                WatchFromStartButton(g, hub.live)
                // The label depends on hits. With no hits it reads "Assign channel", otherwise
                // "Choose another channel", and both set picking.
                FilterPill(
                    if (hits.isEmpty()) "Assign channel" else "Choose another channel", false,
                    Modifier.focusRequester(firstFocus), icon = AIcon.Edit, onClick = { picking = true },
                )
                // Nur wenn fuer dieses Spiel ein Kanal fest zugewiesen ist.
                if (SportFix.map.containsKey(SportFix.key(g))) {
                    // Passes null as the channel id for this game. The pill shows only while
                    // SportFix.map has an entry under SportFix.key(g).
                    FilterPill(
                        "Assign automatically", false, Modifier.trackFocus(), icon = AIcon.Refresh,
                        onClick = { SportFix.set(context, g, null) },
                    )
                }
                FilterPill(
                    "More info", false, Modifier.trackFocus(), icon = AIcon.Info,
                    onClick = { hub.nav.open(HubPage.Match(g)) },
                )
            }
        }
        // Shows the explanation in place of the list when resolve returns no channels.
        if (hits.isEmpty()) {
            HubEmpty(
                AIcon.Live, "No matching channel found",
                "ESPN provides no streams. The app searches your TV guide and your channel names. You can also assign the channel yourself; the app remembers it for this game.",
            )
        } else {
            LazyColumn(
                Modifier.fillMaxWidth().weight(1f),
                contentPadding = PaddingValues(bottom = dpx(30)),
                verticalArrangement = Arrangement.spacedBy(dpx(4)),
            ) {
                // The key is the channel id alone, so hits must not contain the same channel
                // twice; LazyColumn rejects duplicate keys.
                itemsIndexed(hits, key = { _, hit -> hit.ch.id }) { _, hit ->
                    FRow({ hub.play(hit.ch, hits.map { it.ch }) }) {
                        TeamLogo(hit.ch.logo, hit.ch.title.take(2), dpx(44))
                        Column(Modifier.weight(1f)) {
                            Text(
                                hit.ch.title, color = Tok.textHi, fontSize = spx(18), fontWeight = FontWeight.SemiBold,
                                overflow = TextOverflow.Ellipsis, maxLines = 1, skipTranslation = true,
                            )
                            Text(
                                when (hit.why) {
                                    0 -> Lang.tr("Assigned by you")
                                    1 -> "${Lang.tr("According to the TV guide")}: ${hit.show}"
                                    3 -> Lang.tr("Wicked sports guide")
                                    else -> Lang.tr("Channel name matches")
                                }, color = muted, fontSize = spx(14),
                                overflow = TextOverflow.Ellipsis, maxLines = 1, skipTranslation = true,
                            )
                        }
                        // Defekte Kandidaten nie als „verfuegbar“ zeigen.
                        val dead = DeadLinks.isDead(hit.ch.url)
                        // A gold dot marks a URL that DeadLinks reports as dead, and accent2 marks
                        // any other URL; the label beside it uses the same colour.
                        Box(
                            Modifier.size(dpx(10)).clip(CircleShape)
                                .background(if (dead) DS.gold else accent2)
                        )
                        Text(
                            if (dead) "Broken" else "Available", color = if (dead) DS.gold else accent2,
                            fontSize = spx(15), fontWeight = FontWeight.SemiBold,
                        )
                    }
                }
            }
        }
    }
    // Die Auswahl wird pro Spiel in SportFix gemerkt.
    if (picking) {
        // A pick stores the id for this game and closes the dialog. A dismiss only closes it and
        // stores nothing.
        ChannelPicker(
            g, hub.live,
            onDismiss = { picking = false },
            onPick = { id -> SportFix.set(context, g, id); picking = false },
        )
    }
}
