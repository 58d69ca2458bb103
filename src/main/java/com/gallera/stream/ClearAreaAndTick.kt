/*
 * Clears one storage area on the IO dispatcher, then increments the tick state only after the
 * clear has returned.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun clearAreaAndTick(ctx: Context, area: General.Area, tick: MutableIntState) {
    withContext(Dispatchers.IO) { General.clearArea(ctx, area) }
    tick.intValue = tick.intValue + 1
}
