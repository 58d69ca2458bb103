/*
 * Puts two unrelated one-argument callbacks in one class, and the constructor used sets classId.
 * The EPG form keeps two longs and two states and passes them with the incoming entry to
 * playerGuideEntryLambda. The draw form keeps a brush, a position, a size and a style; given a
 * ContentDrawScope, it draws the content first and then a rectangle on top.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawStyle

// One shared Function1: classId 0 handles an EPG entry, classId 1 draws a rect over the content.
class PlayerGuideLambda25 private constructor(
    private val classId: Int,
    private val first: Any,
    private val second: Any,
    private val third: Any,
    private val fourth: Any,
) : Function1<Any?, Any?> {
    constructor(first: Long, second: Long, intState: MutableIntState, longState: MutableLongState) :
        this(0, first, second, intState, longState)

    /**
     * The slots are reordered here: topLeft and size go to first and second and color goes to
     * third, so the draw branch reads each one by position.
     */
    constructor(color: SolidColor, topLeft: Offset, size: Size, style: DrawStyle) :
        this(1, topLeft, size, color, style)

    public override operator fun invoke(arg: Any?): Any? {
        when (classId) {
            0 -> {
                val intState = third as MutableIntState
                val longState = fourth as MutableLongState
                val entry = arg as EpgEntry
                return playerGuideEntryLambda(first as Long, second as Long, intState, longState, entry)
            }
            else -> {
                val brush = third as Brush
                val style = fourth as DrawStyle
                val scope = arg as ContentDrawScope
                scope.drawContent()
                scope.drawRect(brush = brush, topLeft = first as Offset, size = second as Size, style = style)
                return Unit
            }
        }
    }
}
