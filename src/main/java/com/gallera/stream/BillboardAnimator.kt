/*
 * Keeps bbAnim in step with whether the billboard is on and has an item, moving it toward 1 or 0.
 */
package com.gallera.stream

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.collectLatest

// Animates the open/close choreography against the billboard progress,
// respecting Motion (motion 0 snaps instantly).
internal suspend fun animateBillboard(
    bbOnState: androidx.compose.runtime.State<Boolean>,
    bbItemState: androidx.compose.runtime.MutableState<Item?>,
    bbAnim: Animatable<Float, AnimationVector1D>,
) {
    // collectLatest cancels a running animation when the condition flips, so it restarts from the
    // current value.
    snapshotFlow { bbOnState.value && bbItemState.value != null }.collectLatest { on ->
                val target = if (on) 1f else 0f
                if (Look.motion == 0) bbAnim.snapTo(target) else bbAnim.animateTo(target, tween(520))
            }
}
