package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.MutableState

/** Download + install the update, reporting progress in the status label. */
private suspend fun downloadUpdate(
    ctx: Context,
    info: UpdateInfo,
    status: MutableState<String>,
    busy: MutableState<Boolean>,
) {
    AppUpdate.downloadAndInstall(ctx, info) { status.value = it }
    // Cleared only once downloadAndInstall returns; progress text arrives through the callback
    // until then.
    busy.value = false
}
