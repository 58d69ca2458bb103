package com.gallera.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.text.font.FontWeight
import java.text.NumberFormat

/**
 * Over the screen while a playlist loads: a spinner with the loading phase, and after a few minutes
 * the rotating lines of [LoadFun] (quotes, then lighter lines) so a long load doesn't look stuck.
 */
@Composable
fun LoadingOverlay() {
    // A load that asks for a language choice waits until it is answered here.
    PlaylistStore.langAsk?.let { LangSelect(it); return }
    if (!PlaylistStore.loading) return
    val started = remember { System.currentTimeMillis() }
    var now by remember { mutableLongStateOf(started) }
    LaunchedEffect(Unit) { while (true) { delay(1000); now = System.currentTimeMillis() } }
    val line = LoadFun.INSTANCE.line(now - started)
    Box(Modifier.fillMaxSize().background(DS.scrim), contentAlignment = Alignment.Center) {
        Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(16.dp)) {
            CircularProgressIndicator(color = Look.accent2)
            ComposableSingletonsLoadingOverlay.lambda1(PlaylistStore.phase ?: "Loading …")
            if (line != null) Box(Modifier.widthIn(max = 640.dp)) { ComposableSingletonsLoadingOverlay.lambda2(line) }
        }
    }
}

/**
 * Which languages a load keeps ([PlaylistStore.LangAsk]): one tile per language with its title count, the
 * preselected ones on. Load keeps the chosen ones, All languages hides none, Cancel (or Back) stops the load.
 */
@Composable
fun LangSelect(ask: PlaylistStore.LangAsk) {
    val shown = remember(ask) { mutableStateOf(ask.preselect) }
    val nf = remember { NumberFormat.getIntegerInstance() }
    val items = remember(ask) { ask.counts.entries.sortedByDescending { it.value }.map { it.key to it.value } }
    val first = remember { FocusRequester() }
    LaunchedEffect(ask) { runCatching { first.requestFocus() } }
    BackHandler { langAskLambda1(ask) }
    Column(Modifier.fillMaxSize().background(DS.scrim).padding(horizontal = DS.pageX, vertical = 32.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)) {
        Text("Which languages should be loaded?", color = Color.White, fontSize = 24.sp, fontWeight = FontWeight.SemiBold)
        val cell = remember(items, nf, shown) { LoadingOverlayKtLangSelectLambda92Lambda91Lambda90InlinedItemsDefault5(items, nf, shown) }
        // The requester on the grid hands focus to its first tile.
        LazyVerticalGrid(GridCells.Adaptive(220.dp), Modifier.weight(1f).focusRequester(first), horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)) {
            items(items.size, contentType = LoadingOverlayKtLangSelectLambda92Lambda91Lambda90InlinedItemsDefault4(
                LoadingOverlayKtLangSelectLambda92Lambda91Lambda90InlinedItemsDefault1, items)) { i -> cell.invoke(this, i) }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            if (shown.value.isNotEmpty()) FocusButton("Load", selected = true) { ask.choose(shown.value) }
            FocusButton("All languages") { langAskLambda0(ask) }
            FocusButton("Cancel") { langAskLambda1(ask) }
        }
    }
}

/** Loads every language. */
internal fun langAskLambda0(ask: PlaylistStore.LangAsk) = ask.choose(ask.counts.keys)

/** Cancels the load. */
internal fun langAskLambda1(ask: PlaylistStore.LangAsk) = ask.choose(null)

/** One language of [LangSelect]: its name, [titles], and whether it is loaded. */
@Composable
fun LangTile(code: String, titles: String, selected: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
    var focused by remember { mutableStateOf(false) }
    Column(modifier.clip(RoundedCornerShape(DS.radiusM))
        .background(if (focused) DS.focusFill else if (selected) lerp(DS.overlay3, Look.accent1, 0.32f) else DS.overlay3)
        .onFocusChanged { focused = it.isFocused }.clickable(onClick = onClick).padding(16.dp)) {
        val ink = if (focused) DS.focusInk else Color.White
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(if (code == LangTagLogic.UNKNOWN) "Untagged" else LangTagLogic.name(code), color = ink, fontSize = DS.textLead,
                fontWeight = FontWeight.SemiBold)
            if (selected) Text("✓", color = ink, fontSize = DS.textLead, skipTranslation = true)
        }
        Text(titles, color = if (focused) DS.focusInk else DS.textSoft, fontSize = 14.sp, skipTranslation = true)
    }
}

/** A slim line at the top while a newer app version waits; OK on it is left to the update prompt. */
@Composable
fun UpdateBanner() {
    val info = AppUpdate.available ?: return
    Box(Modifier.padding(horizontal = DS.pageX, vertical = 8.dp).clip(RoundedCornerShape(DS.radiusS)).background(DS.overlay2)
        .padding(horizontal = 16.dp, vertical = 8.dp)) {
        Text("Update available: ${info.name}", color = Look.accent2, fontSize = 15.sp, skipTranslation = true)
    }
}

/** The same slim line while the last refresh or reload failed ([PlaylistStore.refreshError]) and the old items stay shown; a later load clears it. */
@Composable
fun RefreshBanner() {
    val msg = PlaylistStore.refreshError ?: return
    Box(Modifier.padding(horizontal = DS.pageX, vertical = 8.dp).clip(RoundedCornerShape(DS.radiusS)).background(DS.overlay2)
        .padding(horizontal = 16.dp, vertical = 8.dp)) {
        Text(msg, color = Color(0xFFFF8A80), fontSize = 15.sp)
    }
}
