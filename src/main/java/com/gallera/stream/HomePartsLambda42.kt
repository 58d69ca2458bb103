/*
 * Graphics-layer callback that passes its stored pulse and state, plus the layer scope, to one of
 * four fixed functions in HomePartsKt or ComponentsKt.
 */
package com.gallera.stream

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

/** Graphics layer block shared by several pulse animations; [classId] selects the target. */
class HomePartsLambda42(
    val pulse: Pulse,
    val state: State<*>,
    val classId: Byte,
) : (GraphicsLayerScope) -> Any? {

    /**
     * Values 0 to 2 map to fixed targets; 3 and any other byte, negatives included, use the
     * HomePartsKt fallback.
     */
    override fun invoke(scope: GraphicsLayerScope): Any? = when (classId.toInt()) {
        0 -> HomePartsKt.`$r8$lambda$WgqCGHJvybQIGH58EVLbrsLmYhs`(pulse, state, scope)
        1 -> ComponentsKt.`$r8$lambda$_SySLPQy0L0jHpxtEvLt0pxhZAM`(pulse, state, scope)
        2 -> ComponentsKt.`$r8$lambda$MWu0H3SEFQTxFp50P50hOmOZPws`(pulse, state, scope)
        else -> HomePartsKt.`$r8$lambda$FvIH_dfwwGFpE1uewv6XovpxfJg`(pulse, state, scope)
    }
}
