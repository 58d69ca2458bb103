package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.ProduceStateScope

// Episode grid: show the catalog item instantly, then lazy-load a stub's full record and
// replace the value when it loads.
suspend fun loadSeriesItem(seriesBase: Item?, ctx: Context, scope: ProduceStateScope<Item?>) {
    scope.value = seriesBase
    if (seriesBase == null || !LazySeries.isStub(seriesBase)) return
    // If the load returns null, the catalog item set above stays as the value.
    LazySeries.load(ctx, seriesBase)?.let { scope.value = it }
}
