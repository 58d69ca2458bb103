/*
 * Writes season text to a file, returning a Result instead of throwing on failure.
 */
package com.gallera.stream

import java.io.File

internal fun MetaRepo.writeSeasonsText(file: File, body: String) =
    runCatching { file.writeText(body) }
