package com.gallera.stream

import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester

/** Run [scrollTop], wait one frame, then focus [upReq]. */
private suspend fun scrollTopThenFocus(scrollTop: (suspend () -> Unit)?, upReq: FocusRequester) {
    // A failing scrollTop is ignored, so focus is still attempted.
    runCatching { scrollTop?.invoke() }
    withFrameNanos { }
    runCatching { upReq.requestFocus() }
}
