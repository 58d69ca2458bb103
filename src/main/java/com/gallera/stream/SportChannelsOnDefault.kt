/*
 * Computes sport channels from the live list on Dispatchers.Default, suspending the caller until
 * done.
 */
package com.gallera.stream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun sportChannelsOnDefault(live: List<Item>) =
    withContext(Dispatchers.Default) { SportLogic.sportChannels(live) }
