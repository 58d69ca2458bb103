/*
 * Writes the text from exportText(context, true) to the Uri on the IO dispatcher, truncating it
 * with mode "wt"; a null export, a null stream or any exception yields false.
 */
package com.gallera.stream

import android.content.Context
import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun saveAsFullTextTask(context: Context, uri: Uri): Boolean = withContext(Dispatchers.IO) {
    runCatching {
        val text = Backup.exportText(context, true) ?: return@withContext false
        context.contentResolver.openOutputStream(uri, "wt")?.use { it.write(text.toByteArray()) }
            ?: return@withContext false
        true
    }.getOrDefault(false)
}
