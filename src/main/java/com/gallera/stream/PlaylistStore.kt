/*
 * Holds the saved playlists, the Compose state the screens read and each playlist's cache files,
 * and moves a playlist from its source to the screen. The saved list, the active index and the
 * extra keys live in shared preferences, which init reads once per application context before most
 * list access. A load runs under loadLock on the IO dispatcher: a cached copy is shown first, then
 * the source is fetched with host failover, scanned and parsed by build, cached and shown. show
 * sets the primary fields and calls setRaw, whose gen bump invalidates the filtered view in
 * channels, and loadExtras then merges the extra playlists through MultiLogic. The Async wrappers
 * launch on the store's own scope with the application context.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.nio.charset.Charset
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject

/**
 * The saved playlists and the catalogue on screen: loads a source (M3U link or file, Xtream login,
 * Stalker portal), keeps a parsed cache per playlist on disk, restores it at start, merges the
 * playlists shown additionally, and holds the state the screens read (Compose state).
 */
object PlaylistStore {
    /**
     * Preferences file holding the list, the active index, the shown keys and the per-playlist
     * keys backups_, api_, counts_, complete_ and pending.
     */
    private const val PREFS = "gallera_playlists"
    /**
     * SupervisorJob keeps one failed launch from cancelling the other jobs started on this scope;
     * every launch here runs on the IO dispatcher.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** A playlist held in memory, so switching back to it needs no disk read. */
    class Snap(
        val items: List<Item>, val epg: List<String>, val order: Map<String, Int>,
        val counts: Map<String, Int>, val bytes: Map<String, Long>, val hidden: Set<String>,
    )

    /** A pending language choice: the playlist's languages with their item counts and sizes. */
    class LangAsk(val counts: Map<String, Int>, val bytes: Map<String, Long>, val preselect: Set<String>) {
        // Completed once by choose; build suspends on it. The value is the hidden set: with counts
        // keys {en, de, fr} and shown {en} it holds {de, fr}, and null makes build throw a
        // CancellationException.
        internal val answer = CompletableDeferred<Set<String>?>()
        /** [shown] languages are loaded, the others hidden; null cancels the load. */
        fun choose(shown: Set<String>?) { answer.complete(shown?.let { counts.keys - it }) }
    }

    /**
     * The parse together with the hidden set it was made with, which differs from the set before
     * the call when build asked the user.
     */
    class Built(val parsed: ParsedPlaylist, val hidden: Set<String>)

    // ── state read by the screens ──
    val lists = mutableStateListOf<PL>()
    /**
     * Index into lists; init clamps it to 0..size-1, or to 0 when the list is empty.
     */
    var active by mutableIntStateOf(0)
    /** Keys of the playlists shown additionally to the active one. */
    var multi by mutableStateOf<Set<Int>>(emptySet())
    /**
     * One display name per merged layer, the primary first, in the order the sources were merged.
     */
    var sourceNames by mutableStateOf<List<String>>(emptyList())
    /**
     * Unfiltered catalogue; it is written here through setRaw, so gen moves with every new list.
     */
    var rawChannels by mutableStateOf<List<Item>>(emptyList())
    var loading by mutableStateOf(false)
    /**
     * Progress text set by publishPhase; load clears it in its finally block.
     */
    var phase by mutableStateOf<String?>(null)
    var error by mutableStateOf<String?>(null)
    /**
     * Dropped by switchTo when another list is chosen; while it is set and no load runs,
     * onAppResume launches retryCatalog.
     */
    var refreshError by mutableStateOf<String?>(null)
    /**
     * "Not loaded: " followed by the names of the extras that had no readable cache, or null when
     * all were merged.
     */
    var extraError by mutableStateOf<String?>(null)
    var shownUrl by mutableStateOf<String?>(null)
    /**
     * Non-null while build waits for the user's language choice; build resets it in a finally
     * block, so a cancelled wait clears it too.
     */
    var langAsk by mutableStateOf<LangAsk?>(null)
    /**
     * Read inside channels so that snapshot readers subscribe to it; a change makes them read
     * channels again.
     */
    var refilterTick by mutableIntStateOf(0)

    /**
     * Plain fields, not Compose state: show writes them for the playlist on screen, and the extras
     * are merged on top of primaryItems.
     */
    var primaryUrl: String? = null
    var primaryItems: List<Item> = emptyList()
    var primaryEpg: List<String> = emptyList()
    var primaryOrder: Map<String, Int> = emptyMap()
    var langCounts: Map<String, Int> = emptyMap()
    var langBytes: Map<String, Long> = emptyMap()
    var shownHidden: Set<String> = emptySet()
    val catOrder: Map<String, Int> get() = primaryOrder

    /**
     * Serialises whole loads; reapplyLanguages and applyMulti return false while it is held
     * instead of waiting.
     */
    val loadLock = Mutex()
    /**
     * Reset to true before an Xtream API download and set false when the API reported an
     * incomplete catalogue; saveTypeCounts stores it as the complete_ flag.
     */
    @Volatile var lastApiComplete = true
    @Volatile var vodMissing = false
    /**
     * Reset to false when load starts a fetch.
     */
    @Volatile var downloadDone = false
    /**
     * When set, build asks for the languages even if the lineup fits the memory budget.
     */
    @Volatile var askNext = false

    // ── filtered view of rawChannels (ignored groups), refreshed by refilterLater ──
    var filtered: List<Item> = emptyList()
    /**
     * The rawChannels list object that filtered was computed from, compared by identity in
     * channels.
     */
    var filteredFor: List<Item>? = null
    var filteredVer = -1
    /**
     * The gen value filtered belongs to; setRaw bumps gen, so a new list always misses the fast
     * path.
     */
    var filteredBase = -1
    /**
     * IgnoredGroups version a background refilter was launched for, so repeated reads do not
     * launch it again.
     */
    var pendingVer = -1
    private var gen = 0
    /**
     * Primary items plus merged extras; twin and inSource read it, and appendItems extends it.
     */
    private var merged = MultiLogic.Merged(emptyList(), emptySet(), emptyMap())
    /** The shown playlist and the one shown before it, for switching back without reading the cache. */
    private val snaps = java.util.Collections.synchronizedMap(object : LinkedHashMap<String, Snap>() {
        // Keeps at most two entries in insertion order; show removes and re-puts its url, so the
        // shown list is the newest and the one shown before it survives.
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, Snap>?) = size > 2
    })
    /**
     * One cache read ahead of time by preread, as url, hidden set and content; readCache hands it
     * out once, and writeCache drops it for its url.
     */
    @Volatile private var prereadCache: Triple<String, Set<String>, PlaylistCacheIO.Cached>? = null
    /**
     * The application context init last ran for; init does nothing while it is the same object.
     */
    private var app: Context? = null

    fun filterVer(): Int = IgnoredGroups.version
    fun baseVer(): Int = gen
    fun shownOf(raw: List<Item>): List<Item> = IgnoredGroups.filter(raw)
    fun unfilteredChannels(): List<Item> = rawChannels
    val hasData: Boolean get() = rawChannels.isNotEmpty()

    /** The catalogue the screens show: [rawChannels] without the ignored groups. */
    val channels: List<Item>
        get() {
            // Reading rawChannels and refilterTick subscribes Compose readers, so a new list or a
            // refilter tick recomposes them.
            val raw = rawChannels
            val ver = filterVer()
            refilterTick
            // Fast path: the same list object, the same ignored-groups version and the same gen as
            // the cached result.
            if (filteredFor === raw && filteredVer == ver && filteredBase == gen) return filtered
            // For example 60,000 items after the ignored groups changed from version 4 to 5: the
            // first read sets pendingVer to 5 and launches refilterLater, later reads return the
            // old result without launching again. A list never filtered before is filtered here
            // synchronously, whatever its size.
            if (raw.size > 50_000 && filteredFor != null) {
                // Large lists are filtered off the main thread; the previous snapshot stays meanwhile.
                if (pendingVer != ver) { pendingVer = ver; scope.launch { refilterLater(raw, ver) } }
                return filtered
            }
            filtered = shownOf(raw); filteredFor = raw; filteredVer = ver; filteredBase = gen
            return filtered
        }

    // ── saved lists ──
    private fun prefs(c: Context) = c.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /**
     * Reads the saved lists once per application context; later calls with the same context return
     * at once.
     */
    private fun init(c: Context) {
        if (app === c.applicationContext) return
        app = c.applicationContext
        val p = prefs(c)
        // Missing or unreadable JSON gives an empty array, so the store starts with no playlists.
        val arr = runCatching { JSONArray(p.getString("lists", "[]")) }.getOrDefault(JSONArray())
        lists.clear()
        for (i in 0 until arr.length()) arr.optJSONObject(i)?.let { lists.add(PL(it.optString("name"), it.optString("url"))) }
        // Keeps the stored index inside the list: a stored 5 with three lists becomes 2.
        active = p.getInt("active", 0).coerceIn(0, (lists.size - 1).coerceAtLeast(0))
        multi = MultiLogic.decodeKeys(p.getString("shown", null))
        // Registers the failover groups for every saved playlist.
        updateGroups(c, lists.map { it.url })
    }

    /**
     * Writes the list, the active index and the shown keys together; apply stores them
     * asynchronously.
     */
    private fun saveLists(c: Context) {
        val arr = JSONArray()
        lists.forEach { arr.put(JSONObject().put("name", it.name).put("url", it.url)) }
        prefs(c).edit().putString("lists", arr.toString()).putInt("active", active)
            .putString("shown", MultiLogic.encodeKeys(multi)).apply()
    }

    /**
     * Identity of a playlist for prefs keys, file names and multi: the hash of the normalised
     * address, or of the trimmed text when it does not normalise.
     */
    fun key(url: String): Int = (PlaylistLogic.INSTANCE.normalizeUrl(url) ?: url.trim()).hashCode()

    fun savedUrl(c: Context): String? { init(c); return lists.getOrNull(active)?.url }
    fun allUrls(c: Context): List<String> { init(c); return lists.map { it.url } }
    /**
     * The active index always counts as shown; any other index counts when its key is in multi.
     */
    fun isShown(idx: Int): Boolean = idx == active || lists.getOrNull(idx)?.let { key(it.url) in multi } == true
    fun shownUrls(c: Context): List<String> {
        init(c)
        // The active playlist first, then the other shown ones in list order; extraUrls relies on
        // this order when it drops the first.
        return listOfNotNull(lists.getOrNull(active)?.url) + lists.filterIndexed { i, _ -> i != active && isShown(i) }.map { it.url }
    }
    fun extraUrls(c: Context): List<String> = shownUrls(c).drop(1)

    fun displayName(url: String): String {
        val i = lists.indexOfFirst { it.url == url }
        // An unknown url gives index -1, passed on as 0.
        return PlaylistNameLogic.INSTANCE.display(lists.getOrNull(i)?.name ?: "", url, i.coerceAtLeast(0))
    }

    fun rename(c: Context, idx: Int, name: String) {
        init(c)
        val pl = lists.getOrNull(idx) ?: return
        lists[idx] = pl.copy(name = name.trim()); saveLists(c)
    }

    /**
     * An index outside the list changes nothing.
     */
    fun setShown(c: Context, idx: Int, on: Boolean) {
        init(c)
        val k = key(lists.getOrNull(idx)?.url ?: return)
        multi = if (on) multi + k else multi - k
        saveLists(c)
    }

    /** Shows the playlists [idxs] additionally and merges them in. */
    fun showAsync(c: Context, idxs: List<Int>) {
        // Each playlist is marked shown and saved first, then the merge runs on the store scope
        // with the application context.
        idxs.forEach { setShown(c, it, true) }
        val a = c.applicationContext
        scope.launch { showAsync(a) }
    }

    /** Adds (or finds) [url] among the saved playlists and makes it the active one. */
    private fun addList(c: Context, url: String) {
        init(c)
        // Matched by key, so two spellings of the same address do not create two entries.
        var i = lists.indexOfFirst { key(it.url) == key(url) }
        if (i < 0) { lists.add(PL("", url)); i = lists.size - 1 }
        active = i
        saveLists(c)
        Updater.apply(c)
    }

    fun adopt(c: Context, url: String) = addList(c, url)

    fun remove(c: Context, idx: Int) {
        init(c)
        val pl = lists.getOrNull(idx) ?: return
        lists.removeAt(idx)
        multi = multi - key(pl.url)
        // Keeps the same playlist active when an earlier one goes: active 3 and idx 1 give 2;
        // active 1 and idx 1 give 0; active 0 stays 0.
        if (active >= idx && active > 0) active--
        snaps.remove(pl.url)
        // Deletes the cache, the compressed and raw copies and the Stalker category file.
        cacheFiles(c, pl.url).forEach { it.delete() }
        prefs(c).edit().remove("backups_" + key(pl.url)).remove("api_" + key(pl.url)).apply()
        // When the removed playlist is on screen, the catalogue is emptied.
        if (pl.url == primaryUrl) { primaryUrl = null; primaryItems = emptyList(); shownUrl = null; setRaw(emptyList()) }
        saveLists(c)
        Updater.apply(c)
    }

    /**
     * These wrappers keep only the application context, so the launched work holds no reference to
     * the caller's context.
     */
    fun removeAsync(c: Context, i: Int) { val a = c.applicationContext; scope.launch { removeAsync(i, a) } }
    fun switchAsync(c: Context, i: Int) { val a = c.applicationContext; scope.launch { com.gallera.stream.switchAsync(a, i) } }
    fun reloadAsync(c: Context, i: Int) { val a = c.applicationContext; scope.launch { com.gallera.stream.reloadAsync(a, i) } }
    fun reloadOtherAsync(c: Context, i: Int) { val a = c.applicationContext; scope.launch { com.gallera.stream.reloadOtherAsync(a, i) } }
    fun addAsync(c: Context, url: String) { val a = c.applicationContext; scope.launch { addAsyncBody(a, url) } }
    fun loadAsync(c: Context, url: String, force: Boolean) { val a = c.applicationContext; scope.launch { loadAsyncBody(a, url, force) } }

    /**
     * Makes playlist [i] the active one: from memory, else from its cache, else loaded. [reload]
     * drops its cached files first. Switching to another list drops the refresh error of the one shown.
     */
    suspend fun switchTo(c: Context, i: Int, reload: Boolean = false): Unit = withContext(Dispatchers.IO) {
        init(c)
        val u = lists.getOrNull(i)?.url ?: return@withContext
        // Compared before active changes, so the error stays only when the list already on screen
        // is chosen again.
        if (u != shownUrl) refreshError = null
        active = i; saveLists(c)
        // A reload drops the memory copy and the cached files, then loads from the source.
        if (reload) {
            snaps.remove(u)
            reloadFromScratch(cacheFiles(c, u), c, u)
            load(c, u, false)
            return@withContext
        }
        val hidden = hiddenFor(c, u)
        // A memory copy counts only when it was parsed with the same hidden languages and mode.
        val snap = snaps[u]?.takeIf { it.hidden == hidden }
        // Memory first; otherwise the cached copy, reparsed by shownAgain when a language came
        // back, is shown. Any failure or missing step falls through to a full load.
        val done = when {
            snap != null -> switchFromMemory(c, u, snap).isSuccess
            else -> switchKeepingListCached(c, u, hidden)?.let { shownAgain(c, u, it) }?.let { switchKeepingList(c, u, it, hidden).isSuccess } ?: false
        }
        if (!done) load(c, u, false)
    }

    fun backups(c: Context, url: String): List<String> {
        val arr = runCatching { JSONArray(prefs(c).getString("backups_" + key(url), "[]")) }.getOrDefault(JSONArray())
        // Blank entries are dropped.
        return (0 until arr.length()).map { arr.optString(it) }.filter { it.isNotBlank() }
    }

    fun setBackups(c: Context, url: String, list: List<String>) {
        // Entries are trimmed and empty ones dropped before saving, then the failover groups are
        // rebuilt.
        prefs(c).edit().putString("backups_" + key(url), JSONArray(list.map { it.trim() }.filter { it.isNotEmpty() }).toString()).apply()
        // The url is included even when it is not yet among the saved playlists.
        updateGroups(c, allUrls(c).let { all -> if (url in all) all else all + url })
    }

    /** Failover groups: each playlist's server followed by its backup servers. */
    private fun updateGroups(c: Context, urls: List<String>) {
        // One group per playlist: the Xtream base or Stalker origin when one is found, followed by
        // its backups without a trailing slash.
        HostFailover.INSTANCE.setGroups(urls.map { u ->
            listOfNotNull(XtreamLogic.fromUrl(u)?.base ?: StalkerLink.origin(u)) + backups(c, u).map { it.trimEnd('/') }
        })
    }

    fun preferXtreamApi(c: Context, url: String) { prefs(c).edit().putBoolean("api_" + key(url), true).apply() }
    /**
     * False unless preferXtreamApi was called for this playlist.
     */
    private fun prefersApi(c: Context, url: String) = prefs(c).getBoolean("api_" + key(url), false)

    fun xtreamUrl(host: String, user: String, pass: String): String? = PlaylistLogic.INSTANCE.xtreamUrl(host, user, pass)

    /**
     * The app's version name goes into the pick; an empty string when it cannot be read.
     */
    private fun userAgent(c: Context): String = PlaylistUaLogic.INSTANCE.pick(false,
        runCatching { c.packageManager.getPackageInfo(c.packageName, 0).versionName }.getOrNull() ?: "")

    fun xtreamApi(c: Context): XtreamApi = XtreamApi(Net.base, userAgent(c))

    @JvmName("showError")
    fun setError(msg: String?) { error = msg }

    fun pending(c: Context): LoadLogic.Pending? = LoadLogic.Pending.decode(prefs(c).getString("pending", null))
    /**
     * Records a save in progress, combining it with any pending record through LoadLogic.started.
     */
    private fun startPending(c: Context, u: String, auto: Boolean) =
        prefs(c).edit().putString("pending", LoadLogic.started(pending(c), u, auto).encode()).apply()
    fun failPending(c: Context, msg: String) {
        // No pending record means nothing to mark as failed.
        val p = pending(c) ?: return
        prefs(c).edit().putString("pending", p.copy(state = LoadLogic.FAILED, msg = msg).encode()).apply()
    }
    fun finishSave(c: Context, u: String) {
        // The pending record is removed before the playlist is added and made active.
        prefs(c).edit().remove("pending").apply()
        addList(c, u)
    }

    // ── files ──
    private fun dir(c: Context) = File(c.filesDir, "playlists").apply { mkdirs() }
    /**
     * "pl_" plus the key in hex; Integer.toHexString treats the key as unsigned, so key -1 gives
     * "pl_ffffffff".
     */
    private fun base(c: Context, u: String) = "pl_" + Integer.toHexString(key(u))
    fun cacheFile(c: Context, u: String) = File(dir(c), base(c, u) + ".cache")
    fun gzFile(c: Context, u: String) = File(dir(c), base(c, u) + ".m3u.gz")
    fun rawFile(c: Context, u: String) = File(dir(c), base(c, u) + ".m3u")
    fun stalkerMoreFile(c: Context, u: String) = File(dir(c), base(c, u) + ".stalker")
    fun tmp(f: File) = File(f.path + ".tmp")
    /**
     * Every file kept for one playlist; remove and a reload delete them together.
     */
    private fun cacheFiles(c: Context, u: String) = listOf(cacheFile(c, u), gzFile(c, u), rawFile(c, u), stalkerMoreFile(c, u))
    fun dropRaw(c: Context, u: String) { rawFile(c, u).delete(); tmp(gzFile(c, u)).delete() }
    /**
     * The finished temporary copy replaces the compressed copy when it exists; the raw file is
     * deleted either way.
     */
    fun commitGz(c: Context, u: String, t: File) { if (t.exists()) t.renameTo(gzFile(c, u)); rawFile(c, u).delete() }

    // Content mode per playlist (PlaylistMode: 0 all, 1 live only, 2 movies and series only).
    private fun modeOf(c: Context, u: String): Int = PlaylistMode.INSTANCE.get(c, u)
    /**
     * The content mode filter first, then the active sublist's filter when the profile has one.
     */
    private fun modeFilter(c: Context, u: String, items: List<Item>): List<Item> =
        PlaylistMode.INSTANCE.filter(c, u, items).let { l -> sublistOf(c)?.let { f -> l.filter(f::matches) } ?: l }

    /** The profile's active sublist (SublistStore): only the entries matching its filter are loaded. */
    private fun sublistOf(c: Context): SublistFilter? = SublistStore.active(c, Profiles.active)
        ?.let { n -> SublistStore.allFor(c, Profiles.active).firstOrNull { it.name == n }?.filter }
    private fun withMode(c: Context, u: String, base: Set<String>): Set<String> = PlaylistMode.INSTANCE.withMode(c, u, base)

    /** The languages the user chose not to load (LangFilter, set by the last [LangAsk] or in Settings). */
    private fun langHidden(c: Context): Set<String> = LangFilter.hidden

    /**
     * Everything that keeps entries out of a parse: the hidden languages combined with the
     * playlist's content mode.
     */
    private fun hiddenFor(c: Context, u: String): Set<String> = withMode(c, u, langHidden(c))

    fun readCache(c: Context, u: String, hidden: Set<String>): PlaylistCacheIO.Cached? {
        // The preread copy is used once, and only when both the url and the hidden set match.
        prereadCache?.let { (pu, ph, cached) -> if (pu == u && hidden == ph) { prereadCache = null; return cached } }
        val f = cacheFile(c, u)
        if (!f.exists()) return null
        // Any read or decode failure gives null, so the caller loads from the source.
        return runCatching { FileInputStream(f).buffered().use { PlaylistCacheIO.read(it, u, hidden) } }.getOrNull()
    }

    /** The #EXTM3U header line of the stored playlist copy, or null. */
    fun readHeader(c: Context, u: String): String? = runCatching {
        // Only the first line of the compressed copy is read; a missing file or another first line
        // gives null.
        GZIPInputStream(FileInputStream(gzFile(c, u))).bufferedReader().use { it.readLine() }
    }.getOrNull()?.takeIf { it.startsWith("#EXTM3U") }

    fun writeCache(
        c: Context, u: String, items: List<Item>, epg: List<String>, order: Map<String, Int>,
        counts: Map<String, Int>, bytes: Map<String, Long>, hidden: Set<String>, complete: Boolean = true,
    ) {
        // Writing to a temporary file and renaming it keeps the old cache whole if the write fails
        // halfway.
        val f = cacheFile(c, u); val t = tmp(f)
        snaps.remove(u); if (prereadCache?.first == u) prereadCache = null // copies kept in memory are older than the one written now
        FileOutputStream(t).buffered().use { PlaylistCacheIO.write(it, u, items, epg, order, counts, bytes, hidden, complete) }
        t.renameTo(f)
    }

    fun saveTypeCounts(c: Context, u: String, items: List<Item>) {
        // The catalogue's type counts and whether the last Xtream API download was complete are
        // saved together.
        prefs(c).edit().putString("counts_" + key(u), PlaylistCountLogic.encode(PlaylistCountLogic.of(items)))
            .putBoolean("complete_" + key(u), lastApiComplete).apply()
    }
    fun typeCounts(c: Context, u: String) = PlaylistCountLogic.decode(prefs(c).getString("counts_" + key(u), null))
    /**
     * True for a playlist never recorded.
     */
    fun catalogWasComplete(c: Context, u: String) = prefs(c).getBoolean("complete_" + key(u), true)
    fun markCatalogOk(c: Context, u: String, ok: Boolean) { prefs(c).edit().putBoolean("complete_" + key(u), ok).apply() }

    // ── download and parse ──
    fun publishPhase(text: String?) { phase = text }

    /** Fetches the playlist of [u] into its raw file, trying the backup hosts and retrying passing failures. */
    suspend fun downloadWithRetry(c: Context, u: String): Pair<File, String> = withContext(Dispatchers.IO) {
        var last: Throwable? = null
        // Up to three rounds over all candidate hosts, waiting 2, 4 and 6 seconds after the failed
        // rounds.
        for (attempt in 0 until 3) {
            for (cand in HostFailover.INSTANCE.candidates(u)) {
                try {
                    val r = download(c, u, cand)
                    HostFailover.INSTANCE.markWorking(cand)
                    return@withContext r
                } catch (e: PlaylistError) {
                    // A PlaylistError ends the load at once: no further host is tried and this one
                    // is not marked failed.
                    throw e
                } catch (e: Exception) {
                    // Rethrown so that a cancelled load is not recorded as a host failure.
                    if (e is java.util.concurrent.CancellationException) throw e
                    HostFailover.INSTANCE.markFailed(cand); last = e
                }
            }
            // Stops early when nothing failed or the last failure is not one to retry.
            if (last == null || !PlaylistLogic.INSTANCE.retryable(last)) break
            delay(2_000L * (attempt + 1))
        }
        // last is null only when there were no candidate hosts.
        throw last ?: PlaylistError("Loading failed.")
    }

    /**
     * Sources are tried in this order: Stalker portal, Xtream API when preferred, a local file,
     * then plain HTTP. Each writes the raw file and returns it with its charset.
     */
    private fun download(c: Context, u: String, cand: String): Pair<File, String> {
        val raw = rawFile(c, u)
        publishPhase("Loading playlist …")
        StalkerLogic.parse(cand)?.let { src ->
            raw.bufferedWriter().use { w ->
                StalkerApi.write(src, w, ::publishPhase, {}) { refs -> stalkerMoreFile(c, u).writeText(StalkerLogic.encodeCats(refs)) }
            }
            return raw to "UTF-8"
        }
        val acct = XtreamLogic.fromUrl(cand)
        if (acct != null && prefersApi(c, u)) {
            lastApiComplete = true
            try {
                raw.bufferedWriter().use { w -> w.write(XtreamLogic.header(acct)); w.write("\n"); xtreamApi(c).write(acct, w) }
            } catch (e: PlaylistError) { if (!e.incomplete) throw e; lastApiComplete = false }
            return raw to "UTF-8"
        }
        if (cand.startsWith("file:///")) {
            File(java.net.URI(cand)).inputStream().use { i -> raw.outputStream().use { i.copyTo(it) } }
            return raw to "UTF-8"
        }
        val req = Request.Builder().url(cand).header("User-Agent", userAgent(c)).build()
        Net.base.newCall(req).execute().use { res ->
            if (!res.isSuccessful) throw PlaylistError(PlaylistLogic.INSTANCE.httpError(res.code))
            val body = res.body ?: throw PlaylistError("Loading failed.")
            // Charset from the Content-Type header, UTF-8 when the server gives none.
            val cs = body.contentType()?.charset()?.name() ?: "UTF-8"
            raw.outputStream().use { body.byteStream().copyTo(it) }
            return raw to cs
        }
    }

    /**
     * Parses [file] with the languages the user hides (asking first when [ask] and the lineup does
     * not fit this device, or when [forceAsk]); [gzTmp] gets a compressed copy of the playlist.
     */
    suspend fun build(
        c: Context, u: String, file: File, gz: Boolean, charset: String, ask: Boolean, gzTmp: File?,
        forceAsk: Boolean = false,
    ): Built {
        // Opens a new stream on each call, once for the language scan and once for the parse; an
        // unknown charset name falls back to UTF-8.
        fun reader() = InputStreamReader(FileInputStream(file).let { if (gz) GZIPInputStream(it) else it },
            runCatching { Charset.forName(charset) }.getOrDefault(Charsets.UTF_8))
        var hidden = hiddenFor(c, u)
        if (ask || forceAsk || askNext) {
            val scan = withContext(Dispatchers.IO) { M3uParser.scanStream(reader()) }
            val budget = LoadLogic.budget(Runtime.getRuntime().maxMemory())
            // Asks only when there is more than one language, and then when asking is forced or
            // when the scanned sizes minus the hidden ones exceed the memory budget.
            if (scan.counts.size > 1 && (forceAsk || askNext || !LoadLogic.fits(scan.bytes, hidden, budget))) {
                val preselect = LoadLogic.systemPreselect(scan.counts, java.util.Locale.getDefault().language)
                val q = LangAsk(scan.counts, scan.bytes, preselect)
                langAsk = q
                // langAsk is cleared even when the wait is cancelled; a null answer cancels the
                // load.
                val chosen = try { q.answer.await() } finally { langAsk = null }
                    ?: throw java.util.concurrent.CancellationException("language choice cancelled")
                withContext(Dispatchers.Main) { LangFilter.set(c, chosen) }
                // Recomputed because LangFilter now holds the new choice.
                hidden = hiddenFor(c, u)
            }
        }
        if (gzTmp != null) withContext(Dispatchers.IO) {
            FileInputStream(file).use { i -> GZIPOutputStream(FileOutputStream(gzTmp)).use { i.copyTo(it) } }
        }
        // Parsing is CPU work, so it runs on the Default dispatcher.
        val parsed = withContext(Dispatchers.Default) { reader().use { M3uParser.parseStream(it, hidden) } }
        return Built(parsed, hidden)
    }

    /** The guide addresses: the playlist header's, else the Xtream panel's xmltv.php. */
    fun epgFor(u: String, epgUrls: List<String>): List<String> = epgUrls.ifEmpty {
        // Takes the value of url-tvg="…" from the Xtream header: a header with url-tvg="X" gives
        // [X].
        listOfNotNull(XtreamLogic.fromUrl(u)?.let { XtreamLogic.header(it).substringAfter("url-tvg=\"").substringBefore('"') })
    }

    /** Category order of an Xtream panel (live, movies, series); empty for other sources. */
    fun fetchOrder(u: String): Map<String, Int> {
        val acct = XtreamLogic.fromUrl(u) ?: return emptyMap()
        val api = XtreamApi(Net.base, PlaylistUaLogic.VLC)
        // Any failing request gives an empty order.
        val names = runCatching { api.liveCategoryNames(acct) + api.vodCategoryNames(acct) + api.seriesCategoryNames(acct) }
            .getOrDefault(emptyList())
        val out = LinkedHashMap<String, Int>()
        // The first position wins: names [News, Sport, News] give News 0 and Sport 1.
        names.forEach { out.putIfAbsent(it, out.size) }
        return out
    }

    /**
     * Order-sensitive hash seeded with the item count; load compares it before and after a fetch
     * to see whether the catalogue changed.
     */
    fun sig(items: List<Item>): Long = items.fold(items.size.toLong()) { h, it -> h * 31 + it.id.hashCode() + it.url.hashCode() }

    suspend fun cancelled(): Boolean = !currentCoroutineContext().isActive

    // ── showing ──
    private fun setRaw(items: List<Item>) { gen++; rawChannels = items }

    /** Puts a playlist on screen as the primary source; the extras are merged in by [loadExtras]. */
    fun show(
        c: Context, u: String, items: List<Item>, epg: List<String>, order: Map<String, Int>,
        counts: Map<String, Int>, bytes: Map<String, Long>, hidden: Set<String>,
    ) {
        init(c)
        // The screen gets the mode- and sublist-filtered items, while the memory copy keeps the
        // full parse.
        val shownItems = modeFilter(c, u, items)
        primaryUrl = u; primaryItems = shownItems; primaryEpg = epg; primaryOrder = order
        langCounts = counts; langBytes = bytes; shownHidden = hidden
        // Removed and put again so this playlist becomes the newest of the two kept copies.
        snaps.remove(u); snaps[u] = Snap(items, epg, order, counts, bytes, hidden)
        // Extras are dropped here; loadExtras merges them in again.
        merged = MultiLogic.Merged(shownItems, emptySet(), emptyMap())
        sourceNames = listOf(displayName(u))
        shownUrl = u
        error = null
        setRaw(shownItems)
        restartCatchup(c)
    }

    fun restartCatchup(c: Context) { primaryUrl?.let { Catchup.start(c, it, primaryItems); Xmltv.start(c, primaryEpg, primaryItems) } }

    fun reportLoad(u: String, p: ParsedPlaylist, hidden: Set<String>) =
        PlaylistDiag.INSTANCE.log("shown", displayName(u) + " " + PlaylistDiag.INSTANCE.summary(p.items) + " hidden=" + hidden.size)

    fun afterLoadVodCheck(c: Context, u: String, items: List<Item>) {
        // True for an Xtream playlist in mode 0 where no item is a movie or series, an empty list
        // included.
        vodMissing = XtreamLogic.fromUrl(u) != null && modeOf(c, u) == 0 && items.none { it.kind != Kind.LIVE }
    }

    fun scheduleCatalogRetry(c: Context, u: String) {
        val a = c.applicationContext
        // One retry, a minute later.
        scope.launch { scheduleCatalogRetry(60_000L, a, u) }
    }

    /**
     * Loads [url]: the cached copy is shown first, then the source is fetched, parsed, cached and
     * shown. [save] makes it the active saved playlist once it loaded. With [offHours] (no refresh
     * due) a cached copy is enough. True when a list is on screen afterwards.
     */
    suspend fun load(
        c: Context, url: String, save: Boolean, ask: Boolean = save, fresh: Boolean = true,
        offHours: Boolean = false, bg: Boolean = false, showProgress: Boolean = true, backfill: Boolean = true,
    ): Boolean {
        init(c)
        // An address that does not normalise sets the error message and loads nothing.
        val u = PlaylistLogic.INSTANCE.normalizeUrl(url) ?: run { error = "Invalid address."; return false }
        DemoMode.exit()
        // Downloading, parsing and writing the cache all block, so the whole load runs off the main thread.
        return withContext(Dispatchers.IO) { loadLock.withLock {
            if (showProgress) loading = true
            try {
                if (save) { error = null; startPending(c, u, false) }
                val usedCache = kotlin.jvm.internal.Ref.BooleanRef()
                val hidden = hiddenFor(c, u)
                // The cache is shown only when another list or nothing is on screen; the list
                // already shown counts as the cached copy.
                if (primaryUrl != u || rawChannels.isEmpty()) {
                    usedCache.element = withContext(Dispatchers.IO) { readCache(c, u, hidden) }?.let {
                        show(c, u, it.items, it.epg, it.order, it.counts, it.bytes, hidden)
                        true
                    } ?: false
                } else usedCache.element = true
                // A cached copy ends the load without a fetch when off hours, or on a background
                // run that is not fresh and does not backfill.
                if (usedCache.element && (offHours || (!fresh && bg && !backfill))) {
                    loadExtras(c, true)
                    return@withLock true
                }
                // Zero when nothing cached was shown, so any fetched catalogue counts as a change.
                val before = if (usedCache.element) sig(primaryItems) else 0L
                val forceAsk = kotlin.jvm.internal.Ref.BooleanRef()
                downloadDone = false
                loadInnerOk(c, u, ask, forceAsk, before, usedCache, save)
            } finally {
                // Cleared in finally so a failed or cancelled load leaves no spinner or progress
                // text.
                loading = false; phase = null
            }
        } }
    }

    /** Re-reads [u] from its cache with the current language and mode choice. */
    suspend fun fromLocal(c: Context, u: String, keepLangOverride: Boolean, applyLangOverride: Boolean): Boolean {
        val hidden = hiddenFor(c, u)
        val read = withContext(Dispatchers.IO) { readCache(c, u, hidden) } ?: return false
        // No stored copy to reparse a language from means a full load.
        val cached = shownAgain(c, u, read) ?: return load(c, u, false)
        show(c, u, cached.items, cached.epg, cached.order, cached.counts, cached.bytes, hidden)
        // Extras are merged again unless the language override is to be kept and not applied.
        if (applyLangOverride || !keepLangOverride) loadExtras(c, false)
        return true
    }

    /**
     * [cached] holds only what its parse kept: a language shown again since is parsed anew from
     * [u]'s stored copy (cache written); null where no copy is kept, so [u] is loaded.
     */
    suspend fun shownAgain(c: Context, u: String, cached: PlaylistCacheIO.Cached): PlaylistCacheIO.Cached? {
        // Nothing is missing when every language the cache hid is still hidden: cached hidden {de,
        // fr} with {fr, de} now is reused, but {fr} now means de must be parsed anew.
        if (hiddenFor(c, u).containsAll(cached.hidden.orEmpty())) return cached
        if (!gzFile(c, u).exists()) return null
        loading = true; publishPhase("Applying language selection …")
        try {
            // Reparsed from the compressed copy without asking, since the choice was just made.
            val b = build(c, u, gzFile(c, u), true, "UTF-8", false, null); val p = b.parsed
            withContext(Dispatchers.IO) {
                // The guide addresses, order and completeness flag are carried over from the old
                // cache.
                writeCache(c, u, p.items, cached.epg, cached.order, p.counts, p.bytes, b.hidden, cached.complete)
                Catchup.saveParsed(c, u, p.catchup)
            }
            return PlaylistCacheIO.Cached(p.items, cached.epg, cached.order, p.counts, p.bytes, b.hidden)
        } finally { loading = false; publishPhase(null) }
    }

    /** Shows the active playlist again with the current language choice; false while a load runs. */
    suspend fun reapplyLanguages(c: Context): Boolean {
        if (loadLock.isLocked) return false
        val u = primaryUrl ?: savedUrl(c) ?: return false
        // Gives up when the language override cannot be applied to the active playlist.
        if (!loadInnerR(c, u, true, false)) return false
        return com.gallera.stream.reapplyLanguages(c).isSuccess
    }

    suspend fun rebuild(c: Context) {
        val u = primaryUrl ?: return
        fromLocal(c, u, keepLangOverride = true, applyLangOverride = false)
        // fromLocal with these flags does not merge the extras, so they are merged here.
        loadExtras(c, false)
    }

    suspend fun applyMode(c: Context) = applyModeBody(c)

    /** The content mode of the active playlist changed: shows it again in the background. */
    fun modeChanged(c: Context) { val a = c.applicationContext; scope.launch { modeChangedBody(a) } }

    /** Merges the playlists shown additionally; false while a load runs or when merging failed. */
    suspend fun applyMulti(c: Context): Boolean {
        if (loadLock.isLocked) return false
        return loadInnerBody(c).isSuccess
    }

    /**
     * Merges the extra playlists into the catalogue from their caches (fetching one that has none,
     * or all of them unless [fastRefresh]).
     */
    suspend fun loadExtras(
        c: Context, clearExtrasFirst: Boolean = true, fastRefresh: Boolean = true, applyLangOverride: Boolean = true,
    ) {
        // Nothing to merge onto while no real playlist is the primary one.
        val primary = primaryUrl ?: return
        val extras = extraUrls(c).filter { it != primary }
        // With no extras left, the catalogue goes back to the primary alone even when clearing was
        // not asked for.
        if (clearExtrasFirst || extras.isEmpty()) {
            merged = MultiLogic.Merged(primaryItems, emptySet(), emptyMap())
            sourceNames = listOf(displayName(primary))
            setRaw(primaryItems)
        }
        if (extras.isEmpty()) { extraError = null; return }
        val layers = arrayListOf(primaryItems)
        val names = arrayListOf(displayName(primary))
        val failed = ArrayList<String>()
        for (u in extras) {
            // Without the language override only the content mode hides entries of an extra.
            val hidden = if (applyLangOverride) hiddenFor(c, u) else withMode(c, u, emptySet())
            var cached = if (fastRefresh) withContext(Dispatchers.IO) { readCache(c, u, hidden) }?.let { shownAgain(c, u, it) } else null
            // An extra with no usable cache is fetched into its cache, then read again.
            if (cached == null && withContext(Dispatchers.IO) { com.gallera.stream.refreshCacheOnly(c, u) })
                cached = withContext(Dispatchers.IO) { readCache(c, u, hidden) }
            // Such an extra is named in extraError and left out of the merge.
            if (cached == null) { failed.add(displayName(u)); continue }
            layers.add(modeFilter(c, u, cached.items)); names.add(displayName(u))
        }
        // Merging runs on the Default dispatcher; the state is set afterwards in one step.
        val m = withContext(Dispatchers.Default) { MultiLogic.merge(layers, names) }
        merged = m; sourceNames = names
        extraError = if (failed.isEmpty()) null else "Not loaded: " + failed.joinToString(", ")
        setRaw(m.visible())
    }

    fun inSource(item: Item, i: Int): Boolean = merged.inSource(item, i)

    /** The same title in source [i] (movies by their key, series and channels by id), or null. */
    fun twin(item: Item, i: Int): Item? = merged.items.firstOrNull {
        // Movies are matched by mk, series and channels by id, always within the same kind.
        it.kind == item.kind && it.src == i && (if (item.kind == Kind.MOVIE) it.mk == item.mk else it.id == item.id)
    }

    /** Adds items paged in later (Stalker categories) to [url]'s list; returns the new ones. */
    fun appendItems(c: Context, url: String, fetched: List<Item>): List<Item> {
        // Items for a list not on screen as the primary are ignored.
        if (url != primaryUrl) return emptyList()
        val have = primaryItems.mapTo(HashSet()) { it.id }
        // HashSet.add returns false for an id already present, so duplicates inside fetched are
        // dropped too.
        val news = fetched.filter { have.add(it.id) }
        if (news.isEmpty()) return news
        primaryItems = primaryItems + news
        // The new items are appended to the merge, keeping its shadow set and series sources.
        merged = MultiLogic.Merged(merged.items + news, merged.shadow, merged.seriesSrc)
        setRaw(rawChannels + news)
        return news
    }

    // ── start, resume, refresh ──
    /** Reads the active playlist's cache on a background thread ahead of [restore]. */
    fun preread(c: Context) {
        // Reads from disk on the calling thread, so it is meant to run before restore, off the
        // main thread.
        init(c)
        val u = savedUrl(c) ?: return
        val hidden = hiddenFor(c, u)
        readCache(c, u, hidden)?.let { prereadCache = Triple(u, hidden, it) }
    }

    /** Shows the cached copy of the active playlist (and the extras) without going to the network. */
    suspend fun restore(c: Context) {
        init(c)
        val u = savedUrl(c) ?: return
        // The list is already on screen, so the preread copy is discarded unused.
        if (primaryUrl == u && rawChannels.isNotEmpty()) { prereadCache = null; return }
        fromLocal(c, u, keepLangOverride = false, applyLangOverride = true)
    }

    fun onAppResume(c: Context) {
        AppNetwork.onAppResume(c)
        val u = savedUrl(c) ?: return
        // A failed refresh is retried on resume unless a load is running.
        if (refreshError != null && !loading) { val a = c.applicationContext; scope.launch { retryCatalog(a, u) } }
    }

    suspend fun refreshCacheOnly(c: Context, u: String): Boolean = com.gallera.stream.refreshCacheOnly(c, u)

    /** Refreshes the caches of the other saved playlists whose refresh is due. */
    suspend fun refreshOthersDue(c: Context) {
        val now = System.currentTimeMillis()
        for (u in allUrls(c)) {
            // The active playlist is refreshed by its own load.
            if (u == savedUrl(c)) continue
            val spec = PlaylistRefresh.INSTANCE.get(c, u)
            if (!PlaylistRefreshLogic.otherDue(spec, PlaylistRefresh.INSTANCE.lastFor(c, u), now, General.zone())) continue
            // The refresh time is marked only when the cache refresh succeeded.
            if (refreshCacheOnly(c, u)) PlaylistRefresh.INSTANCE.markFor(c, u)
        }
        if (extraUrls(c).isNotEmpty()) loadExtras(c, false)
    }

    suspend fun refreshOtherNow(c: Context, i: Int) {
        val u = lists.getOrNull(i)?.url ?: return
        refreshCacheOnly(c, u)
        if (isShown(i)) loadExtras(c, false)
    }

    suspend fun reloadFromScratch(c: Context) {
        val u = savedUrl(c) ?: return
        snaps.remove(u)
        reloadFromScratch(cacheFiles(c, u), c, u)
        // A reload starts with the catalogue marked complete and its saved counts dropped.
        markCatalogOk(c, u, true)
        prefs(c).edit().remove("counts_" + key(u)).apply()
        load(c, u, false)
    }

    suspend fun cachedPlaylistGroupsByKind(c: Context, url: String) = cachedPlaylistGroupsByKindBody(c, url)
    suspend fun cachedPlaylistLanguagesByKind(c: Context, url: String) = cachedPlaylistLanguagesByKindBody(c, url)
    suspend fun exportPlaylistInfo(c: Context, url: String) = exportPlaylistInfoBody(c, url)

    // ── demo, backup ──
    fun showDemo(items: List<Item>) {
        // primaryUrl stays null, which clearDemo uses to tell the demo from a real playlist.
        primaryUrl = null; primaryItems = items; shownUrl = null
        merged = MultiLogic.Merged(items, emptySet(), emptyMap())
        setRaw(items)
    }

    /**
     * Leaves a real playlist on screen untouched.
     */
    fun clearDemo() { if (primaryUrl == null) { primaryItems = emptyList(); setRaw(emptyList()) } }

    fun exportLists(c: Context): JSONArray {
        init(c)
        val arr = JSONArray()
        // Each entry carries its flags and settings, so importLists can restore shown state,
        // backups, API preference and mode.
        lists.forEachIndexed { i, pl ->
            arr.put(JSONObject().put("name", pl.name).put("url", pl.url).put("active", i == active)
                .put("shown", key(pl.url) in multi).put("backups", JSONArray(backups(c, pl.url)))
                .put("mode", modeOf(c, pl.url)).put("api", prefersApi(c, pl.url)))
        }
        return arr
    }

    fun importLists(c: Context, arr: JSONArray) {
        init(c)
        for (i in 0 until arr.length()) {
            val o = arr.optJSONObject(i) ?: continue
            // Entries whose address does not normalise are skipped.
            val url = PlaylistLogic.INSTANCE.normalizeUrl(o.optString("url")) ?: continue
            // An existing playlist is matched by key and keeps its own name.
            var at = lists.indexOfFirst { key(it.url) == key(url) }
            if (at < 0) { lists.add(PL(o.optString("name"), url)); at = lists.size - 1 }
            // When several entries are marked active, the last one wins.
            if (o.optBoolean("active")) active = at
            if (o.optBoolean("shown")) multi = multi + key(url)
            // setBackups also rebuilds the failover groups.
            o.optJSONArray("backups")?.let { b -> setBackups(c, url, (0 until b.length()).map { b.optString(it) }) }
            if (o.optBoolean("api")) preferXtreamApi(c, url)
            if (o.has("mode")) PlaylistMode.INSTANCE.set(c, url, o.optInt("mode"))
        }
        // Lists, active index and shown keys are saved once after all entries.
        saveLists(c)
        Updater.apply(c)
    }
}
