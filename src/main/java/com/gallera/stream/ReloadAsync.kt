/*
 * Suspending entry point that switches to list i, passing true to switchTo.
 */
package com.gallera.stream

import android.content.Context

internal suspend fun reloadAsync(app: Context, i: Int) {
    PlaylistStore.switchTo(app, i, true)
}
