package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.ui.Modifier
import com.android.tools.r8.RecordTag

class VodRowsContent(
    internal val items: List<*>,
    internal val onOpen: Function1<Item, Unit>,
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
            dirty = (if ((composer as GapComposer).changed(scope)) 4 else 2) or changed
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
            val item = items[index] as Item
            gapComposer.startReplaceGroup(-613510071)
            val modifier = RecordTag.m(260, Modifier.Companion)
            // The click action is rebuilt only when onOpen or item changes or nothing is
            // remembered yet, so recompositions otherwise pass LandscapeCard the same instance.
            val invalid = gapComposer.changed(onOpen) or gapComposer.changedInstance(item)
            var onClick = gapComposer.rememberedValue()
            if (invalid || onClick === Composer.Empty) {
                onClick = VodRowsOpenAction(onOpen, item)
                gapComposer.updateRememberedValue(onClick)
            }
            LandscapeCard(
                item,
                modifier,
                null,
                onClick as Function0<*>,
                gapComposer,
                0,
                4,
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
