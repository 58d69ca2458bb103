/*
 * Suspending entry point that runs refreshOtherNow for the list at index i.
 */
package com.gallera.stream

import android.content.Context

internal suspend fun reloadOtherAsync(app: Context, i: Int) {
    PlaylistStore.refreshOtherNow(app, i)
}
