/*
 * Answers a phone remote: start() launches a PhoneImport server whose api callback passes each
 * path and query map to handle, which returns a JSON string, or null for a request it rejects.
 * Reads come from PlaylistStore channels, Library, WatchStore and EPG caches, and many paths go on
 * to RemoteMore. Anything touching the player or UI stores is marshalled to the main thread,
 * either posted or run through onMain. Play and close requests only change Compose state (playReq,
 * closeTick), while nowTitle and nowLive are written from outside and read back by the state
 * request.
 */
package com.gallera.stream

import android.content.Context
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.media3.common.C
import androidx.media3.common.Player
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

object RemoteHub {
    /**
     * CHANNEL_LIMIT caps the channels, favs and list responses, EPISODE_LIMIT caps eps, and LIMIT
     * caps each search bucket and the resume list.
     */
    private const val CHANNEL_LIMIT = 800
    private const val EPISODE_LIMIT = 5000
    private const val LIMIT = 60
    private const val OK = """{"ok":true}"""
    /**
     * IDLE answers a player command when there is no player to act on.
     */
    private const val IDLE = """{"idle":true}"""

    /**
     * Written from outside this object and read on the server thread, hence volatile.
     */
    @Volatile
    var player: Player? = null
    /**
     * Set by start(); until then every context-dependent path returns null or does nothing.
     */
    @Volatile
    private var appCtx: Context? = null
    private val main = Handler(Looper.getMainLooper())

    /**
     * True only after a successful server start, and reset by stop().
     */
    var active by mutableStateOf(false)
        private set
    var server: PhoneImport? = null
        private set
    /** Show/episode a phone asked for. */
    var playReq by mutableStateOf<Play?>(null)
    /** Phone asked to close playback. */
    var closeTick by mutableIntStateOf(0)
        private set

    /**
     * season and ep are 0 when the phone leaves them out.
     */
    class Play(val id: String, val season: Int, val ep: Int)

    /** Safe on any thread: the player (and its audio) is touched on the main thread. */
    private fun <T> onMain(def: T, block: () -> T): T {
        /**
         * Already on the main thread, run inline: posting and then waiting would block the main
         * thread on itself until the timeout.
         */
        if (Looper.myLooper() == Looper.getMainLooper()) return block()
        /**
         * def is what the caller gets if the block throws or the main thread does not run it in
         * time.
         */
        var res: T = def
        val done = CountDownLatch(1)
        main.post {
            // a throwing command keeps the default and still releases the waiting thread.
            try { res = block() } catch (_: Throwable) {}
            // countDown after the write and await before the read make the block's result visible
            // to the waiting thread.
            done.countDown()
        }
        // a busy main thread must not stall the request for long.
        done.await(2, TimeUnit.SECONDS)
        /**
         * After a timeout this is still def, even if the block runs later.
         */
        return res
    }

    /** Player commands sent from the phone. */
    private fun control(c: String, v: String): String = when (c) {
        "stop" -> when {
            // close the player remotely
            player != null -> { closeTick++; OK }
            else -> IDLE
        }
        "pause" -> if (onMain(false) { val p = player ?: return@onMain false; p.playWhenReady = !p.playWhenReady; true }) OK else IDLE
        "skip" -> {
            // The phone sends seconds; a missing or non-numeric v becomes 0, and the clamped value
            // is turned into milliseconds, e.g. "30" gives 30000 if the clamp allows it.
            val ms = RemoteLogic.clampSkip(v.toIntOrNull() ?: 0) * 1000L
            if (onMain(false) {
                    val p = player ?: return@onMain false
                    var t = p.currentPosition + ms
                    // Rewinding past the start clamps to 0, e.g. position 10000 with -30 s gives
                    // -20000, then 0.
                    if (t < 0) t = 0
                    // with a known duration, land at the end instead of past it.
                    val d = p.duration
                    // E.g. duration 60000 and position 55000 with a 30 s skip gives 85000, capped
                    // to 60000.
                    if (d != C.TIME_UNSET && d > 0 && t > d) t = d
                    p.seekTo(t); true
                }) OK else IDLE
        }
        "vol" -> {
            // Missing v raises the volume; any negative value lowers it by one step, zero or
            // positive raises it.
            val d = v.toIntOrNull() ?: 1
            (appCtx?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager)
                ?.adjustStreamVolume(C.STREAM_TYPE_MUSIC,
                    if (d < 0) AudioManager.ADJUST_LOWER else AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI)
            // OK even when no context or AudioManager was available.
            OK
        }
        else -> OK
    }

    private fun handle(path: String, q: Map<String, String>): String? {
        val list = PlaylistStore.channels
        // With no current programme the title is null and both times are 0.
        fun liveJson(it: Item): String {
            val e = Epg.current(Xmltv.forItem(it))
            return RemoteLogic.live(itemJson(it), Library.isFav(it.id), e?.title, e?.start ?: 0L, e?.end ?: 0L)
        }
        return when (path) {
            "ctl" -> control(q["c"].orEmpty(), q["v"].orEmpty())
            "state" -> onMain(RemoteLogic.state(false, "", false, 0L, 0L, false)) {
                // No player gives the same idle state as the timeout default.
                val p = player ?: return@onMain RemoteLogic.state(false, "", false, 0L, 0L, false)
                val d = p.duration // unset for live streams
                // Milliseconds become whole seconds, e.g. 125400 gives 125; an unset or
                // non-positive duration is reported as 0.
                RemoteLogic.state(true, nowTitle, p.playWhenReady,
                    p.currentPosition / 1000,
                    (if (d == C.TIME_UNSET || d <= 0) 0L else d) / 1000, nowLive)
            }
            "groups" -> {
                val ctx = appCtx ?: return null
                // Initialised here because this path reads HiddenCats.list right after.
                HiddenCats.init(ctx)
                val hid = HiddenCats.list.toSet()
                // every live category with its count and whether it is hidden.
                RemoteLogic.arr(list.filter { it.kind == Kind.LIVE }.groupingBy { it.group }
                    .eachCount().entries.sortedBy { it.key.lowercase() }
                    .map { (g, n) ->
                        """{"g":${RemoteLogic.q(g)},"n":$n,"h":${g in hid}}"""
                    })
            }
            "hide" -> {
                val ctx = appCtx ?: return null
                val g = q["g"] ?: return null
                // Only "1" hides; any other or missing value shows the category.
                val hide = q["h"] == "1"
                // The change is posted, so OK is returned before it is applied.
                main.post { if (hide) HiddenCats.hide(ctx, g) else HiddenCats.show(ctx, g) }
                OK
            }
            "cats" -> // every live category with its count
                RemoteLogic.arr(list.filter { it.kind == Kind.LIVE }.groupingBy { it.group }
                    .eachCount().entries.sortedBy { it.key.lowercase() }
                    .map { (g, n) -> """{"g":${RemoteLogic.q(g)},"n":$n}""" })
            "channels" -> {
                // A missing g matches only channels whose group is empty.
                val g = q["g"].orEmpty()
                RemoteLogic.arr(list.filter { it.kind == Kind.LIVE && it.group == g }
                    .take(CHANNEL_LIMIT).map { liveJson(it) })
            }
            "search" -> {
                // private categories excluded.
                if (list.isEmpty()) return """{"loading":true}"""
                val idx = SearchCache.INSTANCE.build(PrivateCats.visible(list))
                // The query is cut to 80 characters, and nm, ns and nl give full match counts
                // while each array is capped at LIMIT.
                val (m, s, l) = idx.find(q["q"].orEmpty().take(80))
                """{"nm":${m.size},"ns":${s.size},"nl":${l.size},"m":${RemoteLogic.arr(m.take(LIMIT).map { itemJson(it) })},""" +
                    """"s":${RemoteLogic.arr(s.take(LIMIT).map { itemJson(it) })},""" +
                    """"l":${RemoteLogic.arr(l.take(LIMIT).map { liveJson(it) })}}"""
            }
            "sport" -> appCtx?.let { RemoteMore.handle(path, q, it, { fn -> main.post { fn() } }, { fn -> onMain(false, fn) }) }
            "favs" -> {
                // Kept in Library.favs order; ids no longer in the channel list are dropped.
                val byId = list.associateBy { it.id }
                RemoteLogic.arr(Library.favs.mapNotNull { byId[it] }
                    .filter { it.kind == Kind.LIVE }.take(CHANNEL_LIMIT).map { liveJson(it) })
            }
            "adult" -> appCtx?.let { RemoteMore.handle(path, q, it, { fn -> main.post { fn() } }, { fn -> onMain(false, fn) }) }
            "spin" -> appCtx?.let { RemoteMore.handle(path, q, it, { fn -> main.post { fn() } }, { fn -> onMain(false, fn) }) }
            "vcats" -> appCtx?.let { RemoteMore.handle(path, q, it, { fn -> main.post { fn() } }, { fn -> onMain(false, fn) }) }
            "vfav" -> appCtx?.let { RemoteMore.handle(path, q, it, { fn -> main.post { fn() } }, { fn -> onMain(false, fn) }) }
            "vhide" -> appCtx?.let { RemoteMore.handle(path, q, it, { fn -> main.post { fn() } }, { fn -> onMain(false, fn) }) }
            "vmove" -> appCtx?.let { RemoteMore.handle(path, q, it, { fn -> main.post { fn() } }, { fn -> onMain(false, fn) }) }
            "setlang" -> appCtx?.let { RemoteMore.handle(path, q, it, { fn -> main.post { fn() } }, { fn -> onMain(false, fn) }) }
            "stfav" -> appCtx?.let { RemoteMore.handle(path, q, it, { fn -> main.post { fn() } }, { fn -> onMain(false, fn) }) }
            "steams" -> appCtx?.let { RemoteMore.handle(path, q, it, { fn -> main.post { fn() } }, { fn -> onMain(false, fn) }) }
            "adultset" -> appCtx?.let { RemoteMore.handle(path, q, it, { fn -> main.post { fn() } }, { fn -> onMain(false, fn) }) }
            "pls" -> appCtx?.let { RemoteMore.handle(path, q, it, { fn -> main.post { fn() } }, { fn -> onMain(false, fn) }) }
            "plmain" -> appCtx?.let { RemoteMore.handle(path, q, it, { fn -> main.post { fn() } }, { fn -> onMain(false, fn) }) }
            "pldel" -> appCtx?.let { RemoteMore.handle(path, q, it, { fn -> main.post { fn() } }, { fn -> onMain(false, fn) }) }
            "plren" -> appCtx?.let { RemoteMore.handle(path, q, it, { fn -> main.post { fn() } }, { fn -> onMain(false, fn) }) }
            "langs" -> appCtx?.let { RemoteMore.handle(path, q, it, { fn -> main.post { fn() } }, { fn -> onMain(false, fn) }) }
            "swatch" -> appCtx?.let { RemoteMore.handle(path, q, it, { fn -> main.post { fn() } }, { fn -> onMain(false, fn) }) }
            "sleagues" -> appCtx?.let { RemoteMore.handle(path, q, it, { fn -> main.post { fn() } }, { fn -> onMain(false, fn) }) }
            "lists" -> RemoteLogic.arr(ChannelLists.lists.map { l ->
                """{"i":${l.id},"g":${RemoteLogic.q(l.name)},"n":${l.ids.size}}"""
            })
            "list" -> {
                val listId = q["i"]
                // A missing or non-numeric i becomes null and matches no list, so the request
                // returns null.
                val pl = ChannelLists.lists.firstOrNull { it.id == listId?.toIntOrNull() } ?: return null
                val byId = list.associateBy { it.id }
                RemoteLogic.arr(pl.ids.mapNotNull { byId[it] }
                    .filter { it.kind == Kind.LIVE }.take(CHANNEL_LIMIT).map { liveJson(it) })
            }
            "eps" -> {
                // The id must belong to a series item; anything else returns null.
                val s = list.firstOrNull { it.id == q["id"] && it.kind == Kind.SERIES } ?: return null
                // The request thread blocks until the load finishes, and a null result leaves the
                // stub in place.
                var full = LazySeries.full(s)
                // cold cache: fetch so the seasons exist
                if (LazySeries.isStub(full)) appCtx?.let { c ->
                    runBlocking { LazySeries.load(c, s) }?.let { full = it }
                }
                RemoteLogic.arr(full.episodes.take(EPISODE_LIMIT).map {
                    RemoteLogic.episode(it.season, it.num, it.title)
                })
            }
            "prog" -> {
                // t=up selects upcoming programmes; any other value selects what is on now.
                val mode = if (q["t"] == "up") ProgSearchLogic.Mode.UPCOMING
                    else ProgSearchLogic.Mode.LIVE
                val query = q["q"].orEmpty().take(80)
                val hits = mutableListOf<ProgSearchLogic.Hit>()
                // Only live channels outside private categories are searched.
                val vis = PrivateCats.visible(list).filter { it.kind == Kind.LIVE }
                // Channels with XMLTV data are matched from that data directly.
                for (it in vis) if (Xmltv.hasItem(it)) Xmltv.forItem(it)
                        .forEach { p -> if (ProgSearchLogic.matches(p.title, query))
                            hits.add(ProgSearchLogic.Hit(it.id, it.title, p.title, p.start, p.end)) }
                // The rest are searched through the Epg cache, but only when Epg supports them.
                val missing = vis.filter { !Xmltv.hasItem(it) && Epg.supported(it) }
                // only fetch what's not already cached, within one shared budget.
                val need = missing.filter { Epg.peek(it) == null }.take(40)
                // Up to 40 fetches run concurrently under a 9 s total limit; a timeout or error is
                // ignored and whatever reached the cache is still used.
                if (need.isNotEmpty()) try {
                    runBlocking {
                        withTimeoutOrNull(9000) {
                            need.map { ch -> async { Epg.now(ch) } }.awaitAll()
                        }
                    }
                } catch (_: Throwable) {}
                // Read after fetching, so uncached channels beyond the first 40 add nothing on
                // this request.
                for (it in missing) Epg.peek(it).orEmpty()
                    .forEach { p -> if (ProgSearchLogic.matches(p.title, query))
                        hits.add(ProgSearchLogic.Hit(it.id, it.title, p.title, p.start, p.end)) }
                // select gets the current time in epoch seconds.
                RemoteLogic.arr(ProgSearchLogic.select(hits, System.currentTimeMillis() / 1000, mode)
                    .map { RemoteLogic.prog(it.channelId, it.channel, it.title, it.start, it.end) })
            }
            "resume" -> {
                // Entries whose item is gone from the list are skipped before the LIMIT cap, so
                // skipped ones do not use up slots.
                val byId = list.associateBy { it.id }
                RemoteLogic.arr(WatchStore.entries.mapNotNull { e ->
                    val s = byId[e.itemId] ?: return@mapNotNull null
                    if (s.kind == Kind.LIVE) return@mapNotNull null // no past to resume on a live
                    val series = s.kind == Kind.SERIES
                    // series entries stored without season/ep: parse them from the title.
                    var season = e.season
                    var ep = e.ep
                    // Season 0 with episode 0 marks an entry stored without them; a title that
                    // does not parse keeps 0 and 0.
                    if (series && season == 0 && ep == 0) {
                        ResumeLogic.seasonEp(e.title)?.let { season = it.first; ep = it.second }
                    }
                    // Progress is a whole percentage, e.g. pos 1800 of dur 3600 gives 50; an
                    // unknown duration gives 0.
                    RemoteLogic.resume(s.id, s.title, if (series) "s" else "m", season, ep,
                        if (e.dur > 0) (e.pos * 100 / e.dur).toInt() else 0)
                }.take(LIMIT))
            }
            "fav" -> {
                val id = q["id"] ?: return null
                val ctx = appCtx ?: return null
                if (list.isEmpty()) return null
                // only live channels can be favourited from the phone
                list.firstOrNull { it.id == id && it.kind == Kind.LIVE } ?: return null
                // If the main thread does not answer in time, the default reports the state a
                // toggle would have produced.
                val f = onMain(!Library.isFav(id)) { Library.toggleFav(ctx, id); Library.isFav(id) }
                // report the state the toggle leaves
                """{"ok":true,"f":$f}"""
            }
            "play" -> {
                val id = q["id"] ?: return null
                if (list.isEmpty()) return null
                if (list.none { it.id == id }) return null // unknown id -> ignore
                // Missing or non-numeric s and e become 0.
                playReq = Play(id, q["s"]?.toIntOrNull() ?: 0, q["e"]?.toIntOrNull() ?: 0)
                OK
            }
            else -> null // unknown paths: no side effects
        }
    }

    /**
     * Shared JSON shape for catalogue items; live entries add favourite and EPG fields through
     * liveJson.
     */
    private fun itemJson(it: Item) = RemoteLogic.item(it.id, it.title, it.year, qualityOf(it), it.group)

    fun start(ctx: Context): PhoneImport? {
        // The application context is kept so it does not tie up the caller's context.
        appCtx = ctx.applicationContext
        // A running server is reused; a server left behind while inactive is replaced.
        server?.let { if (active) return it }
        // Imports are posted to the main thread, and an Xtream entry whose URL cannot be built is
        // dropped.
        val s = PhoneImport { input ->
            main.post {
                appCtx?.let { c ->
                    val url = if (input.isXtream) PlaylistStore.xtreamUrl(input.host, input.user, input.pass)
                        else input.url
                    if (url != null) PlaylistStore.addAsync(c, url)
                }
            }
        }
        s.onList = { name, data -> main.post { appCtx?.let { ListImportApply.INSTANCE.run(it, name, data) } } }
        // Unlike the other callbacks this runs on the server's calling thread.
        s.onEpg = { url -> appCtx?.let { Xmltv.setCustom(it, url) } }
        s.traktStart = { TraktSignIn.start() }
        // With no context the sign-in is reported as REJECTED.
        s.traktFinish = { c, m -> appCtx?.let { TraktSignIn.finish(it, c, m) } ?: TraktAuth.Outcome.REJECTED }
        s.api = { path, q ->
            if (path != "state") main.post { RemoteUi.show = false } // any request but the state poll hides RemoteUi
            // a request arriving on the server thread must never crash it.
            try { handle(path, q) } catch (e: Throwable) { null }
        }
        // On a failed start, server and active keep their previous values.
        if (!s.start()) return null
        server = s; active = true
        return s
    }

    /**
     * Safe to call when nothing is running; it just clears the state.
     */
    fun stop() { server?.stop(); server = null; active = false }
    // current now-playing state, reported by the state request
    @Volatile var nowTitle = ""
    /**
     * Reported as the live flag of the state response.
     */
    @Volatile var nowLive = false
}
