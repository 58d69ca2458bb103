package com.gallera.stream

internal suspend fun addAsyncBody(app: android.content.Context, url: kotlin.String) {
    // Loads even while another load is in progress, and always saves.
    PlaylistStore.load(app, url, true)
}
