/*
 * Reads cached TV season data, returning null if the file is missing, three or more days old, or
 * fails to parse.
 */
package com.gallera.stream

import java.io.File

internal fun MetaRepo.cachedSeasons(file: File) = runCatching {
    if (!file.exists()) return@runCatching null
    if (System.currentTimeMillis() - file.lastModified() >= 3 * 86_400_000L) return@runCatching null
    tvSeasonsParse(file.readText())
}.getOrNull()
