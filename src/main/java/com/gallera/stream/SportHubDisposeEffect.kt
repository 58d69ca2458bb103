package com.gallera.stream

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

/** Releases the sport feed when the hub leaves composition. */
internal fun DisposableEffectScope.dispose(): DisposableEffectResult =
    onDispose { SportFeed.release() }
