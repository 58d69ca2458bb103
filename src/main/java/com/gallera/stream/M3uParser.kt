/*
 * Parses M3U/M3U8 playlist text into live, movie and series items, together with per-language
 * title and byte counts. entries() walks the lines and pairs each URL line with the #EXTINF line
 * before it. classify() then picks the kind and language and adds the entry to Stats. parseLines()
 * builds movie and live items at once, but collects series episodes in SeriesAcc buffers keyed by
 * title; only after the last line are these sorted into episodes, and duplicate episodes become
 * quality-ranked variants. The cheap character scans (mayHaveQuality, mayHaveTag, mayBeEpisode,
 * hasDoubleSpace) let most names skip the regex they guard.
 */
package com.gallera.stream

import java.io.Reader

/**
 * M3U/M3U8 → Einträge (Live, Filme, Serien) samt Statistik pro Sprache.
 */
object M3uParser {

    /**
     * Group 1 is the lazy title before the season marker, group 2 the season (1–2 digits), group 3
     * the episode (1–4 digits); for example, "Dark.S01.E03" gives "Dark", "01" and "03".
     */
    private val SE = Regex("^(.*?)[\\s._-]*[Ss](\\d{1,2})[\\s._-]*[Ee](\\d{1,4})")
    /**
     * Matches a year from 1900 to 2099 in round or square brackets, for example "Heat (1995)"
     * gives 1995.
     */
    private val YEAR = Regex("[\\(\\[]((?:19|20)\\d{2})[\\)\\]]")
    /**
     * Anchored at the start, so replace() removes only one leading code such as "DE | " or "EN:".
     */
    private val PREFIX = Regex("^\\s*[A-Za-z]{2,3}\\s*[|:]\\s*")
    /**
     * Same shape as PREFIX, but captures the code; it is used for the per-episode language tag.
     */
    private val LANG = Regex("^\\s*([A-Za-z]{2,3})\\s*[|:]")
    /**
     * Removes each non-nested bracketed part, so "Dark (2017) [DE]" becomes "Dark  " with a double
     * space that clean() collapses later.
     */
    private val BRACKETS = Regex("[\\(\\[][^\\)\\]]*[\\)\\]]")
    private val TAGS = Regex("\\b(4K|UHD|FHD|HD|HEVC|H265|1080p|720p|MULTI|GERMAN|DUAL)\\b", RegexOption.IGNORE_CASE)
    private val SPACES = Regex("\\s{2,}")
    /**
     * This is a substring match, so a group such as "Filme DE" or "VOD Kids" counts as VOD.
     */
    private val VOD_GROUP = Regex("film|movie|vod|kino|cinema", RegexOption.IGNORE_CASE)

    /**
     * quality() tries these three in order, so the highest tier found wins.
     */
    private val Q4K = Regex("\\b(4K|UHD|2160p?)\\b", RegexOption.IGNORE_CASE)
    private val QFHD = Regex("\\b(FHD|1080[pi]?)\\b", RegexOption.IGNORE_CASE)
    private val QHD = Regex("\\b(HD|720p?)\\b", RegexOption.IGNORE_CASE)

    /**
     * Returns the text between `key="` and the next quote for the first occurrence of that needle
     * anywhere in the line, or null if it is absent or unclosed; for example, `group-title="News"`
     * gives News. The value is not unescaped.
     */
    private fun attr(info: String, key: String): String? {
        val needle = "$key=\""
        val i = info.indexOf(needle)
        if (i < 0) return null
        val start = i + needle.length
        val end = info.indexOf('"', start)
        return if (end < 0) null else info.substring(start, end)
    }

    /**
     * Joins name and group so that a tier in either one counts. "Dark FHD" in group "Serien 4K"
     * gives 4K, because Q4K is tested first.
     */
    private fun quality(name: String, group: String): String? {
        if (!mayHaveQuality(name) && !mayHaveQuality(group)) return null
        val s = "$name $group"
        return when {
            Q4K.containsMatchIn(s) -> "4K"
            QFHD.containsMatchIn(s) -> "FHD"
            QHD.containsMatchIn(s) -> "HD"
            else -> null
        }
    }

    /** Sortierrang einer Qualitätsstufe (höher = besser). */
    private fun rank(q: String?): Int = when (q) {
        "4K" -> 4
        "FHD" -> 3
        "HD" -> 2
        else -> 1
    }

    /**
     * Schneller Vor-Filter für quality(): ohne (1080|720|2160) und ohne
     * (4K|HD|UHD) passt keines der Qualitätsmuster.
     */
    internal fun mayHaveQuality(s: String): Boolean {
        // Scans once for 1080, 2160, 720, 4k, hd or uhd, ignoring case. Every match of Q4K, QFHD
        // or QHD contains one of these, so false means quality() can return null without running
        // any regex.
        var i = 0
        val n = s.length
        while (i < n) {
            when (s[i]) {
                '1' -> if (n - i >= 4 && s.startsWith("1080", i)) return true
                '2' -> if (n - i >= 4 && s.startsWith("2160", i)) return true
                '7' -> if (n - i >= 3 && s.startsWith("720", i)) return true
                '4' -> if (i + 1 < n && (s[i + 1] == 'k' || s[i + 1] == 'K')) return true
                'H', 'h' -> if (i + 1 < n && (s[i + 1] == 'D' || s[i + 1] == 'd')) return true
                'U', 'u' -> if (i + 2 < n && (s[i + 1] == 'h' || s[i + 1] == 'H')
                    && (s[i + 2] == 'd' || s[i + 2] == 'D')) return true
            }
            i++
        }
        return false
    }

    /** Vor-Filter für clean(): das TAGS-Muster enthält eines dieser Tokens. */
    internal fun mayHaveTag(s: String): Boolean {
        // The quality scan already covers 4K, UHD, FHD, HD, 1080p and 720p; the remaining TAGS
        // words are checked case-insensitively here.
        if (mayHaveQuality(s)) return true
        return s.contains("hevc", true) || s.contains("h265", true)
            || s.contains("multi", true) || s.contains("german", true)
            || s.contains("dual", true)
    }

    /**
     * Gibt es im Namen zwei Leerraumzeichen hintereinander? Zeichen-weise wie
     * `\s{2,}`: `\s` = ASCII space, \t \n \v \f \r.
     */
    internal fun hasDoubleSpace(s: String): Boolean {
        var prev = false
        for (c in s) {
            // Code 11 is \v and code 12 is \f, matching the set described above.
            val ws = c == ' ' || c == '\t' || c == '\n' || c == 11.toChar() ||
                c == 12.toChar() || c == '\r'
            if (ws) {
                // Any non-whitespace character resets prev, so only two adjacent whitespace
                // characters return true.
                if (prev) return true
                prev = true
            } else prev = false
        }
        return false
    }

    /**
     * A URL that ends in a video file extension is never treated as live, whatever LiveUrlLogic
     * says.
     */
    internal fun isLiveUrl(timeshiftUrl: String): Boolean =
        !isVideoFile(timeshiftUrl) && LiveUrlLogic.isLive(timeshiftUrl)

    /** Gibt es `.mp4`, `.mkv` oder `.avi` am Ende oder vor einem `?`? */
    internal fun isVideoFile(url: String): Boolean {
        // Checks every dot; i + 4 is the position just after a three-letter extension, which must
        // be the end or a '?'. For example, "x/film.MKV?t=1" is true, but "a.mp4.ts" is false,
        // because after ".mp4" comes another dot.
        var i = url.indexOf('.')
        while (i >= 0) {
            val after = i + 4
            if (after <= url.length && (after == url.length || url[after] == '?')) {
                if (url.regionMatches(i + 1, "mp4", 0, 3, true) ||
                    url.regionMatches(i + 1, "mkv", 0, 3, true) ||
                    url.regionMatches(i + 1, "avi", 0, 3, true)) {
                    return true
                }
            }
            i = url.indexOf('.', i + 1)
        }
        return false
    }

    /** Vor-Filter für SE: ein `S`/`s` direkt gefolgt von einer Ziffer. */
    internal fun mayBeEpisode(s: String): Boolean {
        // Tracks the next 'S' and the next 's' separately, tests the earlier of the two, and
        // advances only that one. "Season 2 S02E01" checks index 0, then 3, then 9, where '0'
        // follows and the result is true.
        var upper = s.indexOf('S')
        var lower = s.indexOf('s')
        while (upper >= 0 || lower >= 0) {
            val i = if (upper < 0) lower else if (lower < 0) upper else minOf(upper, lower)
            val next = i + 1
            if (next < s.length && s[next] in '0'..'9') return true
            if (i == upper) {
                upper = s.indexOf('S', next)
            } else {
                lower = s.indexOf('s', next)
            }
        }
        return false
    }

    /**
     * One playlist entry: the raw #EXTINF line, the name after its last comma, the resolved group,
     * and the URL line.
     */
    class Entry(val info: String, val name: String, val group: String, val url: String)

    /**
     * One episode decoded back out of a SeriesAcc, ready for sorting and variant grouping.
     */
    class EpRaw(
        val season: Int,
        val num: Int,
        val url: String,
        val label: String,
        val q: String?,
        val lang: String?,
    )

    /**
     * Per-parse caches for language and VOD lookups, keyed by group name; a parse must use one
     * instance throughout.
     */
    class LangOf(private val pool: StringPool) {
        private val byGroup = HashMap<String, String>()
        private val vodByGroup = HashMap<String, Boolean>()
        fun of(group: String, name: String, live: Boolean): String {
            // A null detection is cached as "", so a group without a tag is detected once and then
            // falls back to the name-based lookup, which is not cached because names vary.
            val tag = byGroup.getOrPut(group) { LangTagLogic.detect(group) ?: "" }
            return if (tag.isNotEmpty()) tag else pool.of(LangTagLogic.of("", name, live))
        }

        fun vod(group: String): Boolean =
            vodByGroup.getOrPut(group) { VOD_GROUP.containsMatchIn(group) }
    }

    /**
     * Returns null for separator lines. Otherwise it picks the kind in this order: live URL, then
     * a "/movie/" path, then an SxxEyy name or "/series/" path, then non-VOD as live, else movie.
     * For example, a "/series/…/5.mkv" URL named "Dark S01E02" is not live, because it is a video
     * file, and becomes SERIES.
     */
    private fun classify(e: Entry, stats: Stats, langOf: LangOf): Kinded? {
        if (isSeparator(e.name)) return null
        val se = if (mayBeEpisode(e.name)) SE.find(e.name) else null
        val url = e.url
        val seriesVod = url.contains("/series/")
        val vod = url.contains("/movie/") || isVideoFile(url) || langOf.vod(e.group)
        val live = isLiveUrl(url)
        // A URL containing both "/movie/" and "/series/" is not forced to MOVIE here.
        val movieVod = url.contains("/movie/") && !seriesVod
        val kind = when {
            live -> Kind.LIVE
            movieVod -> Kind.MOVIE
            se != null || seriesVod -> Kind.SERIES
            !vod -> Kind.LIVE
            else -> Kind.MOVIE
        }
        val lang = langOf.of(e.group, e.name, kind == Kind.LIVE)
        // Uses the text before SxxEyy, lowercased, so that all episodes of one show share one
        // Stats key.
        val seriesName = if (kind == Kind.SERIES) {
            (se?.groupValues?.get(1) ?: e.name).trim().lowercase()
        } else null
        // Counts one line break after the #EXTINF line and one after the URL line.
        stats.add(lang, e.info.length + e.url.length + 2 /* '\n' */, seriesName)
        // Returns the SE match so that parseLines does not run the regex a second time.
        return Kinded(kind, lang, se)
    }

    class Kinded(
        val kind: Kind,
        val lang: String,
        val se: MatchResult?,
    )

    /** Größen- und Titelzahlen je Sprache aus `#EXTINF`- und URL-Zeilen. */
    class Stats {
        /**
         * Titles and approximate playlist bytes per language.
         */
        val titles = HashMap<String, Int>()
        val bytes = HashMap<String, Long>()

        /** Je Sprache je Serie (lowercase) zählt nur EIN Titel. */
        val series = HashSet<String>()

        /**
         * Returns the map itself, not a copy.
         */
        fun counts(): Map<String, Int> = titles

        fun add(lang: String, bytes: Int, seriesName: String?) {
            this.bytes[lang] = (this.bytes[lang] ?: 0L) + bytes
            if (seriesName != null && !series.add("$lang\u0001$seriesName")) return
            titles[lang] = (titles[lang] ?: 0) + 1
        }
    }

    /**
     * Sammelt die Folgen einer Serie kompakt: die URLs werden als gemeinsamer
     * Präfix plus UTF-8-Rest in einem Bytepuffer gehalten.
     */
    class SeriesAcc(
        val title: String,
        val logo: String?,
        val group: String,
        val q: String?,
        val lang: String,
        val dist: String? = null,
        val placeholder: Boolean = false,
    ) {
        /**
         * done is set by free(); pid, pyear, split and base are filled in by parseLines when the
         * accumulator is created.
         */
        var done = false
        var n = 0
        var pid: String? = null
        var pyear: Int? = null
        var split = false
        var sufLen = 0
        var base = ""
        /**
         * Parallel arrays, one slot per episode for indices below n; they all grow together.
         */
        var ss = IntArray(4)
        var nn = IntArray(4)
        var pre = arrayOfNulls<String>(4)
        var lab = arrayOfNulls<String>(4)
        var qq = arrayOfNulls<String>(4)
        var vl = arrayOfNulls<String>(4)
        /**
         * sufEnd[i] is the end offset of episode i's URL remainder in suf, and the start is the
         * previous end.
         */
        var sufEnd = IntArray(4)
        var suf = ByteArray(32)

        /**
         * Expects url to begin with prefix, because only the rest is stored as UTF-8 bytes.
         */
        fun add(season: Int, num: Int, prefix: String, url: String, label: String, q: String?, lang: String?) {
            if (n == ss.size) {
                // Doubles the capacity, starting from 4, for all per-episode arrays at once.
                val cap = n * 2
                ss = ss.copyOf(cap)
                nn = nn.copyOf(cap)
                pre = pre.copyOf(cap)
                lab = lab.copyOf(cap)
                qq = qq.copyOf(cap)
                vl = vl.copyOf(cap)
                sufEnd = sufEnd.copyOf(cap)
            }
            val bytes = url.substring(prefix.length).toByteArray(Charsets.UTF_8)
            if (sufLen + bytes.size > suf.size) {
                // Grows to at least the needed size; for example, 32 bytes holding 30, plus 10
                // more, becomes 64.
                suf = suf.copyOf(maxOf(suf.size * 2, sufLen + bytes.size))
            }
            System.arraycopy(bytes, 0, suf, sufLen, bytes.size)
            sufLen += bytes.size
            ss[n] = season
            nn[n] = num
            pre[n] = prefix
            lab[n] = label
            qq[n] = q
            vl[n] = lang
            sufEnd[n] = sufLen
            n++
        }

        fun raw(): ArrayList<EpRaw> {
            val out = ArrayList<EpRaw>(n)
            for (i in 0 until n) {
                // With sufEnd = [5, 12], episode 1 is decoded from bytes 5 to 11, which is 7
                // bytes.
                val start = if (i == 0) 0 else sufEnd[i - 1]
                val url = pre[i] + String(suf, start, sufEnd[i] - start, Charsets.UTF_8)
                // lab is non-null in every filled slot, because add() takes a non-null label.
                out.add(EpRaw(ss[i], nn[i], url, lab[i]!!, qq[i], vl[i]))
            }
            return out
        }

        /**
         * Drops all buffers after raw(); done makes parseLines skip any later add and the final
         * loop skip the accumulator.
         */
        fun free() {
            done = true
            n = 0
            ss = IntArray(0)
            nn = IntArray(0)
            pre = arrayOfNulls(0)
            lab = arrayOfNulls(0)
            qq = arrayOfNulls(0)
            vl = arrayOfNulls(0)
            sufEnd = IntArray(0)
            suf = ByteArray(0)
        }
    }

    /**
     * Strips a language prefix, a dash tag, brackets, release tags, doubled whitespace and edge
     * punctuation. For example, "DE | Dark (2017) 4K" becomes "Dark (2017) 4K", then "Dark  4K",
     * then "Dark  ", and finally "Dark", if stripDashTag leaves the text as it is.
     */
    private fun clean(name: String): String {
        var s = if (name.indexOf('|') < 0 && name.indexOf(':') < 0) name else PREFIX.replace(name, "")
        s = LangTagLogic.stripDashTag(s)
        if (s.indexOf('(') >= 0 || s.indexOf('[') >= 0) {
            s = BRACKETS.replace(s, "")
        }
        if (mayHaveTag(s)) {
            s = TAGS.replace(s, "")
        }
        val t = (if (hasDoubleSpace(s)) SPACES.replace(s, " ") else s).trim().trim('-', '|', ':', '.', ' ')
        // If everything was stripped, as with "[4K]", the trimmed original is kept so that the
        // title is never blank.
        return if (t.isBlank()) name.trim() else t
    }

    private fun epTitle(num: Int): String = EpTitles.INSTANCE.of(num)

    /**
     * Blank names and divider lines such as "*** Sport ***" are not entries; classify() returns
     * null for them and they are counted as separators.
     */
    private fun isSeparator(name: String): Boolean {
        val t = name.trim()
        return t.isEmpty() || t.startsWith("***") || t.startsWith("---") ||
            t.startsWith("===") || t.startsWith("###") || t.startsWith("___")
    }

    /**
     * Die EPG-Quellen des Headers. Mehrere Quellen können durch Komma in EINEM
     * Attribut stehen; `x-tvg-url` ist der zweite Attributname derselben Sache.
     */
    private fun epgFromHeader(header: String?): List<String> = header
        ?.let { h -> listOf("url-tvg", "x-tvg-url").mapNotNull { attr(h, it) } }
        ?.flatMap { it.split(',') }
        ?.map { it.trim() }
        ?.filter { it.startsWith("http") }
        .orEmpty()

    /**
     * Läuft über die Zeilen und liefert je URL-Zeile einen Eintrag mit der
     * zuletzt gesehenen `#EXTINF`-Zeile, ihrem Namen und ihrer Gruppe.
     */
    private inline fun entries(
        lines: Sequence<String>,
        noinline progress: (() -> Unit)?,
        onHeader: (String) -> Unit = {},
        onEntry: (Entry) -> Unit,
    ) {
        // info and name are cleared after every URL line, so each #EXTINF line is used for at most
        // one URL, and a URL line without one is skipped.
        var info: String? = null
        var name: String? = null
        var extGrp: String? = null
        var group = "Other"
        var headerSeen = false
        var hasGroup = false
        var count = 0
        for (raw in lines) {
            val line = raw.trim()
            // Only the first #EXTM3U line is reported; every other line starting with '#' is
            // ignored below.
            if (!headerSeen && line.startsWith("#EXTM3U")) {
                onHeader(line)
                headerSeen = true
            }
            if (line.startsWith("#EXTINF")) {
                name = line.substringAfterLast(',').trim()
                // Group priority is a non-blank group-title attribute, then
                // M3uGroupLogic.fromInfo, then an #EXTGRP seen since the last URL line, then
                // "Other".
                val g = attr(line, "group-title")?.takeIf { it.isNotBlank() } ?: M3uGroupLogic.fromInfo(line)
                hasGroup = g != null
                group = g ?: extGrp ?: "Other"
                info = line
            } else if (line.startsWith("#EXTGRP:", ignoreCase = true)) {
                extGrp = M3uGroupLogic.fromExtGrp(line)
                if (!hasGroup && info != null) {
                    group = extGrp ?: "Other"
                }
            } else if (line.isNotEmpty() && !line.startsWith("#")) {
                if (name != null && info != null) {
                    onEntry(Entry(info, name, group, line))
                    // Calls progress once every 2000 emitted entries.
                    count++
                    if (count % 2000 == 0) progress?.invoke()
                }
                info = null
                name = null
                extGrp = null
            }
        }
    }

    /** Die EPG-Adressen aus dem `#EXTM3U`-Header eines Playlist-Textes. */
    fun epgUrls(text: String): List<String> =
        epgFromHeader(text.lineSequence().firstOrNull { it.startsWith("#EXTM3U") })

    /**
     * Shortcut without hiding or progress, which keeps only the items.
     */
    fun parse(text: String): List<Item> = parseLines(text.lineSequence()).items

    /** M3U8 parsen. `progress` wird regelmäßig aufgerufen (für den Ladebalken). */
    fun parseLines(
        lines: Sequence<String>,
        hidden: Set<String> = emptySet(),
        progress: (() -> Unit)? = null,
    ): ParsedPlaylist {
        // One pool for the whole parse, so repeated groups, labels and prefixes share string
        // instances.
        val pool = StringPool()
        val langOf = LangOf(pool)
        val stats = Stats()
        val items = ArrayList<Item>()
        // Insertion order keeps series in order of first appearance; they are appended after all
        // movie and live items.
        val series = LinkedHashMap<String, SeriesAcc>()
        // Counts the placeholder accumulators per base title; a count above one makes those series
        // ambiguous in the final loop.
        val placeholderCount = HashMap<String, Int>()
        val catchup = HashMap<String, CatchupInfo>()
        // "~merge" is a switch inside the hidden set, not a language.
        val merge = hidden.contains("~merge")
        var header: String? = null
        var defaultCatchup: CatchupInfo? = null
        var total = 0
        var separators = 0
        var hiddenLang = 0
        var hiddenOther = 0
        var seriesEntries = 0

        // The header's catchup settings become the default for every live entry.
        entries(lines, progress, onHeader = { line ->
            defaultCatchup = CatchupLogic.fromInfo(line, "")
            header = line
        }) { e ->
            total++
            val kinded = classify(e, stats, langOf)
            // Each entry lands in exactly one bucket: separator, hidden by its language, hidden by
            // another rule, or accepted.
            if (kinded == null) {
                separators++
            } else if (LangTagLogic.hides(hidden, kinded.lang, kinded.kind)) {
                if (hidden.contains(kinded.lang)) hiddenLang++ else hiddenOther++
            } else {
                if (kinded.kind == Kind.SERIES) seriesEntries++
                val group = pool.of(e.group)
                val q = quality(e.name, e.group)
                when (kinded.kind) {
                    Kind.SERIES -> {
                        val se = kinded.se
                        val rawTitle = se?.groupValues?.get(1) ?: e.name
                        var title = clean(rawTitle)
                        // Without an SxxEyy match, for example for a bare "/series/" URL, the
                        // season defaults to 1.
                        var season = se?.groupValues?.get(2)?.toIntOrNull() ?: 1
                        var merged = false
                        // Season merging applies only when enabled and only to ".xtser" URLs whose
                        // title SeasonMergeLogic.split can break into a title and a season.
                        if (merge && e.url.endsWith(".xtser")) {
                            val pair = SeasonMergeLogic.split(title)
                            if (pair != null) {
                                title = pair.first
                                season = pair.second
                                merged = true
                            }
                        }
                        val base = title.lowercase()
                        val dist = SeriesKeyLogic.distinguisher(rawTitle)
                        val placeholder = SeriesKeyLogic.isPlaceholder(e.url)
                        val existing = series[base]
                        val pid = if (placeholder) SeriesKeyLogic.placeholderId(e.url) else null
                        var key = base
                        // If an accumulator already exists under base and SeriesKeyLogic judges
                        // this entry to be another show, an alternative key is used. If that key
                        // is also taken by another show, it is extended with the placeholder id.
                        if (!merged && existing != null &&
                            SeriesKeyLogic.differs(existing.group, existing.dist, existing.placeholder,
                                group, dist, placeholder, existing.pid, pid)) {
                            key = SeriesKeyLogic.altKey(base, group, dist, existing.group != group)
                            val other = series[key]
                            if (other != null && SeriesKeyLogic.otherSeries(other.pid, pid)) {
                                key = SeriesKeyLogic.idKey(key, pid!!)
                            }
                        }
                        val display = TitleText.title(title)
                        // The first entry under a key fixes the series title, logo, group,
                        // quality, language and distinguisher; later entries only add episodes.
                        val acc = series.getOrPut(key) {
                            SeriesAcc(display, attr(e.info, "tvg-logo")?.takeIf { it.isNotBlank() },
                                group, q, kinded.lang, dist, placeholder).also { a ->
                                if (key != base) a.split = true
                                a.pid = pid
                                a.base = base
                                if (placeholder) {
                                    a.pyear = attr(e.info, "year")?.trim()?.toIntOrNull()
                                        ?.takeIf { it in 1900..2100 }
                                    placeholderCount[base] = (placeholderCount[base] ?: 0) + 1
                                }
                            }
                        }
                        if (!acc.done) {
                            // Without an episode number, the next free count is used; for example,
                            // the third such entry gets 3.
                            val num = se?.groupValues?.get(3)?.toIntOrNull() ?: (acc.n + 1)
                            // "de|Dark S01E01" gives the tag "DE".
                            val tag = LANG.find(e.name)?.groupValues?.get(1)?.uppercase()
                            val langTag = pool.ofOrNull(tag)
                            // Joins the parts that are present, such as "DE · FHD · Serien", with
                            // the group cut to 18 characters.
                            val label = pool.of(listOfNotNull(langTag, q, group.take(18)).joinToString(" \u00b7 "))
                            // The shared URL prefix is pooled, and SeriesAcc stores only the
                            // remainder as bytes.
                            acc.add(season, num, pool.of(EpisodeTable.prefixOf(e.url)), e.url, label, q, langTag)
                        }
                    }
                    Kind.MOVIE -> {
                        // added and tmdb fall back to 0; the id is the URL's hash, so two entries
                        // with the same URL get the same id.
                        val year = YEAR.find(e.name)?.groupValues?.get(1)?.toIntOrNull()
                        val added = attr(e.info, "added")?.toLongOrNull() ?: 0L
                        val tmdb = attr(e.info, "tmdb")?.toIntOrNull()?.takeIf { it > 0 } ?: 0
                        items.add(Item(e.url.hashCode().toString(), Kind.MOVIE, TitleText.title(clean(e.name)), year,
                            e.url, attr(e.info, "tvg-logo")?.takeIf { it.isNotBlank() }, group, emptyList(), q, null,
                            kinded.lang, 0, added, tmdb))
                    }
                    Kind.LIVE -> {
                        // Live names are only decoded, not cleaned; catchup data is stored under
                        // the same id when CatchupLogic returns any.
                        val id = e.url.hashCode().toString()
                        items.add(Item(id, Kind.LIVE, TitleText.decode(e.name), null, e.url,
                            attr(e.info, "tvg-logo")?.takeIf { it.isNotBlank() }, group, emptyList(), q,
                            attr(e.info, "tvg-id")?.takeIf { it.isNotBlank() }, kinded.lang, 0, 0L, 0))
                        CatchupLogic.fromInfo(e.info, e.url, defaultCatchup)?.let { catchup[id] = it }
                    }
                }
            }
        }

        // Each accumulator is decoded and freed before its episodes are built, so its byte buffers
        // can be released early.
        for ((key, acc) in series) {
            if (acc.done) continue
            val raw = acc.raw()
            acc.free()
            // After sorting, all copies of one season and episode are adjacent; the loop below
            // treats each run of equal pairs as one episode.
            raw.sortWith(compareBy({ it.season }, { it.num }))
            val episodes = ArrayList<Episode>()
            var i = 0
            while (i < raw.size) {
                var j = i + 1
                while (j < raw.size && raw[j].season == raw[i].season && raw[j].num == raw[i].num) j++
                if (j - i == 1) {
                    val ep = raw[i]
                    episodes.add(Episode(ep.season, ep.num, epTitle(ep.num), ep.url, emptyList(), ep.q))
                } else {
                    // Gleiche Folge mehrfach: beste Qualität zuerst
                    val variants = raw.subList(i, j).sortedByDescending { rank(it.q) }
                        .map { Variant(it.url, it.label, it.q, it.lang) }
                    episodes.add(Episode(raw[i].season, raw[i].num, epTitle(raw[i].num), variants[0].url,
                        variants, variants[0].quality))
                }
                i = j
            }
            // A placeholder series is ambiguous when its base title got more than one placeholder
            // accumulator.
            val ambiguous = acc.placeholder && (placeholderCount[acc.base] ?: 0) > 1
            val distYear = SeriesKeyLogic.yearOf(acc.dist)
            // A year is shown only for split or ambiguous series: the distinguisher's year first,
            // then the placeholder year, and the latter only when ambiguous.
            val year = if (acc.split || ambiguous) {
                distYear ?: if (ambiguous) acc.pyear else null
            } else null
            // The distinguisher is appended only for a split or ambiguous series whose
            // distinguisher holds no year; for example, "Title (US)" when yearOf gives null for
            // "US".
            val title = if (!acc.split && !ambiguous || acc.dist == null || distYear != null) {
                acc.title
            } else {
                "${acc.title} (${acc.dist})"
            }
            // Series ids are "s_" plus the map key, and the item URL is empty because playback
            // goes through the episodes.
            items.add(Item("s_$key", Kind.SERIES, title, year, "", acc.logo, acc.group,
                EpisodeTable.of(episodes, pool), acc.q, null, acc.lang, 0, 0L, 0))
        }
        items.trimToSize()
        return ParsedPlaylist(items, epgFromHeader(header), stats.counts(), stats.bytes, catchup,
            ParseReport(total, separators, hiddenLang, hiddenOther, seriesEntries))
    }

    /**
     * use() closes the pump once parsing ends, whether it returns or throws.
     */
    fun parseStream(
        reader: Reader,
        hidden: Set<String> = emptySet(),
        progress: (() -> Unit)? = null,
    ): ParsedPlaylist = LinePump(reader).use { pump ->
        parseLines(pump.lines(), hidden, progress)
    }

    /** Nur zählen und klassifizieren, ohne Einträge anzulegen. */
    fun scanStream(reader: Reader, progress: (() -> Unit)? = null): PlaylistScan =
        LinePump(reader).use { pump ->
            val stats = Stats()
            // A fresh pool and caches for each scan; classify() runs only for its effect on stats,
            // and separators still count toward total.
            val langOf = LangOf(StringPool())
            var total = 0
            entries(pump.lines(), progress) { e ->
                total++
                classify(e, stats, langOf)
            }
            PlaylistScan(stats.counts(), stats.bytes, total)
        }
}
