/*
 * Runs the stored-backup restore, restarting profiles on a non-negative result and otherwise
 * setting the failure message.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.MutableState

suspend fun restoreBackupJob(context: Context, backupMsg: MutableState<String?>) {
    if (restoreBackupTask(context) >= 0) Profiles.restart(context) else backupMsg.value = "No valid backup found."
}
