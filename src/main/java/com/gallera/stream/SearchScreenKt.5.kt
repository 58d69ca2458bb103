package com.gallera.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import kotlinx.coroutines.launch

// Focus callback handed down to the cards of every search row.
private val LocalSearchFocus = compositionLocalOf<(Item) -> Unit> { {} }

private fun keyboardUp(onUp: () -> Unit) { onUp() }

private fun keyboardLeft(onLeft: () -> Unit) { onLeft() }

/**
 * Flipping one layout always clears the other, so after this call the two flags are never both
 * true.
 */
private fun toggleKeyboardLayout(layout: MutableState<Boolean>, other: MutableState<Boolean>) {
    layout.value = !layout.value
    other.value = false
}

private fun keyboardSwitch(onSwitch: () -> Unit) { onSwitch() }

@Composable
private fun SearchLink(
    text: String,
    modifier: Modifier = Modifier,
    icon: AIcon? = null,
    onClick: () -> Unit,
) {
    var focused by remember { mutableStateOf(false) }
    // Text and icon share this colour so both change together when focus changes.
    val fg = if (focused) DS.focusInk else muted
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(sk(6)),
        modifier = modifier
            .clip(RoundedCornerShape(sk(8)))
            .background(if (focused) DS.focusFill else Color.Transparent)
            .onFocusChanged { focused = it.isFocused }
            .clickable(onClick = onClick)
            .padding(horizontal = sk(10), vertical = sk(4)),
    ) {
        Text(text, color = fg, fontSize = skf(19), maxLines = 1)
        if (icon != null) AppIcon(icon, tint = fg, size = sk(18))
    }
}

@Composable
private fun SearchRow(
    title: String,
    list: List<Item>,
    onItemClick: (Item) -> Unit,
    focusRequester: FocusRequester? = null,
    onItemFocused: () -> Unit,
) {
    // Scroll position is kept per tab and row title.
    val rowState = RowStates.get(NavState.tab + "|" + title)
    val headerRequester = remember { FocusRequester() }
    // A caller-supplied requester lets the caller focus this row's first card; otherwise a locally
    // remembered one is used.
    val firstCard = focusRequester ?: remember { FocusRequester() }
    val onSearchFocus = LocalSearchFocus.current
    val bringIntoView = remember { BringIntoViewRequester() }
    val scope = rememberCoroutineScope()
    // bringIntoView suspends, so it is launched in the composition's scope. It scrolls the whole
    // column, header included, into view.
    val showRow: () -> Unit = { scope.launch { bringIntoView.bringIntoView() } }

    Column(Modifier.bringIntoViewRequester(bringIntoView)) {
        SearchRowHeader(title, list.size, headerRequester, firstCard, rowState, onItemFocused)
        Box(
            Modifier.onPreviewKeyEvent { event ->
                // Up from the cards goes back to the row header.
                if (event.type == KeyEventType.KeyDown && event.key == Key.DirectionUp) {
                    // Only KeyDown is consumed here. Returning true stops the default focus
                    // search, so Up from any card goes to the header, never to another row.
                    headerRequester.requestFocus()
                    true
                } else {
                    false
                }
            },
        ) {
            LazyRow(
                state = rowState,
                contentPadding = PaddingValues(horizontal = sk(64), vertical = sk(16)),
                horizontalArrangement = Arrangement.spacedBy(sk(22)),
            ) {
                // Only the first 60 results get cards. Index 0 carries the first-card requester,
                // so with an empty list that requester is attached to nothing.
                itemsIndexed(list.take(60)) { i, item ->
                    PosterCard(
                        item = item,
                        modifier = if (i == 0) Modifier.focusRequester(firstCard) else Modifier,
                        onFocused = {
                            onSearchFocus(item)
                            showRow()
                        },
                        onClick = { onItemClick(item) },
                    )
                }
            }
        }
    }
}
