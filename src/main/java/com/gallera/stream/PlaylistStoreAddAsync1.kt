package com.gallera.stream

internal suspend fun addAsyncBody(app: android.content.Context, url: kotlin.String) {
    // Skips loading while another load holds the lock, and always saves.
    if (!PlaylistStore.loadLock.isLocked) PlaylistStore.load(app, url, true)
}
