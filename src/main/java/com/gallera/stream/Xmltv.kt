/*
 * Downloads one or more XMLTV guides, plain or gzip, and keeps programme lists per lowercased
 * tvg-id, which forChannel, forItem, has and hasItem read. start cancels any running load and
 * waits for it to end. It then parses each URL in turn into private maps. Only after all URLs
 * finish does it replace progs, redirect and byItem and update the observable status and
 * channelCount. The channel blocks read before the first programme let EpgMatchLogic add alias ids
 * and playlist items without tvg-id.
 */
package com.gallera.stream

import android.content.Context
import android.util.Xml
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import java.io.InputStream
import java.util.concurrent.ConcurrentHashMap
import java.util.zip.GZIPInputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.xmlpull.v1.XmlPullParser

/**
 * Xmltv: lädt eine XMLTV-Senderliste (gzip möglich) und speichert
 * die Sendungen je Sender (per tvg-id).
 * Streamt mit Xml-Pull, damit riesige Listen den Speicher nicht sprengen.
 */
object Xmltv {
    /**
     * shortDesc cuts descriptions longer than this many characters.
     */
    private const val MAX_DESC = 400
    /**
     * Base cap of kept entries per channel; parse adds 48 per catchup day on top.
     */
    private const val MAX_PER_CHANNEL = 80

    private val client = Net.withTimeouts(20, 180)
    /**
     * SupervisorJob keeps the scope usable for later start calls after one load fails; the loads
     * run on the IO dispatcher.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * The current load; start cancels and joins it before the next one runs.
     */
    private var job: Job? = null

    // tvg-id -> Sendungen (nach Startzeit sortiert)
    internal val progs = ConcurrentHashMap<String, List<EpgEntry>>()
    // alias-tvg-id → canonical-tvg-id (per similar-match gemappt).
    @Volatile private var redirect: Map<String, String> = emptyMap()
    // playlist-item id (no tvg-id) → canonical-tvg-id
    @Volatile private var byItem: Map<String, String> = emptyMap()
    // true wenn der Speicherdruck den Import frühzeitig abgebrochen hat –
    // der Status zeigt das der NutzerIn statt einer stillen Lücke.
    @Volatile private var truncated = false

    // Beobachtbarer Lade-Status
    var status by mutableStateOf("Not loaded yet")
    /**
     * Number of channels with listings after the last finished load.
     */
    var channelCount by mutableStateOf(0)

    /**
     * A direct hit in progs wins over a redirect. For example, "Foo.TV" becomes "foo.tv" if that
     * key exists; otherwise its alias target is used, or else "foo.tv" is returned and simply
     * finds nothing.
     */
    private fun keyOf(id: String): String {
        val k = id.lowercase()
        if (progs.containsKey(k)) return k
        redirect[k]?.let { return it }
        return k
    }

    fun forChannel(tvgId: String?): List<EpgEntry> =
        if (tvgId == null) emptyList() else progs[keyOf(tvgId)] ?: emptyList()

    /**
     * An item with a tvg-id is looked up by it alone, even when that finds nothing; byItem is used
     * only when tvgId is null.
     */
    fun forItem(item: Item): List<EpgEntry> {
        if (item.tvgId != null) return forChannel(item.tvgId)
        val mapped = byItem[item.id] ?: return emptyList()
        return progs[mapped] ?: emptyList()
    }

    fun has(tvgId: String?) = tvgId != null && progs.containsKey(keyOf(tvgId))

    /**
     * Mirrors forItem: a non-null tvgId decides alone, and byItem is checked only when tvgId is
     * null.
     */
    fun hasItem(item: Item): Boolean {
        if (item.tvgId != null) return has(item.tvgId)
        val m = byItem[item.id] ?: return false
        return progs.containsKey(m)
    }

    private fun prefs(context: Context) = context.getSharedPreferences("gallera_epg", Context.MODE_PRIVATE)

    /** Benutzerdefinierte Senderlisten-Adresse (leer = keine). */
    fun customUrl(context: Context): String =
        prefs(context).getString("custom", "") ?: ""

    fun setCustom(context: Context, url: String) {
        prefs(context).edit().putString("custom", url.trim()).apply()
    }

    /**
     * URLs not starting with "http", including an empty custom address, are dropped and duplicates
     * are removed. delayMs postpones the load until after the previous one has ended.
     */
    fun start(context: Context, urls: List<String>, items: List<Item>, delayMs: Long = 0) {
        // Eigene Senderliste zusätzlich zu den aus der Playlist stammenden laden
        val allUrls = (urls + customUrl(context)).filter { it.startsWith("http") }.distinct()
        if (allUrls.isEmpty()) {
            status = "No EPG address found"; return
        }
        // Live-only tvg-ids (lowercased) once.
        val liveItems = items.filter { it.kind == Kind.LIVE }
        val liveIds = HashSet<String>(liveItems.map { it.tvgId?.lowercase() }.filterNotNull())
        if (liveItems.isEmpty()) {
            status = "Playlist contains no channel IDs (tvg-id)"; return
        }
        // Channel info for fuzzy re-key when tvg-ids don't align.
        val channels = liveItems.map {
            EpgMatchLogic.Channel(it.id, it.title, it.tvgId, it.lang)
        }
        // Cancel first, then join inside NonCancellable so the wait completes even if this new job
        // is cancelled meanwhile; the isActive checks below then stop it.
        val prev = job
        prev?.cancel()
        job = scope.launch {
            // Wait until the previous load has fully ended, so two loads never share the results.
            withContext(NonCancellable) { prev?.join() }
            if (delayMs > 0) delay(delayMs)
            status = "Loading …"
            // Results collect here and reach progs only at the end, so lookups keep the old guide
            // while a load runs.
            val fresh = HashMap<String, MutableList<EpgEntry>>()
            truncated = false
            // Catchup-Tiefe (Tage, höchstens 7) je Sender, bevor geparst wird.
            // Nur Sender mit bekannter Catchup-Quelle.
            val needByTvg = HashMap<String, Int>()
            // Takes the deepest catchup per lowercased tvg-id across all items, capped at 7; for
            // example, items with 3 and 10 days give 7.
            for (it in items) {
                val tvg = it.tvgId ?: continue
                val days = Catchup.of(it)?.days ?: continue
                val id = tvg.lowercase()
                needByTvg[id] = maxOf(needByTvg[id] ?: 0, days.coerceAtMost(7))
            }
            val outRedirect = HashMap<String, String>()
            val outByItem = HashMap<String, String>()
            var lastError: String? = null
            // All URLs fill the same maps. An exception only records lastError, and the next URL
            // still runs.
            for (u in allUrls) {
                if (!isActive) return@launch
                try {
                    parse(u, liveIds, fresh, needByTvg, channels, outRedirect, outByItem) { isActive }
                } catch (e: Exception) {
                    lastError = if (e is PlaylistError) e.message else (e.javaClass.simpleName)
                }
            }
            // frisch sortieren
            if (!isActive) return@launch
            // Each channel is sorted by start once, here, not during parsing.
            progs.clear()
            for ((k, v) in fresh) progs[k] = v.sortedBy { it.start }
            redirect = outRedirect
            byItem = outByItem
            if (outRedirect.isNotEmpty() || outByItem.isNotEmpty()) {
                Diag.note("Guide: ${outRedirect.size} channels matched by a similar ID or name, ${outByItem.size} channels without tvg-id matched by name")
            }
            channelCount = progs.size
            status = when {
                progs.isEmpty() -> "No program data received (${lastError ?: "empty"})"
                truncated -> "Loaded: ${progs.size} channels with guide data (trimmed, low memory)"
                else -> "Loaded: ${progs.size} channels with listings"
            }
        }
    }

    /**
     * Streams one URL into out and returns early, keeping what was added, when alive() turns false
     * or memory gets tight. Throws PlaylistError on a failed HTTP status or a missing body.
     */
    private fun parse(
        url: String, liveIds: Set<String>, out: HashMap<String, MutableList<EpgEntry>>,
        needByTvg: Map<String, Int> = emptyMap(),
        channels: List<EpgMatchLogic.Channel> = emptyList(),
        outRedirect: HashMap<String, String> = HashMap(),
        outByItem: HashMap<String, String> = HashMap(),
        alive: () -> Boolean,
    ) {
        var parsedCount = 0
        // Similar-match data: collect <channel> blocks (id + display-names)
        // until the first <programme>.
        val channelBlocks = HashMap<String, MutableList<String>>() // xmltvId -> [displayNames]
        var phase1Done = false
        // Starts as the live tvg-ids and is widened at most once, by the similar-match targets.
        var targetIds = liveIds
        val req = Request.Builder().url(url).build()
        client.newCall(req).execute().use { resp ->
            if (!resp.isSuccessful) throw PlaylistError("HTTP ${resp.code}")
            val body = resp.body ?: throw PlaylistError("leer")
            // gzip an den Magic-Bytes 1F 8B erkennen und streamend entpacken.
            val src = body.source().inputStream().buffered()
            // mark/reset lets the two peeked bytes be read again by the parser or by
            // GZIPInputStream.
            src.mark(2)
            val b0 = src.read(); val b1 = src.read()
            src.reset()
            val isGzip = b0 == 0x1F && b1 == 0x8B
            val stream: InputStream =
                if (isGzip) GZIPInputStream(src) else src
            val xp = Xml.newPullParser()
            xp.setInput(stream, null)
            // In seconds, as the window arithmetic below assumes.
            val now = System.currentTimeMillis() / 1000
            val pool = StringPool()
            var ev = xp.eventType
            while (ev != XmlPullParser.END_DOCUMENT && alive()) {
                // Reads up to the matching end tag, keeping up to four non-blank display-name
                // texts; reaching END_DOCUMENT also ends the loop.
                if (ev == XmlPullParser.START_TAG && xp.name == "channel" && !phase1Done) {
                    val xmltvId = xp.getAttributeValue(null, "id")?.trim()
                    val names = ArrayList<String>(2)
                    // Einen Schritt voraus lesen und nur TEXT-Events übernehmen.
                    var cev = xp.next()
                    while (!(cev == XmlPullParser.END_TAG && xp.name == "channel")) {
                        if (cev == XmlPullParser.END_DOCUMENT) break
                        if (cev == XmlPullParser.START_TAG && xp.name == "display-name" && names.size < 4) {
                            // After the text is taken, continue re-checks the current event
                            // instead of skipping past it.
                            cev = xp.next()
                            if (cev == XmlPullParser.TEXT) xp.text?.trim()?.takeIf { it.isNotEmpty() }?.let { names.add(it) }
                            continue
                        }
                        cev = xp.next()
                    }
                    if (!xmltvId.isNullOrEmpty()) {
                        channelBlocks[xmltvId] = names
                    }
                }
                // Runs once per URL, when the first programme arrives; without channel blocks or
                // playlist channels, targetIds stays as liveIds.
                if (ev == XmlPullParser.START_TAG && xp.name == "programme" && !phase1Done) {
                    // Erstes <programme>: alle <channel>-Blöcke gelesen → ähnliche IDs/Namen zuordnen.
                    if (channels.isNotEmpty() && channelBlocks.isNotEmpty()) {
                        // outRedirect and outByItem build up across URLs, and the keys found so
                        // far are handed to match together with this file's blocks.
                        val m = EpgMatchLogic.match(channels, channelBlocks, outRedirect.keys + outByItem.keys)
                        outRedirect.putAll(m.redirect)
                        outByItem.putAll(m.byItem)
                        targetIds = liveIds + m.targets
                    }
                    channelBlocks.clear()
                    phase1Done = true
                }
                if (ev == XmlPullParser.START_TAG && xp.name == "programme") {
                    // Lowercased to match the keys of liveIds and needByTvg.
                    val ch = xp.getAttributeValue(null, "channel")?.lowercase()
                    val start = parseTime(xp.getAttributeValue(null, "start"))
                    val stop = parseTime(xp.getAttributeValue(null, "stop"))
                    var title = ""; var desc = ""
                    var ev2 = xp.next()
                    while (!(ev2 == XmlPullParser.END_TAG && xp.name == "programme")) {
                        if (ev2 == XmlPullParser.END_DOCUMENT) break
                        if (ev2 == XmlPullParser.START_TAG) {
                            // Only the first title and desc are kept; nextText consumes through
                            // their end tag.
                            when (xp.name) {
                                "title" -> if (title.isEmpty()) title = xp.nextText()
                                "desc" -> if (desc.isEmpty()) desc = xp.nextText()
                            }
                        }
                        ev2 = xp.next()
                    }
                    // Vergangenheit: Catchup-Tage des Senders, sonst 1 Stunde;
                    // Zukunft: 36 Stunden.
                    val backDays = ch?.let { needByTvg[it] } ?: 0
                    // Example: 3 catchup days keep shows that ended within 259200 s; without
                    // catchup, only those ending within the last hour.
                    val horizon = if (backDays > 0) backDays * 86400L else 3600L
                    // 129600 s is 36 hours ahead; epgSane must also accept the pair.
                    val keep = ch != null && ch in targetIds
                        && start != null && stop != null
                        && stop > now - horizon
                        && start < now + 129600L
                        && epgSane(start, stop)
                    if (keep) {
                        // Example: 2 catchup days allow 80 + 96 = 176 entries; further ones are
                        // dropped silently.
                        val list = out.getOrPut(ch!!) { mutableListOf() }
                        // Zukunfts-Reserve (MAX_PER_CHANNEL) plus bis 48 Programme je Catchup-Tag.
                        if (list.size < MAX_PER_CHANNEL + backDays * 48) list.add(EpgEntry(pool.of(title), shortDesc(desc), start!!, stop!!))
                    }
                    // Counts every programme, kept or not. Every 5000th one checks
                    // Mem.heapTight(0.7); on true it sets truncated and returns, and use still
                    // closes the response.
                    parsedCount++
                    if (parsedCount % 5000 == 0 && Mem.heapTight(0.7)) {
                        // Speicher knapp: bisher Gesammeltes behalten und abbrechen.
                        truncated = true
                        return
                    }
                }
                ev = xp.next()
            }
        }
    }

    private fun parseTime(s: String?): Long? = xmltvTime(s)

    // Kürzt lange Beschreibungen möglichst an einem Leerzeichen.
    private fun shortDesc(s: String): String {
        if (s.length <= MAX_DESC) return s
        // The last space must lie past index 200, otherwise the cut is at 400. Example: a
        // 500-character text with its last space before 400 at 350 is cut at 350; with it at 150,
        // it is cut at 400.
        val cut = s.lastIndexOf(' ', MAX_DESC).takeIf { it > 200 }
        return s.substring(0, cut ?: MAX_DESC) + " …"
    }
}
