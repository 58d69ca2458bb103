package com.gallera.stream

import android.content.Context

import java.util.concurrent.CancellationException

/**
 * Reloads the extras; cancellation is rethrown, any other failure is returned in the result.
 */
suspend fun reapplyLanguages(ctx: Context): Result<Unit> = runCatching {
    // Extras reload without applying the language override.
    PlaylistStore.loadExtras(ctx, applyLangOverride = false)
}.onFailure { if (it is CancellationException) throw it }
