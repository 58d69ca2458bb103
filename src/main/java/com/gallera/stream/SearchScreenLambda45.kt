/*
 * Renders one item of either a FlowRow or a lazy list from the captured items and state, choosing
 * the renderer by classId; all three invoke parameters arrive untyped and are cast to the scope,
 * Composer and Int that the chosen renderer needs.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

/** Item content for the search FlowRow (classId 0) or the sport catch-up lists. */
internal class SearchScreenLambda45 private constructor(
    private val items: List<Any?>,
    private val state: MutableState<String?>,
    private val classId: Byte,
) : Function3<Any?, Any?, Any?, Unit> {
    constructor(items: List<Any?>, state: MutableState<String?>) :
        this(items, state, 0)
    /**
     * classId is taken as given: 1 selects sportCatchupItem and any value other than 0 or 1
     * selects sportCatchupItemAlt.
     */
    constructor(classId: Byte, state: MutableState<String?>, items: List<Any?>) :
        this(items, state, classId)
    override fun invoke(
        scope: Any?,
        composer: Any?,
        flags: Any?,
    ) = when (classId.toInt()) {
        0 ->
            flowRowItems(
                items,
                state,
                scope as FlowRowScope,
                composer as Composer,
                flags as Int,
            )
        // The sport renderers take state before items, the reverse of flowRowItems.
        1 ->
            sportCatchupItem(
                state,
                items,
                scope as LazyItemScope,
                composer as Composer,
                flags as Int,
            )
        else ->
            sportCatchupItemAlt(
                state,
                items,
                scope as LazyItemScope,
                composer as Composer,
                flags as Int,
            )
    }
}
