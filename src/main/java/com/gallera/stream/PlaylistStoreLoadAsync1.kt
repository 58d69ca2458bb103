/*
 * Passes the caller's save flag straight to PlaylistStore.load.
 */
package com.gallera.stream

internal suspend fun loadAsyncBody(app: android.content.Context, url: kotlin.String, save: kotlin.Boolean) {
    PlaylistStore.load(app, url, save)
}
