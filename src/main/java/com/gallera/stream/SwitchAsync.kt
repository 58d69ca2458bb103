package com.gallera.stream

import android.content.Context

/** Passa al nodo [i] in background, col valore predefinito del terzo parametro. */
internal suspend fun switchAsync(a: Context, i: Int) { PlaylistStore.switchTo(a, i) }
