/*
 * Downloads a Drive backup, checks it with Backup.summary off the main thread, and on success
 * stores the text and summary and preselects each restore option the backup contains, then clears
 * busy.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun driveRestoreFlow(ctx: Context, remote: DriveSync.Remote, onStatus: (String) -> Unit, text: MutableState<String?>, sum: MutableState<Backup.Summary?>, fav: MutableState<Boolean>, hist: MutableState<Boolean>, sett: MutableState<Boolean>, pl: MutableState<Boolean>, busy: MutableState<Boolean>) {
    DriveSync.download(ctx, remote).onSuccess { plain ->
        val s = withContext(Dispatchers.Default) { Backup.summary(plain) }
        if (s == null) onStatus("This backup is not valid.")
        else {
            text.value = plain; sum.value = s
            fav.value = s.categories.contains(SyncLogic.Category.FAVORITES)
            hist.value = s.categories.contains(SyncLogic.Category.HISTORY)
            sett.value = s.categories.contains(SyncLogic.Category.SETTINGS)
            // The playlist option is preselected when the backup holds either secure or plain
            // playlists.
            pl.value = s.hasSecure || s.hasPlainPlaylists
            onStatus("")
        }
    }.onFailure { onStatus(driveError(it)) }
    // Cleared whether the download succeeded, failed or gave an invalid backup.
    busy.value = false
}
