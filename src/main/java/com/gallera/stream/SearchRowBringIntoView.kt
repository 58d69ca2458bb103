package com.gallera.stream

import androidx.compose.foundation.relocation.BringIntoViewRequester

// failures while bringing the row into view are ignored
private suspend fun bringIntoViewOnce(bring: BringIntoViewRequester) =
    try { bring.bringIntoView() } catch (_: Throwable) {}
