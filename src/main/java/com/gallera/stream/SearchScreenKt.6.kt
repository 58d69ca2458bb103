package com.gallera.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.font.FontWeight
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Header row of a search result section: a title, a count badge and a "Show all" link.
// Pressing Down on the link moves focus to the first card of the row.
@Composable
private fun SearchRowHeader(
    title: String,
    count: Int,
    showAllFocus: FocusRequester,
    firstCardFocus: FocusRequester,
    rowState: LazyListState,
    onOpenSection: () -> Unit,
) {
    // When this row's key was stored on opening "Show all", re-focus its pill on return.
    val scope = rememberCoroutineScope()
    // The key joins tab and title, so a section with the same title on another tab does not match:
    // tab "Movies", title "Action" gives "Movies|Action".
    val pillKey = NavState.tab + "|" + title
    LaunchedEffect(Unit) {
        if (PillMemory.key == pillKey) {
            // Short delay before re-focusing the pill.
            delay(250L)
            // requestFocus can throw while the link is not yet attached; the failure is dropped,
            // and the key is still cleared.
            runCatching { showAllFocus.requestFocus() }
            // Cleared after the first match, so the pill is re-focused only on the first return
            // after "Show all".
            PillMemory.key = null
        }
    }
    Row(
        Modifier
            .fillMaxWidth()
            .padding(start = sk(64), top = sk(32), end = sk(64)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(title, color = Color.White, fontSize = skf(26), fontWeight = FontWeight.Bold, maxLines = 1)
        Spacer(Modifier.width(sk(12)))
        Box(
            Modifier
                .clip(CircleShape)
                .background(DS.overlay2)
                .padding(horizontal = sk(10), vertical = sk(2)),
        ) {
            Text(
                count.toString(),
                color = Tok.textMid,
                fontSize = skf(16),
                fontWeight = FontWeight.SemiBold,
                noTranslate = true,
            )
        }
        // The weighted spacer takes the leftover width, pushing "Show all" to the row's end.
        Spacer(Modifier.weight(1f))
        SearchLink(
            "Show all",
            Modifier
                .focusRequester(showAllFocus)
                .onPreviewKeyEvent { ev ->
                    if (ev.type == KeyEventType.KeyDown && ev.key == Key.DirectionDown) {
                        // The first request comes straight from the key handler; a second one is
                        // tried only after scrolling.
                        runCatching { firstCardFocus.requestFocus() }.onFailure {
                            // The first card may not be composed yet: bring it into view, then focus it.
                            scope.launch {
                                rowState.scrollToItem(0)
                                runCatching { firstCardFocus.requestFocus() }
                            }
                        }
                        // Returning true consumes Down on both paths, so the default focus search
                        // never moves focus as well.
                        true
                    } else false
                },
            AIcon.Right,
        ) { PillMemory.key = pillKey; onOpenSection() }
    }
}
