package com.gallera.stream

import android.content.Context

/** Legge dalla cache su disco la lista salvata per l'URL [u]. */
internal fun switchKeepingListCached(a: Context, u: String, hidden: Set<String>):
    PlaylistCacheIO.Cached? = PlaylistStore.readCache(a, u, hidden)
