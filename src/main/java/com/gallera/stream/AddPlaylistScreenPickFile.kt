/*
 * Imports a picked file on the IO dispatcher and loads it as a playlist.
 */
package com.gallera.stream

import android.content.Context
import android.net.Uri

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun importPickedFile(context: Context, onDone: Function0<Unit>, uri: Uri): Unit {
  val result = withContext(context=Dispatchers.IO, block={ImportFiles.fromUri(context, uri)})
  // A null import records an error, and onDone runs only if load succeeds.
  if (result==null) PlaylistStore.setError("This is not a valid M3U file.") else if (PlaylistStore.load(context, result, true)) onDone.invoke()
}
