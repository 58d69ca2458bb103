/*
 * Shows the slot at index i as a SportCard inside a lazy list. Only index 0 of the row marked
 * first gets the ContentFocus.req focus requester, so that card can receive requested focus. A
 * click hands that slot to onClick.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.NonRestartableComposable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusRequester

@Composable
@NonRestartableComposable
fun LazyItemScope.SportRowItem(
    i: Int,
    items: List<SportLogic.Slot>,
    first: Boolean,
    onClick: (SportLogic.Slot) -> Unit,
) {
    val slot = items[i]
    SportCard(
        slot = slot,
        modifier = if (first && i == 0) Modifier.focusRequester(ContentFocus.req) else Modifier,
        onClick = { onClick(slot) },
    )
}
