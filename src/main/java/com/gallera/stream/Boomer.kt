package com.gallera.stream

import android.content.Context
import android.view.KeyEvent
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import coil.compose.AsyncImage
import kotlinx.coroutines.delay
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * Simple mode ("Boomer Mode"): whether it is on, the tile and text size of its screen and the
 * channels and titles picked for it. Stored per profile in "gallera_boomer".
 */
object Boomer {
    private const val PREFS = "gallera_boomer"

    /** Scale of the tiles and of their text, indexed by [tileSize] and [textSize]. */
    val SIZE_K = floatArrayOf(0.8f, 1f, 1.25f)
    val TEXT_K = floatArrayOf(0.85f, 1f, 1.2f)

    var enabled by mutableStateOf(false); private set
    var tileSize by mutableIntStateOf(1); private set
    var textSize by mutableIntStateOf(1); private set

    /** Ids picked for the "My channels" row and the "My movies and series" row, in pick order. */
    val channels = mutableStateListOf<String>()
    val vods = mutableStateListOf<String>()

    private fun prefs(ctx: Context) = Profiles.sp(ctx, PREFS)

    /** Reads the active profile's settings; called again after a profile is chosen. */
    fun init(ctx: Context) {
        val p = prefs(ctx)
        enabled = p.getBoolean("on", false)
        tileSize = p.getInt("tile", 1).coerceIn(0, SIZE_K.size - 1)
        textSize = p.getInt("text", 1).coerceIn(0, TEXT_K.size - 1)
        channels.clear(); channels.addAll(ids(p.getString("ch", null)))
        vods.clear(); vods.addAll(ids(p.getString("vod", null)))
    }

    /** Switches simple mode on or off for the active profile. */
    fun setEnabled(ctx: Context, on: Boolean) {
        enabled = on
        prefs(ctx).edit().putBoolean("on", on).apply()
    }

    /** Whether simple mode is on for the active profile, read from storage (e.g. at boot). */
    fun isOn(ctx: Context): Boolean = prefs(ctx).getBoolean("on", false)

    fun toggleChannel(ctx: Context, id: String) = toggle(ctx, channels, "ch", id)
    fun toggleVod(ctx: Context, id: String) = toggle(ctx, vods, "vod", id)

    // A picked id is removed, any other is added at the end.
    private fun toggle(ctx: Context, list: MutableList<String>, key: String, id: String) {
        if (!list.remove(id)) list.add(id)
        prefs(ctx).edit().putString(key, list.joinToString("\n")).apply()
    }

    private fun ids(raw: String?): List<String> = raw.orEmpty().split("\n").filter { it.isNotBlank() }
}

/**
 * The rows of the simple-mode screen in [BoomerLayout]'s order ("clock" is the heading's clock).
 * "My channels" falls back to the live favorites; rows without content stay hidden.
 */
internal fun boomerHomeRows(d: BoomerData, onPick: (Item) -> Unit): List<BRow> {
    fun byIds(ids: List<String>) = ids.mapNotNull { d.byId[it] }
    fun newest(list: List<Item>) = RecentSortLogic.newestN(list.filter { it.added > 0 }, 40) { it.added }
    val layout = BoomerLayout.INSTANCE
    return layout.order.filter { layout.shown(it) }.mapNotNull { id ->
        fun row(label: String, items: List<Item>) = BRow(id, label, items.map { BTile(it.id, it.title, it.logo) { onPick(it) } })
        when (id) {
            "ch" -> row("My channels", byIds(Boomer.channels).ifEmpty { byIds(Library.favs).filter { it.kind == Kind.LIVE } })
            "resume" -> row("Continue watching", byIds(WatchStore.entries.map { it.itemId }.distinct()))
            "vod" -> row("My movies and series", byIds(Boomer.vods))
            "wl" -> row("My list", byIds(Library.watch))
            "hist" -> row("Recently watched", byIds(History.ids))
            "newm" -> row("New movies", newest(d.movies))
            "news" -> row("New series", newest(d.series))
            else -> null
        }
    }.filter { it.tiles.isNotEmpty() }
}

/** The tiles of [row]; the first focus goes to tile [startIdx] of row [focusRow]. */
internal fun LazyListScope.boomerHomeTileRow(row: BRow, i: Int, focusRow: Int, startIdx: Int, firstReq: FocusRequester) {
    items(row.tiles.size, key = { row.tiles[it].key }) { j ->
        BoomerTile(row.tiles[j], if (i == focusRow && j == startIdx) Modifier.focusRequester(firstReq) else Modifier)
    }
}

/** A big tile: the logo or picture over the name; the focused tile gets a white border and grows. */
@Composable
private fun BoomerTile(tile: BTile, modifier: Modifier) {
    var focused by remember { mutableStateOf(false) }
    val k = Boomer.SIZE_K[Boomer.tileSize]
    Column(
        modifier.width(dpx(520f * k)).fillMaxHeight().clip(RoundedCornerShape(dpx(24)))
            .onFocusChanged { focused = it.isFocused }
            .border(dpx(if (focused) 8 else 0), Color.White, RoundedCornerShape(dpx(24)))
            .background(if (focused) Color(0xFF2A3142) else Color(0xFF171B24))
            .clickable { tile.onClick.invoke() }.padding(dpx(20)),
        verticalArrangement = Arrangement.spacedBy(dpx(12)),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(Modifier.weight(1f), contentAlignment = Alignment.Center) {
            if (tile.logo != null) AsyncImage(model = tile.logo, contentDescription = null, contentScale = ContentScale.Fit)
        }
        Text(tile.title, color = Color.White, fontSize = spx(30f * Boomer.TEXT_K[Boomer.textSize]),
            fontWeight = FontWeight.Bold, maxLines = 2, skipTranslation = true)
    }
}

/**
 * Simple mode: "What would you like to watch?" with the clock, then big tile rows, no menu, no
 * search and no settings. Holding Back for 10 seconds leaves it after the parental PIN.
 */
@Composable
fun BoomerHome(all: List<Item>, onPick: (Item) -> Unit) {
    val ctx = LocalContext.current
    val data = remember(all) { boomerHomeData(all) }
    val rows = boomerHomeRows(data, onPick)
    val firstReq = remember { FocusRequester() }
    val firstRowState = rememberLazyListState()
    // The first row opens on its most recently watched tile.
    val startIdx = rows.firstOrNull()?.let { r -> BoomerLogic.startIndex(r.tiles.mapNotNull { data.byId[it.key] }, History.ids) } ?: 0
    var holding by remember { mutableStateOf(false) }
    var askPin by remember { mutableStateOf(false) }
    var pinError by remember { mutableStateOf<String?>(null) }
    var now by remember { mutableStateOf(System.currentTimeMillis() / 1000L) }
    LaunchedEffect(Unit) { while (true) { delay(15_000); now = System.currentTimeMillis() / 1000L } }
    LaunchedEffect(rows.isNotEmpty()) {
        if (rows.isEmpty()) return@LaunchedEffect
        firstRowState.scrollToItem(startIdx)
        runCatching { firstReq.requestFocus() }
    }
    Box(
        Modifier.fillMaxSize().background(Color.Black).onPreviewKeyEvent { e ->
            val k = e.nativeKeyEvent
            if (k.keyCode != KeyEvent.KEYCODE_BACK || askPin) return@onPreviewKeyEvent false
            holding = k.action == KeyEvent.ACTION_DOWN
            // Back never leaves simple mode by a press; only a 10 s hold asks for the PIN.
            if (holding && k.eventTime - k.downTime >= 10_000L) {
                holding = false
                if (Parental.hasPinFor(ctx, Profiles.active)) askPin = true else Boomer.setEnabled(ctx, false)
            }
            true
        }.focusable(),
    ) {
        Column(Modifier.fillMaxSize().padding(horizontal = dpx(64), vertical = dpx(40)), verticalArrangement = Arrangement.spacedBy(dpx(28))) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("What would you like to watch?", Modifier.weight(1f), color = Color.White,
                    fontSize = spx(44f * Boomer.TEXT_K[Boomer.textSize]), fontWeight = FontWeight.ExtraBold)
                if (BoomerLayout.INSTANCE.shown("clock")) Text(hhmm(now), color = Color.White,
                    fontSize = spx(56f * Boomer.TEXT_K[Boomer.textSize]), fontWeight = FontWeight.Bold, skipTranslation = true)
            }
            when {
                rows.isNotEmpty() -> {
                    val rowItem = BoomerHomeRowItem(rows, 0, firstRowState, startIdx, firstReq)
                    LazyColumn(verticalArrangement = Arrangement.spacedBy(dpx(36)), contentPadding = PaddingValues(bottom = dpx(40))) {
                        items(rows.size, BoomerHomeKeyFn({ _, r -> (r as BRow).id }, rows), BoomerHomeCountFn(rows)) { i -> rowItem.invoke(this, i) }
                    }
                }
                PlaylistStore.loading -> Text("Loading content …", color = DS.textSoft, fontSize = spx(34))
                else -> Text("There is nothing to watch here yet. Please ask someone to set up this screen.",
                    color = DS.textSoft, fontSize = spx(34))
            }
        }
        if (holding) Text("Keep holding to exit …", Modifier.align(Alignment.BottomCenter).padding(dpx(40)),
            color = Color.White, fontSize = spx(30))
        if (askPin) Box(Modifier.fillMaxSize().background(Color(0xE6000000)), contentAlignment = Alignment.Center) {
            PinPad("Exit Boomer Mode", "Enter the PIN.", pinError, { pin ->
                if (Parental.verify(ctx, pin)) { askPin = false; pinError = null; Boomer.setEnabled(ctx, false) }
                else pinError = Parental.pinError()
            }, { askPin = false; pinError = null })
        }
    }
}
