/*
 * Asks PlaylistStore to load extras without clearing existing ones first.
 */
package com.gallera.stream

internal suspend fun applyMultiBody(c: android.content.Context) {
    PlaylistStore.loadExtras(c, clearExtrasFirst = false)
}
