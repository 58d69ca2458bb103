/*
 * Returns a channel's EPG entries straight from EpgFull.getNoCache.
 */
package com.gallera.stream

private suspend fun epgNoCacheWorker(ch: Item): List<EpgEntry> {
    return EpgFull.getNoCache(ch)
}
