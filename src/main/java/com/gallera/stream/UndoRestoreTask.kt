/*
 * Runs undoLastRestore off the main thread; a non-negative result restarts through
 * Profiles.restart, while a negative one only sets status.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Put back everything the most recent restore replaced. */
internal suspend fun UndoRestoreTask(ctx: Context, status: MutableState<String>) {
    val result = withContext(Dispatchers.IO) { Backup.undoLastRestore(ctx) }
    if (result >= 0) Profiles.restart(ctx) else status.value = "Undo failed."
}
