package com.gallera.stream

/**
 * How a channel's replay is described: catch-up mode, days of archive and source.
 */
data class CatchupInfo(val mode: Int, val days: Int, val source: String = "")
