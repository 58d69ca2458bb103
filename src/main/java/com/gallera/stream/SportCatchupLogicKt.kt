package com.gallera.stream

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.jvm.internal.Ref

// An empty refresh result keeps the previous non-empty view, marked stale.
fun SportCatchupLogic.merge(
	previous: SportCatchupStore.View,
	next: SportCatchupStore.View,
): SportCatchupStore.View {
	// Next is used whenever it has content or there is nothing older to keep.
	if (!next.isEmpty() || previous.isEmpty()) return next
	return previous.copy(stale = true, refreshing = next.refreshing)
}

internal fun toPlay(entry: SportCatchupLogic.Entry): SportArchivePlay {
	// Alternates become alternative plays that carry none of their own.
	return SportArchivePlay(
		channel = entry.replay.channel,
		programme = entry.replay.programme,
		alts = entry.alts.map { alt -> SportArchivePlay(alt.channel, alt.programme) },
	)
}

/**
 * Sports catch-up index: finished games that an archive (catch-up) channel of the playlist can
 * replay. Built from the ESPN games of the last days matched to archive channels, the sport
 * programmes of those channels' EPG and, when the site config names one, the backend catch-up
 * index; kept in [memory] and as a snapshot file so the page opens with the last list.
 */
object SportCatchupStore {

    /** What the catch-up page shows: entries grouped by league, and the load state. */
    data class View(
        val groups: List<Pair<String, List<SportCatchupLogic.Entry>>>,
        val loaded: Boolean,
        val archiveChannels: Int,
        val refreshing: Boolean,
        val stale: Boolean = false,
        val fromMemory: Boolean = false,
    ) {
        fun isEmpty(): Boolean = groups.isEmpty()
    }

    internal const val LOOKBACK_DAYS = 7
    private const val TTL_MS = 10 * 60_000L

    /** Last built view, shared by the page, the prefetch and the workers. */
    @Volatile var memory: View? = null

    // Live-list size and catch-up version the memory view was built for, and when.
    @Volatile private var builtFor = -1 to -1
    @Volatile private var builtAt = 0L

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    @Volatile private var prefetch: Job? = null

    fun file(ctx: Context?): File? = ctx?.let { File(it.filesDir, "sport_catchup.json") }

    /** True when there is no view yet, the list it was built for changed, or it is too old. */
    fun shouldRefresh(liveSize: Int, version: Int): Boolean =
        memory == null || builtFor != (liveSize to version) ||
            System.currentTimeMillis() - builtAt > TTL_MS

    /** The next [shouldRefresh] says yes (manual refresh). */
    fun markStale() { builtAt = 0L }

    /** Disk snapshot into memory now; on full devices a network refresh follows (PrefetchWorker). */
    fun schedulePrefetch(ctx: Context, live: List<Item>, lite: Boolean) {
        val app = ctx.applicationContext ?: ctx
        prefetch?.cancel()
        prefetch = scope.launch {
            prefetchWorker(true, app, live)
            if (!lite) prefetchWorker(false, app, live)
        }
    }

    fun cancelPrefetch() { prefetch?.cancel(); prefetch = null }

    /** A channel's archived programmes (the days its catch-up keeps). */
    suspend fun epgSource(ch: Item): List<EpgEntry> = EpgFull.archive(ch)

    suspend fun refresh(
        ctx: Context?, live: List<Item>, light: Boolean,
        epgCap: Int = if (light) 12 else 30, fetchRemote: Boolean = true,
        onUpdate: (View) -> Unit,
    ) {
        val c = ctx ?: return
        refreshWorker(c, live, light, epgCap, fetchRemote, onUpdate)
    }

    /**
     * Builds the index: ESPN games of the last [LOOKBACK_DAYS] days (light: cached only), the
     * backend index when [fetchRemote], then the EPG of up to [epgCap] sport archive channels,
     * sending progress views to [onUpdate] and the final one last.
     */
    suspend fun doRefresh(
        ctx: Context, live: List<Item>, light: Boolean, epgCap: Int, fetchRemote: Boolean,
        onUpdate: (View) -> Unit,
    ) {
        val now = System.currentTimeMillis() / 1000L
        val archive = live.filter { Catchup.of(it) != null }
        val archiveN = archive.size
        if (archive.isEmpty()) {
            finish(ctx, live, View(emptyList(), true, 0, false), onUpdate)
            return
        }
        val games = LinkedHashMap<String, SportData.Game>()
        collectGamesParallel(SportLeagues.fetchable(), -LOOKBACK_DAYS, 0, !light)
            .forEach { games[it.key] = it }
        val legacy = LinkedHashMap<String, SportCatchupLogic.Entry>()
        if (fetchRemote) runCatching { SportServerFeed.catchupEntries(archive, now, 400) }
            .getOrNull()?.forEach { legacy[it.game.key] = it }
        val tables = ConcurrentHashMap<String, List<EpgEntry>>()
        val snapLock = ReentrantLock()
        val conc = if (light) 2 else 4
        val chans = SportLogic.sportChannels(archive).take(epgCap)
        coroutineScope {
            doRefreshWorker(chans, conc, Ref.LongRef(), Semaphore(conc), tables, onUpdate, snapLock,
                archive, { Catchup.of(it) }, now, games, legacy, archiveN)
        }
        val v = doRefreshProgress(snapLock, tables, archive, { Catchup.of(it) }, now, games, legacy, archiveN)
            ?: View(emptyList(), true, archiveN, false)
        finish(ctx, live, v.copy(loaded = true, refreshing = false), onUpdate)
    }

    private fun finish(ctx: Context, live: List<Item>, v: View, onUpdate: (View) -> Unit) {
        memory = v
        builtFor = live.size to Catchup.version
        builtAt = System.currentTimeMillis()
        runCatching { file(ctx)?.let { saveDisk(it, v) } }
        onUpdate(v)
    }

    /**
     * Games of [leagues] from [fromDay] to [toDay] (day offsets from today). Without [refill]
     * only what the scoreboard cache holds; with it the scoreboards are fetched in parallel,
     * each league's games handed to [onBatch] as they come, for at most [maxMs] when above 0.
     */
    suspend fun collectGamesParallel(
        leagues: List<SportData.League>, fromDay: Int, toDay: Int, refill: Boolean,
        maxMs: Long = 0L, onBatch: ((List<SportData.Game>) -> Unit)? = null,
    ): List<SportData.Game> {
        val zone = General.zone()
        val days = (fromDay..toDay).map { SportData.ymd(it, zone) }
        val out = LinkedHashMap<String, SportData.Game>()
        fun add(gs: List<SportData.Game>) = synchronized(out) { gs.forEach { out[it.key] = it } }
        if (!refill) {
            for (l in leagues) for (d in days) SportData.peek(l, d)?.let(::add)
            return synchronized(out) { out.values.toList() }
        }
        coroutineScope {
            // Team leagues have one scoreboard per day; the others one current board for all days.
            val jobs = leagues.flatMap { l ->
                if (l.kind == SportData.KIND_TEAM) days.map { d -> l to d } else listOf(l to "")
            }.map { (l, d) ->
                async {
                    val gs = runCatching {
                        if (d.isEmpty()) SportData.fetchCurrent(l) else SportData.fetch(l, d, 10 * 60_000L)
                    }.getOrDefault(emptyList())
                    add(gs)
                    if (gs.isNotEmpty()) onBatch?.invoke(gs)
                }
            }
            if (maxMs > 0) {
                if (withTimeoutOrNull(maxMs) { jobs.awaitAll() } == null) jobs.forEach { it.cancel() }
            } else jobs.awaitAll()
        }
        return synchronized(out) { out.values.toList() }
    }

    // ── Disk snapshot ────────────────────────────────────────────────────

    private fun team(t: SportData.Team) = JSONObject().put("name", t.name).put("short", t.short)
        .put("abbr", t.abbr).put("logo", t.logo ?: "").put("score", t.score ?: "").put("id", t.id)

    private fun team(o: JSONObject?) = SportData.Team(
        o?.optString("name").orEmpty(), o?.optString("short").orEmpty(), o?.optString("abbr").orEmpty(),
        o?.optString("logo")?.ifBlank { null }, o?.optString("score")?.ifBlank { null }, false,
        id = o?.optString("id").orEmpty(),
    )

    private fun replay(r: SportCatchupLogic.Replay) = JSONObject().put("ch", r.channel.id)
        .put("title", r.programme.title).put("desc", r.programme.desc)
        .put("start", r.start).put("end", r.end).put("region", r.region ?: "")

    private fun replay(o: JSONObject, byId: Map<String, Item>): SportCatchupLogic.Replay? {
        val ch = byId[o.optString("ch")] ?: return null
        val start = o.optLong("start"); val end = o.optLong("end")
        return SportCatchupLogic.Replay(ch, EpgEntry(o.optString("title"), o.optString("desc"), start, end),
            start, end, o.optString("region").ifBlank { null })
    }

    private fun saveDisk(f: File, v: View) {
        val arr = JSONArray()
        for ((_, list) in v.groups) for (e in list) {
            val g = e.game
            arr.put(JSONObject()
                .put("id", g.id).put("league", g.league).put("cat", g.catName).put("start", g.start)
                .put("state", g.state).put("detail", g.detail).put("home", team(g.home)).put("away", team(g.away))
                .put("group", g.group).put("solo", g.solo).put("gtitle", g.title).put("end", g.end)
                .put("replay", replay(e.replay)).put("alts", JSONArray(e.alts.map { replay(it) }))
                .put("sport", e.sport).put("lg", e.league).put("top", e.top).put("hl", e.highlights))
        }
        val tmp = File(f.path + ".tmp")
        tmp.writeText(JSONObject().put("archive", v.archiveChannels).put("entries", arr).toString())
        tmp.renameTo(f)
    }

    /** The snapshot with its channels bound to [live]; entries whose channel is gone are dropped. */
    fun loadDisk(f: File?, live: List<Item>): View? {
        if (f == null || !f.isFile) return null
        val root = runCatching { JSONObject(f.readText()) }.getOrNull() ?: return null
        val byId = live.associateBy { it.id }
        val arr = root.optJSONArray("entries") ?: return null
        val entries = (0 until arr.length()).mapNotNull { i ->
            val o = arr.optJSONObject(i) ?: return@mapNotNull null
            val r = o.optJSONObject("replay")?.let { replay(it, byId) } ?: return@mapNotNull null
            val alts = o.optJSONArray("alts")
            val game = SportData.Game(
                id = o.optString("id"), league = o.optString("league"), catName = o.optString("cat"),
                start = o.optLong("start"), state = o.optInt("state"), detail = o.optString("detail"),
                home = team(o.optJSONObject("home")), away = team(o.optJSONObject("away")),
                group = o.optString("group"), solo = o.optBoolean("solo"), title = o.optString("gtitle"),
                end = o.optLong("end"),
            )
            SportCatchupLogic.Entry(
                game, r, o.optString("sport"), o.optString("lg"),
                (0 until (alts?.length() ?: 0)).mapNotNull { j -> alts?.optJSONObject(j)?.let { replay(it, byId) } },
                o.optBoolean("top"), o.optBoolean("hl"),
            )
        }
        if (entries.isEmpty()) return null
        return View(SportCatchupLogic.grouped(entries), true, root.optInt("archive"), false)
    }
}

/** View of what is known so far: backend entries, ESPN games on archive channels, EPG sport programmes. */
internal fun doRefreshProgress(
    snapLock: ReentrantLock,
    tables: ConcurrentHashMap<String, List<EpgEntry>>,
    live: List<Item>,
    infoOf: (Item) -> CatchupInfo?,
    now: Long,
    games: LinkedHashMap<String, SportData.Game>,
    legacy: LinkedHashMap<String, SportCatchupLogic.Entry>,
    archiveN: Int,
): SportCatchupStore.View? = snapLock.withLock {
    val byUrl = live.associateBy { it.url }
    val epgOf = { ch: Item, g: SportData.Game ->
        tables[ch.url]?.firstOrNull { it.start <= g.start + 900 && it.end > g.start }
    }
    val matched = SportCatchupLogic.candidates(
        games.values.toList(), now,
        { g -> SportWatch.channels(g, live).firstOrNull { infoOf(it) != null } },
        infoOf, epgOf, SportCatchupStore.LOOKBACK_DAYS,
    )
    val progs = tables.entries.flatMap { (url, rows) ->
        val ch = byUrl[url] ?: return@flatMap emptyList()
        rows.map { Triple(ch, it, infoOf(ch)) }
    }
    val all = LinkedHashMap(legacy)
    (matched + SportCatchupLogic.fromProgrammes(now, progs, SportCatchupStore.LOOKBACK_DAYS))
        .forEach { all.putIfAbsent(it.game.key, it) }
    if (all.isEmpty()) return@withLock null
    val entries = CatchupDedupeLogic.dedupe(all.values.sortedByDescending { it.game.start })
    SportCatchupStore.View(SportCatchupLogic.grouped(entries), true, archiveN, true)
}
