/*
 * Reads a picked backup on the IO dispatcher and restores it, then restarts profiles or records an
 * error.
 */
package com.gallera.stream

import android.content.Context
import android.net.Uri

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun restorePickedBackup(context: Context, uri: Uri): Unit {
  // A null stream, an oversize file or any exception gives -1, which counts as failure.
  val status = withContext(Dispatchers.IO) {runCatching {
val stream = context.getContentResolver().openInputStream(uri)
if (stream!==null)
{val bytes = stream.use { it.readBytes() }
// Backups larger than 4 MiB are rejected.
if (bytes.size<=4194304) Backup.restoreText(context, String(bytes, Charsets.UTF_8)) else -1}else -1
}.getOrDefault(-1)}
  if (status>=0) Profiles.restart(context) else PlaylistStore.setError("No valid backup found.")
}
