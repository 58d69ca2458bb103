/*
 * Passes each change of bbOnState to HomeScreen22Collector.
 */
package com.gallera.stream

import androidx.compose.runtime.snapshotFlow

internal suspend fun watchBillboardOn(bbOnState: androidx.compose.runtime.State<Boolean>) {
    // Suspends until cancelled.
    snapshotFlow { bbOnState.value }.collect(HomeScreen22Collector)
}
