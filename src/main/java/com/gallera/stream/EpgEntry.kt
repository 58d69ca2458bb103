/*
 * Holds one programme guide listing, with title, description and airing window in epoch seconds.
 */
package com.gallera.stream

/**
 * Epg.current treats an entry as airing when start is at or before now and end is after now.
 */
data class EpgEntry(val title: String, val desc: String, val start: Long, val end: Long)
