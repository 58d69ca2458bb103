/*
 * Renders the catch-up archive overlay as three linked lists of channels, days and programmes,
 * driven by focus moving between rows. The selected channel's past guide entries are loaded
 * asynchronously. The distinct day labels of those entries fill the middle list, and the entries
 * of the chosen day fill the right one. Picking a programme passes the channel and the entry to
 * onPlay. Clicking a channel moves focus to the days list, and clicking a day moves it to the
 * programmes. A one-shot effect jumps straight to the programmes when the player's current channel
 * is shown. ArchiveColumn and ArchiveRow give all three lists the same framed column and focus or
 * selection highlighting.
 */
package com.gallera.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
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
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import kotlinx.coroutines.delay

/**
 * Catch-up archive panel at the top end of the player: channels with catch-up,
 * the days of the selected channel's archive and that day's programmes, in three columns.
 */
@Composable
fun BoxScope.ArchivePanel(
    current: Item?,
    channels: List<Item>,
    initialDay: Long?,
    listFocus: FocusRequester,
    onSelectItem: () -> Unit,
    onPlay: (Item, EpgEntry) -> Unit,
) {
    // The current channel is put first when it has catch-up but is missing from the list.
    val archiveChannels = remember(channels, current?.id) {
        // The current channel is added only when Catchup.has accepts it and no entry with the same
        // id exists, so the list never holds it twice by id.
        val cur = current?.takeIf { Catchup.has(it) }
        if (cur != null && channels.none { it.id == cur.id }) listOf(cur) + channels else channels
    }
    // Starts on the current channel if it has catch-up, else on the first archive channel, and is
    // null when neither exists. The remember has no keys, so later changes to current or channels
    // do not reset the selection.
    var selected by remember { mutableStateOf(current?.takeIf { Catchup.has(it) } ?: archiveChannels.firstOrNull()) }
    val ch = selected

    // Restarts whenever the channel id changes. It clears the value to null first, so the previous
    // channel's programmes are replaced by "loading …" while EpgFull.archive suspends. Null means
    // still loading, and an empty list means no channel is selected.
    val progs by produceState<List<EpgEntry>?>(null, ch?.id) {
        value = null
        value = if (ch == null) emptyList() else EpgFull.archive(ch)
    }
    // Days that have archived programmes; today and yesterday get friendly labels.
    val nowS = System.currentTimeMillis() / 1000L
    val today = dayLabel(nowS)
    val yesterday = dayLabel(nowS - 86_400)

    /** Prefixes today's and yesterday's label with a friendly name; other days stay as they are. */
    fun dayName(d: String): String = when (d) {
        // Matching compares label strings, so a day gets a friendly name only when dayLabel yields
        // exactly the same text for it.
        today -> Lang.tr("Today") + "  ·  " + d
        yesterday -> Lang.tr("Yesterday") + "  ·  " + d
        else -> d
    }

    // Days keep the order in which they first appear in progs and are not sorted here. Duplicates
    // collapse through distinct.
    val days = remember(progs) { (progs ?: emptyList()).map { dayLabel(it.start) }.distinct() }
    // Keyed on the channel id, so switching channels drops a day clicked for the previous channel.
    var day by remember(ch?.id) { mutableStateOf<String?>(null) }
    // Priority goes to the clicked day while it still exists, then to initialDay's day (only while
    // the current channel is shown), then to the first day. For example, with initialDay yesterday
    // on the current channel, yesterday is chosen; after switching channels, the first day is
    // chosen. Null when days is empty.
    val selectedDay = when {
        day != null && day in days -> day
        initialDay != null && current?.id == selected?.id && dayLabel(initialDay) in days -> dayLabel(initialDay)
        else -> days.firstOrNull()
    }
    // Programme rows for the selected day, chronological.
    val dayProgs = remember(progs, selectedDay) {
        (progs ?: emptyList()).filter { dayLabel(it.start) == selectedDay }.sortedBy { it.start }
    }

    // These focus targets sit on the selected channel row, on the selected day row (or the
    // empty-days message), and on the programme row at focusIdx. requestFocus fails when its
    // target is not attached, which is why every call is wrapped in runCatching.
    val channelsFocus = remember { FocusRequester() }
    val daysFocus = remember { FocusRequester() }
    val progFirst = remember { FocusRequester() }
    // Ensures the automatic jump into programmes happens at most once. A channel click also sets
    // it, so manual navigation is not overridden later.
    var autoDone by remember { mutableStateOf(false) }
    // Once, when the current channel's programmes are shown, move focus into the programme list.
    LaunchedEffect(dayProgs) {
        if (autoDone || dayProgs.isEmpty()) return@LaunchedEffect
        // Only the player's current channel triggers the jump; browsing other channels leaves
        // focus where it is.
        if (ch?.id != current?.id) return@LaunchedEffect
        autoDone = true
        // Waits briefly before requesting focus, giving the programme list time to compose the row
        // that carries progFirst.
        delay(80)
        runCatching { progFirst.requestFocus() }
    }

    // For example, a 720dp-tall screen gives 656dp, and a 300dp screen is floored to 260dp.
    val panelHeight = (LocalConfiguration.current.screenHeightDp - 64).coerceAtLeast(260).dp
    // For example, a 1280dp width gives 1216dp, which is clamped to 1120dp; a 540dp width is
    // raised to 600dp.
    val panelWidth = (LocalConfiguration.current.screenWidthDp - 64).coerceIn(600, 1120).dp
    val shape = RoundedCornerShape(PT.panelRadius)
    Column(
        modifier = Modifier
            .align(Alignment.TopEnd)
            .padding(top = PT.marginY, end = PT.marginY)
            .width(panelWidth)
            .heightIn(max = panelHeight)
            .clip(shape)
            .background(PT.panelBg)
            .border(1.dp, PT.panelBorder, shape)
            .padding(22.dp),
    ) {
        // Header: selected channel logo + title, catch-up days and day, navigation hint.
        Row(horizontalArrangement = Arrangement.spacedBy(14.dp), verticalAlignment = Alignment.CenterVertically) {
            Box(
                modifier = Modifier.size(46.dp).clip(RoundedCornerShape(DS.radiusS)).background(DS.overlay2),
                contentAlignment = Alignment.Center,
            ) {
                // Without a logo, the catch-up icon is shown in its place.
                val logo = ch?.logo
                if (logo != null) {
                    AsyncImage(model = logo, contentDescription = null, modifier = Modifier.fillMaxSize().padding(5.dp), contentScale = ContentScale.Fit)
                } else AppIcon(AIcon.Catchup, accent2, size = 24.dp)
            }
            Column(modifier = Modifier.weight(1f)) {
                Text("Archive", color = Color.White, fontSize = 24.sp, fontWeight = FontWeight.ExtraBold, maxLines = 1)
                // Joins only the non-null parts: title, catch-up day count (0 when Catchup.of
                // returns null), and the friendly day name. With no channel, only the day part can
                // remain.
                Text(
                    listOfNotNull(ch?.title, if (ch != null) Lang.tr("${Catchup.of(ch)?.days ?: 0} Tage") else null, selectedDay?.let { dayName(it) }).joinToString("  ·  "),
                    color = accent2, fontSize = 15.sp, fontWeight = FontWeight.SemiBold, overflow = TextOverflow.Ellipsis, maxLines = 1, skipTranslation = true,
                )
            }
            Text("Left/Right = column  ·  Back closes", color = muted, fontSize = 13.sp, maxLines = 1)
        }
        Row(modifier = Modifier.fillMaxWidth().padding(top = 16.dp), horizontalArrangement = Arrangement.spacedBy(14.dp), verticalAlignment = Alignment.Top) {
            ArchiveColumn("Channels", Modifier.width(290.dp)) {
                val selectedIndex = archiveChannels.indexOfFirst { it.id == ch?.id }
                // Opens with the selected channel about two rows down from the top. When no row
                // matches, indexOfFirst gives -1 and the list starts at 0. The initial index
                // applies only when the state is first created.
                val listState = rememberLazyListState(maxOf(selectedIndex - 2, 0))
                LazyColumn(state = listState, contentPadding = PaddingValues(4.dp), verticalArrangement = Arrangement.spacedBy(3.dp)) {
                    itemsIndexed(archiveChannels) { _, c ->
                        val isSelected = c.id == ch?.id
                        ArchiveRow(
                            selected = isSelected,
                            modifier = if (isSelected) Modifier.focusRequester(listFocus).focusRequester(channelsFocus) else Modifier,
                            onFocus = onSelectItem,
                            onClick = {
                                selected = c
                                autoDone = true
                                runCatching { daysFocus.requestFocus() }
                            },
                        ) {
                            Text(c.title, color = Color.White, fontSize = 15.sp, overflow = TextOverflow.Ellipsis, maxLines = 1, skipTranslation = true)
                        }
                    }
                }
            }
            ArchiveColumn("Day", Modifier.width(210.dp)) {
                if (progs == null) {
                    Text("loading …", Modifier.padding(12.dp), color = muted, fontSize = 14.sp)
                } else if (days.isEmpty()) {
                    // The message is made focusable so daysFocus still has a target after a
                    // channel click when that channel has no past programmes.
                    Text("No past programs in the guide.", Modifier.padding(12.dp).focusRequester(daysFocus).focusable(), color = muted, fontSize = 14.sp)
                } else {
                    LazyColumn(contentPadding = PaddingValues(4.dp), verticalArrangement = Arrangement.spacedBy(3.dp)) {
                        itemsIndexed(days) { _, d ->
                            val isSelected = d == selectedDay
                            ArchiveRow(
                                selected = isSelected,
                                modifier = if (isSelected) Modifier.focusRequester(daysFocus) else Modifier,
                                onFocus = {},
                                onClick = {
                                    day = d
                                    runCatching { progFirst.requestFocus() }
                                },
                            ) {
                                Text(dayName(d), color = Color.White, fontSize = 15.sp, overflow = TextOverflow.Ellipsis, maxLines = 1, skipTranslation = true)
                            }
                        }
                    }
                }
            }
            ArchiveColumn("Programs", Modifier.weight(1f)) {
                if (dayProgs.isNotEmpty()) {
                    // Start at the requested programme, else at the day's last one.
                    val focusIdx = dayProgs.indexOfFirst { it.start == initialDay }.takeIf { it >= 0 } ?: (dayProgs.size - 1)
                    val listState = rememberLazyListState(maxOf(focusIdx - 3, 0))
                    LazyColumn(state = listState, contentPadding = PaddingValues(4.dp), verticalArrangement = Arrangement.spacedBy(3.dp)) {
                        itemsIndexed(dayProgs) { i, p ->
                            ArchiveRow(
                                selected = initialDay != null && p.start == initialDay && ch?.id == current?.id,
                                modifier = if (i == focusIdx) Modifier.focusRequester(progFirst) else Modifier,
                                onFocus = {},
                                onClick = { ch?.let { onPlay(it, p) } },
                            ) {
                                Text(p.title, color = Color.White, fontSize = 15.sp, overflow = TextOverflow.Ellipsis, maxLines = 1, skipTranslation = true)
                            }
                        }
                    }
                } else {
                    // Once loading finishes with no rows, the column is left blank; the Day column
                    // already explains why.
                    Text(if (progs == null) "loading …" else "", Modifier.padding(12.dp), color = muted, fontSize = 14.sp)
                }
            }
        }
    }
}

/** Titled column of the archive panel. */
@Composable
private fun ArchiveColumn(title: String, modifier: Modifier, content: @Composable () -> Unit) {
    Column(
        modifier = modifier.fillMaxHeight()
            .clip(RoundedCornerShape(DS.radiusL))
            .background(Color(0x0DFFFFFF))
            .padding(6.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The header text sits above the content and does not scroll with it.
        Text(title, modifier = Modifier.padding(start = 8.dp, top = 4.dp, bottom = 6.dp), color = PT.t2, fontSize = 13.sp, fontWeight = FontWeight.Bold)
        content()
    }
}

/** Focusable, clickable list row; highlighted while focused or selected. */
@Composable
private fun ArchiveRow(
    selected: Boolean,
    modifier: Modifier,
    onFocus: () -> Unit,
    onClick: () -> Unit,
    content: @Composable RowScope.() -> Unit,
) {
    // Local focus state drives the styling, and focus takes precedence over selected for both
    // background and border.
    var focused by remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(DS.radiusS)
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(50.dp)
            .clip(shape)
            .background(if (focused) rowFocus else if (selected) accent1.copy(alpha = 0.18f) else Color.Transparent)
            .border(
                if (focused) DS.border else 1.dp,
                if (focused) accent2 else if (selected) accent1.copy(alpha = 0.5f) else Color.Transparent,
                shape,
            )
            .onFocusChanged {
                // onFocus fires only when focus is gained, not when it is lost.
                focused = it.isFocused
                if (it.isFocused) onFocus()
            }
            .clickable(onClick = onClick)
            .padding(horizontal = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
        content = content,
    )
}
