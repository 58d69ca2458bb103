/*
 * Suspends while PlaylistStore rebuilds using the given context.
 */
package com.gallera.stream

internal suspend fun applyModeBody(c: android.content.Context) {
    PlaylistStore.rebuild(c)
}
