/*
 * Forwards every argument to fromLocal and returns its Boolean result unchanged.
 */
package com.gallera.stream

import android.content.Context

internal suspend fun PlaylistStore.loadInnerR(
    c: Context,
    u: String,
    skipNetworkWhenCached: Boolean,
    ask: Boolean,
): Boolean = fromLocal(c, u, skipNetworkWhenCached, ask)
