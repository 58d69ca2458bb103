/*
 * Gives a quick shrink-and-rebound: pulse() snaps the shared Animatable to 0.93 and springs it
 * back to 1, and callers read scale to draw it.
 */
package com.gallera.stream

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class Pulse(private val anim: Animatable<Float, AnimationVector1D>,
            private val scope: CoroutineScope) {

    val scale: Float get() = anim.value

    fun pulse() {
        // When motion is 0, nothing is launched and scale keeps its current value.
        if (Look.motion == 0) return
        scope.launch {
            // Snapping first makes each pulse restart from 0.93, even if an earlier spring is
            // still running.
            anim.snapTo(0.93f)
            anim.animateTo(1f, spring(stiffness = Spring.StiffnessMedium))
        }
    }
}
