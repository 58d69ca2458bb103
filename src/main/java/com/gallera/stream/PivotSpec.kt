package com.gallera.stream

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.BringIntoViewSpec
import androidx.compose.foundation.lazy.LazyListState
import kotlin.math.absoluteValue

/**
 * Scrolls the focused row's title to the given fraction of the viewport height (0.45f =
 * slightly above centre). Rows taller than ~0.45 × viewport use standard "just visible"
 * scrolling instead.
 *
 * [list] samples the row's LazyListState so the mapping can be clamped at either end
 * of the list.
 */
class PivotSpec(private val pivot: Float, private val list: () -> LazyListState) : BringIntoViewSpec {
    override val scrollAnimationSpec: TweenSpec<Float> = tween(ThemeMath.pivotScrollMs(Look.motion), easing = FastOutSlowInEasing)
    override fun calculateScrollDistance(offset: Float, containerSize: Float, childSize: Float): Float {
        if (containerSize < 0.45f * childSize) {
            // Example: offset 300, childSize 1000, pivot 0.45 gives d = -150, a scroll of 150 px
            // back.
            val d = offset - childSize * pivot
            // Clamp scrolls that would move past either end; 0 means no move.
            val ls = list()
            if (d < 0f && !ls.canScrollBackward) return 0f
            if (d > 0f && !ls.canScrollForward) return 0f
            // Ignore sub-2px residue.
            if (d.absoluteValue < 2f) return 0f
            // Negative moves toward the list start and positive toward its end.
            return d
        }
        // Every other size takes the smoothSpec distance, clamped at either end the same way.
        val d = smoothSpec.calculateScrollDistance(offset, containerSize, childSize)
        return if (d < 0f && !list().canScrollBackward || d > 0f && !list().canScrollForward) 0f else d
    }
}
