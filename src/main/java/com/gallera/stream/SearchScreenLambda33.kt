package com.gallera.stream

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

/** Focus action of the search screen (classId 0) or of the loading overlay. */
internal class SearchScreenLambda33(
    private val state: MutableState<String?>,
    private val requester: FocusRequester,
    private val classId: Byte,
) : () -> Unit {
    /**
     * Every classId other than 0 runs loadingOverlayFocusAction, not just 1.
     */
    override fun invoke() = when (classId.toInt()) {
        0 -> requestFocusAction(state, requester)
        else -> loadingOverlayFocusAction(state, requester)
    }
}
