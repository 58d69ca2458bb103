/*
 * Runs one of four bodies chosen by variant: three composable cells that take a receiver scope,
 * and one that adds a cached selection-handle drawing to a modifier. The receiver, composer and
 * change flags arrive untyped and each branch casts them. Target and flag are captured at
 * construction.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.draw.drawWithCache

/**
 * Shared three-argument lambda: [variant] picks which body runs with the captured [target] and
 * [flag]; variant 1 builds the selection handle drawing modifier.
 */
class SportUiLambda51(private val target: Any?, private val flag: Boolean, private val variant: Int) :
    Function3<Any?, Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(receiver: Any?, composer: Any?, changed: Any?): Any? = when (variant) {
        0 -> sportRowCell(
            target as SportStandings.Row,
            flag,
            receiver as RowScope,
            composer as Composer,
            changed as Int
        )
        // In this branch, target is the function handed to the drawer and receiver is the modifier
        // to extend.
        1 -> {
            val function = target as Function0<*>
            val modifier = receiver as Modifier
            val currentComposer = composer as Composer
            currentComposer.startReplaceGroup(-196777734)
            // The handle color comes from the current text selection colors, so a change in those
            // colors invalidates the drawer.
            val handleColor = currentComposer.consume(LocalTextSelectionColors).handleColor
            val invalid = currentComposer.changed(handleColor) or currentComposer.changed(function) or
                currentComposer.changed(flag)
            var drawer = currentComposer.rememberedValue()
            // The drawer is rebuilt only when the color, function or flag has changed, or when
            // nothing is remembered yet.
            if (invalid || drawer === Composer.Empty) {
                drawer = selectionHandleDrawer(handleColor, function, flag)
                currentComposer.updateRememberedValue(drawer)
            }
            val result = modifier.drawWithCache(drawer as CacheDrawScope.() -> DrawResult)
            // This closes the group opened above; the start and end calls must stay paired on this
            // path.
            currentComposer.endReplaceGroup()
            result
        }
        2 -> sportCatchupCell(
            target as MutableState<*>,
            flag,
            receiver as LazyItemScope,
            composer as Composer,
            changed as Int
        )
        else -> sportGameCell(target as SportData.Game, flag, receiver as ColumnScope, composer as Composer, changed as Int)
    }
}
