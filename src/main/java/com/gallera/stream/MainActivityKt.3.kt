package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.focus.FocusState

/**
 * hasFocus must have at least one element; slot 0 is overwritten on every focus change.
 */
private fun trackFocus(hasFocus: BooleanArray, state: FocusState) {
  hasFocus[0] = state.hasFocus
}

@Composable
private fun HomeContent(
  tabItems: List<Item>, context: Context, allItems: List<Item>, rails: List<Any>, onFocusItem: (Item) -> Unit,
  demo: Boolean, tab: MutableState<Int>, player: MutableState<PlayReq?>, queue: MutableState<List<Item>>,
  focusIndex: MutableIntState, sel: MutableState<Any?>, selStack: SnapshotStateList<Any>,
  browse: MutableState<BrowseState?>, cat: MutableState<CatReq?>, toggle: MutableState<Boolean>
) {
  val current = readInt(tab)
  // Only these three values are keys. player, queue, tab and focusIndex are captured from the
  // composition that first built the lambda.
  val onTab = remember(tabItems, context, allItems) {
    { i: Int -> selectTab(tabItems, context, allItems, player, queue, tab, focusIndex, i) }
  }
  val onPick = remember(context, allItems) {
    { item: Item -> openHomeItem(sel, selStack, context, allItems, player, queue, item) }
  }
  val onResume = remember(context, allItems) {
    { entry: Entry, item: Item -> resumeHomeItem(context, sel, selStack, allItems, player, queue, entry, item) }
  }
  // Built once with no keys, so these lambdas keep the browse, cat and toggle holders from the
  // first composition.
  val onBrowse = remember { { req: BrowseReq -> openBrowse(browse, req) } }
  val onCat = remember { { req: CatReq -> openCat(cat, req) } }
  val onExitDemo = remember { { exitDemo(toggle) } }
  HomeScreen(current, onTab, rails, onFocusItem, onPick, onResume, onBrowse, onCat, onExitDemo, demo)
}

private fun selectTab(
  tabItems: List<Item>, context: Context, allItems: List<Item>, player: MutableState<PlayReq?>,
  queue: MutableState<List<Item>>, tab: MutableState<Int>, focusIndex: MutableIntState, i: Int
) {
  goTab(tabItems, context, allItems, player, queue, tab, focusIndex, i)
}

private fun openHomeItem(
  sel: MutableState<Any?>, selStack: SnapshotStateList<Any>, context: Context, allItems: List<Item>,
  player: MutableState<PlayReq?>, queue: MutableState<List<Item>>, item: Item
) {
  // Stored before anything opens, so it is already set when a level is pushed or playback starts.
  LastFocus.pending = item.id
  // Series only open their detail level and never start playback here.
  if (item.kind == Kind.SERIES) {
    pushTop(sel, selStack, item)
  } else {
    // Live channels and recordings play without a detail level underneath.
    if (item.kind != Kind.LIVE && !item.id.startsWith("rec:")) {
      pushTop(sel, selStack, item)
    }
    start(context, allItems, player, queue, item, item.title, item.url)
  }
}

private fun resumeHomeItem(
  context: Context, sel: MutableState<Any?>, selStack: SnapshotStateList<Any>, allItems: List<Item>,
  player: MutableState<PlayReq?>, queue: MutableState<List<Item>>, entry: Entry, item: Item
) {
  LastFocus.pending = item.id
  // Everything except live gets a detail level here. Unlike openHomeItem, "rec:" ids are pushed
  // too.
  if (item.kind != Kind.LIVE) {
    pushTop(sel, selStack, item)
  }
  // The pair is (title, url), matching the title-then-url order start takes, and playback resumes
  // at entry.pos.
  val target = WatchStore.target(context, item, entry)
  start(context, allItems, player, queue, item, target.first, target.second, entry.pos)
}

private fun openBrowse(browse: MutableState<BrowseState?>, req: BrowseReq) {
  writeBrowse(browse, BrowseState(req))
}

private fun openCat(cat: MutableState<CatReq?>, req: CatReq) {
  writeCat(cat, req)
}

private fun exitDemo(toggle: MutableState<Boolean>) {
  // Demo mode is exited before the toggle is set to true.
  DemoMode.exit()
  writeToggle(toggle, true)
}

private fun readItem(state: State<Item?>): Item? = state.value

private fun closePlayer(
  req: PlayReq, tab: MutableState<Int>, list: List<Item>, player: MutableState<PlayReq?>,
  queue: MutableState<List<Item>>
) {
  // Leaving a live or archive stream returns to tab 3, focused on the most recently
  // watched channel that is still in the list.
  if ((req.live || req.archive != null) && readInt(tab) != 10) {
    // Only when tab is not 10; from tab 10 the tab and focus are left as they are and only
    // playback stops. The focus target is the first History id still present in list, or null when
    // none of them is.
    LastFocus.pending = History.ids.firstOrNull { id -> list.any { it.id == id } }
    writeInt(tab, 3)
  }
  stopPlayback(player, queue)
}

private fun pushItem(sel: MutableState<Any?>, selStack: SnapshotStateList<Any>, item: Item) {
  pushTop(sel, selStack, item)
}

private fun popLevel(selStack: SnapshotStateList<Any>, sel: MutableState<Any?>) {
  popTop(selStack, sel)
}

private fun playFromDetail(
  item: Item, context: Context, allItems: List<Item>, player: MutableState<PlayReq?>,
  queue: MutableState<List<Item>>, url: String, title: String, pos: Long
) {
  start(context, allItems, player, queue, item, title, url, pos)
}

private fun pushPerson(sel: MutableState<Any?>, selStack: SnapshotStateList<Any>, ref: PersonRef) {
  pushTop(sel, selStack, ref)
}

private fun pushDetailItem(sel: MutableState<Any?>, selStack: SnapshotStateList<Any>, item: Item) {
  pushTop(sel, selStack, item)
}

private fun popDetail(selStack: SnapshotStateList<Any>, sel: MutableState<Any?>) {
  popTop(selStack, sel)
}

private fun closeBrowse(browse: MutableState<BrowseState?>) {
  writeBrowse(browse, null)
}

private fun browseTab(
  browse: MutableState<BrowseState?>, cat: MutableState<CatReq?>, tabItems: List<Item>, context: Context,
  allItems: List<Item>, player: MutableState<PlayReq?>, queue: MutableState<List<Item>>, tab: MutableState<Int>,
  focusIndex: MutableIntState, i: Int
) {
  // Tab 6 keeps the open browse and category views. Any other tab clears both before switching.
  if (i != 6) {
    writeBrowse(browse, null)
    writeCat(cat, null)
  }
  goTab(tabItems, context, allItems, player, queue, tab, focusIndex, i)
}

private fun playFromBrowse(
  sel: MutableState<Any?>, selStack: SnapshotStateList<Any>, context: Context, allItems: List<Item>,
  player: MutableState<PlayReq?>, queue: MutableState<List<Item>>, item: Item, title: String, url: String,
  pos: Long
) {
  // Live items play with no detail level underneath, as in resumeHomeItem.
  if (item.kind != Kind.LIVE) {
    pushTop(sel, selStack, item)
  }
  start(context, allItems, player, queue, item, title, url, pos)
}

private fun pushBrowsePerson(sel: MutableState<Any?>, selStack: SnapshotStateList<Any>, ref: PersonRef) {
  pushTop(sel, selStack, ref)
}

private fun openBrowseFolder(browse: MutableState<BrowseState?>, title: String, path: List<String>, index: Int, key: String?) {
  writeBrowse(browse, BrowseState(BrowseReq(title, path, index, key)))
}

private fun closeCat(cat: MutableState<CatReq?>) {
  writeCat(cat, null)
}

private fun catTab(
  cat: MutableState<CatReq?>, tabItems: List<Item>, context: Context, allItems: List<Item>,
  player: MutableState<PlayReq?>, queue: MutableState<List<Item>>, tab: MutableState<Int>,
  focusIndex: MutableIntState, i: Int
) {
  // As in browseTab, tab 6 keeps the category request and any other tab clears it.
  if (i != 6) {
    writeCat(cat, null)
  }
  goTab(tabItems, context, allItems, player, queue, tab, focusIndex, i)
}

private fun closeToggle(toggle: MutableState<Boolean>) {
  writeToggle(toggle, false)
}

private fun dismissToggle(toggle: MutableState<Boolean>) {
  writeToggle(toggle, false)
}

private fun playFromGuide(
  context: Context, allItems: List<Item>, player: MutableState<PlayReq?>, queue: MutableState<List<Item>>,
  item: Item, channels: List<Item>
) {
  // start sees the guide's channel list in ZapContext with no key; both are set before playback
  // begins.
  ZapContext.list = channels
  ZapContext.key = null
  start(context, allItems, player, queue, item, item.title, item.url)
}

private fun openItem(
  sel: MutableState<Any?>, selStack: SnapshotStateList<Any>, context: Context, allItems: List<Item>,
  player: MutableState<PlayReq?>, queue: MutableState<List<Item>>, item: Item
) {
  LastFocus.pending = item.id
  // Unlike openHomeItem, every kind gets a detail level, including live and "rec:" items. Series
  // stop there without playback.
  pushTop(sel, selStack, item)
  if (item.kind != Kind.SERIES) {
    start(context, allItems, player, queue, item, item.title, item.url)
  }
}

private fun resumeItem(
  context: Context, sel: MutableState<Any?>, selStack: SnapshotStateList<Any>, allItems: List<Item>,
  player: MutableState<PlayReq?>, queue: MutableState<List<Item>>, entry: Entry, item: Item
) {
  LastFocus.pending = item.id
  pushTop(sel, selStack, item)
  val target = WatchStore.target(context, item, entry)
  start(context, allItems, player, queue, item, target.first, target.second, entry.pos)
}

private fun openSearchBrowse(browse: MutableState<BrowseState?>, req: BrowseReq) {
  writeBrowse(browse, BrowseState(req))
}

private fun searchTab(
  tabItems: List<Item>, context: Context, allItems: List<Item>, player: MutableState<PlayReq?>,
  queue: MutableState<List<Item>>, tab: MutableState<Int>, focusIndex: MutableIntState, i: Int
) {
  goTab(tabItems, context, allItems, player, queue, tab, focusIndex, i)
}

private fun pushSearchPerson(sel: MutableState<Any?>, selStack: SnapshotStateList<Any>, ref: PersonRef) {
  pushTop(sel, selStack, ref)
}

private fun downloadsTab(
  tabItems: List<Item>, context: Context, allItems: List<Item>, player: MutableState<PlayReq?>,
  queue: MutableState<List<Item>>, tab: MutableState<Int>, focusIndex: MutableIntState, i: Int
) {
  goTab(tabItems, context, allItems, player, queue, tab, focusIndex, i)
}

private fun playDownload(
  context: Context, allItems: List<Item>, player: MutableState<PlayReq?>, queue: MutableState<List<Item>>,
  entry: DownloadStore.Entry
) {
  // A download is played as a MOVIE item labelled "Downloads", always from position 0.
  start(context, allItems, player, queue,
    Item(entry.id, Kind.MOVIE, entry.title, null, entry.url, null, "Downloads"), entry.title, entry.url, 0L)
}

private fun otherTab(
  tabItems: List<Item>, context: Context, allItems: List<Item>, player: MutableState<PlayReq?>,
  queue: MutableState<List<Item>>, tab: MutableState<Int>, focusIndex: MutableIntState, i: Int
) {
  goTab(tabItems, context, allItems, player, queue, tab, focusIndex, i)
}

private fun clearFilters(cat: MutableState<CatReq?>, browse: MutableState<BrowseState?>) {
  writeCat(cat, null)
  writeBrowse(browse, null)
}

private fun openPlayerSettings(
  tabItems: List<Item>, context: Context, allItems: List<Item>, player: MutableState<PlayReq?>,
  queue: MutableState<List<Item>>, tab: MutableState<Int>, focusIndex: MutableIntState
) {
  ViewLive.active = false
  // Both flags are set before the switch to tab 5, so they are already in place when the tab
  // changes.
  SettingsNav.openPage = 2
  goTab(tabItems, context, allItems, player, queue, tab, focusIndex, 5)
}

private fun dismissReminder(reminderState: MutableState<Reminder?>) {
  writeReminder(reminderState, null)
}

private fun openReminder(
  channels: List<Item>, reminderState: MutableState<Reminder?>, reminder: Reminder, sel: MutableState<Any?>,
  browse: MutableState<BrowseState?>, cat: MutableState<CatReq?>, context: Context, allItems: List<Item>,
  player: MutableState<PlayReq?>, queue: MutableState<List<Item>>
) {
  // The reminder is dismissed even when its channel is not in channels. Selection, browse and
  // category are cleared only when it is found.
  writeReminder(reminderState, null)
  val item = channels.firstOrNull { it.id == reminder.chId }
  if (item != null) {
    writeAny(sel, null)
    writeBrowse(browse, null)
    writeCat(cat, null)
    start(context, allItems, player, queue, item, item.title, item.url)
  }
}

/**
 * Thin accessors over snapshot state; each write triggers recomposition of readers of that state.
 */
private fun readAny(state: MutableState<Any?>): Any? = state.value
private fun writeAny(state: MutableState<Any?>, value: Any?) { state.value = value }

private fun readBrowse(state: MutableState<BrowseState?>): BrowseState? = state.value
private fun writeBrowse(state: MutableState<BrowseState?>, value: BrowseState?) { state.value = value }

private fun readCat(state: MutableState<CatReq?>): CatReq? = state.value
private fun writeCat(state: MutableState<CatReq?>, value: CatReq?) { state.value = value }

private fun readPlay(state: MutableState<PlayReq?>): PlayReq? = state.value
private fun writePlay(state: MutableState<PlayReq?>, value: PlayReq?) { state.value = value }

private fun readItems(items: MutableState<List<Item>>): List<Item> = items.value
private fun writeItems(items: MutableState<List<Item>>, list: List<Item>) { items.value = list }

internal fun readInt(state: MutableState<Int>): Int = state.value
private fun writeInt(state: MutableState<Int>, value: Int) { state.value = value }

private fun readFlag(state: MutableState<Boolean>): Boolean = state.value
private fun writeFlag(state: MutableState<Boolean>, value: Boolean) { state.value = value }
