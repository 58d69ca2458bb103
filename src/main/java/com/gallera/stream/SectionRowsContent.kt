package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.ui.focus.FocusRequester

class SectionRowsContent(
    internal val items: List<*>,
    internal val live: List<*>,
    internal val now: Long,
    internal val req: FocusRequester,
    internal val remind: Boolean,
    internal val fromStart: Boolean,
) : Function4<Any?, Any?, Any?, Any?, Any?> {
    fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        // Compose change-tracking bits for the scope and index parameters
        var dirty: Int
        // With no scope state from the caller, the composer is asked: 4 marks it changed, 2
        // unchanged.
        if ((changed and 6) == 0) {
            dirty = changed or (if ((composer as GapComposer).changed(scope)) 4 else 2)
        } else {
            dirty = changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if ((composer as GapComposer).changed(index)) 32 else 16)
        }
        // Equals 146 (0x92) only when scope and index are unchanged, bit 0x80 is set and bit 0 is
        // clear; only then may the row be skipped.
        val parametersChanged = (dirty and 0x93) != 146
        val skipFlags = dirty and 1
        val gapComposer = composer as GapComposer
        if (gapComposer.shouldExecute(skipFlags, parametersChanged)) {
            // Every element must be a MyTeamsLogic.Row; another type throws ClassCastException.
            val row = this.items[index] as MyTeamsLogic.Row
            gapComposer.startReplaceGroup(2035047916)
            TeamGameCard(
                row.game,
                row.channel,
                this.live,
                this.now,
                if (index == 0) this.req else null,
                this.remind,
                this.fromStart,
                gapComposer,
                0,
            )
            gapComposer.end(false)
            return
        }
        gapComposer.skipToGroupEnd()
    }

    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        invoke(p1 as LazyItemScope, (p2 as Number).toInt(), p3 as Composer, (p4 as Number).toInt())
        return Unit
    }
}
