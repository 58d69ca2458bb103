/*
 * Runs the plain-text save to the Uri and sets the message to saved or failed from its result.
 */
package com.gallera.stream

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState

suspend fun saveAsTextJob(context: Context, uri: Uri, backupMsg: MutableState<String?>) {
    backupMsg.value = if (saveAsTextTask(context, uri)) "Backup saved." else "Backup failed."
}
