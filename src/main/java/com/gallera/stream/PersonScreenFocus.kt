package com.gallera.stream

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

/**
 * An empty owned list requests no focus; otherwise focusSoon is called with 150L.
 */
internal suspend fun CoroutineScope.focusFirstPerson(owned: List<Item>, first: FocusRequester) {
    // A failed focus request counts as not focused.
    if (owned.isNotEmpty()) focusSoon(150L) { runCatching { first.requestFocus() }.getOrDefault(false) }
}
