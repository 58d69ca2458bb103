package com.gallera.stream

import android.content.Context
import kotlinx.coroutines.delay

/**
 * Tries to reapply the language selection up to 60 times, waiting 500 ms between attempts.
 */
internal suspend fun PlaylistStore.modeChangedBody(app: Context) {
    // Stops at the first success; after about 30 s it returns silently.
    repeat(60) {
        if (reapplyLanguages(app)) return
        delay(500)
    }
}
