/*
 * Formats a millisecond timestamp as text by delegating to hhmm.
 */
package com.gallera.stream

private object LiveSportCardTimeFormat : (Long) -> String {
    override fun invoke(ms: Long): String = ms.hhmm()
}
