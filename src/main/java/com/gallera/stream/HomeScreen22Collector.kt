/*
 * Writes each emitted Boolean into Billboard.active, so the flag follows the latest value of
 * whatever flow this collects.
 */
package com.gallera.stream

import kotlinx.coroutines.flow.FlowCollector

object HomeScreen22Collector : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) { Billboard.active = value }
}
