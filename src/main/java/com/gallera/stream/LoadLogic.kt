package com.gallera.stream

import java.io.IOException
import java.net.URLDecoder
import java.net.URLEncoder

/**
 * Raw-input decisions of the load/cache layer, kept pure.
 */
object LoadLogic {

    /** Attempts after which an interrupted download is no longer resumed automatically. */
    const val MAX_AUTO = 3

    const val APPEND = 0 // stored tail can be continued with a range request
    const val RESTART = 1 // download from zero
    const val ERROR = 2 // the server said no

    /** One key=value line per pair with a value; values are URL-encoded. */
    private fun kv(vararg pairs: Pair<String, String?>): String =
        pairs.filter { it.second != null }
            .joinToString("\n") {
                "${it.first}=${URLEncoder.encode(it.second, "UTF-8")}"
            }

    /** Reverse of [kv]; null for blank or unparseable input. */
    private fun unkv(text: String?): Map<String, String>? {
        if (text.isNullOrBlank()) return null
        return try {
            text.split('\n').mapNotNull { line ->
                val i = line.indexOf('=')
                if (i <= 0) null else
                    line.substring(0, i) to URLDecoder.decode(line.substring(i + 1), "UTF-8")
            }.toMap()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * What to do with the bytes already on disk, given how the (re)download
     * answered. A byte range whose start matches the stored tail is appended;
     * a range at some other offset is an error, and any other 2xx answer
     * restarts from zero.
     */
    fun resumeAction(code: Int, contentRange: String?, have: Long): Int = when {
        code == 206 && have > 0 && rangeStart(contentRange) == have -> APPEND
        code == 206 -> ERROR
        code in 200..299 -> RESTART
        else -> ERROR
    }

    /**
     * Byte offset out of a "Content-Range: bytes START-END/TOTAL" header;
     * -1 when the header is missing or unparseable.
     */
    fun rangeStart(contentRange: String?): Long =
        contentRange?.let { Regex("bytes\\s+(\\d+)-").find(it)?.groupValues?.get(1)?.toLongOrNull() } ?: -1L

    /** Complete size out of a Content-Range header, -1 when unknown. */
    fun rangeTotal(contentRange: String?): Long =
        contentRange?.substringAfterLast('/', "")?.trim()?.toLongOrNull() ?: -1L

    /**
     * Resume request headers for [have] valid bytes, or an empty map when
     * there is no validator or nothing stored. If the request is answered
     * with a different range anyway, [resumeAction] refuses to stitch.
     */
    fun resumeHeaders(have: Long, etag: String?, lastModified: String?): Map<String, String> {
        val ifRange = validator(etag, lastModified) ?: return emptyMap()
        if (have <= 0) return emptyMap()
        return mapOf("Range" to "bytes=$have-", "If-Range" to ifRange)
    }

    /** The If-Range validator to use, or null when none is trustworthy. */
    fun validator(etag: String?, lastModified: String?): String? = when {
        !etag.isNullOrBlank() && !etag.startsWith("") -> etag
        !lastModified.isNullOrBlank() -> lastModified
        else -> null
    }

    /**
     * Whether a playlist-download failure is worth retrying automatically:
     * I/O errors and incomplete playlists.
     */
    fun retriesSequentially(error: Throwable): Boolean =
        (error is PlaylistError && error.incomplete) || error is IOException

    /** State of a download, serialized with [Pending.encode]. */
    data class Pending(
        val url: String,
        val state: String, // FAILED or RUNNING
        val attempts: Int,
        val msg: String?,
    ) {
        val interrupted: Boolean get() = state == RUNNING
        val autoResume: Boolean get() = interrupted && attempts < MAX_AUTO

        fun encode(): String =
            kv("url" to url, "state" to state, "attempts" to attempts.toString(), "msg" to msg)

        companion object {
            fun decode(text: String?): Pending? {
                val m = unkv(text) ?: return null
                return Pending(
                    url = m["url"]?.takeIf { it.isNotBlank() } ?: return null,
                    state = m["state"] ?: RUNNING,
                    attempts = m["attempts"]?.toIntOrNull() ?: 1,
                    msg = m["msg"],
                )
            }
        }
    }

    /** Sidecar state bookkeeping for a download starting at [url]. */
    fun started(previous: Pending?, url: String, auto: Boolean): Pending {
        // an automatic retry of the same url counts on from the previous attempt
        val attempts = if (auto && previous != null && previous.url == url) previous.attempts + 1 else 1
        return Pending(url, RUNNING, attempts, null)
    }

    /** Validators and charset of a stored download, serialized with [encode]. */
    data class PartInfo(
        /** urlHash of the url the bytes were taken from. */
        val urlHash: Int,
        val etag: String?,
        val lastModified: String?,
        val charset: String,
    ) {
        fun encode(): String = kv(
            "hash" to urlHash.toString(),
            "etag" to etag,
            "lastModified" to lastModified,
            "charset" to charset,
        )

        companion object {
            fun decode(text: String?): PartInfo? {
                val m = unkv(text) ?: return null
                return PartInfo(
                    urlHash = m["hash"]?.toIntOrNull() ?: return null,
                    etag = m["etag"],
                    lastModified = m["lastModified"],
                    charset = m["charset"] ?: "UTF-8",
                )
            }
        }
    }

    /** Groups of a playlist that are VOD, split by content type. */
    class VodGroups(val movies: Set<String>, val series: Set<String>)

    /**
     * Single pass over a playlist, collecting the groups its movie and series
     * items are declared in. Item URLs carry /movie/ and /series/ path
     * segments; a URL line ends the item whose #EXTINF named its group.
     */
    fun vodGroups(lines: Sequence<String>): VodGroups {
        val movies = HashSet<String>()
        val series = HashSet<String>()
        var group: String? = null
        for (line in lines) {
            val l = line.trim()
            when {
                l.startsWith("#EXTINF") -> group = groupTitle(l)?.let(::normGroup)
                l.isEmpty() || l.startsWith("#") -> {}
                else -> {
                    if (group != null) {
                        when {
                            "/movie/" in l -> movies.add(group)
                            "/series/" in l -> series.add(group)
                        }
                    }
                    group = null
                }
            }
        }
        return VodGroups(movies, series)
    }

    /** Whether any line is a VOD URL. */
    fun hasVod(lines: Sequence<String>): Boolean = lines.any { isVodLine(it) }

    /** A non-tag line whose URL contains /movie/ or /series/. */
    fun isVodLine(line: String): Boolean =
        !line.startsWith("#") && ("/movie/" in line || "/series/" in line)

    /**
     * Copies [src] to [out] without its VOD items, returning the number of
     * entries kept. The first non-empty line passes through as the header;
     * # lines after it are buffered and written or dropped together with the
     * URL line that follows them.
     */
    fun copyWithoutVod(src: Sequence<String>, out: Appendable): Int {
        var kept = 0
        val pending = ArrayList<String>(2) // buffered item start, flushed on decision
        var headerDone = false

        for (raw in src) {
            val line = raw.trimEnd('\r')
            val s = line.trim()
            if (s.isEmpty()) continue
            when {
                !headerDone && s.startsWith("") -> {
                    out.append(line).append('\n')
                    headerDone = true
                }
                s.startsWith("#") -> pending.add(line)
                else -> {
                    if (!isVodLine(s)) {
                        for (p in pending) out.append(p).append('\n')
                        out.append(line).append('\n')
                        kept++
                    }
                    pending.clear()
                }
            }
        }
        return kept
    }

    /**
     * Does this playlist look cut off at its end? Judged by its last
     * non-empty line: a tag line, or a line without "://" when the text does
     * not end with a line break.
     */
    fun tailLooksCut(raw: String): Boolean {
        val tail = raw.split(*charArrayOf()).map { it.trim('\r', ' ', '\t') }.lastOrNull { it.isNotEmpty() } ?: return false
        return if (tail.startsWith("#")) !tail.startsWith("")
        else "://" !in tail && !raw.endsWith("\n") && !raw.endsWith("\r")
    }

    /** group-title attribute value in an EXTINF line, null when absent. */
    fun groupTitle(extinf: String): String? {
        val part = "group-title=\""
        val i = extinf.indexOf(part)
        if (i < 0) return null
        val j = extinf.indexOf('"', i + part.length)
        return if (j < 0) null else extinf.substring(i + part.length, j)
    }

    /** Normalized form used everywhere a group is compared: double quotes
     * become single quotes, spacing is trimmed and matching is
     * case-insensitive. */
    fun normGroup(raw: String): String = raw.replace('"', '\'').trim().lowercase()

    /**
     * Language code for a locale language tag, lowercased; some codes are
     * mapped to another form.
     */
    fun langCodeOf(tag: String): String = when (val t = tag.lowercase()) {
        "bs" -> ""
        "cs" -> ""
        "he" -> ""
        "hr" -> ""
        "iw" -> ""
        "mk" -> ""
        "nb" -> ""
        "nn" -> ""
        "no" -> ""
        "sh" -> ""
        "sk" -> ""
        "sl" -> ""
        "sr" -> ""
        "tl", "fil" -> ""
        "cnr" -> ""
        else -> t
    }

    /**
     * Groups preselected for the system language: the language's group when
     * it is non-empty, else a fallback group when that is non-empty, plus
     * "?" and "xxx" when non-empty.
     */
    fun systemPreselect(lineup: Map<String, Int>, langCode: String): Set<String> {
        val lang = langCodeOf(langCode)
        val primary = when {
            (lineup[lang] ?: 0) > 0 -> setOf(lang)
            (lineup[""] ?: 0) > 0 -> setOf("")
            else -> emptySet()
        }
        val fallbacks = setOf("?", "xxx").filter { (lineup[it] ?: 0) > 0 }
        return primary + fallbacks
    }

    /** Whether fewer than half of the (at least five) groups are in [shown]. */
    fun missingCategories(groups: Collection<String>, shown: Set<String>): Boolean {
        val all = groups.map(::normGroup).filter(String::isNotEmpty).toSet()
        if (all.size < 5) return false
        return shown.count(all::contains) * 2 < all.size
    }

    /**
     * The picks to preselect: [systemGroup] when the playlist has it (together
     * with "?" when both are present and fit [budget]), otherwise the largest
     * group other than "?" that fits, or none.
     */
    fun preselect(
        groups: Map<String, Int>,
        cost: Map<String, Long>,
        systemGroup: String,
        budget: Long,
    ): Set<String> {
        fun fitsShown(
            cost: Map<String, Long>,
            shown: Set<String>,
            budget: Long,
            selected: Set<String>,
        ): Boolean =
            estimate(cost, shown - selected) <= budget

        val shown = groups.keys
        return when {
            systemGroup in shown -> {
                val picks = setOf(systemGroup, "?").filter { it in shown }.toSet()
                if (picks.size > 1 && fitsShown(cost, shown, budget, picks)) picks else setOf(systemGroup)
            }
            else -> groups.entries
                .filter { it.key != "?" && fitsShown(cost, shown, budget, setOf(it.key)) }
                .maxByOrNull { it.value }?.let { setOf(it.key) } ?: emptySet()
        }
    }

    /** Sum of the estimated cost of all groups outside [selected]. */
    fun estimate(cost: Map<String, Long>, selected: Set<String>): Long =
        cost.entries.sumOf { if (it.key in selected) 0L else it.value }

    fun fits(cost: Map<String, Long>, selected: Set<String>, budget: Long): Boolean =
        cost.isEmpty() || estimate(cost, selected) <= budget

    /**
     * Splits an Xtream Codes get.php URL into its base URL, username and
     * password; null when it is no such URL.
     */
    fun xtreamParts(url: String): Triple<String, String, String>? {
        val match = Regex("^(https?://[^/?#]+)/get\\.php\\?(.*)$").find(url.trim()) ?: return null
        val query = match.groupValues[2].split('&').mapNotNull { part ->
            val i = part.indexOf('=')
            if (i <= 0) null else
                part.substring(0, i) to URLDecoder.decode(part.substring(i + 1), "UTF-8")
        }.toMap()
        val username = query["username"] ?: return null
        val password = query["password"] ?: return null
        return Triple(match.groupValues[1], username, password)
    }

    const val FACTOR = 0.65
    const val SHARE = 0.4
    const val RUNNING = "run"
    const val FAILED = "fail"

    /** Byte budget derived from [limit] by [SHARE] and [FACTOR]. */
    fun budget(limit: Long): Long = (limit * SHARE / FACTOR).toLong()
}
