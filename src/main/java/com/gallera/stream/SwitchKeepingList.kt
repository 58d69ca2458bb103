package com.gallera.stream

import android.content.Context

import java.util.concurrent.CancellationException

/** Mostra la lista letta dalla cache su disco, poi carica gli extra; un errore di
 *  caricamento torna nel Result, la cancellazione no. */
internal suspend fun switchKeepingList(a: Context, u: String,
    cached: PlaylistCacheIO.Cached, hidden: Set<String>): Result<Unit> {
    // hidden comes from the caller rather than from cached, and show sits outside the try, so its
    // failure is thrown, not wrapped.
    PlaylistStore.show(a, u, cached.items, cached.epg, cached.order, cached.counts, cached.bytes, hidden)
    return try {
        PlaylistStore.loadExtras(a, fastRefresh = false)
        Result.success(Unit)
    } catch (e: Throwable) { if (e is CancellationException) throw e; Result.failure(e) }
}
