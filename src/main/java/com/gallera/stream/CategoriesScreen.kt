/*
 * Renders a category browser for a request: a header of filter, sort, view and column pills, then
 * either a list with a title preview grid (ListMode) or a grid of tiles (TileMode).
 * CategoriesScreen builds the ordered category list from the request, either auto genres or
 * provider categories folded into folders, and puts the recently watched and watch-list entries in
 * front. Choosing an entry either opens a folder inside the screen or calls onPlay. Selection,
 * scroll and the title to refocus are kept in CatMemory under the screen title, so coming back
 * from an opened title puts the focus back where it was. The BACK key steps out in layers: it ends
 * reorder mode, leaves an open folder, jumps to the header row, and only from the header leaves
 * the screen.
 */
package com.gallera.stream

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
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
import coil.compose.AsyncImage
import java.text.NumberFormat
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Pinned top entries of the category list. */
const val CAT_RECENT = "Recently watched"
/**
 * isTopEntry compares names against these two strings, so a provider category with the same text
 * is also styled and sorted as a pinned entry.
 */
const val CAT_WATCH = "My list"

// Move targets for reordering: to the very end / to the very top.
private const val MOVE_BOTTOM = Int.MAX_VALUE
/**
 * Both sentinels go through onMove's when in CategoriesScreen, and any other value is passed to
 * CatOrder.move unchanged.
 */
private const val MOVE_TOP = Int.MIN_VALUE

/**
 * Six fixed tile colors; CatTile picks one from the category name's hash.
 */
private val TILE_COLORS = listOf(0xFF3B2A8F, 0xFF064E55, 0xFF7A2E45, 0xFF7A5516, 0xFF1F4E8C, 0xFF5B2B86).map { Color(it) }

/**
 * Category view: a filter/sort/view header, then either the category list with a
 * preview grid of the selected category (List view) or a grid of category tiles.
 */
@Composable
fun CategoriesScreen(
    req: CatReq, ul: Int,
    onPlay: (String, List<Item>, Int, String?) -> Unit,
    onOpen: (Item) -> Unit, onBack: () -> Unit, onNav: (Int) -> Unit
) {
    // The same context goes to the settings and order writers below, so every change the pills
    // make is stored through it.
    val ctx0 = LocalContext.current
    CatPrefs.init(ctx0)
    // Filter selector: 1 = Provider categories, 0 = Auto genres.
    var sel by remember { mutableIntStateOf(if (AppSettings.galleraFilter && req.gallera.isNotEmpty()) 0 else 1) }
    // A–Z sorting where no own order is available.
    var az by remember { mutableStateOf(false) }
    val area = req.area
    // CatOrder is only set up when the request has an area, because own ordering is keyed by that
    // area.
    if (area != null) CatOrder.init(ctx0)
    // The Sort pill, the onMove callback and CatOrder.sorted all depend on this flag, so the
    // auto-genre view never offers reordering.
    val manual = area != null && sel == 1           // own order only in the provider view
    val guide = remember { FocusRequester() }
    val firstRow = remember { FocusRequester() }
    val firstFocus = ContentFocus.req
    var topFocused by remember { mutableStateOf(false) }
    var sidebarOpen by remember { mutableStateOf(false) }
    // BACK first moves the focus to the header row; from there it leaves the screen.
    BackHandler(enabled = !topFocused) { try { firstRow.requestFocus() } catch (_: Throwable) {} }
    BackHandler(enabled = topFocused) { onBack() }
    // Drill-down folder: prefix chosen in the provider view.
    var folder by remember { mutableStateOf<String?>(null) }
    // With a folder open, BACK clears it and shows the top-level list again.
    BackHandler(enabled = folder != null) { folder = null }
    // The cache stores the value without its type, so it is cast back to the pair that
    // folderViewOf returns.
    @Suppress("UNCHECKED_CAST")
    val folderView = remember(req.provider) {
        // The folder analysis runs once per provider map and is then served from the cache, so
        // reopening the screen for the same provider does not analyse again.
        CatFolderCache.INSTANCE.v.get(req.provider) { folderViewOf(req.provider) } as Pair<List<GroupPatternLogic.Folder>, Map<String, List<Item>>>
    }
    val rawFolders = folderView.first
    // Maps each folder's display label back to its folder, so a row named like "DE  ›" can be
    // recognised as a folder when clicked.
    val rawByPf = remember(rawFolders) { rawFolders.associateBy { folderLabel(it.prefix) } }
    val activeFolder = folder?.let { p -> rawFolders.firstOrNull { it.prefix == p } }
    // Three sources: auto genres when sel is 0, the children of an open folder, or the top-level
    // provider view where folders stand in for their children.
    val baseCats: Map<String, List<Item>> = when {
        sel == 0 -> req.gallera
        // Each child keeps its own name and its provider items; a child missing from the provider
        // map gets an empty list rather than being dropped.
        activeFolder != null -> LinkedHashMap<String, List<Item>>().also { m -> for (sub in activeFolder.subs) m[sub.second] = req.provider[sub.second] ?: emptyList() }
        else -> folderView.second
    }
    // A folder entry opens the folder; any other category is played.
    val onCat: (String, List<Item>, Int) -> Unit = remember(rawByPf, onPlay, req) {
        { name, items, sort ->
            val f = rawByPf[name]
            // Folders exist only in the provider view, so a genre with the same label as a folder
            // is still played.
            if (sel == 1 && f != null) folder = f.prefix
            else onPlay(name, items, sort, if (sel == 0 && name != "Other" && req.gallera.containsKey(name)) name else null)
        }
    }
    // Reading the version here makes the screen recompose after a reorder, and the value is a key
    // of the cats calculation below.
    val catOrderVer = CatOrder.INSTANCE.version
    // Top entries: Recently watched + My list always come first.
    val cats = remember(baseCats, az, manual, catOrderVer, req.recent, req.watch) {
        val body0 = baseCats.entries.map { (k, v) -> k to v }
        // With own order, CatOrder.sorted returns names and any name no longer in baseCats is
        // dropped by mapNotNull.
        val body = if (manual && area != null) CatOrder.sorted(area, baseCats.keys.toList()).mapNotNull { c -> baseCats[c]?.let { c to it } }
                   else if (az) body0.sortedBy { it.first.lowercase() }
                   else body0
        val top = mutableListOf<Pair<String, List<Item>>>()
        if (req.recent.isNotEmpty()) top.add(CAT_RECENT to req.recent)
        if (req.watch.isNotEmpty()) top.add(CAT_WATCH to req.watch)
        // For example, non-empty recent, empty watch list and body [b, A] with az give [Recently
        // watched, A, b]; pinned entries never take part in sorting.
        top + body
    }
    // Read once on entry: true means the screen is returning from an opened title, and ListMode
    // handles the focus itself.
    val restoring = remember { CatMemory.INSTANCE.restore[req.title] == true }
    var focusItem by remember { mutableStateOf<Item?>(null) }
    // Without a pending restore, focus starts on the selected list row or on the tile that uses
    // firstFocus.
    LaunchedEffect(Unit) {
        if (!restoring) try { firstFocus.requestFocus() } catch (_: Throwable) {}
    }

    Box(Modifier.fillMaxSize().background(bg)) {
        // List view: dimmed backdrop of the focused title.
        if (CatPrefs.listView) {
            // Only already cached metadata is used, so nothing is drawn until the focused title's
            // backdrop is cached.
            val bd = focusItem?.let { MetaRepo.cached(it)?.backdrop }
            if (bd != null) AsyncImage(model = bd, contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop, alpha = 0.25f)
            Box(Modifier.fillMaxSize().background(Brush.horizontalGradient(listOf(bg.copy(alpha = 0.97f), bg.copy(alpha = 0.6f)))))
        }
        Column(Modifier.fillMaxSize().sidebarPad().padding(horizontal = 32.dp, vertical = DS.pageY)) {
            Text(req.title, color = Color.White, fontSize = 28.sp, fontWeight = FontWeight.ExtraBold)
            Spacer(Modifier.height(10.dp))
            // hasFocus is true for any focused pill inside this row, and it switches which of the
            // two screen-level BACK handlers is active.
            Box(Modifier.onFocusChanged { topFocused = it.hasFocus }) {
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
                    val selOpt = listOf("Provider categories", "Auto genres")
                    // The pill index is the inverse of sel: sel 1 (provider) is option 0. onChange
                    // converts back, closes any folder and stores true when Auto genres was
                    // chosen.
                    val selIdx = if (sel == 0) 1 else 0
                    DropdownPill("Filters", selOpt[selIdx], selOpt, selIdx,
                        modifier = Modifier.focusRequester(firstRow), icon = FIcon.Genre,
                        onChange = { sel = if (it == 1) 0 else 1; folder = null; AppSettings.set(ctx0, sel == 0) })
                    if (manual && area != null) {
                        // Provider view: default / A–Z / own order
                        val modeNames = listOf("Default", "A–Z", "Own order")
                        // The stored mode is clamped so an out-of-range value cannot index past
                        // the three names.
                        val cur = CatOrder.mode(area).coerceIn(0, 2)
                        DropdownPill("Sort", modeNames[cur], modeNames, cur, icon = FIcon.Sort, onChange = { CatOrder.setMode(ctx0, area, it) })
                    } else {
                        // Default / A–Z
                        val modeNames = listOf("Default", "A–Z")
                        val cur = if (az) 1 else 0
                        // The A–Z choice is local state and is not saved, unlike own order.
                        DropdownPill("Sort", modeNames[cur], modeNames, cur, icon = FIcon.Sort, onChange = { az = it == 1 })
                    }
                    val viewOpt = listOf("List", "Tiles")
                    val viewIdx = if (!CatPrefs.listView) 1 else 0
                    DropdownPill("View", viewOpt[viewIdx], viewOpt, viewIdx, icon = FIcon.View,
                        onChange = { CatPrefs.set(ctx0, it == 0) })
                    if (CatPrefs.listView) {
                        // Grid columns: Auto (= 5) or fixed 4/5/6/7.
                        val pv = listOf(0, 4, 5, 6, 7); val pvn = pv.map { if (it == 0) "Auto (5)" else "$it" }
                        // A stored column count that is not in the list shows as the first option,
                        // "Auto (5)".
                        val pvi = pv.indexOf(General.perRow).let { if (it < 0) 0 else it }
                        DropdownPill("Columns", pvn[pvi], pvn, pvi, icon = FIcon.View, onChange = { General.setPerRow(ctx0, pv[it]) })
                    }
                    // The count includes the pinned entries and folders, not only real categories.
                    Text("${cats.size} categories", color = muted, fontSize = 14.sp)
                }
            }
            Spacer(Modifier.height(12.dp))
            // Auto genres chosen but no genre map exists: an explanation card takes the place of
            // the whole list.
            if (sel == 0 && req.gallera.isEmpty()) {
                AutoGenresOff()
            } else {
                if (sel == 0 && Classifier.running) Text("Genres are being detected in the background. Categories appear gradually.", modifier = Modifier.padding(bottom = 8.dp), color = muted, fontSize = 14.sp)
                // Auto genres always use sort 2, and the provider view uses the request's sort;
                // sortFor later replaces both with 8 for pinned entries.
                val autoSort = if (sel == 0) 2 else req.sort
                // Null when reordering is not allowed, which also turns off long press in
                // ListMode.
                val onMove: ((String, Int) -> Unit)? = if (manual && area != null) {
                    remember(baseCats, ctx0, area) {
                        { name: String, pos: Int ->
                            val keys = baseCats.keys.toList()
                            // The positions are handed to CatOrder together with the current
                            // unpinned key list, so pinned entries are never part of a move.
                            when (pos) {
                                MOVE_TOP -> CatOrder.toTop(ctx0, area, keys, name)
                                MOVE_BOTTOM -> CatOrder.toBottom(ctx0, area, keys, name)
                                else -> CatOrder.move(ctx0, area, keys, name, pos)
                            }
                        }
                    }
                } else null
                // The title is also the key into CatMemory, so each open folder keeps its own
                // selection and restore state.
                val title = if (activeFolder != null) req.title + "  ·  " + activeFolder.prefix else req.title
                if (CatPrefs.listView) {
                    ListMode(title, cats, autoSort, firstFocus, firstRow, onCat, onOpen, onMove, sel == 1) { focusItem = it }
                } else {
                    // Tiles have no preview grid, so onOpen and onMove are not passed here.
                    TileMode(cats, autoSort, firstFocus, onCat)
                }
            }
        }
        // Sidebar at the very end so it's drawn on top.
        Sidebar(ul, onNav, Modifier.align(SidebarPrefs.align()), guide) { sidebarOpen = it }
    }
}

/**
 * Shown in place of the list when auto genres are selected without a genre map. It asks for an API
 * key if metadata is off, and otherwise reports the library size against the fixed limit.
 */
@Composable
private fun AutoGenresOff() {
    val allLibrary = PlaylistStore.channels
    // Counts everything that is not live, and is recomputed only when a different channel list
    // instance is returned.
    val vodCount = remember(allLibrary) { allLibrary.count { it.kind != Kind.LIVE } }
    // Formats numbers with digit grouping for the app's language.
    val num = NumberFormat.getIntegerInstance(Lang.locale())
    Column(Modifier.widthIn(max = 720.dp).clip(RoundedCornerShape(DS.radiusL)).background(surf).padding(24.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Text("Automatic genres are switched off for this selection", color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold)
        if (!MetaRepo.enabled()) Text("Automatic genres need a TMDB key (Settings > API keys).", color = muted, fontSize = 15.sp, lineHeight = 21.sp)
        else Text(
            "Your library has " + num.format(vodCount) + " movies and series – automatic genres are limited to " + num.format(60000) +
                ". In Settings > Playlists > “Content languages”, hide languages you do not need. Genres are then recognized in the background.",
            color = muted, fontSize = 15.sp, lineHeight = 21.sp
        )
    }
}

/** One row in the category list. */
@Composable
private fun CatListRow(
    name: String, count: Int, focused: Boolean, modifier: Modifier,
    onFocus: () -> Unit, onRight: () -> Unit,
    onLongClick: (() -> Unit)? = null, isMoved: Boolean = false, onClick: () -> Unit
) {
    // Tracks this row's own focus, which is separate from focused, the list selection passed in by
    // the caller.
    var iPr by remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(DS.radiusS)
    Row(
        modifier.fillMaxWidth()
            .clip(shape)
            .then(if (onLongClick != null && !isMoved) Modifier.favKeys(onLongClick) else Modifier)
            .graphicsLayer { if (isMoved) { scaleX = 1.04f; scaleY = 1.04f } }
            .background(if (isMoved) accent2.copy(alpha = 0.3f) else if (iPr) DS.overlay4 else if (focused) DS.overlay2 else Color.Transparent)
            .border(DS.border, if (iPr || isMoved) accent2 else Color.Transparent, shape)
            .onFocusChanged { iPr = it.isFocused; if (it.isFocused) onFocus() }
            .onPreviewKeyEvent { e -> if (e.type == KeyEventType.KeyDown && e.key == Key.DirectionRight && e.nativeKeyEvent.repeatCount == 0) { onRight(); true } else false }
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically
    ) {
        Text(name, modifier = Modifier.weight(1f, fill = false), color = if (isTopEntry(name)) accent2 else Color.White, fontSize = 14.sp, fontWeight = if (focused || isTopEntry(name)) FontWeight.Bold else FontWeight.Normal, overflow = TextOverflow.Ellipsis, maxLines = 1)
        // While moving, the count gives way to an icon that marks reorder mode.
        if (isMoved) AppIcon(AIcon.Sliders, accent2, size = 16.dp)   // reorder mode visible
        else Text("$count", color = muted, fontSize = 13.sp)
    }
}

/** Category tile: colored gradient, name and count, and up to three stacked showcase posters. */
@Composable
internal fun CatTile(name: String, items: List<Item>, modifier: Modifier, onClick: () -> Unit) {
    var iPr by remember { mutableStateOf(false) }
    // Focused tiles grow by the factor focusScale returns for 1.04, and go back to 1 when focus
    // leaves.
    val zoom by animateFloatAsState(if (iPr) focusScale(1.04f) else 1f, label = "tile")
    val shape = RoundedCornerShape(DS.radiusL)
    // Pinned entries show their first titles, other categories their last three (newest first).
    val showcase = remember(items) { if (isTopEntry(name)) items.take(3) else items.takeLast(3).reversed() }
    // Keyed on Classifier.version so the posters are looked up again when that version changes;
    // titles without a cached poster are skipped.
    val posterRow = remember(showcase, Classifier.version) {
        showcase.mapNotNull { item -> MetaRepo.cached(item)?.poster?.let { cardPoster(it) } }
    }
    val backdrop = remember(showcase, Classifier.version) { showcase.firstNotNullOfOrNull { MetaRepo.cached(it)?.backdrop } }
    // Stable per-tile color from the name hash.
    val grad = TILE_COLORS[(name.hashCode() and 0x7fffffff) % TILE_COLORS.size]
    Box(
        modifier
            .graphicsLayer { scaleX = zoom; scaleY = zoom }
            .fillMaxWidth().height(132.dp)
            .focusGlow(iPr, shape)
            .clip(shape)
            .background(Brush.linearGradient(listOf(grad, surf)))
            .border(DS.focusBorder, if (iPr) accent2 else DS.overlay1, shape)
            .onFocusChanged { iPr = it.isFocused }
            .clickable(onClick = onClick)
    ) {
        if (backdrop != null) AsyncImage(model = backdrop, contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop, alpha = 0.5f)
        // Shade behind the name on the left.
        Box(Modifier.fillMaxSize().background(Brush.horizontalGradient(listOf(surf.copy(alpha = 0.96f), surf.copy(alpha = 0.55f), Color.Transparent))))
        Column(Modifier.fillMaxHeight().fillMaxWidth(0.62f).padding(start = 20.dp, top = 16.dp, bottom = 16.dp), verticalArrangement = Arrangement.SpaceBetween) {
            Text(name, color = if (isTopEntry(name)) accent2 else Color.White, fontSize = 20.sp, fontWeight = FontWeight.ExtraBold, overflow = TextOverflow.Ellipsis, maxLines = 2)
            Text("${items.size} titles", color = muted, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
        }
        if (posterRow.isNotEmpty()) {
            Box(Modifier.align(Alignment.CenterEnd).padding(end = 16.dp).width(118.dp).height(100.dp)) {
                // Drawn back to front so the first poster lies on top.
                for (i in posterRow.indices.reversed()) {
                    AsyncImage(model = posterRow[i], contentDescription = null, contentScale = ContentScale.Crop,
                        modifier = Modifier.align(Alignment.CenterEnd).offset(x = (-i * 26).dp)
                            .height((100 - i * 10).dp).aspectRatio(0.6666667f)
                            .clip(RoundedCornerShape(DS.radiusS)).border(1.dp, DS.overlay3, RoundedCornerShape(DS.radiusS)))
                }
            }
        }
    }
}

fun isTopEntry(name: String) = name == CAT_RECENT || name == CAT_WATCH

/**
 * Pinned entries always use sort 8; every other category keeps the given quality.
 */
internal fun sortFor(name: String, quality: Int) = if (isTopEntry(name)) 8 else quality

/**
 * The two spaces and arrow tell folder rows apart; rawByPf and folderViewOf must both build labels
 * with this same function.
 */
fun folderLabel(p: String) = "$p  ›"

/**
 * Folds provider categories into folders found by GroupPatternLogic. For example, with {A1, A2, B}
 * and a folder "A" holding A1 and A2, the result is {"A  ›": A1 and A2 items, "B": B items}. The
 * folder takes the position of its first child and the other children disappear. Every folder must
 * have at least one child. With no folders, the input map is returned unchanged.
 */
private fun folderViewOf(cats: Map<String, List<Item>>): Pair<List<GroupPatternLogic.Folder>, Map<String, List<Item>>> {
    val ep = emptyList<Item>()
    val folders = if (cats.isEmpty()) emptyList()
    else GroupPatternLogic.analyze(cats.keys.toList()).first
    if (folders.isEmpty()) return folders to cats
    val firstToFolder = folders.associateBy { it.subs.first().second }
    val isChild = folders.flatMap { f -> f.subs.map { it.second } }.toHashSet()
    val out = LinkedHashMap<String, List<Item>>()
    for ((name, items) in cats) {
        val folder = firstToFolder[name]
        if (folder != null)                          // first child → folder (holds the titles of all its children)
            // Children missing from cats add no items rather than failing.
            out[folderLabel(folder.prefix)] = folder.subs.flatMap { cats[it.second] ?: ep }
        else if (name !in isChild)                    // categories outside any folder stay as they are
            out[name] = items
    }
    return folders to out
}

@Composable
private fun TileMode(cats: List<Pair<String, List<Item>>>, autoSort: Int, firstFocus: FocusRequester, onCat: (String, List<Item>, Int) -> Unit) {
    // A fixed three-column grid; each cell gets the grid scope and its index.
    LazyVerticalGrid(GridCells.Fixed(3), Modifier.fillMaxSize(), contentPadding = PaddingValues(horizontal = 4.dp, vertical = 8.dp), horizontalArrangement = Arrangement.spacedBy(16.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        items(cats.size) { TileItem(cats, firstFocus, onCat, autoSort, this, it) }
    }
}

@Composable
private fun ListMode(
    title: String, entries: List<Pair<String, List<Item>>>, autoSort: Int, firstFocus: FocusRequester, firstRow: FocusRequester,
    onCat: (String, List<Item>, Int) -> Unit, onOpen: (Item) -> Unit, onMove: ((String, Int) -> Unit)?,
    providerView: Boolean, onFocusItem: (Item) -> Unit
) {
    // Used by the key handlers below, which scroll and move focus outside composition.
    val scope = rememberCoroutineScope()
    // The remembered category is found by name first, by index otherwise.
    val savedIdx = CatMemory.INSTANCE.selName[title]?.let { n -> entries.indexOfFirst { it.first == n }.takeIf { it >= 0 } }
    // The saved index is clamped to the list; an empty list clamps to 0, and cur is then null.
    var sel by remember { mutableIntStateOf(savedIdx ?: (CatMemory.INSTANCE.sel[title] ?: 0).coerceIn(0, maxOf(entries.lastIndex, 0))) }
    var rightFocused by remember { mutableStateOf(false) }
    var listReady by remember { mutableStateOf(false) }
    var focusedItem by remember { mutableStateOf<Item?>(null) }
    val cur = entries.getOrNull(sel)
    val previewFocus = remember { FocusRequester() }
    val restoreFocus = remember { FocusRequester() }
    // Title to refocus when coming back from one opened in this category.
    val restoreIdx = remember {
        // remove consumes the restore flag, so the saved grid index is used only on the first
        // composition after returning. It is looked up under "title|category".
        if (CatMemory.INSTANCE.restore.remove(title) == true) CatMemory.INSTANCE.item[title + "|" + (entries.getOrNull(sel)?.first ?: "")] else null
    }
    // The list starts with three rows above the selection visible, or at the top when sel is below
    // 3.
    val catState = rememberLazyListState(maxOf(sel - 3, 0))
    // Each category gets a new grid state, so the preview starts at the top after a selection
    // change.
    val gridState = remember(cur?.first) { LazyGridState(0, 0) }
    val added = cur?.let { StalkerMore.added[it.first] }
    // Pinned entries show their first 40 titles. Other categories, with any titles StalkerMore
    // added, show their last 40 in reverse order. Both go through the collapse call first.
    val prev = remember(cur?.first, cur?.second, added) {
        fun collapse(l: List<Item>) = TopRatedLogic.INSTANCE.collapse<Item>(l, { it.tmdb }, { MetaRepo.cached(it)?.tmdbId ?: 0 }, { it.kind == Kind.SERIES })
        when {
            cur == null -> emptyList()
            isTopEntry(cur.first) -> collapse(cur.second).take(40)
            else -> collapse(StalkerMore.withAdded(cur.first, cur.second)).takeLast(40).reversed()
        }
    }
    val ctx = LocalContext.current

    // Prefetch more titles of the selected category once it stays selected for a moment.
    LaunchedEffect(cur?.first) {
        val f = cur ?: return@LaunchedEffect
        if (isTopEntry(f.first)) return@LaunchedEffect
        // Changing the selection within 600ms cancels this effect, so quick scrolling through the
        // list starts no prefetch.
        delay(600)
        val kinds = HashSet<Kind>(); for (x in f.second) kinds.add(x.kind)
        StalkerMore.prefetch(ctx, f.first, kinds)
    }
    // Runs after every successful composition, so CatMemory always holds the latest selection by
    // index and name.
    SideEffect {
        CatMemory.INSTANCE.sel[title] = sel
        cur?.first?.let { CatMemory.INSTANCE.selName[title] = it }
    }
    // Unique list keys even for repeated category names.
    val keys = remember(entries) {
        val seen = HashSet<String>()
        // For example, [A, B, A] gives the keys [A, B, A#2].
        entries.mapIndexed { i, p -> if (seen.add(p.first)) p.first else p.first + "#" + i }
    }
    var movedName by remember { mutableStateOf<String?>(null) }
    // After a reorder the list changes: keep the moved category selected and visible.
    LaunchedEffect(entries) {
        val name = movedName ?: return@LaunchedEffect
        movedName = null
        val idx = entries.indexOfFirst { it.first == name }
        if (idx >= 0) {
            sel = idx
            if (catState.layoutInfo.visibleItemsInfo.none { it.index == idx }) catState.scrollToItem(maxOf(idx - 3, 0))
        }
    }
    // Category in reorder mode (long press).
    var moving by remember { mutableStateOf<String?>(null) }
    // Ends reorder mode without saving anything more; each move step was already stored through
    // onMove.
    BackHandler(enabled = moving != null) { moving = null }
    // From the preview grid, BACK goes back to the selected category row.
    BackHandler(enabled = rightFocused) { try { firstFocus.requestFocus() } catch (_: Throwable) {} }
    // When the category changes, the first preview title becomes the backdrop title even before
    // anything in the grid is focused.
    LaunchedEffect(cur?.first) {
        focusedItem = prev.firstOrNull()
        focusedItem?.let { onFocusItem(it) }
    }
    LaunchedEffect(Unit) {
        val idx = restoreIdx ?: return@LaunchedEffect
        // Index 0 is handled by the else branch because the first card always uses previewFocus.
        if (idx in prev.indices && idx != 0) {
            gridState.scrollToItem(idx)
            try { restoreFocus.requestFocus() } catch (_: Throwable) {}
        } else try { previewFocus.requestFocus() } catch (_: Throwable) {}
    }
    LaunchedEffect(sel, listReady) {
        // The initial position is already set by the list state.
        if (!listReady) { listReady = true; return@LaunchedEffect }
        if (catState.layoutInfo.visibleItemsInfo.none { it.index == sel }) catState.scrollToItem(maxOf(sel - 3, 0))
    }

    fun backToCategory() {
        scope.launch {
            // The list is scrolled first so the selected row is composed and can accept the focus
            // request.
            if (catState.layoutInfo.visibleItemsInfo.none { it.index == sel }) catState.scrollToItem(maxOf(sel - 3, 0))
            try { firstFocus.requestFocus() } catch (_: Throwable) {}
        }
    }

    fun focusPreview() {
        scope.launch {
            // The grid is scrolled to the top first so the first card, which holds previewFocus,
            // is composed.
            gridState.scrollToItem(0)
            try { previewFocus.requestFocus() } catch (_: Throwable) {}
        }
    }

    Row(Modifier.fillMaxSize(), verticalAlignment = Alignment.Top) {
        // LEFT: category list.
        LazyColumn(Modifier.width(250.dp).fillMaxHeight(), state = catState, verticalArrangement = Arrangement.spacedBy(3.dp)) {
            // If keys is out of step with entries for a moment, a name-plus-index key is built
            // instead of reading out of range.
            itemsIndexed(entries, key = { i, p -> if (i >= 0 && i < keys.size) keys[i] else p.first + "#" + i }) { i, (name, list) ->
                val selected = i == sel
                // Only the row being moved gets these handlers: Up and Down ask for a step of -1
                // or +1 and record the name so the selection follows the row.
                val moveKeys = if (moving == name && onMove != null) Modifier.onPreviewKeyEvent { e ->
                    if (e.type != KeyEventType.KeyDown) false
                    else when (e.key) {
                        Key.DirectionUp -> { movedName = name; onMove(name, -1); true }
                        Key.DirectionDown -> { movedName = name; onMove(name, 1); true }
                        else -> false
                    }
                } else Modifier
                CatListRow(name, list.size, selected,
                    (if (selected) Modifier.focusRequester(firstFocus) else Modifier).then(moveKeys),
                    onFocus = { sel = i },
                    onRight = { focusPreview() },
                    onLongClick = if (providerView && onMove != null) ({ moving = name }) else null,
                    isMoved = moving == name,
                    onClick = {
                        if (moving == name) moving = null
                        else onCat(name, list, sortFor(name, autoSort))
                    })
            }
        }
        // RIGHT: titles of the selected category.
        BoxWithConstraints(Modifier.weight(1f).fillMaxHeight().padding(start = 24.dp).onFocusChanged { rightFocused = it.hasFocus }) {
            // A fixed column setting is clamped to 3–7; 0 means the automatic 5.
            val cols = if (General.perRow > 0) General.perRow.coerceIn(3, 7) else 5
            // Card width: fits the columns and two rows of 2:3 posters.
            val cell = minOf((maxWidth - 14.dp * (cols - 1)) / cols, (maxHeight - 14.dp - 48.dp) / 2 / 1.5f)
            if (cur != null) {
                Box(Modifier.fillMaxSize()) {
                    LazyVerticalGrid(GridCells.Fixed(cols), Modifier.fillMaxSize(), state = gridState,
                        contentPadding = PaddingValues(vertical = 24.dp),
                        horizontalArrangement = Arrangement.spacedBy(14.dp),
                        verticalArrangement = Arrangement.spacedBy(14.dp)) {
                        itemsIndexed(prev) { j, n ->
                            val fr = if (j == 0) previewFocus else if (j == restoreIdx) restoreFocus else null
                            // PosterCard shows the cached metadata poster, else the item's logo.
                            PosterCard(
                                n,
                                modifier = Modifier.width(cell)
                                    .then(if (fr != null) Modifier.focusRequester(fr) else Modifier)
                                    .onFocusChanged { if (it.isFocused) { focusedItem = n; onFocusItem(n) } }
                                    .onPreviewKeyEvent { e ->
                                        if (e.type == KeyEventType.KeyDown && e.key == Key.DirectionLeft && j % cols == 0) { backToCategory(); true }
                                        else if (e.type == KeyEventType.KeyDown && e.key == Key.DirectionUp && j < cols) { try { firstRow.requestFocus() } catch (_: Throwable) {}; true }
                                        else false
                                    },
                                onClick = {
                                    CatMemory.INSTANCE.restore[title] = true
                                    CatMemory.INSTANCE.item[title + "|" + cur.first] = j
                                    onOpen(n)
                                })
                        }
                    }
                }
            }
        }
    }
}
