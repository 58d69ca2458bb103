/*
 * Holds a Compose-observed done flag and an optional coroutine Job slot, timer.
 */
package com.gallera.stream

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.Job

internal class LongOk
{
    var done by mutableStateOf(false)

    var timer: Job? = null
}
