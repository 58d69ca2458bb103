package com.gallera.stream

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import java.util.HashMap
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.key
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Focus steps of the guide (GuideCatStepHandler, GuideWrapKeyHandler).

/** Moves focus to category [step]: the category pane takes focus and keeps a row above and below in view. */
internal fun guideFocusCatAt(
    catReqs: List<FocusRequester>, catScope: CoroutineScope, inCats: MutableState<Boolean>,
    inBlock: MutableState<Boolean>, catState: LazyListState, step: Int,
) {
    inCats.value = true
    inBlock.value = false
    val info = catState.layoutInfo
    val vis = info.visibleItemsInfo.filter { it.offset >= info.viewportStartOffset && it.offset + it.size <= info.viewportEndOffset }
    val first = GuideFocusLogic.catScrollFirst(vis.firstOrNull()?.index ?: -1, vis.lastOrNull()?.index ?: -2, step)
    catScope.launch {
        if (first != null) runCatching { catState.scrollToItem(first) }
        withFrameNanos { }
        runCatching { catReqs.getOrNull(step)?.requestFocus() }
    }
}

/**
 * Channel rows wrap: jump to row [to] and focus it. Row [idx] holds [focus], the first row
 * [wrapStartReq] and the last row [wrapEndReq].
 */
internal fun guideWrapTo(
    jumpScope: CoroutineScope?, ls: LazyListState?, idx: Int, focus: FocusRequester, shown: List<Item>,
    wrapEndReq: FocusRequester, wrapStartReq: FocusRequester, to: Int,
) {
    if (to !in shown.indices) return
    val req = when (to) { idx -> focus; 0 -> wrapStartReq; else -> wrapEndReq }
    (jumpScope ?: return).launch {
        ls?.scrollToItem(to)
        repeat(2) { withFrameNanos { } }
        runCatching { req.requestFocus() }
    }
}

/**
 * Moves the guide's time window so programme [e] is in view: a window of [viewMin] minutes that
 * starts on the half hour at or before [e], kept between [minStart] (the archive's depth) and
 * [maxSpan] seconds after [base] (the last hour the guide reaches).
 */
internal fun guideShiftFor(minStart: Long, base: Long, maxSpan: Long, viewMin: MutableIntState, winStart: MutableLongState, e: EpgEntry) {
    val span = viewMin.intValue * 60L
    val cur = winStart.longValue
    if (e.start >= cur && e.start < cur + span && e.end > cur) return
    winStart.longValue = (maxOf(e.start, cur.coerceAtMost(e.end - 1)) / 1800 * 1800)
        .coerceAtMost(base + maxSpan - span).coerceAtLeast(minStart)
}

/**
 * Enters the grid from category [ci]: the category becomes the shown one, then focus goes to the
 * row last focused in it, else to the playing channel ([curId], whose row holds [focus]), else to
 * the first row (GuideFocusLogic.enterRow), once the category's rows are composed.
 */
internal fun guideEnterGrid(
    cats: List<GuideCat>, lastRowByCat: HashMap<String, String>, curId: String, catScope: CoroutineScope,
    inCats: MutableState<Boolean>, inBlock: MutableState<Boolean>, catIdx: MutableIntState, shownNow: State<List<Item>>,
    lsNow: State<LazyListState>, requesterForNow: State<(Int) -> FocusRequester>, focus: FocusRequester, ci: Int,
) {
    val cat = cats.getOrNull(ci) ?: return
    catIdx.intValue = ci
    inCats.value = false; inBlock.value = false
    catScope.launch {
        repeat(2) { withFrameNanos { } }
        val ids = shownNow.value.map { it.id }
        val row = GuideFocusLogic.enterRow(ids, lastRowByCat[cat.name], curId)
        runCatching { lsNow.value.scrollToItem(row) }
        withFrameNanos { }
        runCatching { (if (ids.getOrNull(row) == curId) focus else requesterForNow.value(row)).requestFocus() }
    }
}

/**
 * One category of the guide: name and channel count, the shown one marked. UP/DOWN step through
 * the categories ([onPick] with down = true; false when there is no step), RIGHT enters the grid
 * ([onLeaveRight]), OK too ([onLeaveLeft]), LEFT applies the move out of the pane ([applyMove]).
 */
@Composable
internal fun GuideCatRow(
    cat: GuideCat, active: Boolean, modifier: Modifier, onFocus: () -> Unit, onPick: (Boolean) -> Boolean,
    applyMove: () -> Unit, onLeaveRight: () -> Unit, onLeaveLeft: () -> Unit,
) {
    CatRow(cat.name, cat.items.size, active, modifier.onPreviewKeyEvent {
        if (it.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
        when (it.key) {
            Key.DirectionDown -> onPick(true)
            Key.DirectionUp -> onPick(false)
            Key.DirectionLeft -> { applyMove(); true }
            else -> false
        }
    }, onFocus, onLeaveRight, { }, cat.icon, onClick = onLeaveLeft)
}

/** Categories of the guide over [channels]: all of them, the favourites, then the groups in their order. */
internal fun guideCats(channels: List<Item>): List<GuideCat> {
    val out = ArrayList<GuideCat>()
    out.add(GuideCat(Lang.tr("All channels"), channels, AIcon.Grid))
    val favs = channels.filter { Library.isFav(it.id) }
    if (favs.isNotEmpty()) out.add(GuideCat(Lang.tr("Favorites"), favs, AIcon.Star))
    val groups = channels.groupBy { it.group }.filterKeys { it.isNotBlank() && it !in HiddenCats.list }
    if (groups.size > 1) CatOrder.sorted(CatOrder.LIVE, groups.keys.toList()).forEach { out.add(GuideCat(it, groups[it]!!, null)) }
    return out
}

/**
 * The EPG guide: the categories of [channels] at the left, then one row per channel of the chosen
 * category with its programmes on a time line ([GuidePrefs.zoom]: 60, 90 or 120 minutes across,
 * from the half hour before now; the window follows the focused programme and reaches back as far
 * as the channel's archive). OK on a channel or on what runs now plays it ([onPick]); a past
 * programme with catch-up plays from the archive ([onArchive]); a later one sets or clears its
 * reminder (bell). BACK goes programmes → channels → categories → [onClose] (GuideFocusLogic).
 * "Search" opens the guide search ([GuideSearchDialog]); a hit plays through [onPick].
 */
@Composable
fun Guide(channels: List<Item>, curId: String?, onPick: (Item) -> Unit, onArchive: (Item, EpgEntry) -> Unit, onClose: () -> Unit) {
    val ctx = LocalContext.current
    remember(ctx) { History.init(ctx); GuidePrefs.init(ctx); Reminders.init(ctx); Library.init(ctx); HiddenCats.init(ctx); 0 }
    val cats = remember(channels, Library.favs.size) { guideCats(channels) }
    val catIdx = remember { mutableIntStateOf(0) }
    val shown = cats.getOrNull(catIdx.intValue)?.items ?: channels
    val now = remember { System.currentTimeMillis() / 1000 }
    val base = now / 1800 * 1800
    val viewMin = remember { mutableIntStateOf(listOf(60, 90, 120)[GuidePrefs.zoom.coerceIn(0, 2)]) }
    val winStart = remember { mutableLongStateOf(base) }
    val maxDays = shown.maxOfOrNull { Catchup.of(it)?.days ?: 0 } ?: 0
    val minStart = base - maxOf(maxDays * 86_400L, 3600L)
    val maxSpan = 7 * 86_400L
    val infoE = remember { mutableStateOf<EpgEntry?>(null) }
    val infoItem = remember { mutableStateOf<Item?>(null) }
    val inCats = remember { mutableStateOf(false) }
    val inBlock = remember { mutableStateOf(false) }
    val focusedRow = remember { mutableIntStateOf(0) }
    val catReqs = remember(cats.size) { List(cats.size) { FocusRequester() } }
    val chanReqs = remember(shown) { List(shown.size) { FocusRequester() } }
    val rowState = rememberLazyListState()
    val catState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    val lastRowByCat = remember { HashMap<String, String>() }
    val spareFocus = remember { FocusRequester() }
    val curFocus = chanReqs.getOrNull(shown.indexOfFirst { it.id == curId }) ?: spareFocus
    val shownNow = rememberUpdatedState(shown)
    val lsNow = rememberUpdatedState(rowState)
    val requesterForNow = rememberUpdatedState { i: Int -> chanReqs[i] }
    val reminders = Reminders.list.size   // read so a bell set or cleared redraws the blocks
    val searchOpen = remember { mutableStateOf(false) }
    fun focusRow(i: Int) { scope.launch { withFrameNanos { }; runCatching { chanReqs.getOrNull(i)?.requestFocus() } } }
    val applyMove = rememberUpdatedState<(GuideFocusLogic.Action) -> Unit> { a ->
        when (a) {
            GuideFocusLogic.Action.CLOSE -> onClose()
            GuideFocusLogic.Action.CATEGORIES -> { runCatching { catReqs.getOrNull(catIdx.intValue)?.requestFocus() } }
            GuideFocusLogic.Action.CHANNELS, GuideFocusLogic.Action.PROGRAMS -> focusRow(focusedRow.intValue)
            GuideFocusLogic.Action.NONE -> {}
        }
    }
    Column(
        Modifier.fillMaxSize().background(Color(0xF0101418)).padding(20.dp).onPreviewKeyEvent { e ->
            // The release of Back is taken too: the player acts on it (BackKeyHandler) and would step back again.
            if (e.key != Key.Back && e.key != Key.Escape) return@onPreviewKeyEvent false
            if (e.type == KeyEventType.KeyDown) applyMove.value(GuideFocusLogic.back(GuideFocusLogic.pane(inCats.value, inBlock.value)))
            true
        },
    ) {
        // The focused programme: time, title, description, and whether a reminder is set.
        val e = infoE.value
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(if (e == null) Lang.tr("TV guide") else "${dayLabel(e.start)} ${hhmm(e.start)}–${hhmm(e.end)}  ${e.title}" +
                if (Reminders.isSet(infoItem.value?.id ?: "", e.start)) "  🔔" else "", Modifier.weight(1f),
                color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.SemiBold, maxLines = 1, skipTranslation = true)
            // The guide search: a channel, or a programme's channel, picked there plays.
            SmallPill(Lang.tr("Search"), icon = AIcon.Edit) { searchOpen.value = true }
        }
        Text(e?.desc.orEmpty(), color = muted, fontSize = 13.sp, maxLines = 2, skipTranslation = true)
        // The channels last watched (History, newest first), labelled with their number in the list; OK plays one.
        val recentIds = History.ids.toList()
        val recent by produceState(emptyList<Item>(), recentIds, channels) { value = RecentChannelsLookup(recentIds, channels).invoke(this) }
        if (recent.isNotEmpty()) LazyRow(Modifier.padding(top = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            items(recent.size, RecentChannelKey({ it.id }, recent), RecentChannelsNullKey) { i ->
                RecentChannelItemContent(recent, { "${channels.indexOf(it) + 1} ${it.title}" }, onPick).invoke(this, i)
            }
        }
        Row(Modifier.fillMaxSize().padding(top = 10.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            LazyColumn(Modifier.width(200.dp).fillMaxHeight(), state = catState) {
                items(cats.size) { i ->
                    GuideCatItemContent(cats, catReqs, catState, scope, cats, applyMove, lastRowByCat, curId.orEmpty(), shownNow, lsNow,
                        requesterForNow, curFocus, catIdx, inCats, inBlock).invoke(this, i)
                }
            }
            // The grid's width (known once laid out) sets the scale: the window's minutes across what the channel names leave.
            var gridW by remember { mutableStateOf(0.dp) }
            val density = LocalDensity.current
            Box(Modifier.weight(1f).fillMaxHeight().onSizeChanged { gridW = with(density) { it.width.toDp() } }) {
                val dpm = (gridW - 180.dp).coerceAtLeast(0.dp) / viewMin.intValue
                Column {
                    // The time scale: every half hour of the window.
                    Row(Modifier.padding(start = 180.dp).height(24.dp)) {
                        for (k in 0 until viewMin.intValue / 30) Text(hhmm(winStart.longValue + k * 1800L), Modifier.width(dpm * 30), color = muted,
                            fontSize = 12.sp, skipTranslation = true)
                    }
                    LazyColumn(Modifier.fillMaxSize(), state = rowState) {
                        itemsIndexed(shown, key = { i, it -> "${it.id}#$i" }) { i, ch ->
                            GuideRow(ch, ch.id == curId, winStart.longValue, viewMin.intValue, dpm, now, chanReqs[i],
                                GuideShiftHandler(minStart, base, maxSpan, viewMin, winStart), GuideInfoSetter(ch, infoE, infoItem), reminders,
                                { focusedRow.intValue = i; inCats.value = false; inBlock.value = it; cats.getOrNull(catIdx.intValue)?.let { c -> lastRowByCat[c.name] = ch.id } },
                                { onPick(ch) }) { p ->
                                when {
                                    p.start <= now && now < p.end -> onPick(ch)
                                    p.end <= now -> if (Catchup.urlFor(ch, p) != null) onArchive(ch, p)
                                    else -> Reminders.toggle(ctx, Reminder(ch.id, ch.title, p.title, p.start, p.end))
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    if (searchOpen.value) GuideSearchDialog(channels, { searchOpen.value = false; onPick(it) }, { searchOpen.value = false })
    LaunchedEffect(Unit) { focusRow(shown.indexOfFirst { it.id == curId }.coerceAtLeast(0)) }
}

/**
 * One channel of the guide: its name (OK plays it via [onChannel]), then its programmes that fall in
 * the window from [winStart] over [viewMin] minutes, [dpm] wide per minute; what runs at [nowSec] is
 * marked. LEFT/RIGHT step through the programmes and [onShift] moves the window with them; a
 * focused programme is shown through [onInfo]; OK on it calls [onProgramme].
 */
@Composable
internal fun GuideRow(
    ch: Item, isCurrent: Boolean, winStart: Long, viewMin: Int, dpm: Dp, nowSec: Long, chanReq: FocusRequester,
    onShift: (EpgEntry) -> Unit, onInfo: (EpgEntry) -> Unit, @Suppress("UNUSED_PARAMETER") bells: Int,
    onFocus: (Boolean) -> Unit, onChannel: () -> Unit, onProgramme: (EpgEntry) -> Unit,
) {
    // Two guide sources of the same channel give the same programmes twice: one block per start time.
    val entries by produceState(Xmltv.forItem(ch).distinctBy { it.start }, ch) {
        value = runCatching { EpgFull.get(ch) }.getOrDefault(value).distinctBy { it.start }
    }
    val scope = rememberCoroutineScope()
    val blockReqs = remember(ch) { HashMap<Long, FocusRequester>() }
    val winEnd = winStart + viewMin * 60L
    Row(Modifier.fillMaxWidth().height(54.dp).padding(vertical = 2.dp)) {
        var chFocused by remember { mutableStateOf(false) }
        Box(
            Modifier.width(176.dp).fillMaxHeight().clip(RoundedCornerShape(DS.radiusXs))
                .background(if (chFocused) DS.focusFill else if (isCurrent) DS.overlay1 else Color.Transparent)
                .focusRequester(chanReq).onFocusChanged { chFocused = it.isFocused; if (it.isFocused) onFocus(false) }
                .onPreviewKeyEvent {
                    if (it.type != KeyEventType.KeyDown || it.key != Key.DirectionRight) return@onPreviewKeyEvent false
                    val first = entries.firstOrNull { e -> e.end > nowSec } ?: return@onPreviewKeyEvent false
                    onShift(first)
                    scope.launch { repeat(2) { withFrameNanos { } }; runCatching { blockReqs[first.start]?.requestFocus() } }
                    true
                }
                .clickable(onClick = onChannel).padding(horizontal = 10.dp),
            contentAlignment = Alignment.CenterStart,
        ) {
            Text(ch.title, color = if (chFocused) DS.focusInk else Color.White, fontSize = 14.sp, fontWeight = FontWeight.SemiBold,
                maxLines = 2, overflow = TextOverflow.Ellipsis, skipTranslation = true)
        }
        Box(Modifier.weight(1f).fillMaxHeight().clipToBounds()) {
            if (entries.isEmpty()) Text(Lang.tr("No programme information"), Modifier.padding(start = 10.dp, top = 14.dp), color = muted, fontSize = 13.sp)
            for (e in entries.filter { it.end > winStart && it.start < winEnd }) key(e.start) {
                val from = maxOf(e.start, winStart); val to = minOf(e.end, winEnd)
                val req = blockReqs.getOrPut(e.start) { FocusRequester() }
                var focused by remember(e.start) { mutableStateOf(false) }
                val live = e.start <= nowSec && nowSec < e.end
                Box(
                    Modifier.offset(x = dpm * ((from - winStart) / 60f)).width(dpm * ((to - from) / 60f)).fillMaxHeight().padding(end = 2.dp)
                        .clip(RoundedCornerShape(DS.radiusXs))
                        .background(if (focused) DS.focusFill else if (live) DS.overlay1 else Color(0x14FFFFFF))
                        .focusRequester(req)
                        .onFocusChanged { focused = it.isFocused; if (it.isFocused) { onFocus(true); onInfo(e); onShift(e) } }
                        .onPreviewKeyEvent(GuideKeyHandler(e, entries, onShift, scope, { runCatching { chanReq.requestFocus() } }, blockReqs))
                        .clickable { onProgramme(e) }.padding(horizontal = 8.dp),
                    contentAlignment = Alignment.CenterStart,
                ) {
                    val bell = if (Reminders.isSet(ch.id, e.start)) "🔔 " else ""
                    Text(bell + e.title, color = if (focused) DS.focusInk else Color.White, fontSize = 13.sp, maxLines = 2,
                        overflow = TextOverflow.Ellipsis, skipTranslation = true)
                }
            }
        }
    }
}
