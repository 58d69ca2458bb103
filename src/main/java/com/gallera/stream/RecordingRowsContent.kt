/*
 * Renders one lazy-list row by reading items[index] as an entry and showing it in
 * TeamRecordingCard.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester

class RecordingRowsContent(
    internal val items: List<*>,
    internal val req: FocusRequester?,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val entry = items[index] as SportCatchupLogic.Entry
        // Only row 0 receives req and every later row gets null, so at most one card holds the
        // requester.
        TeamRecordingCard(entry, if (index == 0) this.req else null)
    }
}
