/*
 * Classifies stream URLs as live: a /live/ path in any case, or a numeric last segment, optionally
 * ending in .ts or .m3u8, under at least two folders, unless /movie/ or /series/ appears.
 */
package com.gallera.stream

object LiveUrlLogic {
    fun isLiveUrl(url: String): Boolean =
        url.contains("/live/", ignoreCase = true)

    fun isXtreamLiveTail(url: String): Boolean {
        val qi = url.indexOf('?')
        val end = if (qi >= 0) qi else url.length
        val slash = url.lastIndexOf('/', end - 1)
        if (slash < 0 || slash + 1 >= end) return false
        val dot = url.lastIndexOf('.', end - 1)
        val cut = if (dot > slash) {
            val ext = url.substring(dot + 1, end)
            if (!ext.equals("ts", true) && !ext.equals("m3u8", true)) return false
            dot
        } else end
        for (i in slash + 1 until cut) {
            val c = url[i]
            if (c !in '0'..'9') return false
        }
        if (cut <= slash + 1) return false
        var segs = 0
        val p = url.indexOf("://").let { if (it < 0) 0 else it + 3 }
        for (i in p until slash) if (url[i] == '/') segs++
        return segs >= 2
    }

    fun isLive(url: String): Boolean {
        // These checks are case-sensitive, unlike the /live/ match.
        if (url.contains("/movie/") || url.contains("/series/")) return false
        return isLiveUrl(url) || isXtreamLiveTail(url)
    }
}
