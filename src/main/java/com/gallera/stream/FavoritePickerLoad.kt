/*
 * Runs the team preload on the IO dispatcher and suspends the caller until it finishes.
 */
package com.gallera.stream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun favoritePickerLoad(): Any {
    return withContext(Dispatchers.IO) { favoritePickerPreload() }
}
