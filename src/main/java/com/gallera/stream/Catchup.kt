/*
 * Keeps catchup info per live channel in memory, plus time zones, filled from one small cache file
 * per playlist and refreshed from Xtream archive lists. startAll reads each playlist's cache and
 * merges its live channels with the saved data through CatchupLogic.merge. It publishes the union
 * at once, then on an IO coroutine refetches the zone and archive list for playlists whose saved
 * stamp is at least a day old. Each successful refetch rewrites that cache file and publishes
 * again. Lookups (of, canPlay, urlFor) read the published maps, and version and count are Compose
 * state, so the UI recomposes on every publish.
 */
package com.gallera.stream

import android.content.Context
import android.util.JsonReader
import android.util.JsonToken
import androidx.compose.runtime.mutableIntStateOf
import java.io.File
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import okhttp3.Request
import org.json.JSONObject

// Catchup (archive playback) info per live channel: loaded from a cache file at once,
// then refreshed from the provider's archive list in the background.
object Catchup {

    /**
     * The contents of one cache file: m3u catchup info, Xtream stream id to archive days, the
     * server zone id or null, and when the archive list was fetched in epoch millis (0 when
     * never).
     */
    class Saved(
        val m3u: Map<String, CatchupInfo>,
        val xt: Map<String, Int>,
        val tz: String?,
        val xtAt: Long,
    )

    /**
     * The SupervisorJob keeps one failing refresh from cancelling the scope. job holds only the
     * latest refresh, so startAll can cancel it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var job: Job? = null
    private val client = Net.withTimeouts(15, 90)

    /**
     * Written by the background publish and read by the UI. It is always replaced whole by a
     * freshly built map, so readers never see a half-filled one.
     */
    @Volatile private var map: Map<String, CatchupInfo> = emptyMap()
    @Volatile var zone: TimeZone = TimeZone.getDefault()
        private set

    /**
     * Bumped on every apply, so readers keyed on version recompose after a refresh even when count
     * stays the same.
     */
    private val versionState = mutableIntStateOf(0)
    val version: Int get() = versionState.intValue

    private val countState = mutableIntStateOf(0)
    val count: Int get() = countState.intValue

    // The archive list is refreshed at most once a day.
    private const val REFRESH_MS = 24 * 60 * 60 * 1000L

    // Longest lookback, in days, any of these channels has.
    fun maxDays(items: List<Item>): Int {
        if (map.isEmpty()) return 0
        var max = 0
        for (it in items) {
            // Channels without catchup are skipped; for channels with 3 and 7 days the result is
            // 7.
            val d = map[it.id]?.days ?: continue
            if (d > max) max = d
        }
        return max
    }

    private fun apply(info: Map<String, CatchupInfo>, tz: String?) {
        map = info
        // A null zone falls back to the device default. TimeZone.getTimeZone yields GMT for an id
        // it doesn't know.
        zone = tz?.let { TimeZone.getTimeZone(it) } ?: TimeZone.getDefault()
        countState.intValue = info.size
        versionState.intValue++
    }

    // Xtream host -> that server's time zone.
    @Volatile private var zones: Map<String, TimeZone> = emptyMap()

    /**
     * x is the first Xtream live address found among this list's channels. When it is null the
     * list is never refreshed.
     */
    private class Src(val url: String, val saved: Saved, val live: HashMap<String, String>, val x: XtreamLive?)

    // Loads every playlist's catchup from the cache, then refreshes stale Xtream ones in the background.
    fun startAll(ctx: Context, lists: List<Pair<String, List<Item>>>) {
        val appCtx = ctx.applicationContext
        // Cancelling the previous refresh keeps two loops from writing the same cache files.
        job?.cancel()

        val srcs = lists.map { (url, items) ->
            val saved = read(appCtx, url)
            val live = HashMap<String, String>()                  // this list's own channels: id -> url
            for (it in items) if (it.kind == Kind.LIVE) live[it.id] = it.url
            Src(url, saved, live, live.values.firstNotNullOfOrNull { CatchupLogic.xtreamLive(it) })
        }

        // parts and tzs share srcs' indexes. The refresh replaces slot i only, and publish
        // rebuilds from all slots, so each list updates on its own.
        val parts = ArrayList(srcs.map { CatchupLogic.merge(it.live, it.saved.xt, it.saved.m3u) })
        val tzs = ArrayList<String?>(srcs.map { it.saved.tz })
        fun publish() {
            val all = HashMap<String, CatchupInfo>()
            // A channel id found in several lists keeps the entry from the later list.
            for (p in parts) all.putAll(p)
            val z = HashMap<String, TimeZone>()
            // A host gets a zone only when its list has both a saved zone and an Xtream address.
            // For the same host, the later list wins.
            srcs.forEachIndexed { i, src ->
                val t = tzs[i]; val h = src.x?.host
                if (t != null && h != null) z[h] = TimeZone.getTimeZone(t)
            }
            zones = z
            // The global zone is the first list's zone, which may be null and so becomes the
            // default.
            apply(all, tzs.firstOrNull())
        }
        publish()                                                 // instant from cache

        // A list with xtAt 0 (never fetched) is always stale.
        val stale = srcs.indices.filter { srcs[it].x != null &&
            System.currentTimeMillis() - srcs[it].saved.xtAt >= REFRESH_MS }
        if (stale.isEmpty()) return

        job = scope.launch {
            delay(5_000)
            // One list at a time.
            for (i in stale) {
                val src = srcs[i]
                val x = src.x ?: continue
                val base = "${x.host}/player_api.php?username=${x.user}&password=${x.pass}"
                // The zone is fetched first; a failed zone fetch falls back to the saved zone.
                val srv = fetchZone(base)
                val tz = srv ?: src.saved.tz
                val xt = fetchArchive("$base&action=get_live_streams")
                if (!isActive) return@launch
                val m3u = read(appCtx, src.url).m3u
                if (xt != null) {
                    // The m3u part is kept as saved; only the archive list, the zone and the stamp
                    // change.
                    write(appCtx, src.url, Saved(m3u, xt, tz, System.currentTimeMillis()))
                    parts[i] = CatchupLogic.merge(src.live, xt, src.saved.m3u)
                    tzs[i] = tz
                    publish()
                } else {
                    // Failed: keep what was saved and stamp it 18 hours old, so it is retried
                    // six hours from now rather than on every launch.
                    write(appCtx, src.url, Saved(m3u, src.saved.xt, src.saved.tz, System.currentTimeMillis() - (REFRESH_MS * 3 / 4)))
                }
            }
        }
    }

    // get_live_streams: stream id -> archive days, for the channels that have tv_archive set.
    internal fun fetchArchive(url: String): Map<String, Int>? {
        // Any exception, such as a network error or malformed JSON, yields null, which startAll
        // treats as a failed refresh.
        return try {
            client.newCall(Request.Builder().url(url).build()).execute().use { resp ->
                if (!resp.isSuccessful) return null
                val out = HashMap<String, Int>()                  // id -> days remembered
                JsonReader(resp.body!!.charStream()).use { r ->
                    if (r.peek() != JsonToken.BEGIN_ARRAY) return null
                    r.beginArray()
                    while (r.hasNext()) {
                        if (r.peek() != JsonToken.BEGIN_OBJECT) {
                            r.skipValue()
                            continue
                        }
                        r.beginObject()
                        var archive = 0
                        var id: String? = null
                        var days = 0
                        while (r.hasNext()) {
                            when (r.nextName()) {
                                "tv_archive" -> archive = CatchupLogic.apiInt(str(r))
                                "tv_archive_duration" -> days = CatchupLogic.apiInt(str(r))
                                "stream_id" -> id = str(r)
                                else -> r.skipValue()
                            }
                        }
                        r.endObject()
                        // For example, {"stream_id":12,"tv_archive":1} with no duration gives "12"
                        // -> 3. Objects with no stream_id or with tv_archive 0 are left out.
                        if (id != null && archive > 0) out[id] = if (days > 0) days else 3
                    }
                    r.endArray()
                }
                out
            }
        } catch (_: Exception) { null }
    }

    // A scalar JSON value as text: booleans become "1"/"0", null and anything else null.
    private fun str(r: JsonReader): String? = when (r.peek()) {
        JsonToken.NULL -> { r.nextNull(); null }
        // Numbers are read as text, so a stream_id of 12 and "12" give the same key.
        JsonToken.STRING, JsonToken.NUMBER -> r.nextString()
        JsonToken.BOOLEAN -> if (r.nextBoolean()) "1" else "0"
        else -> { r.skipValue(); null }
    }

    // server_info.timezone, only when it looks like a zone id (Area/City or UTC).
    internal fun fetchZone(base: String): String? {
        return try {
            // A non-success status returns null from fetchZone through the lambda. An empty body
            // makes JSONObject throw, which also ends in null.
            val body = client.newCall(Request.Builder().url(base).build()).execute().use { if (it.isSuccessful) it.body?.string() ?: "" else return null }
            val tz = JSONObject(body).optJSONObject("server_info")?.optString("timezone")
            // "Europe/Berlin" passes, while "+02:00" or the empty string that optString gives for
            // a missing key is rejected.
            tz?.takeIf { "/" in it || it == "UTC" }
        } catch (_: Exception) { null }
    }

    // Whether this programme can still be played back on this channel.
    fun canPlay(ch: Item?, p: EpgEntry, now: Long = System.currentTimeMillis() / 1000): Boolean {
        // now is in epoch seconds; the default divides the millis clock by 1000.
        return CatchupLogic.canPlay(of(ch), p.start, p.end, now)
    }

    // The playback address for one programme, or null when it can't be played.
    fun urlFor(ch: Item, p: EpgEntry, now: Long = System.currentTimeMillis() / 1000): String? {
        val info = of(ch) ?: return null
        if (!CatchupLogic.canPlay(info, p.start, p.end, now)) return null
        return CatchupLogic.url(info, ch.url, p.start, p.end, now, zoneFor(ch.url))
    }

    private fun zoneFor(url: String): TimeZone {
        // The global zone is used when no host zones are known, the channel URL isn't an Xtream
        // one, or its host has no zone.
        if (zones.isEmpty()) return zone
        val h = CatchupLogic.xtreamLive(url)?.host ?: return zone
        return zones[h] ?: zone
    }

    // Whether this channel has any catchup, looked up by its channel id.
    fun has(ch: Item?): Boolean = of(ch) != null

    fun of(ch: Item?): CatchupInfo? {
        // Only live items have catchup. The lookup is by id alone, so the same id in two lists
        // shares one entry.
        if (ch == null || ch.kind != Kind.LIVE) return null
        map[ch.id]?.let { return it }
        return null
    }

    fun start(ctx: Context, url: String, items: List<Item>) {
        // Because this goes through startAll, it cancels any running refresh and publishes this
        // list alone, replacing what other lists had published.
        startAll(ctx, listOf(Pair(url, items)))
    }

    // One file per playlist, kept in the app's files dir.
    fun file(ctx: Context, url: String) =
        File(ctx.filesDir, "pl_${url.trim().hashCode()}.cu")

    private fun read(ctx: Context, url: String): Saved {
        val f = file(ctx, url)
        // A missing file gives xtAt 0, so an Xtream list is refreshed on the next startAll.
        if (!f.exists()) return Saved(emptyMap(), emptyMap(), null, 0L)
        try {
            var tz: String? = null
            var xtAt = 0L
            val m3u = StringBuilder()
            val xt = HashMap<String, Int>()
            var head = ""
            // The order of the when branches matters: "#tz" and "#xt" lines are taken wherever
            // they appear. Lines before any section header, such as "#cu1", fall through and are
            // ignored.
            f.forEachLine {
                when {
                    it.startsWith("#tz\t") -> tz = it.substring(4).ifBlank { null }
                    it.startsWith("#xt\t") -> xtAt = it.substring(4).toLongOrNull() ?: 0L
                    it == "[m]" || it == "[x]" -> head = it
                    head == "[m]" -> m3u.append(it).append('\n')
                    head == "[x]" -> {
                        val p = it.split('\t')
                        // Lines that are not exactly id, tab, whole number are dropped.
                        if (p.size == 2) p[1].toIntOrNull()?.let { d -> xt[p[0]] = d }
                    }
                }
            }
            return Saved(CatchupLogic.decode(m3u.toString()), xt, tz, xtAt)
        } catch (_: Exception) {
            // Any read or decode failure is treated as no cache at all.
            return Saved(emptyMap(), emptyMap(), null, 0L)
        }
    }

    internal fun write(ctx: Context, url: String, s: Saved) {
        try {
            val out = file(ctx, url)
            // Writing to a side file first means the cache is never left half-written. Between the
            // delete and the rename the file is absent, which read treats as an empty cache.
            val tmp = File("${out.path}.tmp")
            tmp.bufferedWriter().use {
                it.write("#cu1\n")
                if (s.tz != null) it.write("#tz\t${s.tz}\n")
                it.write("#xt\t${s.xtAt}\n")
                it.write("[m]\n")
                it.write(CatchupLogic.encode(s.m3u))
                it.write("[x]\n")
                for ((id, d) in s.xt) it.write("$id\t$d\n")
            }
            out.delete(); tmp.renameTo(out)
        } catch (_: Exception) {
        }
    }

    fun delete(ctx: Context, url: String) {
        // Errors are ignored; a file that cannot be removed stays as it was.
        try { file(ctx, url).delete() } catch (_: Throwable) {}
    }

    // Stores a freshly parsed m3u catchup map, keeping the saved archive list and zone.
    fun saveParsed(ctx: Context, url: String, m3u: Map<String, CatchupInfo>) {
        // Keeping the saved archive list and stamp means saving new m3u data does not trigger a
        // refresh. The published map only changes on the next startAll.
        val old = read(ctx, url)
        write(ctx, url, Saved(m3u, old.xt, old.tz, old.xtAt))
    }
}
