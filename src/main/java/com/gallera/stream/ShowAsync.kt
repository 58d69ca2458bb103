package com.gallera.stream

import android.content.Context
import kotlinx.coroutines.delay

/**
 * Gives up silently after about 30 seconds if applyMulti never succeeds.
 */
internal suspend fun showAsync(app: Context) {
    // Try up to 30 times, one second apart, until applyMulti succeeds.
    repeat(30) { if (PlaylistStore.applyMulti(app)) return; delay(1_000) }
}
