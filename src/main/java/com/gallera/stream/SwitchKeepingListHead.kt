package com.gallera.stream

import android.content.Context

/** Legge l'intestazione della lista per l'URL [u]. */
internal fun switchKeepingListHead(a: Context, u: String): String? =
    PlaylistStore.readHeader(a, u)
