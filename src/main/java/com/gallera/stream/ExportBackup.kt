/*
 * Runs the backup export on the IO dispatcher, then sets backupMsg to the saved file's absolute
 * path, or to a failure message when export returns null.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun exportBackup(ctx: Context, backupMsg: MutableState<String>) {
    val f = withContext(Dispatchers.IO) { Backup.export(ctx) }
    backupMsg.value = if (f != null) "Gespeichert: " + f.absolutePath else "Backup failed."
}
