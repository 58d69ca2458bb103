/*
 * Runs the cloud restore on the IO dispatcher and branches on the returned count. A positive count
 * calls Profiles.restart, while zero, -2 and -3 each set their own backupMsg text and any other
 * value sets a generic failure.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun restoreFromCloud(ctx: Context, backupMsg: MutableState<String>) {
    val r = withContext(Dispatchers.IO) { CloudSync.restoreAll(ctx) }
    when {
        r > 0 -> Profiles.restart(ctx)
        r == 0 -> backupMsg.value = "No saved data found."
        r == -2 -> backupMsg.value = "Please sign in again, then try restore."
        r == -3 -> backupMsg.value = "Please wait and try again."
        else -> backupMsg.value = "Couldn't restore saved data."
    }
}
