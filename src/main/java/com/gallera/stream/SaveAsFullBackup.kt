package com.gallera.stream

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Writes a full backup to the user-chosen [uri] off the main thread and
 * reports the outcome in [backupMsg].
 */
internal suspend fun saveAsFullBackup(
    ctx: Context,
    uri: Uri,
    backupMsg: MutableState<String?>,
) {
    // The write runs on the IO dispatcher; the message is set after it returns, on the caller's
    // dispatcher.
    val ok = withContext(Dispatchers.IO) { saveAsFullTextTask(ctx, uri) }
    backupMsg.value = if (ok) "Backup saved." else "Backup failed."
}
