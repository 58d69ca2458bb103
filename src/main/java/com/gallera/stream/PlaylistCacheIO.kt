/*
 * Serializes a playlist cache to a binary stream and reads it back. The stream holds a header
 * (version, tag, EPG list, order map, hidden language set, per-language counts, byte sizes,
 * completeness flag) followed by item records with nested episodes and variants. Reading checks
 * the version and tag first, then decodes items one at a time. A shared StringPool deduplicates
 * repeated strings, and items whose language tag is hidden are dropped while counts are still
 * tallied. write always emits the VERSION layout, so the field order in item must stay in step
 * with readItem and skipItemRest.
 */
package com.gallera.stream

import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.EOFException
import java.io.InputStream
import java.io.OutputStream

object PlaylistCacheIO {
    /**
     * write always emits this version, while head accepts 3 through 8, so older caches still load.
     */
    const val VERSION = 8
    /**
     * These limits reject damaged length prefixes before a buffer or list of that size is
     * allocated.
     */
    private const val MAX_COUNT = 2_000_000
    private const val MAX_STR = 1_048_576

    /**
     * Strings are written as a UTF-8 byte count plus bytes, with -1 marking null, so null and ""
     * stay distinct.
     */
    private fun str(s: DataOutputStream, v: String?) {
        if (v == null) { s.writeInt(-1); return }
        val b = v.toByteArray(Charsets.UTF_8); s.writeInt(b.size); s.write(b)
    }
    private fun str(s: DataInputStream): String? {
        val n = s.readInt(); if (n < 0) return null
        if (n > MAX_STR) error("Cache damaged")
        val b = ByteArray(n); s.readFully(b); return String(b, Charsets.UTF_8)
    }
    /**
     * Negative or oversized counts mean the stream is out of alignment, so the read fails instead
     * of looping or allocating.
     */
    private fun count(s: DataInputStream): Int {
        val n = s.readInt()
        if (n !in 0..MAX_COUNT) error("Cache damaged")
        return n
    }

    /**
     * A null year is stored as -1, and readItem maps any negative year back to null.
     */
    private fun item(s: DataOutputStream, it: Item) {
        str(s, it.id); s.writeInt(it.kind.ordinal); str(s, it.lang); str(s, it.title)
        s.writeInt(it.year ?: -1); str(s, it.url); str(s, it.logo); str(s, it.group); str(s, it.quality)
        str(s, it.tvgId)
        s.writeInt(it.episodes.size)
        for (e in it.episodes) {
            s.writeInt(e.season); s.writeInt(e.num); str(s, e.title); str(s, e.url); str(s, e.quality)
            s.writeInt(e.variants.size)
            for (v in e.variants) { str(s, v.url); str(s, v.label); str(s, v.quality); str(s, v.lang) }
        }
        s.writeLong(it.added)
        s.writeInt(it.tmdb)
    }

    /**
     * Returns null for an item whose language tag is in hidden, yet the stream is always advanced
     * past the whole record so the next item lines up; counts are tallied for hidden items too.
     */
    private fun readItem(
        s: DataInputStream, version: Int, pool: StringPool,
        hidden: Set<String>, counts: HashMap<String, Int>,
    ): Item? {
        val id = str(s).orEmpty()
        val kind = Kind.entries.getOrNull(s.readInt()) ?: error("Cache damaged")
        // From v4 the tag is stored, and a null tag becomes "?".
        val storedLang = if (version >= 4) pool.of(str(s) ?: "?") else null
        if (storedLang != null) {
            counts[storedLang] = (counts[storedLang] ?: 0) + 1
            // Hidden items exit early, so their title and episodes are never decoded.
            if (LangTagLogic.hides(hidden, storedLang, kind)) { skipItemRest(s, version); return null }
        }
        val rawTitle = str(s).orEmpty()
        // LIVE titles go through TitleText.decode; all other kinds go through TitleText.title.
        val title = if (kind == Kind.LIVE) TitleText.decode(rawTitle) else TitleText.title(rawTitle)
        val year = s.readInt()
        val url = str(s).orEmpty()
        val logo = str(s)
        val group = pool.of(str(s).orEmpty())
        val quality = pool.ofOrNull(str(s))
        val tvgId = str(s)
        // Episode and variant sizes go through count, so a size above MAX_COUNT that write
        // produced would fail here.
        val n = count(s)
        val eps = ArrayList<Episode>(n)
        repeat(n) {
            val season = s.readInt(); val num = s.readInt()
            val eTitle = pool.of(str(s).orEmpty()); val eUrl = str(s).orEmpty(); val eQuality = pool.ofOrNull(str(s))
            val nv = count(s)
            val vars = ArrayList<Variant>(nv)
            repeat(nv) {
                val vU = str(s).orEmpty(); val vL = pool.of(str(s).orEmpty()); val vQ = pool.ofOrNull(str(s)); val vLang = pool.ofOrNull(str(s))
                vars.add(Variant(vU, vL, vQ, vLang))
            }
            // A single variant is dropped and kept as an empty list; only lists of two or more
            // survive.
            eps.add(Episode(season, num, eTitle, eUrl, if (vars.size > 1) vars else emptyList(), eQuality))
        }
        // The added field exists only from v6 and tmdb only from v7; older records default both to
        // 0.
        val added = if (version >= 6) s.readLong() else 0L
        val tmdb = if (version >= 7) s.readInt() else 0
        // Caches before v4 store no language tag; derive it from group and title.
        val lang = storedLang ?: run {
            val fresh = pool.of(LangTagLogic.of(group, rawTitle, kind == Kind.LIVE))
            counts[fresh] = (counts[fresh] ?: 0) + 1
            // For pre-v4 records the hide check can only run after the full record is read, since
            // the tag comes from group and title.
            if (LangTagLogic.hides(hidden, fresh, kind)) return null
            fresh
        }
        return Item(id, kind, title, if (year < 0) null else year, url, logo, group,
            EpisodeTable.of(eps, pool), quality, tvgId, lang, added = added, tmdb = tmdb)
    }

    /**
     * Mirrors readItem after the language field: title, year, url, logo, group, quality, tvgId,
     * episodes, then the versioned fields; only called for v4+.
     */
    private fun skipItemRest(s: DataInputStream, version: Int) {
        skipStr(s); s.readInt(); skipStr(s); skipStr(s); skipStr(s); skipStr(s); skipStr(s)
        val n = count(s)
        repeat(n) {
            s.readInt(); s.readInt(); skipStr(s); skipStr(s); skipStr(s)
            val nv = count(s)
            repeat(nv) { skipStr(s); skipStr(s); skipStr(s); skipStr(s) }
        }
        if (version >= 6) s.readLong()
        if (version >= 7) s.readInt()
    }

    /**
     * skipBytes may skip fewer bytes than asked, even 0, so a single read tells end of stream
     * apart from a short skip and ensures the loop progresses or throws.
     */
    private fun skipStr(s: DataInputStream) {
        var n = s.readInt()
        if (n < 0) return
        if (n > MAX_STR) error("Cache damaged")
        while (n > 0) {
            val skipped = s.skipBytes(n)
            if (skipped <= 0) {
                if (s.read() < 0) throw EOFException()
                n--
            } else n -= skipped
        }
    }

    /**
     * hidden and counts stay null for versions below 5.
     */
    class Head(
        val version: Int, val epg: List<String>, val order: Map<String, Int>,
        val hidden: Set<String>?, val counts: Map<String, Int>?,
        val bytes: Map<String, Long>,
        val complete: Boolean = true,
    )

    private fun head(s: DataInputStream, tag: String): Head? {
        val version = s.readInt()
        /**
         * An unknown version or a mismatched tag returns null, which read and readHeader pass on
         * as an unusable cache.
         */
        if (version !in 3..8) return null
        if (str(s) != tag.trim()) return null
        val nE = count(s)
        val epg = ArrayList<String>(nE)
        repeat(nE) { epg.add(str(s).orEmpty()) }
        val nO = count(s)
        val order = LinkedHashMap<String, Int>()
        repeat(nO) { order[str(s).orEmpty()] = s.readInt() }
        /**
         * v3 and v4 headers end after the order map.
         */
        if (version < 5) return Head(version, epg, order, null, null, emptyMap())
        val hidden = LangTagLogic.decode(str(s))
        val nC = count(s)
        val counts = HashMap<String, Int>()
        repeat(nC) { counts[str(s).orEmpty()] = s.readInt() }
        val nB = count(s)
        val bytes = HashMap<String, Long>()
        repeat(nB) { bytes[str(s).orEmpty()] = s.readLong() }
        /**
         * The completeness flag exists only in v8; older caches count as complete.
         */
        val complete = if (version >= 8) s.readInt() != 0 else true
        return Head(version, epg, order, hidden, counts, bytes, complete)
    }

    class Cached(
        val items: List<Item>, val epg: List<String>, val order: Map<String, Int>,
        val counts: Map<String, Int>, val bytes: Map<String, Long> = emptyMap(),
        val hidden: Set<String>? = null,
        val complete: Boolean = true,
        val version: Int = VERSION,
    )

    fun read(
        raw: InputStream, tag: String, hidden: Set<String>,
        onProgress: (() -> Unit)? = null,
    ): Cached? {
        val s = DataInputStream(raw)
        val h = head(s, tag) ?: return null
        val n = count(s)
        val pool = StringPool(); val counts = HashMap<String, Int>()
        /**
         * With filtering active many items may be dropped, so capacity is capped at 4096 and
         * trimmed afterwards.
         */
        val items = ArrayList<Item>(if (hidden.isEmpty()) n else minOf(n, 4096))
        repeat(n) { i ->
            readItem(s, h.version, pool, hidden, counts)?.let { items.add(it) }
            // Fires after items 2000, 4000 and so on (i = 1999, 3999).
            if (onProgress != null && i % 2000 == 1999) onProgress()
        }
        items.trimToSize()
        /**
         * Header counts win; the tallies from readItem are used only when the header has none (v3,
         * v4).
         */
        return Cached(items, h.epg, h.order, h.counts ?: counts, h.bytes, h.hidden, h.complete, h.version)
    }

    /**
     * Decodes only the header, leaving the stream positioned at the item count.
     */
    fun readHeader(raw: InputStream, tag: String): Cached? {
        val s = DataInputStream(raw)
        val h = head(s, tag) ?: return null
        return Cached(emptyList(), h.epg, h.order, h.counts ?: emptyMap(), h.bytes, h.hidden, h.complete, h.version)
    }

    fun write(
        out: OutputStream, tag: String, items: List<Item>,
        epg: List<String>, order: Map<String, Int>,
        counts: Map<String, Int>? = null,
        bytes: Map<String, Long> = emptyMap(),
        hidden: Set<String> = emptySet(),
        complete: Boolean = true,
    ) {
        val s = DataOutputStream(out)
        s.writeInt(VERSION); str(s, tag.trim())
        s.writeInt(epg.size); for (u in epg) str(s, u)
        s.writeInt(order.size); for ((u, i) in order) { str(s, u); s.writeInt(i) }
        str(s, LangTagLogic.encode(hidden))
        // Without supplied counts, the counts are derived from each item's lang, e.g. three items
        // tagged "en" give en=3.
        val catCounts = counts ?: HashMap<String, Int>().also { m -> for (i in items) m[i.lang] = (m[i.lang] ?: 0) + 1 }
        s.writeInt(catCounts.size); for ((u, c) in catCounts) { str(s, u); s.writeInt(c) }
        s.writeInt(bytes.size); for ((u, b) in bytes) { str(s, u); s.writeLong(b) }
        s.writeInt(if (complete) 1 else 0)
        s.writeInt(items.size)
        for (i in items) item(s, i)
        // The stream is flushed but not closed, so the caller keeps ownership of out.
        s.flush()
    }
}
