package com.gallera.stream

import android.content.Context
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.font.FontWeight
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private fun submitSearch(ctx: Context, query: String, onOpen: (BrowseReq) -> Unit, cards: List<HitCard>) {
    // The query is saved to history before the results screen opens.
    AppSettings.addSearch(ctx, query)
    onOpen(BrowseReq("Search “$query” · Sports", cards.map { it.item }, 6))
}

/** Hairline divider along the right edge of the drawn area. */
private fun DrawScope.drawHairline() {
    val mid = DS.hairline
    drawLine(mid, Offset(size.width - 1f, 0f), Offset(size.width - 1f, size.height),
        strokeWidth = 2f)
}

private fun onTabSelected(
    currentTab: Int,
    scroll: CoroutineScope,
    setTab: (Int) -> Unit,
    focusedListState: LazyListState,
    tab: Int,
) {
    // Selecting the tab that is already active scrolls its list back to the top; setTab is still
    // called either way.
    if (tab == currentTab) {
        scroll.launch { focusedListState.scrollToTopEffect() }
    }
    setTab(tab)
}

private fun updateFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun selectTab(tab: Int) {
    // Both holders are given the same tab so they stay in step.
    com.gallera.stream.NavState.tab = tab; com.gallera.stream.ContentFocus.tab = tab
}

private fun onSpeechResult(ctx: Context, r: androidx.activity.result.ActivityResult) {
    // Only the first recognition result is used; missing data or a blank result leaves the query
    // and search history unchanged.
    val spoken = r.data?.getStringArrayListExtra(android.speech.RecognizerIntent.EXTRA_RESULTS)
        ?.firstOrNull()?.takeIf { it.isNotBlank() } ?: return
    SearchState.query = spoken
    AppSettings.addSearch(ctx, spoken)
}

private fun resetToFirst(onSelect: (Int) -> Unit) {
    onSelect(0)
}

// Unless focus is held in the search row, try the content area first and fall
// back to the given requester when that fails.
private fun restoreFocus(holdSearchFocus: MutableState<Boolean>, requester: FocusRequester) {
    if (!holdSearchFocus.value) {
        // requestFocus throws when the requester is not attached; runCatching turns that into a
        // failed move so the fallback runs.
        val moved = runCatching { ContentFocus.req.requestFocus(FocusDirection.Enter) }.getOrDefault(false)
        if (moved) return
    }
    // A failure here is swallowed, so focus may stay where it was.
    runCatching { requester.requestFocus(FocusDirection.Enter) }
}

private fun ignorePerson(ref: PersonRef) {
}

// ── Sketch key ──────────────────────────────────────────────────────────────
// A single on-screen keyboard key: scales up and fills when focused, reports
// focus changes, and lets D-pad right be intercepted via onRight.
@Composable
private fun SketchKey(
    label: String,
    modifier: Modifier,
    onFocusChange: (Boolean) -> Unit,
    onRight: (() -> Boolean)?,
    icon: AIcon? = null,
    wide: Boolean = false,
    onClick: () -> Unit,
) {
    var focused by remember { mutableStateOf(false) }
    val bounce by animateFloatAsState(if (focused) focusScale(1.08f) else 1f, label = "kbkey")
    val shape = RoundedCornerShape(sk(10))

    Box(
        modifier.height(sk(57))
            .graphicsLayer { scaleX = bounce; scaleY = bounce }
            .clip(shape)
            .background(if (focused) DS.focusFill else surf2)
            .onPreviewKeyEvent { ev ->
                if (onRight != null && ev.type == KeyEventType.KeyDown &&
                    ev.key == Key.DirectionRight
                ) onRight() else false
            }
            .onFocusChanged {
                // onFocusChanged can report the same state again, so onFocusChange fires only when
                // the focused flag actually flips.
                if (focused != it.isFocused) {
                    focused = it.isFocused
                    onFocusChange(it.isFocused)
                }
            }
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        val ink = when {
            focused -> DS.focusInk
            // Multi-character labels on non-wide keys get dimmer ink and a smaller font (20
            // instead of 24).
            label.length > 1 && !wide -> Tok.textMid
            else  -> Color.White
        }
        Row(
            horizontalArrangement = Arrangement.spacedBy(sk(6)),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (icon != null) AppIcon(icon, ink, size = sk(22))
            if (label.isNotEmpty()) {
                Text(
                    label,
                    color = ink,
                    fontSize = skf(if (label.length > 1 && !wide) 20 else 24),
                    fontWeight = if (wide) FontWeight.SemiBold else FontWeight.Medium,
                    maxLines = 1,
                )
            }
        }
    }
}
