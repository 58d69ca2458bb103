/*
 * Renders one lazy-list row: items[index] is read as a MyTeamsLogic.Row, and its game and channel
 * go to TeamGameCard with the shared live list, now, and the remind and fromStart flags.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester

class SectionRowsContent(
    internal val items: List<*>,
    internal val live: List<Item>,
    internal val now: Long,
    internal val req: FocusRequester,
    internal val remind: Boolean,
    internal val fromStart: Boolean,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
            val row = this.items[index] as MyTeamsLogic.Row
            // Only row 0 gets req; later rows pass null.
            TeamGameCard(
                row.game,
                row.channel,
                this.live,
                this.now,
                if (index == 0) this.req else null,
                this.remind,
                this.fromStart,
            )
    }
}
