/*
 * Runs Backup.restore on the IO dispatcher and returns its result unchanged.
 */
package com.gallera.stream

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun restoreBackupTask(context: Context): Int =
    withContext(Dispatchers.IO) { Backup.restore(context) }
