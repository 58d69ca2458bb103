package com.gallera.stream

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.gallera.stream.LiveSyncLogic.Log
import com.gallera.stream.LiveSyncLogic.Rec
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

// Automatic, continuous favourites + watch-history sync through Drive.
//
// Two categories, each with its own switch:
//   FAVORITES = library (gallera_lib) + category favourites (gallera_catfavs)
//   HISTORY   = watch history (gallera_hist) + watchlist (gallera_watch) + per-episode progress (gallera_eprog)
// Favourites upload within seconds; history uploads at most once per minute.
//
// Merge is per-record and timestamped (see LiveSyncLogic).
object LiveSync {

    // One synced key of a SharedPreferences file. `cat` is the switch that gates it, `limit` caps the kept records.
    class Channel(
        val file: String,
        val key: String,
        val kind: Kind,
        val cat: SyncLogic.Category,
        val limit: Int,
    )

    enum class Kind { SET, RECENT, WATCH, FILE }

    private const val PREFS = "gallera_livesync"
    private const val DRIVE_PREFS = "gallera_drive"
    private val CHANNELS = listOf(
        Channel("gallera_lib", "favs", Kind.SET, SyncLogic.Category.FAVORITES, 0),
        Channel("gallera_lib", "watch", Kind.SET, SyncLogic.Category.FAVORITES, 0),
        Channel("gallera_catfavs", "c", Kind.SET, SyncLogic.Category.FAVORITES, 0),
        Channel("gallera_hist", "ids", Kind.RECENT, SyncLogic.Category.HISTORY, 80),
        Channel("gallera_watch", "e", Kind.WATCH, SyncLogic.Category.HISTORY, 30),
        Channel("gallera_eprog", "*", Kind.FILE, SyncLogic.Category.HISTORY, 400),
    )
    /**
     * One listener per file, even when several channels share it.
     */
    private val FILES = CHANNELS.map { it.file }.distinct()

    private const val POLL_MS = 60_000L      // how often a visible screen looks for changes from other devices
    private const val HIST_GAP_MS = 60_000L  // history uploads at most once per minute
    private const val FAV_DELAY_MS = 3_000L  // favourites upload in seconds (debounced, coalesces a burst)

    const val FORMAT = 3

    /**
     * Main.immediate keeps all of this object's state on the main thread. Only Drive calls and the
     * safety copy leave it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private val mutex = Mutex()
    private var app: Context? = null
    private val seen = HashMap<String, Long>()                    // remote file id -> modified time already merged
    private val remote = HashMap<String, Map<String, Log>>()      // latest logs from each OTHER device, by device id
    private val listeners = ArrayList<Pair<SharedPreferences, SharedPreferences.OnSharedPreferenceChangeListener>>()
    private var pollJob: Job? = null
    private var scheduled: Job? = null
    private var lastUpload = 0L
    private var dirtyFav = false
    private var dirtyHist = false
    private var started = false
    private var foreground = false
    // Set while we write merged data down, so our own writes are not taken for a local edit and re-uploaded.
    private var applying = false

    // Observable status. MutableState so Compose redraws when it changes.
    var lastOk by mutableLongStateOf(0L); private set        // when this device last talked to Drive OK
    var lastError by mutableStateOf("");  private set        // short reason of the last failure ("" = none since)

    fun isOn(context: Context): Boolean = drivePrefs(context).getBoolean("auto", false)
    fun favoritesOn(context: Context): Boolean = drivePrefs(context).getBoolean("auto_fav", true)
    fun historyOn(context: Context): Boolean = drivePrefs(context).getBoolean("auto_hist", true)

    private fun catOn(context: Context, c: SyncLogic.Category): Boolean =
        when (c) {
            SyncLogic.Category.FAVORITES -> favoritesOn(context)
            SyncLogic.Category.HISTORY -> historyOn(context)
            else -> false
        }

    private fun channelOf(logKey: String): Channel? {
        val slash = logKey.lastIndexOf('/')
        // This rejects keys with no slash and keys with an empty file part.
        if (slash <= 0) return null
        val file = SyncLogic.baseName(logKey.substring(0, slash))
        val key = logKey.substring(slash + 1)
        // Unknown pairs yield null.
        return CHANNELS.firstOrNull { it.file == file && it.key == key }
    }

    // Live sync runs only while Drive is connected and the switch is on.
    private fun enabled(context: Context): Boolean =
        DriveSync.available() && DriveSync.connected && isOn(context)

    private fun drivePrefs(context: Context) =
        context.applicationContext.getSharedPreferences(DRIVE_PREFS, Context.MODE_PRIVATE)

    private fun basePrefs(context: Context) =
        context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    fun start(context: Context) {
        if (started) return
        started = true
        val c = context.applicationContext
        app = c
        DriveSync.init(c)
        for (file in FILES) {
            val sp = Profiles.sp(c, file)
            // The first channel of the file decides its category gate.
            val cat = CHANNELS.first { it.file == file }.cat
            val l = SharedPreferences.OnSharedPreferenceChangeListener { _, _ ->
                if (!applying) onLocalChange(cat)
            }
            sp.registerOnSharedPreferenceChangeListener(l)
            listeners.add(sp to l)
        }
        onForeground()
    }

    // Settings switches. Turning the channel on captures current state as the baseline and immediately
    // exchanges with any partner device.
    fun setSwitches(context: Context, on: Boolean, fav: Boolean, hist: Boolean) {
        drivePrefs(context).edit().putBoolean("auto", on).putBoolean("auto_fav", fav).putBoolean("auto_hist", hist).apply()
        // When not started, start() picks up the new switches instead.
        if (on && started) {
            dirtyFav = true; dirtyHist = true
            schedule(0)
            scope.launch { pull() }
        }
    }

    // Called when the app comes to the foreground: one immediate exchange, then poll while visible.
    fun onForeground() {
        if (!started) return
        foreground = true
        pollJob?.cancel()
        pollJob = scope.launch {
            // Checking foreground as well ends the loop after onBackground even if it is between
            // pulls.
            while (isActive && foreground) {
                pull()
                delay(POLL_MS)
            }
        }
    }

    fun onBackground() {
        if (!started) return
        foreground = false
        pollJob?.cancel()
        pollJob = null
        // schedule(0) replaces any pending debounce with an immediate flush.
        if (dirtyFav || dirtyHist) schedule(0)  // flush pending changes immediately
    }

    private fun onLocalChange(cat: SyncLogic.Category) {
        // This repeats the listener's guard for other callers.
        if (applying) return
        val c = app ?: return
        if (!enabled(c) || !catOn(c, cat)) return
        if (cat == SyncLogic.Category.FAVORITES) dirtyFav = true else dirtyHist = true
        val now = System.currentTimeMillis()
        // A pending favourite change wins the short delay. Otherwise history waits out the
        // one-minute gap, but at least 3 s. For example, a last upload 20 s ago gives 60 - 20 = 40
        // s, and a last upload of 0 gives a negative gap, so 3 s.
        val delay = if (dirtyFav) FAV_DELAY_MS else maxOf(FAV_DELAY_MS, lastUpload + HIST_GAP_MS - now)
        schedule(delay)
    }

    private fun schedule(delayMs: Long) {
        // Each new request restarts the timer, so a burst of edits becomes one upload.
        scheduled?.cancel()
        scheduled = scope.launch {
            if (delayMs > 0) delay(delayMs)
            scheduled = null
            // A separate coroutine so cancelling a pending schedule can never kill an upload already underway.
            scope.launch { upload() }
        }
    }

    private suspend fun upload() {
        val c = app ?: return
        if (!enabled(c)) return
        // The mutex serialises upload and pull, so baselines are not rewritten in the middle of a
        // merge.
        mutex.withLock {
            val now = System.currentTimeMillis()
            // Record the local changes into the baselines before building the upload.
            val json = withContext(Dispatchers.Main) {
                trackActive(c, now)
                // The flags are cleared before the upload starts, so an edit made while it is in
                // flight sets them again and schedules its own upload.
                dirtyFav = false; dirtyHist = false
                liveText(c, now)
            }
            DriveSync.uploadLive(c, json)
                .onSuccess { lastUpload = System.currentTimeMillis(); lastOk = lastUpload; lastError = "" }
                .onFailure { failed(it); dirtyHist = true }  // retry on the next trigger
        }
    }

    // One exchange with the partner devices: fetch any newer live log, merge it in, and write the
    // merged result down locally.
    private suspend fun pull() {
        val c = app ?: return
        if (!enabled(c)) return
        mutex.withLock {
            // This non-local return leaves withLock, which releases the mutex.
            val logs = DriveSync.listLive(c).getOrElse { failed(it); return }
            val mine = Backup.deviceId(c)
            var changed = false
            var downloadFailed = false
            val present = HashSet<String>()
            for (a in logs) {
                val dev = a.deviceId ?: continue
                if (dev == mine) continue
                present.add(dev)
                // Skip a partner file already merged at this modified time.
                if (seen[a.id] == a.modified && remote.containsKey(dev)) continue
                val text = DriveSync.download(c, a).getOrElse { failed(it); downloadFailed = true; null } ?: continue
                val log = parseLive(text) ?: continue
                remote[dev] = log
                seen[a.id] = a.modified
                changed = true
            }
            // retainAll returns true when it dropped a partner. A failed listing returns earlier,
            // so it never drops partners.
            if (remote.keys.retainAll(present)) changed = true  // a removed partner's old items must go too
            if (!downloadFailed) { lastOk = System.currentTimeMillis(); lastError = "" }
            if (!changed) return
            // Keep a safety copy of the local data before applying anyone else's.
            if (!withContext(Dispatchers.IO) { Backup.saveAutoSafety(c) }) {
                lastError = "safety copy"
                return
            }
            // This runs on the main thread, so the store listeners fire inside apply() while
            // applying is still true and the write-down is not taken for a local edit.
            val mergedAny = withContext(Dispatchers.Main) { mergeAndApply(c, System.currentTimeMillis()) }
            if (mergedAny) {
                // Push the merged result back so the other devices carry it forward.
                withContext(Dispatchers.Main) {
                    // Setting dirtyHist makes later local triggers use the history gap, not the
                    // favourite delay.
                    dirtyHist = true
                    schedule(maxOf(FAV_DELAY_MS, lastUpload + HIST_GAP_MS - System.currentTimeMillis()))
                }
            }
        }
    }

    // ---- merge + write-down ------------------------------------------------------------------

    class Plan(val ch: Channel, val key: String, val base: Log, val write: Any, val changed: Boolean)

    private fun plan(context: Context, ch: Channel, now: Long): Plan {
        val sp = Profiles.sp(context, ch.file)
        /**
         * The key is scoped to the active profile, so each profile keeps its own baseline and log.
         */
        val key = logKey(Profiles.scopedName(ch.file, Profiles.active), ch.key)
        val base = track(sp, ch, loadBase(context, key), now)
        /**
         * A partner whose log lacks this key adds nothing to the merge.
         */
        val merged = LiveSyncLogic.merge(listOf(base) + remote.values.mapNotNull { it[key] }, now)
        return when (ch.kind) {
            Kind.SET -> {
                val current = readList(sp, ch)
                val order = LiveSyncLogic.orderedIds(merged, current)
                Plan(ch, key, merged, order, order != current)
            }
            Kind.RECENT -> {
                val current = readList(sp, ch)
                val order = LiveSyncLogic.recentIds(merged, ch.limit)
                // Prune the LOG to the kept set too: every synced record persists forever otherwise.
                Plan(ch, key, LiveSyncLogic.keepOnly(merged, order), order, order != current)
            }
            Kind.WATCH -> {
                val current = readRecords(sp, ch)
                // Keep only records whose body names their own key; unreadable bodies are dropped.
                val entries = byOwnTime(merged, ch) { k, v ->
                    try { JSONObject(v).optString("i") == k } catch (t: Throwable) { false }
                }
                Plan(ch, key, LiveSyncLogic.keepOnly(merged, entries.map { it.first }),
                    entries, entries.toList() != current.toList())
            }
            Kind.FILE -> {
                val current = readRecords(sp, ch)
                val entries = byOwnTime(merged, ch) { _, _ -> true }.toMap()
                Plan(ch, key, LiveSyncLogic.keepOnly(merged, entries.keys), entries, entries != current)
            }
        }
    }

    /**
     * WATCH records carry their time in "ts", and the others in the prefix before '|', so
     * "1500|42" gives 1500. An unreadable time gives 0 and sorts last.
     */
    private fun ownTimeOf(ch: Channel, v: String) =
        if (ch.kind == Kind.WATCH) try { JSONObject(v).optLong("ts") } catch (t: Throwable) { 0L }
        else v.substringBefore('|').toLongOrNull() ?: 0L

    // Newest first by the time stored in each record, then by key; capped at the channel limit.
    private fun byOwnTime(m: Log, ch: Channel, keep: (String, String) -> Boolean): List<Pair<String, String>> =
        m.items.entries.filter { keep(it.key, it.value.value) }
            .sortedWith(compareByDescending<Map.Entry<String, Rec>> { ownTimeOf(ch, it.value.value) }.thenBy { it.key })
            .take(ch.limit).map { it.key to it.value.value }

    private fun readRecords(sp: SharedPreferences, ch: Channel): LinkedHashMap<String, String> {
        val out = LinkedHashMap<String, String>()
        if (ch.kind == Kind.FILE) {
            // Every string entry of the file is a record. Non-string values and the empty key are
            // ignored.
            for ((k, v) in sp.all) if (v is String && k.isNotEmpty()) out[k] = v
        } else {
            try {
                val arr = JSONArray(sp.getString(ch.key, null) ?: "[]")
                for (i in 0 until arr.length()) {
                    val o = arr.optJSONObject(i) ?: continue
                    val id = o.optString("i")
                    // For a duplicate id, the first occurrence wins.
                    if (id.isNotEmpty() && id !in out) out[id] = o.toString()
                }
            } catch (_: Throwable) {}
        }
        return out
    }

    // Fold the store's current content into the baseline.
    private fun track(sp: SharedPreferences, ch: Channel, b: Log, now: Long): Log =
        when (ch.kind) {
            Kind.SET -> LiveSyncLogic.trackSet(b, readList(sp, ch), now)
            Kind.RECENT -> LiveSyncLogic.trackRecent(b, readList(sp, ch), now)
            Kind.WATCH, Kind.FILE -> LiveSyncLogic.trackRecords(b, readRecords(sp, ch), now)
        }

    // Record the active profile's current data into the baseline of every enabled channel.
    private fun trackActive(context: Context, now: Long) {
        val sp = basePrefs(context)
        val e = sp.edit()
        for (ch in CHANNELS) {
            // A disabled category keeps its previous baseline untouched.
            if (!catOn(context, ch.cat)) continue
            val key = logKey(Profiles.scopedName(ch.file, Profiles.active), ch.key)
            val b = track(Profiles.sp(context, ch.file), ch, loadBase(context, key), now)
            e.putString(key, LiveSyncLogic.toJson(b).toString())
        }
        // apply() updates the in-memory prefs at once, so liveText, called right after, reads
        // these baselines.
        e.apply()
    }

    // Merge every enabled channel and write the changed ones back to their stores.
    // Returns whether anything changed.
    private fun mergeAndApply(context: Context, now: Long): Boolean {
        val active = CHANNELS.filter { catOn(context, it.cat) }
        val plans = active.map { plan(context, it, now) }
        val base = basePrefs(context).edit()
        applying = true
        try {
            for (p in plans) {
                // The baseline is stored even when the store is unchanged, since tracking may have
                // folded in local edits or pruned the log.
                base.putString(p.key, LiveSyncLogic.toJson(p.base).toString())
                if (!p.changed) continue
                val sp = Profiles.sp(context, p.ch.file)
                val e = sp.edit()
                when (p.ch.kind) {
                    Kind.SET, Kind.RECENT -> e.putString(p.ch.key,
                        (p.write as List<*>).joinToString("\n"))
                    Kind.WATCH -> {
                        val a = JSONArray()
                        @Suppress("UNCHECKED_CAST")
                        for (e2 in p.write as List<Pair<String, String>>) a.put(JSONObject(e2.second))
                        e.putString(p.ch.key, a.toString())
                    }
                    Kind.FILE -> {
                        @Suppress("UNCHECKED_CAST")
                        val out = p.write as Map<String, String>
                        // Keys the merge did not keep are removed, including those beyond the
                        // 400-record limit.
                        for (k in sp.all.keys) if (k !in out) e.remove(k)
                        // Only values that differ are written, to avoid change events for equal
                        // data.
                        for ((k, v) in out) if (sp.getString(k, null) != v) e.putString(k, v)
                    }
                }
                e.apply()
            }
            // Baselines are committed after the stores they describe.
            base.apply()
        } finally { applying = false }
        val changed = plans.filter { it.changed }
        if (changed.isEmpty()) return false
        // Reload only what actually changed, or the UIs would redraw for nothing.
        if (changed.any { it.ch.file == "gallera_lib" }) Library.reload(context)
        if (changed.any { it.ch.file == "gallera_catfavs" }) CatFavs.reload(context)
        if (changed.any { it.ch.file == "gallera_hist" }) History.reload(context)
        if (changed.any { it.ch.file == "gallera_watch" }) WatchStore.reload(context)
        if (changed.any { it.ch.file == "gallera_eprog" }) EpProgress.reload()
        return true
    }

    // ---- file I/O ----------------------------------------------------------------------------

    private fun logKey(file: String, key: String) = "$file/$key"

    private fun loadBase(context: Context, logKey: String) =
        LiveSyncLogic.fromJsonText(basePrefs(context).getString(logKey, null))

    private fun readList(sp: SharedPreferences, ch: Channel): List<String> =
        lines(sp.getString(ch.key, ""))

    private fun parseLive(text: String): Map<String, Log>? = try {
        val o = JSONObject(text)
        // A wrong format number or kind rejects the whole file, and pull skips it.
        if (o.optInt("v") != FORMAT || o.optString("kind") != "live") null
        else {
            val logs = o.optJSONObject("logs") ?: return null
            val out = HashMap<String, Log>()
            val it = logs.keys()
            while (it.hasNext()) {
                val k = it.next()
                // Unknown channels are skipped.
                if (channelOf(k) != null) out[k] = LiveSyncLogic.fromJson(logs.optJSONObject(k))
            }
            out
        }
    } catch (t: Throwable) { null }

    /**
     * Blank lines are dropped, so an empty or missing string reads as an empty list.
     */
    private fun lines(s: String?) = (s ?: "").split("\n").filter { it.isNotBlank() }

    // A short, human reason.
    private fun failed(t: Throwable) {
        // The message is the reason name, then the code when it is non-zero, then the detail,
        // trimmed. Other errors give only the class name.
        lastError = (t as? DriveSync.DriveException)?.let {
            "${it.reason.name}${if (it.code != 0) " ${it.code}" else ""} ${it.detail}".trim()
        } ?: t.javaClass.simpleName
    }

    // The body this device uploads: the baselines of every enabled channel.
    private fun liveText(context: Context, now: Long): String {
        val logs = JSONObject()
        // Every stored baseline that maps to a known channel is sent, not only the active
        // profile's, unless its category is off.
        for ((k, v) in basePrefs(context).all) {
            if (v !is String) continue
            val ch = channelOf(k) ?: continue
            if (!catOn(context, ch.cat)) continue
            logs.put(k, LiveSyncLogic.toJson(LiveSyncLogic.fromJsonText(v)))
        }
        return JSONObject()
            .put("v", FORMAT).put("kind", "live").put("at", now)
            .put("device", JSONObject().put("id", Backup.deviceId(context)).put("name", Backup.deviceName()))
            .put("app", "1.1.23")
            .put("logs", logs).toString()
    }
}
