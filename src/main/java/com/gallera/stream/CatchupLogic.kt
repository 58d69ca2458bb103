/*
 * Parses catchup attributes from playlist lines into CatchupInfo records, decides whether an EPG
 * entry still lies inside the archive window, and builds an archive playback URL from a live
 * stream URL in one of five modes. fromInfo reads the attributes and hands them to finish, which
 * settles the mode and clamps the days. url dispatches on the mode, resolving templates through
 * fill and dates through format in the given time zone. merge combines per-stream day caps with
 * entries from the xmltv map, and encode/decode store the result as tab-separated lines. The only
 * shared mutable state is the attribute regex cache, which is guarded by a lock.
 */
package com.gallera.stream

import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.regex.Pattern

object CatchupLogic {

    /**
     * With an empty url the mode is kept unchecked. Otherwise, a mode of zero or below becomes XC
     * for Xtream live URLs and SHIFT for other URLs. XC on a non-Xtream URL with no source returns
     * null, because no archive URL could be built. Days are clamped, so 30 becomes 14 and 0
     * becomes 1.
     */
    private fun finish(mode: Int, days: Int, source: String, url: String): CatchupInfo? {
        if (url.isEmpty()) {
            return CatchupInfo(mode, days.coerceIn(1, MAX_DAYS), source)
        }
        val isXc = xtreamLive(url) != null
        val m = if (mode > 0) mode else if (isXc) XC else SHIFT
        if (m == XC && !isXc && source.isEmpty()) return null
        if (m == DEFAULT) {
            if (source.isEmpty() && !isXc) {
                return CatchupInfo(SHIFT, days.coerceIn(1, MAX_DAYS))
            }
        }
        return CatchupInfo(m, days.coerceIn(1, MAX_DAYS), source)
    }

    // ---- how an archived click becomes a URL (pure) ---------------

    fun canPlay(info: CatchupInfo?, start: Long, end: Long, nowSec: Long): Boolean {
        // Rejects programmes that start within the last minute, and programmes older than the
        // archive depth plus 30 minutes of grace. For example, with days=3 and now=1,000,000, the
        // earliest allowed start is 1,000,000-259,200-1,800=739,000.
        if (info == null || info.days <= 0 || end <= start) return false
        val t = nowSec
        if (start > t - 60L) return false
        return start >= t - info.days.toLong() * 86_400L - 1800L
    }

    fun url(
        info: CatchupInfo,
        streamUrl: String,
        start: Long,
        end: Long,
        nowSec: Long,
        tz: TimeZone,
    ): String? {
        // The 60-second floor keeps the XC minute count at least 1 and the Flussonic duration
        // non-zero.
        val d = (end - start).coerceAtLeast(60L)
        return when (info.mode) {
            XC -> {
                if (info.source.isNotEmpty()) return fill(info.source, start, end, nowSec, tz)
                val u = xtreamLive(streamUrl) ?: return null
                // Rounds up to whole minutes, so 61 s becomes 2.
                val durMin = (d + 59L) / 60L
                val ext = if (u.ext == "m3u8") "m3u8" else "ts"
                val stamp = stamp(start, tz)
                buildString {
                    append(u.host); append("/timeshift/")
                    append(u.user); append('/'); append(u.pass); append('/')
                    append(durMin); append('/'); append(stamp); append('/')
                    append(u.id); append('.'); append(ext)
                }
            }
            DEFAULT -> {
                if (info.source.isNotEmpty()) return fill(info.source, start, end, nowSec, tz)
                // Recurses with a copy switched to XC; the source is empty, so the XC branch
                // builds the timeshift path.
                if (xtreamLive(streamUrl) != null) return url(info.xc(), streamUrl, start, end, nowSec, tz)
                shift(streamUrl, start, nowSec)
            }
            // Tries the Flussonic path rewrite first and falls back to the template only when that
            // rewrite yields null.
            FLUSSONIC -> flussonic(streamUrl, start, d) ?: info.source.takeIf { it.isNotEmpty() }
                ?.let { fill(it, start, end, nowSec, tz) }
            APPEND -> {
                val tpl = info.source.ifEmpty { "?utc={utc}&lutc={lutc}" }
                val resolved = fill(tpl, start, end, nowSec, tz)
                val pathQuery = if (streamUrl.contains('?') && resolved.startsWith("?")) "&" + resolved.substring(1) else resolved
                streamUrl + pathQuery
            }
            SHIFT -> shift(streamUrl, start, nowSec)
            else -> null
        }
    }

    private fun CatchupInfo.xc() = copy(mode = XC)

    private fun shift(streamUrl: String, start: Long, nowSec: Long): String {
        val sep = if (streamUrl.contains('?')) "&" else "?"
        // Both values are raw epoch seconds.
        return streamUrl + sep + "utc=" + start + "&lutc=" + nowSec
    }

    /**
     * The query is split off and reattached unchanged. A last slash below index 8 means no path
     * segment follows the host. For example, ".../ch/index.m3u8?t=1" with start 1000 and a
     * duration of 3600 becomes ".../ch/index-1000-3600.m3u8?t=1". The .ts form ignores the
     * duration.
     */
    private fun flussonic(streamUrl: String, start: Long, durSec: Long): String? {
        val q = streamUrl.indexOf('?')
        val path = if (q >= 0) streamUrl.substring(0, q) else streamUrl
        val query = if (q >= 0) streamUrl.substring(q) else ""
        val slash = path.lastIndexOf('/')
        if (slash < 8) return null
        val base = path.substring(0, slash)
        val file = path.substring(slash + 1)
        val startAt = start; val dur = durSec
        if (file.endsWith(".m3u8")) {
            val stem = file.removeSuffix(".m3u8")
            return base + "/" + stem + "-" + startAt + "-" + dur + ".m3u8" + query
        }
        if (file == "mpegts" || file.endsWith(".ts")) {
            return base + "/timeshift_abs-" + startAt + ".ts" + query
        }
        return null
    }

    /**
     * Gives a four-digit year and zero-padded month, day, hour and minute, separated by the
     * literal dashes and colon.
     */
    fun stamp(start: Long, tz: TimeZone) = format(start, tz, "Y-m-d:H-M")

    /**
     * Placeholders are {name}, ${name} or {name:fmt}, and names are matched case-insensitively.
     */
    fun fill(template: String, start: Long, end: Long, nowSec: Long, tz: TimeZone): String =
        PH.replace(template) { m ->
            val key = m.groupValues[1]
            val fmt = m.groupValues[2]
            val k = key.lowercase()
            val v: Long? = when (k) {
                "utc", "start" -> start
                "end", "utcend" -> end
                "now", "timestamp", "lutc" -> nowSec
                "duration" -> end - start
                "offset" -> nowSec - start
                else -> null
            }
            when {
                // An unknown single-letter key from YmdHMS, such as {Y}, formats the start time.
                v == null && key.length == 1 && key[0] in "YmdHMS" -> format(start, tz, key)
                // Any other unknown placeholder is left exactly as written.
                v == null -> m.value
                fmt.isEmpty() -> v.toString()
                else -> {
                    val d = fmt.toLongOrNull()
                    when {
                        // A positive numeric fmt divides the value, so {duration:60} with 5400 s
                        // gives 90.
                        d != null && d > 0 -> (v / d).toString()
                        // For duration and offset, a non-numeric fmt is ignored rather than
                        // treated as a date pattern.
                        k in setOf("duration", "offset") -> v.toString()
                        else -> format(v, tz, fmt)
                    }
                }
            }
        }

    fun format(epochSec: Long, tz: TimeZone, spec: String): String {
        // Only the six letters are replaced and every other character is copied. The year is not
        // padded.
        val c = Calendar.getInstance(tz).apply { timeInMillis = epochSec * 1000L }
        val sb = StringBuilder()
        for (ch in spec) {
            sb.append(when (ch) {
                'Y' -> c.get(Calendar.YEAR).toString()
                'm' -> two(c.get(Calendar.MONTH) + 1)
                'd' -> two(c.get(Calendar.DAY_OF_MONTH))
                'H' -> two(c.get(Calendar.HOUR_OF_DAY))
                'M' -> two(c.get(Calendar.MINUTE))
                'S' -> two(c.get(Calendar.SECOND))
                else -> ch.toString()
            })
        }
        return sb.toString()
    }

    private fun two(i: Int) = if (i < 10) "0$i" else i.toString()

    // ---- EPG plumbing: merge / encode / decode ---------------------

    fun merge(
        urls: Map<String, String>,
        caps: Map<String, Int>,
        xmltv: Map<String, CatchupInfo>,
    ): Map<String, CatchupInfo> {
        // Caps are looked up by Xtream stream id; zero or negative caps are skipped. Entries from
        // xmltv overwrite any key already filled.
        val out = HashMap<String, CatchupInfo>()
        if (caps.isNotEmpty()) {
            for ((key, url) in urls) {
                val u = xtreamLive(url) ?: continue
                val d = caps[u.id] ?: continue
                if (d > 0) out[key] = CatchupInfo(XC, d.coerceAtMost(MAX_DAYS))
            }
        }
        out.putAll(xmltv)
        return out
    }

    fun encode(map: Map<String, CatchupInfo>): String = buildString {
        for ((k, v) in map) {
            // Tabs and newlines in the source become spaces, so each record stays one line of four
            // fields.
            append(k).append('\t').append(v.mode).append('\t').append(v.days).append('\t')
                .append(v.source.replace('\t', ' ').replace('\n', ' ')).append('\n')
        }
    }

    fun decode(text: String): Map<String, CatchupInfo> {
        val out = HashMap<String, CatchupInfo>()
        for (line in text.lines()) {
            val f = line.split('\t')
            // Lines with too few fields, an empty key, a non-numeric or out-of-range mode, or days
            // of zero or below are skipped. A later duplicate key replaces an earlier one.
            if (f.size < 3 || f[0].isEmpty()) continue
            val mode = f[1].toIntOrNull() ?: continue
            val days = f[2].toIntOrNull() ?: continue
            if (mode !in 1..FLUSSONIC || days <= 0) continue
            out[f[0]] = CatchupInfo(mode, days.coerceAtMost(MAX_DAYS), if (f.size > 3) f[3] else "")
        }
        return out
    }

    fun fromInfo(line: String, url: String, prev: CatchupInfo? = null): CatchupInfo? {
        val hint = mentions(line)
        // A line without catchup hints yields prev re-resolved against this url, or null when
        // there is no prev.
        if (!hint && prev == null) return null
        val type = if (hint) attr(line, "catchup") ?: attr(line, "catchup-type") else null
        val daysA = if (hint) attr(line, "catchup-days") ?: attr(line, "timeshift")
            ?: attr(line, "tvg-rec") else null
        val src = (if (hint) attr(line, "catchup-source") else null).orEmpty()
        if (type == null && daysA == null && src.isEmpty()) {
            prev ?: return null
            return finish(prev.mode, prev.days, prev.source, url)
        }
        val d = daysA?.trim()?.toIntOrNull()
        // An explicit day count of zero or below disables catchup.
        if (d != null && d <= 0) return null
        // Mode -1 makes finish choose between XC and SHIFT from the url.
        val mode = modeOf(type) ?: when {
            src.isNotEmpty() -> DEFAULT
            prev != null -> prev.mode
            else -> -1
        }
        // Days come from this line first, then from prev, then from the default.
        val days = d ?: prev?.days ?: DEFAULT_DAYS
        val source = src.ifEmpty { prev?.source.orEmpty() }
        return finish(mode, days, source, url)
    }

    /**
     * A loose, case-insensitive gate; attr then requires exact attribute syntax.
     */
    fun mentions(line: String): Boolean =
        line.contains("catchup", true) || line.contains("timeshift=", true)
            || line.contains("tvg-rec=", true)

    fun modeOf(s: String?): Int? =
        when (s?.trim()?.lowercase(Locale.ROOT)) {
            "xc" -> XC; "default" -> DEFAULT; "flussonic", "fs", "flussonic-hls", "flussonic-ts" -> FLUSSONIC
            "append" -> APPEND; "shift", "timeshift" -> SHIFT
            else -> null
        }

    /**
     * The name must follow whitespace or the line start, so "timeshift" does not match
     * "x-timeshift=". Name matching is case-sensitive.
     */
    private fun attr(line: String, name: String): String? {
        // HashMap is not thread-safe, so lookups and inserts happen under the lock; each name's
        // regex is compiled once.
        val re = synchronized(ATTR_CACHE) {
            ATTR_CACHE.getOrPut(name) {
                Regex("(?:^|\\s)" + Pattern.quote(name) + "=\"([^\"]*)\"")
            }
        }
        return re.find(line)?.groupValues?.get(1)
    }

    private val ATTR_CACHE = HashMap<String, Regex>()

    // ---- helpers -------------------------------------------------------------

    fun archived(info: CatchupInfo?, list: List<EpgEntry>, nowSec: Long): List<EpgEntry> =
        list.filter { canPlay(info, it.start, it.end, nowSec) && it.end <= nowSec }
            .sortedByDescending { it.start }

    /**
     * If an entry with exactly this start exists, the result is the entry delta places away in
     * start order, or null past either end. Otherwise it is the nearest entry after (delta>0) or
     * before.
     */
    fun neighbour(list: List<EpgEntry>, start: Long, delta: Int): EpgEntry? {
        val s = list.sortedBy { it.start }
        val i = s.indexOfFirst { it.start == start }
        return if (i < 0) if (delta > 0) s.firstOrNull { it.start > start } else s.lastOrNull { it.start < start }
            else s.getOrNull(i + delta)
    }

    /**
     * "true" gives 1; other non-numeric text and null give 0.
     */
    fun apiInt(s: String?): Int =
        s?.trim()?.let { t -> t.toIntOrNull() ?: if (t.equals("true", true)) 1 else 0 } ?: 0

    // ---- Xtream id (shared with catchup caps) --------------------------------

    fun xtreamLive(url: String): XtreamLive? {
        val m = LIVE_RE.find(url.trim()) ?: return null
        // Matches whose user segment is movie, series or timeshift are not treated as live.
        if (m.groupValues[2] == "movie" || m.groupValues[2] == "series"
            || m.groupValues[2] == "timeshift") return null
        return XtreamLive(m.groupValues[1], m.groupValues[2], m.groupValues[3], m.groupValues[4],
            m.groupValues[5].ifEmpty { "ts" })
    }

    private val LIVE_RE = Regex(
        "^(https?://[^/]+)/(?:live/)?([^/]+)/([^/]+)/(\\d+)(?:\\.(\\w+))?(?:\\?.*)?$")

    /**
     * Keys are word characters only; the optional fmt runs up to the closing brace.
     */
    private val PH = Regex("\\$?\\{(\\w+)(?::([^}]*))?\\}")

    const val DEFAULT_DAYS = 3
    const val MAX_DAYS = 14

    // catchup modes
    const val XC = 1; const val DEFAULT = 2; const val APPEND = 3; const val SHIFT = 4
    /**
     * The highest mode value; decode uses it as the upper bound of valid modes.
     */
    const val FLUSSONIC = 5
}
