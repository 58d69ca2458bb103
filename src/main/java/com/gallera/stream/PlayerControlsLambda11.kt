/*
 * Restart callback that calls recomposeControlBar again with the captured scroll callbacks,
 * enabled flag and width, plus the composer and changed value it receives.
 */
package com.gallera.stream

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/**
 * These fields hold the arguments so the same values are passed on every call.
 */
private class PlayerControlsLambda11(
    val first: Modifier,
    val onScrollLeft: () -> Unit,
    val onScrollRight: () -> Unit,
    val onScrollStart: () -> Unit,
    val onScrollEnd: () -> Unit,
    val enabled: Boolean,
    val width: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int): Unit =
        recomposeControlBar(
            first, onScrollLeft, onScrollRight, onScrollStart, onScrollEnd, enabled, width, composer, changed
        )
}
