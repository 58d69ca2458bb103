/*
 * Deletes each given file, its temp counterpart and the raw file's ".apivod" sibling, ignoring
 * failures.
 */
package com.gallera.stream

import android.content.Context
import java.io.File

internal suspend fun reloadFromScratch(files: List<File>, c: Context, u: String) {
    (files + files.map { PlaylistStore.tmp(it) } + File(PlaylistStore.rawFile(c, u).path + ".apivod")).forEach { runCatching { it.delete() } }
}
