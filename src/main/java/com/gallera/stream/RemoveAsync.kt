/*
 * Removes list i unless the index is out of range or the load lock is held. If it was active,
 * switches to the new active list.
 */
package com.gallera.stream

import android.content.Context

suspend fun removeAsync(i: Int, app: Context) {
    if (i < 0 || i >= PlaylistStore.lists.size || PlaylistStore.loadLock.isLocked) return
    val wasActive = i == PlaylistStore.active
    PlaylistStore.remove(app, i)
    if (wasActive && PlaylistStore.lists.isNotEmpty()) PlaylistStore.switchTo(app, PlaylistStore.active)
}
