package com.gallera.stream

import android.util.Base64
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

object Epg {
    // Live-only: parse base, user, pass and stream id out of Xtream Codes live URLs
    // (/live/user/pass/ID.ext, /user/pass/ID, with an optional trailing ?query).
    private val LIVE_RE = Regex(
        """^(https?://[^/]+)/(?:live/)?([^/]+)/([^/]+)/(\d+)(?:\.\w+)?(?:\?.*)?$""")

    private val cache = LruCache<String, Pair<Long, List<EpgEntry>>>(400) // itemId -> fetchedAt to listings
    // Some Xtream providers return base64-encoded title/description.
    // decode when it yields valid UTF-8 text; keep as-is when not base64.
    private fun decode(s: String): String {
        if (s.isBlank()) return ""
        return try {
            val d = String(Base64.decode(s, Base64.DEFAULT), Charsets.UTF_8)
            // A U+FFFD replacement character means the decoded bytes were not valid UTF-8, so the
            // raw text is kept.
            if (d.isNotBlank() && !d.contains('\uFFFD')) d else s
        } catch (_: Exception) { s }
    }

    internal fun xtreamApi(item: Item, action: String): String? {
        val m = LIVE_RE.find(item.url) ?: return null   // VOD/series/junk never match -> no API
        val (base, user, pass, id) = m.destructured
        return "$base/player_api.php?username=$user&password=$pass&action=$action&stream_id=$id"
    }

    // Whether a programme guide can be fetched: a parseable Xtream live URL or an XMLTV entry.
    fun supported(item: Item): Boolean = LIVE_RE.matches(item.url) || Xmltv.hasItem(item)

    fun current(list: List<EpgEntry>): EpgEntry? {
        val nowSec = System.currentTimeMillis() / 1000
        // Times are epoch seconds; start is inclusive and end exclusive, so a programme ending
        // exactly now is not current.
        return list.firstOrNull { nowSec >= it.start && nowSec < it.end }
    }

    // Prefer XMLTV when it has a programme airing now; else the Xtream short EPG, falling back to XMLTV.
    private suspend fun nowFresh(item: Item, nowMs: Long, nowSec: Long): List<EpgEntry> {
        val x = Xmltv.forItem(item).filter { it.end > nowSec }
        // XMLTV wins only if something is airing now; past entries are dropped first, and the cap
        // of 8 matches the short EPG limit.
        if (x.isNotEmpty() && current(x) != null) return x.take(8).also { cache.set(item.id, nowMs to it) }
        xtreamApi(item, "get_short_epg")?.let { api ->
            EpgNet.fetch("$api&limit=8")?.let { r ->
                val l = parseListings(r)
                // An empty Xtream result is not cached, so the next call tries again.
                if (l.isNotEmpty()) { cache.set(item.id, nowMs to l); return l }
            }
        }
        // This fallback is not cached, so each call repeats the lookup.
        return x.take(8)
    }

    // XMLTV first; else Xtream Codes API when the item URL is itself the live feed.
    // Results are reused for two minutes.
    suspend fun now(item: Item): List<EpgEntry> {
        val nowMs = System.currentTimeMillis()
        val nowSec = nowMs / 1000
        val cached = cache.get(item.id)
        // 120_000 ms is the two-minute reuse window, keyed by item id.
        if (cached != null && nowMs - cached.first < 120_000) return cached.second
        return withContext(Dispatchers.Default) {
            nowFresh(item, nowMs, nowSec)
        }
    }

    internal fun parseListings(body: String, decide: (Long, Long) -> Boolean = { _, _ -> true }): List<EpgEntry> {
        val out = ArrayList<EpgEntry>()
        try {
            val a = JSONObject(body).optJSONArray("epg_listings")
            if (a != null) {
                for (i in 0 until a.length()) {
                    val o = a.getJSONObject(i)
                    // A missing key gives "", which fails toLongOrNull, so the entry is skipped.
                    val s = o.optString("start_timestamp").toLongOrNull() ?: continue
                    val e = o.optString("stop_timestamp").toLongOrNull() ?: continue
                    if (epgSane(s, e) && decide(s, e)) {
                        out.add(EpgEntry(decode(o.optString("title")), decode(o.optString("description")), s, e))
                    }
                }
            }
        } catch (_: Exception) { }
        out.sortBy { it.start }
        return out
    }

    /**
     * Never fetches; null when nothing fresh is cached.
     */
    fun peek(item: Item): List<EpgEntry>? = cache.get(item.id)?.takeIf {
        System.currentTimeMillis() - it.first < 120_000 }?.second

    fun setMax(max: Int) {
        cache.setMax(max)
    }

    fun trim() {
        cache.clear()
    }
}
