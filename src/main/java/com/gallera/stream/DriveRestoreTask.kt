package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Restores the chosen categories from a Drive backup, then restarts into the restored data. */
internal suspend fun DriveRestoreTask(
    su: Backup.Summary,
    ctx: Context,
    pass: String,
    onStatus: (String) -> Unit,
    t: String,
    chosen: Set<SyncLogic.Category>,
    pl: MutableState<Boolean>,
    busy: MutableState<Boolean>,
) {
    // Codes: zero or more means success; -2 a wrong password; -3 no safety copy made; any other
    // negative value is an invalid backup.
    val result = withContext(Dispatchers.IO) { driveRestoreWork(ctx, t, chosen, su, pass, pl) }
    // Cleared before every outcome, including the restart.
    busy.value = false
    when {
        result >= 0 -> {
            // The passphrase is kept only after a successful restore of a backup that holds secure
            // data.
            if (pl.value && su.hasSecure) DriveSync.savePassphrase(ctx, pass)
            Profiles.restart(ctx)
        }
        result == -2 -> onStatus("Wrong sync password. Nothing was changed.")
        result == -3 -> onStatus(
            "The safety copy could not be made. Nothing was changed.",
        )
        else -> onStatus("This backup is not valid.")
    }
}

/** The restore itself: the chosen categories, playlists only when asked, opened with [pass] when the backup has a secure part. */
private fun driveRestoreWork(
    ctx: Context, text: String, chosen: Set<SyncLogic.Category>, su: Backup.Summary, pass: String, pl: MutableState<Boolean>,
): Int = Backup.restoreText(ctx, text, only = chosen, includePlaylists = pl.value,
    passphrase = pass.takeIf { pl.value && su.hasSecure })
