/*
 * Reads the Uri's bytes on the IO dispatcher, decodes them as UTF-8 and passes the text to
 * Backup.restoreText; any thrown exception yields -1.
 */
package com.gallera.stream

import android.content.Context
import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadFromUriTask(context: Context, uri: Uri): Int =
    withContext(Dispatchers.IO) {
        runCatching {
            // A null stream from openInputStream ends the task early with -1.
            val bytes = context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
                ?: return@withContext -1
            // Backups larger than 4 MiB are rejected.
            if (bytes.size > 4 * 1024 * 1024) return@withContext -1
            Backup.restoreText(context, String(bytes, Charsets.UTF_8))
        }.getOrDefault(-1)
    }
