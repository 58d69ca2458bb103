/*
 * Suspending wrapper that hands the full playlist reload to PlaylistStore.
 */
package com.gallera.stream

import android.content.Context

suspend fun reloadPlaylistFromScratch(ctx: Context) {
    PlaylistStore.reloadFromScratch(ctx)
}
