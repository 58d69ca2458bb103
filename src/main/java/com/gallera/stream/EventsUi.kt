/*
 * Builds the Compose screens for showcase events: a home strip of event cards, a full events page
 * with filters, a channel picker dialog, a reminders settings page and a reminder prompt dialog.
 * Events are read from SiteEvents.showcases. Filtering and ranking run in produceState blocks
 * wrapped in Guard.run, so the screen first shows an empty placeholder value and then the computed
 * one. Tapping an event asks SiteEvents.play for a matching live Item. When none comes back,
 * SiteEvents.pickFor is set, and EventsPage watches that field to open the picker. Navigation
 * between screens goes through flags on AppNav, and reminder state lives in EventReminders.
 */
package com.gallera.stream

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

/**
 * A focusable card for one showcase, 320dp wide. Its category line falls back to the sport when
 * the league is blank, and its countdown is drawn in the accent color only while the event is
 * live.
 */
@Composable
fun EventCard(
    showcase: EventLogic.Showcase,
    nowSeconds: Long,
    live: List<Item>,
    onPick: (Item) -> Unit,
    modifier: Modifier = Modifier,
) {
    val appCtx = LocalContext.current
    val countdown = EventLogic.countdown(showcase.start, nowSeconds)
    // Keyed on showcase, live and onPick so the click lambda is rebuilt when any of them changes.
    // Without the keys it would keep resolving against a stale channel list or call an old
    // callback.
    val openAction = remember(showcase, live, onPick) {
        {
            val item = SiteEvents.play(showcase, live)
            // A null result means no channel could be chosen automatically, so pickFor is set.
            // EventsPage composes EventChannelPicker for whatever showcase that field holds.
            if (item != null) onPick(item) else SiteEvents.pickFor = showcase
        }
    }
    FRow(onClick = openAction, modifier = modifier) {
        Column(Modifier.width(320.dp).padding(8.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // For example, a PPV event with a blank league and sport "Boxing" shows "PPV ·
            // Boxing".
            val ppv = if (showcase.ppv) "PPV · " else ""
            Text(ppv + showcase.league.ifBlank { showcase.sport },
                color = accent2, fontSize = 13.spx(), fontWeight = FontWeight.SemiBold, maxLines = 1)
            Text(showcase.title, color = Tok.textHi, fontSize = 18.spx(), fontWeight = FontWeight.Bold, maxLines = 2)
            Text(countdown, color = if (showcase.live) accent2 else muted, fontSize = 14.spx())
        }
    }
}

/**
 * Dialog that lists channels for one event. It starts from the cached result of peekRanked (an
 * empty list when that returns null) so known rankings appear at once. It then recomputes with
 * EventLogic.rank whenever showcase.id or live changes, using an empty list as the value handed to
 * Guard.run.
 */
@Composable
private fun EventChannelPicker(
    showcase: EventLogic.Showcase,
    live: List<Item>,
    onClose: () -> Unit,
    onPick: (Item) -> Unit,
) {
    val preloaded = EventLogic.peekRanked(showcase, live) ?: emptyList()
    val ranked by produceState(initialValue = preloaded, showcase.id, live) {
        value = Guard.run("events:picker", emptyList<Item>()) { EventLogic.rank(showcase, live) }
    }
    val firstFocus = remember { FocusRequester() }
    // Focus is requested again whenever the number of ranked rows changes, so the first row takes
    // focus once the ranking arrives. runCatching absorbs the failure when the requester is not
    // yet attached, which happens while the list is empty.
    LaunchedEffect(ranked.size) { runCatching { firstFocus.requestFocus() } }
    Dialog(onDismissRequest = onClose) {
        Column(
            Modifier
                .clip(RoundedCornerShape(DS.radiusM))
                .background(bg, RectangleShape)
                .border(1.dp, Tok.line, RoundedCornerShape(DS.radiusM))
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dpx()),
            horizontalAlignment = Alignment.Start,
        ) {
            Text("Pick another channel", color = Color.White, fontSize = 22.spx(), fontWeight = FontWeight.Bold)
            if (ranked.isEmpty()) {
                Text("No matching channel in your list.", color = muted, fontSize = 15.spx())
            }
            ranked.forEachIndexed { i, it ->
                val rowMod = if (i == 0) Modifier.focusRequester(firstFocus) else Modifier
                FRow(onClick = { onPick(it) }, modifier = rowMod) {
                    Text(it.title, color = Tok.textHi, fontSize = 18.spx(), modifier = Modifier.weight(1f))
                    val q = EventLogic.qualityLabel(it)
                    // Items without a quality label are shown as "Live".
                    Text(if (q.isBlank()) "Live" else q, color = accent2, fontSize = 14.spx())
                }
            }
            PillButton(t = "Close", sel = true, onClick = { onClose() })
        }
    }
}

/**
 * A full-width event row with up to three action pills. With canRemind true the pills are indexed
 * 0 = Remind me, 1 = Auto-tune, 2 = Pick another channel, and actions is 3. Otherwise only the
 * picker pill exists, at index 0, and actions is 1. The indices passed to actionModifier must stay
 * in step with that count.
 */
@Composable
fun EventPageRow(
    showcase: EventLogic.Showcase,
    nowSeconds: Long,
    live: List<Item>,
    onPick: (Item) -> Unit,
) {
    val appCtx = LocalContext.current
    val reminderSet = EventReminders.isSet(showcase.id)
    val canRemind = EventLogic.canRemind(showcase.start, nowSeconds)
    val actions = if (canRemind) 3 else 1
    val rowFocus = com.gallera.stream.rememberRowActionFocus()
    FRow(
        onClick = {
            val item = SiteEvents.play(showcase, live)
            if (item != null) onPick(item) else SiteEvents.pickFor = showcase
        },
        modifier = rowFocus.rowLinks(actions, false),
        requester = rowFocus.row,
    ) {
        Column(Modifier.weight(1f), horizontalAlignment = Alignment.Start) {
            // Inside this Column, live names this prefix string and hides the parameter of the
            // same name. The click handler above still uses the item list.
            val live = if (showcase.live) "LIVE · " else ""
            // For example, a live event with league "UFC" and ppv true reads "LIVE · UFC · PPV".
            Text(live + showcase.league.ifBlank { showcase.sport } + if (showcase.ppv) " · PPV" else "",
                color = accent2, fontSize = 14.spx(), fontWeight = FontWeight.SemiBold)
            Text(showcase.title, color = Tok.textHi, fontSize = 20.spx(), fontWeight = FontWeight.Bold)
            Text(EventLogic.countdown(showcase.start, nowSeconds), color = muted, fontSize = 15.spx())
        }
        if (canRemind) {
            PillButton(
                t = if (reminderSet) "Reminder on" else "Remind me",
                sel = true,
                modifier = rowFocus.actionModifier(0, actions, false),
                onClick = { EventReminders.toggle(appCtx, showcase, false) },
            )
        }
        if (canRemind) {
            PillButton(
                t = if (EventReminders.autoOn(showcase.id)) "Auto-tune on" else "Auto-tune",
                sel = reminderSet,
                modifier = rowFocus.actionModifier(1, actions, false),
                onClick = { EventReminders.toggle(appCtx, showcase, true) },
            )
        }
        // Sets pickFor directly, skipping SiteEvents.play, so the picker opens even when a channel
        // could be chosen automatically.
        PillButton(
            "Pick another channel",
            sel = true,
            modifier = rowFocus.actionModifier(if (canRemind) 2 else 0, actions, false),
            onClick = { SiteEvents.pickFor = showcase },
        )
    }
}

@Composable
fun EventReminderPromptHost(
    live: List<Item>,
    onPick: (Item) -> Unit,
) {
    val appCtx = LocalContext.current
    // Composes nothing when there is no pending prompt. Setting EventReminders.prompt is what
    // makes this dialog appear.
    val prompt = EventReminders.prompt ?: return
    val firstFocus = remember { FocusRequester() }
    // Keyed on both eventId and action, so focus moves to the first button again when a heads-up
    // for an event is replaced by its start prompt.
    LaunchedEffect(prompt.eventId, prompt.action) { runCatching { firstFocus.requestFocus() } }
    Dialog(
        onDismissRequest = { EventReminders.dismissPrompt() },
    ) {
        Column(
            Modifier
                .width(520.dp)
                .clip(RoundedCornerShape(DS.radiusM))
                .background(bg, RectangleShape)
                .border(1.dp, Tok.line, RoundedCornerShape(DS.radiusM))
                .padding(24.dpx()),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Only LEAD_HEADS_UP counts as "Starting soon". Every other action is treated as the
            // event starting and offers Watch now.
            val title = when (prompt.action) {
                EventReminderLogic.Action.LEAD_HEADS_UP -> "Starting soon"
                else -> "Starting now"
            }
            Text(title, color = Color.White, fontSize = 24.spx(), fontWeight = FontWeight.ExtraBold)
            Text(prompt.title, color = Tok.textHi, fontSize = 18.spx())
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
                when (prompt.action) {
                    EventReminderLogic.Action.LEAD_HEADS_UP -> PillButton(
                        t = "OK",
                        sel = true,
                        modifier = Modifier.focusRequester(firstFocus),
                        onClick = { EventReminders.dismissPrompt() },
                    )
                    else -> PillButton(
                        t = "Watch now",
                        sel = true,
                        modifier = Modifier.focusRequester(firstFocus),
                        onClick = {
                            EventReminders.dismissPrompt()
                            val showcase = SiteEvents.find(prompt.eventId)
                            val item = if (showcase != null) SiteEvents.play(showcase, live) else null
                            if (item != null) onPick(item)
                            else AppNav.playEventId = prompt.eventId
                        },
                    )
                }
                PillButton(
                    t = "Dismiss",
                    onClick = { EventReminders.dismissPrompt() },
                )
            }
        }
    }
}

/**
 * Settings page for the reminder lead time and for each reminder's auto-tune and removal. Its back
 * button takes focus first.
 */
@Composable
fun EventRemindersPage(
    appCtx: android.content.Context,
    onBack: () -> Unit,
) {
    val firstFocus = remember { FocusRequester() }
    LaunchedEffect(Unit) { runCatching { firstFocus.requestFocus() } }
    BackHandler { onBack() }

    Column(
        Modifier
            .fillMaxSize()
            .background(bg)
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dpx()),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(12.dpx())) {
            PillButton(t = "Back", sel = true, modifier = Modifier.focusRequester(firstFocus), onClick = onBack)
            Text("Reminders", color = Color.White, fontSize = 36.spx(), fontWeight = FontWeight.ExtraBold)
        }
        // The text shows the current lead time, for example "5 minutes before start" when leadMin
        // is 5.
        Text(
            "A heads-up appears ${com.gallera.stream.EventReminders.leadMin} minutes before start, then Watch now. Auto-tune if the app is open and idle.",
            color = muted,
            fontSize = 15.spx(),
        )
        Row(horizontalArrangement = Arrangement.spacedBy(8.dpx()), verticalAlignment = Alignment.Top) {
            // Fixed lead choices in minutes. 0 is labelled "At start", and the pill whose value
            // equals EventReminders.leadMin is shown as selected.
            listOf(0, 2, 5, 10).forEach { mins ->
                FilterPill(
                    label = if (mins == 0) "At start" else "$mins min before",
                    selected = EventReminders.leadMin == mins,
                    onClick = { EventReminders.setLead(appCtx, mins) },
                )
            }
        }

        if (EventReminders.list.isEmpty()) {
            HubEmpty(AIcon.Info, "No reminders set", "Open an upcoming event and choose Remind me.")
        } else {
            EventReminders.list.forEach { r ->
                val rowFocus = com.gallera.stream.rememberRowActionFocus()
                // The row's own click does nothing, so only its two pills, at action indices 0 and
                // 1, act on the reminder.
                FRow(onClick = {}, modifier = rowFocus.rowLinks(2, false), requester = rowFocus.row) {
                    Column(Modifier.weight(1f), horizontalAlignment = Alignment.Start) {
                        Text(r.title, color = Tok.textHi, fontSize = 18.spx(), fontWeight = FontWeight.SemiBold)
                        Text(if (r.autoTune) "Auto-tune at start" else "Reminder", color = muted, fontSize = 14.spx())
                    }
                    // The label names the state a press will switch to, not the current state.
                    PillButton(
                        t = if (r.autoTune) "Auto-tune off" else "Auto-tune on",
                        sel = true,
                        modifier = rowFocus.actionModifier(0, 2, false),
                        onClick = { EventReminders.setAutoTune(appCtx, r.eventId, !r.autoTune) },
                    )
                    PillButton(
                        t = "Remove",
                        modifier = rowFocus.actionModifier(1, 2, false),
                        onClick = { EventReminders.remove(appCtx, r.eventId) },
                    )
                }
            }
        }
    }
}

/**
 * Full events screen. It holds the local filter choice, runs the visibility filter off the main
 * path, and hosts the channel picker and the reminders page as overlays.
 */
@Composable
fun EventsPage(
    live: List<Item>,
    onPick: (Item) -> Unit,
    onBack: () -> Unit,
) {
    val appCtx = LocalContext.current
    // init runs before SportHubPrefs.showWithoutChannels is read further down.
    SportHubPrefs.init(appCtx)
    // Epoch seconds are recomputed on each recomposition and used both for the Upcoming filter and
    // for every countdown on the page.
    val nowSeconds = System.currentTimeMillis() / 1000L
    // 0 = all, 1 = live now, 2 = upcoming
    var filter by remember { mutableIntStateOf(0) }
    val all = SiteEvents.showcases
    val filtered = when (filter) {
        1 -> all.filter { it.live }
        // Upcoming needs an event that is not live and whose start is still in the future. A past
        // event that is not live therefore appears only under All.
        2 -> all.filter { !it.live && it.start > nowSeconds }
        else -> all
    }
    val firstFocus = remember { FocusRequester() }
    LaunchedEffect(Unit) { runCatching { firstFocus.requestFocus() } }
    BackHandler { onBack() }

    Column(
        Modifier
            .fillMaxSize()
            .background(bg)
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dpx()),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(12.dpx())) {
            PillButton(t = "Back", sel = true, modifier = Modifier.focusRequester(firstFocus), onClick = onBack)
            Text("Events", color = Color.White, fontSize = 36.spx(), fontWeight = FontWeight.ExtraBold)
            SmallPill("Reminders") { AppNav.openEventReminders = true }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dpx()), verticalAlignment = Alignment.Top) {
            FilterPill("All", filter == 0) { filter = 0 }
            FilterPill("Live now", filter == 1) { filter = 1 }
            FilterPill("Upcoming", filter == 2) { filter = 2 }
        }
        val prefs = SportHubPrefs.showWithoutChannels
        // Recomputed when the filtered list, the channel list or the preference changes. Until
        // filterEventsPage returns, the branches below see the initial View with an empty list.
        val view by produceState(initialValue = SportVisibilityLogic.View(emptyList(), 0), filtered, live, prefs) {
            value = Guard.run("events:page", SportVisibilityLogic.View(emptyList(), 0)) {
                filterEventsPage(filtered, prefs, live)
            }
        }
        // The all-hidden message takes precedence over the generic empty state.
        if (view.allHidden) {
            NoChannelGamesEmpty()
        } else if (view.shown.isEmpty()) {
            HubEmpty(
                AIcon.Live,
                "No events right now",
                "Big PPV and featured games appear here from the Wicked sports guide and ESPN.",
            )
        } else {
            // Scoped key (rebuild-safe; see ListSafety).
            val stays = remember(view.shown) { com.gallera.stream.ListSafetyLogic.snapshot(view.shown) }
            // Keys are looked up by position i. They line up with stays only because both come
            // from the same snapshot, and LazyColumn rejects duplicate keys, which is why the ids
            // pass through uniqueKeys.
            val keys = remember(stays) { com.gallera.stream.ListSafetyLogic.uniqueKeys(stays.map { it.id }) }
            LazyColumn(
                contentPadding = PaddingValues(bottom = 40.dpx()),
                verticalArrangement = Arrangement.spacedBy(8.dpx()),
            ) {
                itemsIndexed(stays, key = { i, _ -> keys[i] }) { i, _ -> EventsPageItem(i, stays, nowSeconds, live, onPick) }
            }
        }
    }

    // When an item is chosen, EventPlay.pick is called and pickFor is cleared before onPick runs,
    // so the dialog is closed by the time playback is handed off.
    SiteEvents.pickFor?.let { showcase ->
        EventChannelPicker(
            showcase = showcase,
            live = live,
            onClose = { SiteEvents.pickFor = null },
            onPick = { item ->
                EventPlay.pick(item)
                SiteEvents.pickFor = null
                onPick(item)
            },
        )
    }

    // Composed after the page content, so it draws over it. Its BackHandler is registered later,
    // so it takes Back before the one on EventsPage.
    if (AppNav.openEventReminders) {
        EventRemindersPage(appCtx = appCtx, onBack = { AppNav.openEventReminders = false })
    }
}

// Home strip using site showcase data.
@Composable
fun EventsRowUi(
    live: List<Item>,
    onPick: (Item) -> Unit,
    requestFocus: Boolean = false,
    onMore: () -> Unit = { AppNav.openEvents = true },
) {
    // Only the first 16 showcases are considered, and they are filtered after the cut, so the
    // strip may show fewer than 16 even when more events would pass.
    val nowSeconds = System.currentTimeMillis() / 1000L
    val raw = SiteEvents.showcases.take(16)
    val showDead = SportHubPrefs.showWithoutChannels
    val stays by produceState(initialValue = emptyList<EventLogic.Showcase>(), raw, live, showDead) {
        value = Guard.run("events:row", emptyList<EventLogic.Showcase>()) {
            listEventsRow(raw, showDead, live)
        }
    }
    // The whole strip, header included, is hidden while listEventsRow is still running and
    // whenever nothing passes it.
    if (stays.isEmpty()) return
    val firstFocus = remember { FocusRequester() }
    // Focus is requested only when the caller asks for it. The effect runs again when the number
    // of cards changes, so focus lands once the cards are present.
    LaunchedEffect(requestFocus, stays.size) {
        if (requestFocus && stays.isNotEmpty()) runCatching { firstFocus.requestFocus() }
    }
    Column(Modifier.fillMaxWidth().padding(bottom = 8.dpx()), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Row(Modifier.padding(start = rowPadX + 2.dpx(), end = rowPadX), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f), horizontalAlignment = Alignment.Start) {
                Text("Events", color = Tok.textHi, fontSize = 22.spx(), fontWeight = FontWeight.ExtraBold)
                Text("PPV and big games · live and upcoming", color = muted, fontSize = 14.spx())
            }
            SmallPill("All events", icon = AIcon.Lists, onClick = onMore)
        }
        // Scoped key (rebuild-safe; see ListSafety).
        val stays2 = remember(stays) { com.gallera.stream.ListSafetyLogic.snapshot(stays) }
        val keys2 = remember(stays2) { com.gallera.stream.ListSafetyLogic.uniqueKeys(stays2.map { it.id }) }
        LazyRow(contentPadding = PaddingValues(horizontal = rowPadX, vertical = 6.dpx()), horizontalArrangement = Arrangement.spacedBy(12.dpx())) {
            // The first-focus requester and the request flag are passed to each item together with
            // its index.
            itemsIndexed(stays2, key = { i, _ -> keys2[i] }) { i, _ -> EventsRowItem(i, stays2, requestFocus, firstFocus, nowSeconds, live, onPick) }
        }
    }
}
