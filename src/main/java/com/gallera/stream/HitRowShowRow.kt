/*
 * Asks the requester to bring its target into view, ignoring any exception the request throws.
 */
package com.gallera.stream

import androidx.compose.foundation.relocation.BringIntoViewRequester
import kotlinx.coroutines.CoroutineScope

class HitRowShowRow(
    private val bring: BringIntoViewRequester,
) {
    suspend fun invoke(scope: CoroutineScope) {
        runCatching { bring.bringIntoView() }
    }
}
