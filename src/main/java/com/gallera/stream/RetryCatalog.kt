/*
 * Waits for connectivity, then silently reloads u, unless still offline with channels already
 * loaded.
 */
package com.gallera.stream

import android.content.Context

suspend fun retryCatalog(app: Context, u: String) {
    val online = AppNetwork.awaitOnline()
    if (!online && PlaylistStore.rawChannels.isNotEmpty()) return
    PlaylistStore.load(app, u, false, showProgress = false)
}
