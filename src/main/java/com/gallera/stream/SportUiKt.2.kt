package com.gallera.stream

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay

/**
 * Focusable card where one focus flag drives scale, glow, background and border. Long click is
 * optional.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun HubCardBox(
    modifier: Modifier = Modifier,
    onLongClick: (() -> Unit)? = null,
    requester: FocusRequester? = null,
    onClick: () -> Unit,
    content: @Composable ColumnScope.() -> Unit
) {
    var focused by remember { mutableStateOf(false) }
    // Animates up to focusScale(1.05f) while focused and back to 1 otherwise.
    val scale by animateFloatAsState(if (focused) focusScale(1.05f) else 1f, label = "hubcard")
    val shape = RoundedCornerShape(DS.radiusM)
    // graphicsLayer leads the chain so the scale covers glow, border and content. clip comes after
    // focusGlow, so it shapes only background, border and content. onFocusChanged must stay above
    // combinedClickable, because it reports the focus of the focusable node below it.
    Column(
        modifier = modifier
            .graphicsLayer { scaleX = scale; scaleY = scale }
            .focusGlow(focused, shape)
            .clip(shape)
            .background(if (focused) Tok.cardFocus else Tok.card, RectangleShape)
            .border(if (focused) DS.focusBorder else 1.dp, if (focused) accent2 else Tok.line, shape)
            .onFocusChanged { focused = it.isFocused }
            .then(if (requester != null) Modifier.trackFocus(requester) else Modifier.trackFocus())
            .combinedClickable(onLongClick = onLongClick, onClick = onClick)
            .padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(dpx(8))
    ) { content() }
}

/**
 * Centered "nothing to show here" block: icon, title, message and an optional action.
 */
@Composable
internal fun HubEmpty(
    icon: AIcon,
    title: String,
    message: String,
    actionLabel: String? = null,
    modifier: Modifier = Modifier,
    onAction: (() -> Unit)? = null,
) = Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
    EmptyState(icon, title, message, actionLabel = actionLabel, modifier = modifier, onAction = onAction)
}

/**
 * Re-focuses the requester last activated on this screen. Waits briefly so the clickable has its
 * requester attached, and re-fires whenever the nav's restore tick changes.
 */
@Composable
internal fun HubFocusRestore(nav: HubNav) {
    // Keyed on restoreTick, so a new tick cancels any pending restore and starts over.
    LaunchedEffect(nav.restoreTick) {
        // Nothing is restored until a requester has been recorded.
        val r = nav.restore ?: return@LaunchedEffect
        delay(120)
        // requestFocus throws if the requester is not attached to a node, and runCatching keeps a
        // failed restore from crashing.
        runCatching { r.requestFocus() }
    }
}
