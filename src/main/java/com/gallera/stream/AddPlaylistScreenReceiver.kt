/*
 * Passes u to PlaylistStore.load, and onDone runs only if that returns true.
 */
package com.gallera.stream

import android.content.Context

internal suspend fun loadPlaylistFromUrl(context: Context, u: String, onDone: Function0<Unit>) {
  if (PlaylistStore.load(context, u, true)) onDone.invoke()
  return
}
