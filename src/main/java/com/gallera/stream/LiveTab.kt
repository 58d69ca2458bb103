package com.gallera.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import coil.compose.AsyncImage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Focus and scroll steps of the live tab's category and channel lists (LiveTabKeyHandler,
// ChannelKeyHandler, CatFocusIndexAction*, ChannelFocusAction).

/** Records the focused category row; the edge wrap of [LiveTabKeyHandler] reads it. */
internal fun setCatFocusIndex(catFocusIdx: MutableIntState, index: Int) {
    catFocusIdx.intValue = index
}

/** Category list wrap: jump to row [to] and focus the first or last row there. */
internal fun wrapCat(plScope: CoroutineScope, catState: LazyListState, firstCat: FocusRequester, lastCat: FocusRequester, to: Int) =
    wrapList(plScope, catState, firstCat, lastCat, to)

/** Channel list wrap: jump to row [to] and focus the first or last channel there. */
internal fun wrapChan(plScope: CoroutineScope, chanState: LazyListState, firstChan: FocusRequester, lastChan: FocusRequester, to: Int) =
    wrapList(plScope, chanState, firstChan, lastChan, to)

private fun wrapList(scope: CoroutineScope, state: LazyListState, first: FocusRequester, last: FocusRequester, to: Int) {
    scope.launch {
        state.scrollToItem(to)
        // The target row is composed on the next frames; only then can its requester take focus.
        repeat(2) { withFrameNanos { } }
        runCatching { (if (to == 0) first else last).requestFocus() }
    }
}

/**
 * Brings row [i] into view: while an arrow key is held ([LiveHold.active]) the list jumps so it
 * keeps pace with the repeats, otherwise it scrolls smoothly. A row fully in view is left alone.
 */
internal suspend fun holdJump(ls: LazyListState, i: Int) {
    val info = ls.layoutInfo
    val inView = info.visibleItemsInfo.any {
        it.index == i && it.offset >= info.viewportStartOffset && it.offset + it.size <= info.viewportEndOffset
    }
    if (inView) return
    runCatching { if (LiveHold.INSTANCE.active()) ls.scrollToItem(i) else ls.animateScrollToItem(i) }
}

/** Moves from the category panel into the channels of the hot category (first channel focused). */
internal fun enterChannels(
    plScope: CoroutineScope, firstChan: FocusRequester, inChannels: MutableState<Boolean>,
    sel: MutableState<String>, hot: MutableState<String>, chanState: LazyListState,
) {
    inChannels.value = true
    sel.value = hot.value
    plScope.launch {
        chanState.scrollToItem(0)
        // The first channel row is composed on the next frames; only then can its requester take focus.
        repeat(2) { withFrameNanos { } }
        runCatching { firstChan.requestFocus() }
    }
}

/**
 * LEFT in the channel list: back to the category panel, on the row of the shown category
 * (the hot row carries [ContentFocus.req]). False when the category is not in [names].
 */
internal fun backToCategory(
    names: List<String>, catState: LazyListState, plScope: CoroutineScope,
    inChannels: MutableState<Boolean>, hot: MutableState<String>,
): Boolean {
    val i = names.indexOf(hot.value)
    if (i < 0) return false
    inChannels.value = false
    plScope.launch { backToCategory(catState, mutableIntStateOf(i), ContentFocus.req) }
    return true
}

/**
 * One row of the category panel: name and channel count. Focus reports [onFocus], RIGHT calls
 * [onRight], a long press [onLongClick]; a floating row (being moved) is drawn in the accent colour.
 */
@Composable
internal fun CatRow(
    name: String, count: Int, selected: Boolean, modifier: Modifier,
    onFocus: () -> Unit, onRight: () -> Unit, onLongClick: () -> Unit,
    icon: AIcon? = null, action: Boolean = false, floating: Boolean = false,
    onClick: () -> Unit,
) {
    var focused by remember { mutableStateOf(false) }
    Row(
        modifier.fillMaxWidth().padding(vertical = 2.dp).clip(RoundedCornerShape(DS.radiusXs))
            .background(when { focused -> DS.focusFill; floating -> accent1; selected -> DS.overlay1; else -> Color.Transparent })
            .onFocusChanged { focused = it.isFocused; if (it.isFocused) onFocus() }
            .onPreviewKeyEvent { if (it.type == KeyEventType.KeyDown && it.key == Key.DirectionRight) { onRight(); true } else false }
            .combinedClickable(onLongClick = onLongClick, onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 9.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val ink = if (focused) DS.focusInk else Color.White
        Text(if (icon == AIcon.Star) "★ $name" else name, Modifier.weight(1f), color = ink, fontSize = 15.sp,
            fontWeight = if (selected || action) FontWeight.SemiBold else FontWeight.Medium,
            maxLines = 1, overflow = TextOverflow.Ellipsis, skipTranslation = true)
        if (count >= 0) Text("$count", color = if (focused) DS.focusInk else muted, fontSize = 13.sp, skipTranslation = true)
    }
}

/** One channel of the list: logo, number, name, and the programme on now and next from [Epg]. */
@Composable
internal fun ChannelLine(ch: Item, num: Int, modifier: Modifier, onPlay: () -> Unit, sel: MutableState<String>, list: List<Item>, onFocus: () -> Unit) {
    var focused by remember { mutableStateOf(false) }
    var menu by remember { mutableStateOf(false) }
    // Epg.now keeps its answers for two minutes; peek shows them at once when coming back.
    @Suppress("UNCHECKED_CAST")
    val epg by produceState(Epg.peek(ch) ?: emptyList(), ch) {
        value = runCatching { LiveTabChannelLineEpg(ch).invoke(this) as List<EpgEntry> }.getOrDefault(value)
    }
    val now = Epg.current(epg)
    val next = epg.firstOrNull { now != null && it.start >= now.end }
    Row(
        modifier.fillMaxWidth().padding(vertical = 2.dp).clip(RoundedCornerShape(DS.radiusXs))
            .background(if (focused) DS.focusFill else DS.overlay1)
            .onFocusChanged { focused = it.isFocused; if (it.isFocused) onFocus() }
            .combinedClickable(onLongClick = { menu = true }, onClick = onPlay)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        val ink = if (focused) DS.focusInk else Color.White
        Text("$num", Modifier.width(36.dp), color = if (focused) DS.focusInk else muted, fontSize = 14.sp, skipTranslation = true)
        Box(Modifier.size(40.dp).clip(RoundedCornerShape(DS.radiusXs)).background(DS.overlay1), contentAlignment = Alignment.Center) {
            if (ch.logo != null) AsyncImage(ch.logo, null, Modifier.fillMaxSize().padding(3.dp), contentScale = ContentScale.Fit)
        }
        Column(Modifier.weight(1f)) {
            Text(ch.title, color = ink, fontSize = 16.sp, fontWeight = FontWeight.SemiBold, maxLines = 1,
                overflow = TextOverflow.Ellipsis, skipTranslation = true)
            if (now != null) Text("${hhmm(now.start)} ${now.title}", color = ink, fontSize = 13.sp, maxLines = 1,
                overflow = TextOverflow.Ellipsis, skipTranslation = true)
            if (next != null) Text("${hhmm(next.start)} ${next.title}", color = if (focused) DS.focusInk else muted, fontSize = 12.sp,
                maxLines = 1, overflow = TextOverflow.Ellipsis, skipTranslation = true)
        }
    }
    // Hold OK on a channel (SettingsExtra's hint): favourite it (in Favorites: move it), start a new list with it, add it to or remove it from an own list.
    val ctx = LocalContext.current; val lists = ChannelLists.lists.toList()
    if (menu && sel.value == LiveLogicKt.FAV_CAT) FavReorderMenu(ch, list) { menu = false }
    else if (menu) OptionPopup(listOf(if (Library.isFav(ch.id)) "Remove from favorites" else "Add to favorites", "New channel list …") +
        lists.map { Lang.tr(if (ch.id in it.ids) "Remove from “{0}”" else "Add to “{0}”").replace("{0}", it.name) }, -1, { menu = false }) { a ->
        menu = false
        when (a) { 0 -> Library.toggleFav(ctx, ch.id); 1 -> NewListAction(ch, ctx, lists, sel).invoke()
            else -> lists[a - 2].let { l -> if (ch.id in l.ids) ChannelLists.remove(ctx, l.id, ch.id) else ChannelLists.add(ctx, l.id, ch.id) } }
    }
}

/** Category keys of the live tab in panel order, for [channels] (already without private ones). */
internal fun liveCatKeys(
    channels: List<Item>, groups: Map<String, List<Item>>, genres: Map<String, List<Item>>,
    lists: List<ChList>, favIds: List<String>, favCats: List<String>, hidden: List<String>, recs: List<Item>,
    home: Boolean = false,
): List<String> {
    val keys = ArrayList<String>()
    keys.add("GUIDE")
    keys.add("MULTI")
    // The Hidden row (show hidden categories again) while any group or genre is hidden, then the new-list row.
    if (hidden.any { it in groups || it in genres }) keys.add("HIDDEN")
    keys.add("NEW")
    // Home: the recently watched channels and the favourites in rows (LiveHomeRow), while it has any.
    if (home) keys.add("HOME")
    if (channels.any { it.id in favIds }) keys.add(LiveLogicKt.FAV_CAT)
    keys.add("ALL")
    if (recs.isNotEmpty()) keys.add("REC")
    lists.forEach { keys.add(ChannelListLogic.key(it)) }
    keys.addAll(liveMoveKeys(groups, genres, hidden).filter { LiveGenre.isGenreKey(it) })
    // Favourite groups first, then the others in the chosen order (provider, A–Z or own).
    val shown = liveMoveKeys(groups, genres, hidden).filter { !LiveGenre.isGenreKey(it) }
    keys.addAll(shown.filter { it in favCats }); keys.addAll(shown.filter { it !in favCats })
    return keys
}

/** The categories that the live tab's menus move (CatOrder "live"): genres, then groups, each in the chosen order. */
internal fun liveMoveKeys(groups: Map<String, List<Item>>, genres: Map<String, List<Item>>, hidden: List<String>): List<String> =
    CatOrder.sorted(CatOrder.LIVE, genres.keys.filter { it !in hidden && genres[it].orEmpty().isNotEmpty() }) +
        CatOrder.sorted(CatOrder.LIVE, groups.keys.filter { it.isNotBlank() && it !in hidden })

/** The channels of category [key]: favourites in the user's order, own lists, genres, groups. */
internal fun liveCatChannels(
    key: String, channels: List<Item>, byId: Map<String, Item>, groups: Map<String, List<Item>>,
    genres: Map<String, List<Item>>, favIds: List<String>, recs: List<Item>,
): List<Item> = when {
    key == LiveLogicKt.FAV_CAT -> favIds.mapNotNull { byId[it] }
    key == "REC" -> recs
    key == "ALL" || key == "GUIDE" -> channels
    ChannelLists.byKey(key) != null -> ChannelListLogic.resolve(ChannelLists.byKey(key)!!, byId)
    LiveGenre.isGenreKey(key) -> genres[key].orEmpty()
    else -> groups[key].orEmpty()
}

/**
 * The live TV tab: categories (TV guide, multi view, the hidden ones, a new own list, favourites, all channels,
 * own lists, genres, the provider's groups without hidden and private ones; rows drawn by
 * [LiveTabItemContent] with their long-press menus) beside the channels of the chosen category
 * with what runs now and next, and the recordings. OK on a channel plays it through [onOpen] (the
 * zap list is the category's channels), a recording plays through [onPlayNow]; the TV guide row
 * hands the shown channels to [onGuide].
 */
@Composable
fun LiveTab(channels: List<Item>, onOpen: (Item) -> Unit, onPlayNow: (Item) -> Unit, onGuide: (List<Item>) -> Unit) {
    val ctx = LocalContext.current
    remember(ctx) { History.init(ctx); ChannelLists.init(ctx); HiddenCats.init(ctx); CatFavs.init(ctx); PrivateCats.init(ctx); Library.init(ctx); CatOrder.init(ctx); 0 }
    // Read so a reorder or sort-mode change recomposes the panel.
    CatOrder.INSTANCE.version
    val live = remember(channels, PrivateCats.version) { PrivateCats.visible(channels) }
    val byId = remember(live) { LiveListCache.INSTANCE.byId.get(live) { live.associateBy { it.id } } }
    val groups = remember(live) { LiveListCache.INSTANCE.groups.get(live) { live.groupBy { it.group } } }
    // Genre split is memoised per list; the first split of a long list runs off the main thread.
    val genresState = produceState(LiveGenre.peekOrEmpty(live) as Map<String, List<Item>>, live) {
        value = withContext(Dispatchers.Default) { loadLiveGenres(live).getOrNull() ?: value }
    }
    val genres by genresState
    // Recordings on disk (one folder listing per storage volume), read again when one starts or ends.
    val recs = remember(Recorder.active.size) { runCatching { recordedItems(ctx) }.getOrDefault(emptyList()) }
    val favIds = Library.favs.toList()
    // The live channels last watched (History, newest first, at most 10) for the Home rows.
    val recentIds = History.ids.toList()
    val recent by produceState(emptyList<Item>(), recentIds, live) { value = RecentChannelsLookup(recentIds, live).invoke(this) }
    val homeRows = listOf("Recently watched · Live TV" to recent, "Favorites" to favIds.mapNotNull { byId[it] }).filter { it.second.isNotEmpty() }
    val names = liveCatKeys(live, groups, genres, ChannelLists.lists.toList(), favIds, CatFavs.list.toList(), HiddenCats.list.toList(), recs,
        homeRows.isNotEmpty())
    val sel = remember { mutableStateOf(LiveMemory.INSTANCE.sel(ctx)?.takeIf { it != "GUIDE" } ?: "ALL") }
    val hot = remember { mutableStateOf(sel.value) }
    val inChannels = remember { mutableStateOf(false) }
    val floatingCat = remember { mutableStateOf<String?>(null) }
    val catFocusIdx = remember { mutableIntStateOf(0) }
    val chanFocusIdx = remember { mutableIntStateOf(0) }
    val catState = rememberLazyListState(); val chanState = rememberLazyListState()
    val firstCat = remember { FocusRequester() }; val lastCat = remember { FocusRequester() }
    val firstChan = remember { FocusRequester() }; val lastChan = remember { FocusRequester() }
    val plScope = rememberCoroutineScope()
    // A remembered category that no longer exists (list deleted, group gone) falls back to ALL.
    if (sel.value !in names) { sel.value = "ALL"; hot.value = "ALL" }
    val list = liveCatChannels(sel.value, live, byId, groups, genres, favIds, recs)
    val addList: ChList? = null
    // States of the category rows (LiveTabItemContent): multi view, channel search, playlist popup, list menus.
    val showMulti = remember { mutableStateOf(false) }; val query = remember { mutableStateOf("") }
    val kbFirst = remember { FocusRequester() }; val plFocus = remember { FocusRequester() }
    val plOpen = remember { mutableStateOf(false) }; val plBack = remember { mutableStateOf(false) }
    val ask = remember { mutableStateOf<Pair<String, ChList>?>(null) }
    val recsState = rememberUpdatedState(recs)
    val byIdLazy = remember(byId) { lazyOf(byId) }
    val srcK = remember(AreaSource.INSTANCE.version, PlaylistStore.sourceNames) { AreaSource.INSTANCE.sources(ctx, 3) }
    val moveKeys = liveMoveKeys(groups, genres, HiddenCats.list.toList())
    val guideList = liveCatChannels(hot.value, live, byId, groups, genres, favIds, emptyList())
    val favList = favIds.mapNotNull { byId[it] }
    Row(Modifier.fillMaxSize().padding(start = 24.dp, top = 20.dp, end = 24.dp), horizontalArrangement = Arrangement.spacedBy(20.dp)) {
        LazyColumn(
            Modifier.width(300.dp).fillMaxHeight().onPreviewKeyEvent(LiveTabKeyHandler(names, floatingCat, catFocusIdx, plScope, catState, firstCat, lastCat)),
            state = catState,
        ) {
            itemsIndexed(names, key = { _, k -> k }) { i, _ ->
                LiveTabItemContent(
                    i, names, plScope, guideList, live, onGuide, ctx, srcK, PlaylistStore.sourceNames, ChannelLists.lists.toList(), favList,
                    byIdLazy, groups, catFocusIdx, firstChan, inChannels, sel, hot, chanState, showMulti, query, kbFirst, plFocus, plOpen,
                    plBack, genresState, recsState, names, lastCat, firstCat, moveKeys, floatingCat, ask,
                )
            }
        }
        // Home: OK on a card plays it with its row as the zap list; the menu key on a recent one drops it from History.
        if (sel.value == "HOME") LazyColumn(Modifier.weight(1f).fillMaxHeight(), state = chanState) {
            items(homeRows.size) { i ->
                LiveHomeRow(i, homeRows, recent, ctx, { e, row -> ChannelTapAction(addList, e, ctx, onPlayNow, sel, row, onOpen).invoke() }, firstChan)
            }
        } else LazyColumn(
            Modifier.weight(1f).fillMaxHeight().onPreviewKeyEvent(ChannelKeyHandler(list, names, catState, plScope, inChannels, hot, chanFocusIdx, chanState, firstChan, lastChan)),
            state = chanState,
        ) {
            if (list.isEmpty()) item { Text(if (channels.isEmpty()) "No channels loaded" else "No channels in this category", color = muted, fontSize = 15.sp) }
            // Id plus position: lines of one stream URL share their id (M3uParser).
            itemsIndexed(list, key = { i, it -> "${it.id}#$i" }) { i, ch ->
                ChannelLine(
                    ch, i + 1,
                    Modifier.then(if (i == 0) Modifier.focusRequester(firstChan) else Modifier)
                        .then(if (i == list.lastIndex) Modifier.focusRequester(lastChan) else Modifier),
                    ChannelTapAction(addList, ch, ctx, onPlayNow, sel, list, onOpen), sel, list,
                ) { chanFocusIdx.intValue = i; inChannels.value = true }
            }
        }
    }
    // The Multi view row: several channels of the shown category at once.
    if (showMulti.value) MultiViewScreen(guideList.ifEmpty { live }) { showMulti.value = false }
    // Hold OK on an own list: rename it or delete it (the tab falls back to ALL).
    ask.value?.let { (what, l) ->
        if (what == "delete") LaunchedEffect(l) {
            ChannelLists.delete(ctx, l.id); if (sel.value == ChannelListLogic.key(l)) { sel.value = "ALL"; hot.value = "ALL" }; ask.value = null
        } else ListNameDialog(l.name, { ask.value = null }, RenameListCallback(ctx, l))
    }
    LaunchedEffect(Unit) { withFrameNanos { }; runCatching { ContentFocus.req.requestFocus() } }
}

/** Asks for a list's new name ([initial] prefilled); done saves it through [onSave]. */
@Composable
private fun ListNameDialog(initial: String, onDismiss: () -> Unit, onSave: (String) -> Unit) {
    var name by remember { mutableStateOf(initial) }
    Dialog(onDismissRequest = onDismiss) {
        Column(Modifier.width(520.dp).clip(RoundedCornerShape(DS.radiusL)).background(Tok.glassStrong).padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text("Rename list", color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            Field(name, { name = it }, "Name", startEditing = true, onDone = { onSave(name); onDismiss() })
        }
    }
}
