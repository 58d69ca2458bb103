/*
 * Hands ctx and u to PlaylistStore.load with its flag set to false.
 */
package com.gallera.stream

import android.content.Context

suspend fun reloadPlaylist(ctx: Context, u: String) { PlaylistStore.load(ctx, u, false) }
