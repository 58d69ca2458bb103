package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.MutableState

/** Manually check on-device for app updates; reports the result in the status label. */
private suspend fun checkForUpdate(
    ctx: Context,
    status: MutableState<String>,
    busy: MutableState<Boolean>,
) {
    // A null success value means no newer version; notes are appended only when not blank.
    AppUpdate.check(ctx, true).onSuccess { u ->
        val v = u
        status.value = if (v == null) "You have the latest version."
        else "Neu: Version ${v.name}" + if (v.notes.isNotBlank()) " – ${v.notes}" else ""
    }.onFailure { status.value = it.message ?: "Error" }
    // Cleared after success or failure.
    busy.value = false
}
