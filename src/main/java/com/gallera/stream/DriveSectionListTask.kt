/*
 * Fetches the Drive backup list and, on success, stores it in remotes and sets status to an
 * empty-list message or an empty string; busy is cleared either way.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.MutableState

/** List the backups already in Drive for the picker. */
internal suspend fun DriveSectionListTask(
    ctx: Context,
    remotes: MutableState<List<DriveSync.Remote>?>,
    status: MutableState<String>,
    busy: MutableState<Boolean>,
) {
    val r = DriveSync.list(ctx)
    r.onSuccess { files ->
        remotes.value = files
        status.value = if (files.isEmpty()) "There is no backup in Google Drive yet." else ""
    }
    // On failure remotes keeps its previous value and status shows driveError's text.
    r.exceptionOrNull()?.let { status.value = driveError(it) }
    busy.value = false
}
