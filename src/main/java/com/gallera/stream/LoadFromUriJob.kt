/*
 * Restores a backup from a user-picked Uri, restarting profiles when the task returns zero or more
 * and otherwise setting a failure message.
 */
package com.gallera.stream

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState

suspend fun loadFromUriJob(context: Context, uri: Uri, backupMsg: MutableState<String?>) {
    if (loadFromUriTask(context, uri) >= 0) {
        Profiles.restart(context)
    } else {
        backupMsg.value = "No valid backup found."
    }
}
