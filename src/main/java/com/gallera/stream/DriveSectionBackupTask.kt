/*
 * Builds a sync backup on the IO dispatcher, uploads it with DriveSync.upload and writes the
 * outcome to status. busy is cleared on both exit paths, including the early return when no file
 * was made.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Make and send this device's backup to Google Drive. */
internal suspend fun DriveSectionBackupTask(
    ctx: Context,
    withPl: MutableState<Boolean>,
    pass: MutableState<String>,
    status: MutableState<String>,
    busy: MutableState<Boolean>,
) {
    // The passphrase is saved, and passed to exportSync, only when withPl is set; otherwise
    // exportSync gets null.
    if (withPl.value) DriveSync.savePassphrase(ctx, pass.value)
    val file = withContext(Dispatchers.IO) {
        Backup.exportSync(ctx, if (withPl.value) pass.value else null)
    }
    if (file == null) {
        status.value = "Backup failed."
        busy.value = false
        return
    }
    val r = DriveSync.upload(ctx, file)
    // A failed upload shows driveError's text for its exception; a success shows the fixed
    // message.
    status.value = r.exceptionOrNull()?.let { driveError(it) } ?: "Backed up to Google Drive."
    busy.value = false
}
