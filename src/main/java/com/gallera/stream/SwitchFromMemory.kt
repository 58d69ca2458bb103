package com.gallera.stream

import android.content.Context

import java.util.concurrent.CancellationException

/** Mostra subito un nodo tenuto in memoria, poi carica gli extra; un errore di
 *  caricamento torna nel Result, la cancellazione no. */
internal suspend fun switchFromMemory(a: Context, u: String,
    snap: PlaylistStore.Snap): Result<Unit> {
    // show runs outside the try, so a failure while showing is thrown instead of being wrapped in
    // the Result.
    PlaylistStore.show(a, u, snap.items, snap.epg, snap.order, snap.counts, snap.bytes, snap.hidden)
    return try {
        PlaylistStore.loadExtras(a, false)
        Result.success(Unit)
    } catch (e: Throwable) { if (e is CancellationException) throw e; Result.failure(e) }
}
