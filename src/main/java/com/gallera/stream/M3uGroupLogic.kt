package com.gallera.stream

/** Pure helpers for reading a channel's group from M3U lines. */
object M3uGroupLogic {

    /** The group name from an `#EXTGRP:NAME` line, or null if absent or empty. */
    fun fromExtGrp(trimmed: String): String? =
        if (trimmed.startsWith("#EXTGRP:", ignoreCase = true))
            /**
             * Index 8 is the length of "#EXTGRP:", so the name starts right after the colon.
             */
            trimmed.substring(8).trim().takeIf { it.isNotEmpty() }
        else null

    /** Attribute keys that carry the channel group inline. */
    private val KEYS = listOf("group-title", "tvg-group")

    /** Reads a `group-title=...` / `tvg-group=...` attribute off an #EXTINF line (quoted with `"` or `'`). */
    fun fromInfo(extinf: String): String? {
        // Search order sets priority: group-title before tvg-group, exact case before any case,
        // and double quotes before single quotes. The first non-blank value wins.
        for (key in KEYS) for (ignoreCase in arrayOf(false, true)) for (q in charArrayOf('"', '\'')) {
            val marker = "$key=$q"
            val start = extinf.indexOf(marker, ignoreCase = ignoreCase)
            if (start < 0) continue
            val end = extinf.indexOf(q, start + marker.length)
            // A value whose closing quote is missing is skipped.
            if (end < 0) continue
            val value = extinf.substring(start + marker.length, end)
            if (value.isNotBlank()) return value
        }
        return null
    }

}
