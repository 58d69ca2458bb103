/*
 * Renders one category row of the live tab, chosen by the key at items[i]. Fixed keys get
 * dedicated rows for guide, multi view, search, playlist, source, hidden and new list; every other
 * key falls to a generic branch for favourites, home, all, recordings, genres, own lists and
 * provider groups. Each branch draws a CatRow and wires its handlers to the shared MutableState
 * handles: focusing records the row, and most rows' second handler copies hot into sel, scrolls
 * chanState to the top and focuses firstChan. Popups compose only while their flag is true, and
 * each popup action clears its own flag. Reordering, hiding, favourites and privacy go through
 * CatOrder, HiddenCats, CatFavs and PrivateCats with ctx.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** One row of the channels-tab category `LazyColumn`, picked by `items[i]`: the pinned
 *  rows (TV guide / Multi view / Search), the Playlist/Source/Hidden rows, the
 *  new-list row, and one row per category key with its long-press menus.
 *  The `MutableState` parameters are the tab's state handles; `ctx`/`srcK`/`srcNames`/
 *  `myLists`/`favs`/`byIdLazy`/`groups` are the captured read-only category data. */
@Composable
internal fun LazyItemScope.LiveTabItemContent(
    i: Int,
    items: List<String>,
    plScope: CoroutineScope,
    channelLists: List<Item>,
    liveChannels: List<Item>,
    onOpen: (List<Item>) -> Unit,
    ctx: Context,
    srcK: Set<Int>,
    srcNames: List<String>,
    myLists: List<ChList>,
    favs: List<Any>,
    byIdLazy: kotlin.Lazy<Map<String, Any>>,
    groups: Map<String, List<Any>>,
    catFocusIdx: MutableIntState,
    firstChan: FocusRequester,
    inChannels: MutableState<Boolean>,
    sel: MutableState<String>,
    hot: MutableState<String>,
    chanState: LazyListState,
    showMulti: MutableState<Boolean>,
    query: MutableState<String>,
    kbFirst: FocusRequester,
    plFocus: FocusRequester,
    plOpen: MutableState<Boolean>,
    plBack: MutableState<Boolean>,
    genres: State<Map<String, List<Any>>>,
    recs: State<List<Any>>,
    names: List<String>,
    lastCat: FocusRequester,
    firstCat: FocusRequester,
    liveMoveKeys: List<String>,
    floatingCat: MutableState<String?>,
    ask: MutableState<Pair<String, ChList>?>,
) {
                    // The index i picks the key from items, but the first and last row focus
                    // requesters further down test i against names, not items.
                    val key = items[i]
                    // Looked up for every key, fixed ones included. A null result means the key is
                    // not an own list, which the generic branch uses to tell own lists apart from
                    // genres and groups.
                    val liveList = ChannelLists.byKey(key)
                    // Fixed keys are matched first, so a category key equal to one of them never
                    // reaches the generic branch.
                    when {
                        // Pinned fixed rows
                        key == "GUIDE" -> CatRow("TV guide", -1, false, Modifier,
                            { catFocusIdx.intValue = i },
                            { inChannels.value = true; sel.value = hot.value; plScope.launch { chanState.scrollToItem(0); firstChan.requestFocus() } },
                            { }, AIcon.Grid) { sel.value = "GUIDE"; onOpen(channelLists.ifEmpty { liveChannels }) }
                        // Multi view only raises showMulti and leaves sel alone. The guide row
                        // instead sets sel to "GUIDE" and opens channelLists, or liveChannels when
                        // channelLists is empty.
                        key == "MULTI" -> CatRow(Lang.tr("Multi view"), -1, false, Modifier,
                            { catFocusIdx.intValue = i },
                            { inChannels.value = true; sel.value = hot.value; plScope.launch { chanState.scrollToItem(0); firstChan.requestFocus() } },
                            { }, AIcon.Layers, true) { showMulti.value = true }
                        // The label appends the query only when it is not blank, e.g. query "news"
                        // gives "Search channels: news". Focusing marks SEARCH as both hot and
                        // selected, and the second handler sends focus to kbFirst rather than to
                        // the channel list.
                        key == "SEARCH" -> CatRow(Lang.tr("Search channels") + if (query.value.isBlank()) "" else ": ${query.value}",
                            -1, hot.value == "SEARCH",
                            if (hot.value == "SEARCH") Modifier.focusRequester(ContentFocus.req) else Modifier,
                            { hot.value = "SEARCH"; sel.value = "SEARCH"; catFocusIdx.intValue = i },
                            { kbFirst.requestFocus() },
                            { }, AIcon.Edit, true, onClick = SearchSelectAndFocusAction12(this@LiveTabItemContent, hot, sel, kbFirst))
                        // Playlist row — opens the playlist picker popup.
                        key == "PL" -> {
                            // Remembered for this row. It is passed to PlaylistChangedAction13
                            // when the popup reports a change and to ClosePlaylistAction13,
                            // together with plBack and sel, on close.
                            val plChanged = remember { mutableStateOf(false) }
                            // Section 3 is used both here and for SectionPlaylistPopup below, so
                            // the label and the picker read the same section.
                            val title = Lang.tr("Playlist") + ": " + sectionPlaylistValue(ctx, 3, AreaSource.INSTANCE.selectedKeys(ctx, 3))
                            // Box lets the popup compose alongside the row inside the same list
                            // item.
                            Box {
                                // plFocus is attached here, so any code holding that requester can
                                // move focus to this row.
                                CatRow(title, -1, false, Modifier.focusRequester(plFocus),
                                    { catFocusIdx.intValue = i },
                                    { inChannels.value = true; sel.value = hot.value; plScope.launch { chanState.scrollToItem(0); firstChan.requestFocus() } },
                                    { }, AIcon.Download, true, onClick = OpenPlaylistAction13(plChanged, plOpen))
                                // The popup is composed only while plOpen is true;
                                // OpenPlaylistAction13 receives plChanged and plOpen.
                                if (plOpen.value) SectionPlaylistPopup(3, PlaylistChangedAction13(plChanged), ClosePlaylistAction13(plOpen, plBack, plChanged, sel))
                            }
                        }
                        // An empty srcK reads as all sources. Otherwise indices are sorted and
                        // mapped to srcNames, dropping any out of range: {2, 0} with names [A, B,
                        // C] gives "A, C". If no index maps to a name, the text becomes "No
                        // playlist".
                        key == "SRC" -> CatRow(
                            Lang.tr("Source") + ": " + (if (srcK.isEmpty()) Lang.tr("All") else srcK.sorted().mapNotNull { srcNames.getOrNull(it) }.joinToString(", ").ifEmpty { Lang.tr("No playlist") }),
                            -1, false, Modifier,
                            { catFocusIdx.intValue = i },
                            { inChannels.value = true; sel.value = hot.value; plScope.launch { chanState.scrollToItem(0); firstChan.requestFocus() } },
                            // Step to the next single source, wrapping back to all sources.
                            { }, AIcon.Sliders, true, onClick = ApplySourceAction17(srcK, ctx, srcNames, sel))
                        key == "HIDDEN" -> {
                            val hiddenOpen = remember { mutableStateOf(false) }
                            // Only hidden keys that still exist, as a provider group or as a genre
                            // present in genres, are counted and listed. The count in the label
                            // therefore equals the menu length minus one.
                            val hidden = HiddenCats.list.filter { it in groups || genres.value.containsKey(it) }
                            // This row's second handler is empty, so it never moves focus into the
                            // channel list.
                            Box { CatRow(Lang.tr("Hidden") + " (${hidden.size})", -1, false, Modifier,
                                { catFocusIdx.intValue = i }, { }, { }, AIcon.Sliders, true, onClick = ShowHiddenMenuAction18(hiddenOpen))
                                // Entry 0 is the fixed "Show all again", so menu index n + 1
                                // stands for hidden[n]. Genre keys show their label, other keys
                                // their raw text.
                                if (hiddenOpen.value) OptionPopup(listOf("Show all again") + hidden.map { LiveGenre.byKey(it)?.label ?: it }, -1,
                                    HideMenuAction18(hiddenOpen), onSelect = HiddenCatSelectAction18(ctx, hidden, hiddenOpen)) }
                        }
                        // NewListAction receives ctx, myLists and sel.
                        key == "NEW" -> CatRow("New channel list", -1, false, Modifier,
                            { catFocusIdx.intValue = i },
                            { inChannels.value = true; sel.value = hot.value; plScope.launch { chanState.scrollToItem(0); firstChan.requestFocus() } },
                            { }, AIcon.Plus, onClick = NewListAction(ctx, myLists, sel))
                        else -> {
                            // Four reserved keys get fixed text, genres use their label, and own
                            // lists use their name. Anything else, or a lookup that yields null,
                            // shows the key itself.
                            val name = when (key) { "#FAV" -> "Favorites"; "HOME" -> "Home"; "ALL" -> "All channels"; "REC" -> "Recordings"; else -> if (LiveGenre.isGenreKey(key)) LiveGenre.byKey(key)?.label ?: key else liveList?.name ?: key }
                            // The star covers "#FAV" and every key in CatFavs.list, so a favourite
                            // genre or list also shows a star. A provider group that is not a
                            // favourite gets no icon.
                            val catIcon: AIcon? = if (key == "#FAV" || key in CatFavs.list) AIcon.Star else if (key == "REC") AIcon.Download
                                else if (key == "HOME") AIcon.Live else if (LiveGenre.isGenreKey(key)) AIcon.Live else if (liveList != null) AIcon.Lists else null
                            // Count — channel total of the category.
                            val liveCount = when {
                                key == "#FAV" -> favs.size
                                key == "ALL" -> liveChannels.size
                                // Home always shows a count of 0.
                                key == "HOME" -> 0
                                key == "REC" -> recs.value.size
                                LiveGenre.isGenreKey(key) -> genres.value[key]?.size ?: 0
                                // byIdLazy.value is read only here, so the id map is first built
                                // when an own-list row is counted.
                                liveList != null -> ChannelListLogic.resolve(liveList, byIdLazy.value).size
                                else -> groups[key]?.size ?: 0
                            }
                            // Long-press menus: own lists, provider groups, genres.
                            var listMenu by remember { mutableStateOf(false) }; var favMenu by remember { mutableStateOf(false) }; var catMenu by remember { mutableStateOf(false) }
                            // movable is true only for provider groups actually present in groups,
                            // never for own lists, reserved keys or genres; these rows get the
                            // favourites menu.
                            val movable = liveList == null && key != "#FAV" && key != "ALL" && key != "REC" && key != "HOME" && !LiveGenre.isGenreKey(key) && key in groups
                            // liveHid marks rows that may float and be moved by keys: provider
                            // groups and genres. Own lists and reserved keys cannot float.
                            val liveHid = movable || LiveGenre.isGenreKey(key)
                            Box {
                                // The modifiers stack: the hot row gets ContentFocus.req, index 0
                                // gets firstCat, and index names.lastIndex gets lastCat. One row
                                // can therefore carry several requesters, e.g. a single-row list
                                // gets both.
                                CatRow(
                                    name, liveCount, key == hot.value,
                                    (if (key == hot.value) Modifier.focusRequester(ContentFocus.req) else Modifier)
                                        .then(if (i == names.lastIndex) Modifier.focusRequester(lastCat) else Modifier)
                                        .then(if (i == 0) Modifier.focusRequester(firstCat) else Modifier)
                                        .then(if (liveHid && floatingCat.value == key) Modifier.onPreviewKeyEvent {
                                            // Floating category: OK drops it, Up/Down move it, other keys are swallowed.
                                            if (it.type == KeyEventType.KeyDown) {
                                                // Only KeyDown triggers an action; other key types
                                                // still fall through to the consumed result below.
                                                when (it.key) {
                                                    // OK or Enter ends floating mode for this row.
                                                    Key.DirectionCenter, Key.Enter -> floatingCat.value = null
                                                    // CatOrder clamps the target, so Up on the first entry
                                                    // stays put.
                                                    Key.DirectionUp -> CatOrder.move(ctx, "live", liveMoveKeys, key, -1)
                                                    // Down on the last entry stays put as well.
                                                    Key.DirectionDown -> CatOrder.move(ctx, "live", liveMoveKeys, key, 1)
                                                }
                                            }
                                            // Every key event returns true while the row floats,
                                            // including key-up and other keys. Navigation keys
                                            // therefore cannot move focus off the row until it is
                                            // dropped.
                                            true
                                        } else Modifier),
                                    { hot.value = key; inChannels.value = false; catFocusIdx.intValue = i },
                                    { inChannels.value = true; sel.value = hot.value; plScope.launch { chanState.scrollToItem(0); firstChan.requestFocus() } },
                                    { if (liveList != null) listMenu = true else if (movable) favMenu = true else if (LiveGenre.isGenreKey(key)) catMenu = true },
                                    catIcon, liveList != null, liveHid && floatingCat.value == key
                                ) {
                                    // Clicking the floating row only drops it. Otherwise the click
                                    // selects the key, marks it hot, enters the channel list,
                                    // scrolls to the top and focuses the first channel.
                                    if (floatingCat.value == key) floatingCat.value = null
                                    else { sel.value = key; hot.value = key; inChannels.value = true; plScope.launch { chanState.scrollToItem(0); firstChan.requestFocus() } }
                                }
                                // orderMenu is raised by the favourites menu's last entry and
                                // composed as its own popup once that menu has closed.
                                var orderMenu by remember { mutableStateOf(false) }
                                // Shown only for genre keys. Menu indices 0 to 5 follow the list
                                // order.
                                if (catMenu && LiveGenre.isGenreKey(key)) OptionPopup(
                                    listOf("Hide category", "Move with Up/Down", "Move up", "Move down", "Move to top", "Move to bottom"), -1,
                                    { catMenu = false }
                                ) { a ->
                                    when (a) {
                                        // Hiding the selected category resets sel to "ALL", so the
                                        // selection does not point at a hidden key.
                                        0 -> { HiddenCats.hide(ctx, key); if (sel.value == key) sel.value = "ALL" }
                                        // Starts floating; the preview key handler on the row
                                        // takes over from here.
                                        1 -> floatingCat.value = key
                                        // A step of -1 moves the key one place earlier in
                                        // liveMoveKeys, and 1 moves it one place later.
                                        2 -> CatOrder.move(ctx, "live", liveMoveKeys, key, -1)
                                        3 -> CatOrder.move(ctx, "live", liveMoveKeys, key, 1)
                                        4 -> CatOrder.toTop(ctx, "live", liveMoveKeys, key)
                                        5 -> CatOrder.toBottom(ctx, "live", liveMoveKeys, key)
                                    }
                                    // The menu closes after any choice.
                                    catMenu = false
                                }
                                // Two labels depend on the current favourite and private state.
                                // Their positions stay fixed, so the indices below do not shift.
                                if (favMenu && movable) OptionPopup(
                                    listOf(
                                        if (key in CatFavs.list) "Remove from favorites" else "Add to favorites",
                                        "Hide category",
                                        if (PrivateCats.isPrivate(Kind.LIVE, key)) "No longer private" else "Make private",
                                        "Move with Up/Down", "Move up", "Move down", "Move to top", "Move to bottom", "Sort categories …"
                                    ), -1,
                                    { favMenu = false }
                                ) { a ->
                                    when (a) {
                                        0 -> CatFavs.toggle(ctx, key)
                                        1 -> { HiddenCats.hide(ctx, key); if (sel.value == key) sel.value = "ALL" }
                                        // Privacy is flipped by writing the negation of the
                                        // current state.
                                        2 -> PrivateCats.set(ctx, Kind.LIVE, key, !PrivateCats.isPrivate(Kind.LIVE, key))
                                        3 -> floatingCat.value = key
                                        4 -> CatOrder.move(ctx, "live", liveMoveKeys, key, -1)
                                        5 -> CatOrder.move(ctx, "live", liveMoveKeys, key, 1)
                                        6 -> CatOrder.toTop(ctx, "live", liveMoveKeys, key)
                                        7 -> CatOrder.toBottom(ctx, "live", liveMoveKeys, key)
                                        // Opens the sort popup; favMenu is cleared right after,
                                        // leaving only the order popup.
                                        8 -> orderMenu = true
                                    }
                                    favMenu = false
                                }
                                // The current CatOrder.mode("live") is passed as the preselected
                                // index, and the chosen index m goes straight to setMode.
                                if (orderMenu) OptionPopup(
                                    listOf("Provider order", "A–Z", "Own order"),
                                    CatOrder.mode("live"),
                                    { orderMenu = false }
                                ) { m ->
                                    CatOrder.setMode(ctx, "live", m)
                                    orderMenu = false
                                }
                                // This menu acts on nothing itself. It stores ("rename" or
                                // "delete", liveList) in ask for tab code to handle.
                                if (listMenu && liveList != null) OptionPopup(
                                    listOf("Rename", "Delete list"), -1,
                                    { listMenu = false }
                                ) { a ->
                                    ask.value = (if (a == 0) "rename" else "delete") to liveList
                                    listMenu = false
                                }
                            }
                        }
                    }
}

// Setters of the row states that the tab's action classes (…Action13, …Action18, ApplySourceAction17) call.
internal fun setPlOpen(plOpen: MutableState<Boolean>, v: Boolean) { plOpen.value = v }
/**
 * Each setter writes the given value as is, without reading or checking the current one.
 */
internal fun setPlBack(plBack: MutableState<Boolean>, v: Boolean) { plBack.value = v }
internal fun setPlChanged(plChanged: MutableState<Boolean>, v: Boolean) { plChanged.value = v }
internal fun setHidMenu(hidMenu: MutableState<Boolean>, v: Boolean) { hidMenu.value = v }
internal fun setSel(sel: MutableState<String>, v: String) { sel.value = v }
