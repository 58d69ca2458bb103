/*
 * Scrolls the diagnostics page by 160 pixels, down or up, with animation.
 */
package com.gallera.stream

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.animateScrollBy

private suspend fun scrollDiagPage(scroll: ScrollState, down: Boolean) {
    scroll.animateScrollBy(if (down) 160f else -160f)
}
