/*
 * Answers remote-control requests. handle dispatches on the action string a with form fields f and
 * returns a JSON string, or null when the action is unknown or its input fails validation. Reads
 * build JSON with RemoteLogic.q and RemoteLogic.arr, while writes are either deferred through post
 * or run through boomer. Sport requests block on IO coroutines with timeouts, and the games they
 * return are cached by key so later swatch and spin requests can find them. Category requests
 * combine the channel groups in PlaylistStore with CatOrder ordering and hidden, favourite or
 * ignored flags.
 */
package com.gallera.stream

import android.content.Context
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull

object RemoteMore {

    /**
     * Returns null for any a other than live, movie or series. For live, one genre entry per
     * LiveGenre.ALL (marked gen:true) comes before the groups, and groups carry hidden and
     * favourite flags. For movie and series, the hidden flag comes from the IgnoredGroups key
     * instead.
     */
    private fun cats(a: String, context: Context): String? {
        if (a != "live" && a != "movie" && a != "series") return null
        CatOrder.init(context)
        val kind = kindOf(a)
        val cnt = HashMap<String, Int>()
        // Counts channels of the matching kind per group; for example, two live items in group
        // News give n:2 for News.
        for (item in PlaylistStore.channels) if (item.kind == kind) cnt[item.group] = (cnt[item.group] ?: 0) + 1
        val order = CatOrder.sorted(a, providerNames(a))
        val c = ArrayList<String>()
        if (a == "live") {
            HiddenCats.init(context); CatFavs.init(context)
            val hidden = HiddenCats.list.toSet()
            for (gen in LiveGenre.ALL) {
                c.add("{\"g\":${RemoteLogic.q(gen.key)},\"l\":${RemoteLogic.q(Lang.tr(gen.label))}," +
                    "\"gen\":true,\"h\":${gen.key in hidden}}")
            }
            val favs = CatFavs.list.toSet()
            // cnt[g] ?: 0 gives n:0 for a name that CatOrder.sorted returns but that no channel of
            // this kind counted.
            for (g in order) c.add("{\"g\":${RemoteLogic.q(g)},\"n\":${cnt[g] ?: 0},\"h\":${g in hidden},\"f\":${g in favs}}")
        } else {
            IgnoredGroups.init(context)
            for (g in order) c.add("{\"g\":${RemoteLogic.q(g)},\"n\":${cnt[g] ?: 0},\"h\":${IgnoredGroups.has(IgnoredGroups.groupKey(kind, g))}}")
        }
        return "{\"mode\":${CatOrder.mode(a)},\"c\":${RemoteLogic.arr(c)}}"
    }

    /**
     * Cache of games by key, filled by sport() and read first by swatch, spin and the "mine" view,
     * with SportFeed.latest as the fallback.
     */
    private val games = ConcurrentHashMap<String, SportData.Game>()
    private const val GAME_LIMIT = 150

    /**
     * Blocks the calling thread for up to 20 s, and a timeout yields an empty list. distinctBy
     * keeps the first game per key, the sort uses sportOrder then sportStart, and at most
     * GAME_LIMIT games are returned.
     */
    private fun sport(v: String, context: Context): String {
        if (!General.sportLive) return "{\"off\":true}"
        SportLeagues.init(context); SportHubFavs.init(context); SportAlerts.init(context)
        val zone = General.zone()
        val list = runBlocking(Dispatchers.IO) { kotlinx.coroutines.withTimeoutOrNull(20000L) { sportGames(v, zone) } ?: emptyList() }
            .distinctBy { it.key }
            .sortedWith(compareBy({ sportOrder(it) }, { sportStart(it) }))
            .take(GAME_LIMIT)
        val live = liveChannels()
        list.forEach { games[it.key] = it }
        // The clear runs after the inserts, so once the map passes 2000 entries the games just
        // stored are dropped as well, and later lookups then fall back to SportFeed.latest.
        if (games.size > 2000) games.clear()
        // The title is sent only for solo games, and missing scores become empty strings. The
        // watchable flag is true when SportWatch finds at least one live channel for the game.
        val g = list.map {
            RemoteLogic.game(it.key, it.groupName, if (it.solo) it.title else "", it.home.name, it.away.name,
                it.home.score ?: "", it.away.score ?: "", it.state, it.detail, it.start,
                SportWatch.channels(it, live).isNotEmpty(), SportHubFavs.isFavGame(it), SportAlerts.isPinned(it))
        }
        return "{\"g\":${RemoteLogic.arr(g)},\"nofav\":${SportHubFavs.isEmpty()}}"
    }

    // Sıralama: önce durumu 1, sonra 0, en sonda diğerleri; durumu 2 olanlar başlangıca göre tersten
    private fun sportOrder(g: SportData.Game) =
        when (g.state) { 1 -> 0; 0 -> 1; else -> 2 }
    /**
     * For example, two state-2 games starting at 100 and 200 sort on -100 and -200, so the one at
     * 200 comes first.
     */
    private fun sportStart(g: SportData.Game) = if (g.state == 2) -g.start else g.start

    /**
     * v "fav" gives favourites, "mine" gives pinned games, and any other value, including an empty
     * one, gives current games from every fetchable league.
     */
    private suspend fun sportGames(v: String, zone: TimeZone): List<SportData.Game> = when (v) {
        "fav" -> {
            if (SportHubFavs.isEmpty()) emptyList()
            else {
                // The HashSet merges favourite leagues, the leagues of favourite teams and the
                // leagues of favourite sports, so each league is fetched once. A team with a blank
                // path pulls in every fetchable league of kind 0.
                val paths = HashSet<String>().apply {
                    addAll(SportHubFavs.leagues)
                    SportHubFavs.teamList().forEach { t ->
                        if (t.path.isNotBlank()) add(t.path)
                        else SportLeagues.fetchable().filter { lg -> lg.kind == 0 }
                            .forEach { add(it.path) }
                    }
                    SportData.LEAGUES.filter { it.sport in SportHubFavs.sports }.forEach { add(it.path) }
                }
                val leagues = SportData.LEAGUES.filter { it.path in paths }
                fetchDays(leagues, zone).flatten().filter(SportHubFavs::isFavGame)
            }
        }
        "mine" -> {
            // Sabitlenen maçlar: liglerinden güncel veri, yoksa önbellek ya da son canlı veri
            val wanted = SportAlerts.pinned.toSet()
            // A pinned key's league name is the text before its first '|'; a key without '|' is
            // used whole.
            val names = wanted.map { k -> k.substringBefore('|') }.toSet()
            val leagues = SportData.LEAGUES.filter { it.name in names }
            // Fetched games come before cached ones, so the later distinctBy in sport() keeps the
            // fresh copy when both exist.
            val fromLive = fetchCurrentAll(leagues).flatten()
            (fromLive + wanted.mapNotNull { games[it] ?: SportFeed.latest[it] }).filter { it.key in wanted }
        }
        else -> fetchCurrentAll(SportLeagues.fetchable()).flatten()
    }

    // 4 günlük aralık, tüm ligler eşzamanlı çekilir
    private suspend fun fetchDays(leagues: List<SportData.League>, zone: TimeZone): List<List<SportData.Game>> = coroutineScope {
        (0..3).flatMap { day -> leagues.map { lg -> async { fetchDay(lg, day, zone) } } }.awaitAll()
    }

    /**
     * Each league is fetched for day offsets 0 to 3, with the date coming from SportData.ymd for
     * that offset and zone. The results form one list per (day, league), grouped by day.
     */
    private suspend fun fetchDay(lg: SportData.League, day: Int, zone: TimeZone): List<SportData.Game> {
        val ymd = SportData.ymd(day, zone)
        return SportData.fetch(lg, ymd, if (day == 0) 40_000L else 300_000L)
    }

    /**
     * Starts one concurrent fetch per league and returns one list per league in input order. A
     * failure in one child cancels the others and is thrown out of coroutineScope.
     */
    private suspend fun fetchCurrentAll(leagues: List<SportData.League>): List<List<SportData.Game>> = coroutineScope {
        leagues.map { lg -> async { SportData.fetchCurrent(lg) } }.awaitAll()
    }

    /**
     * Blocks for up to 15 s, and both exceptions and a timeout yield an empty list. Teams from
     * every standings group are kept when their name is non-blank, deduplicated on id plus name,
     * and sorted by lowercase name.
     */
    private fun teamsOf(lg: SportData.League): List<SportData.Team> =
        runBlocking(Dispatchers.IO) { runCatching { kotlinx.coroutines.withTimeoutOrNull(15_000L) { SportStandings.fetch(lg) } }.getOrNull() }
            .orEmpty()
            .flatMap { grp -> grp.rows.map { row -> row.team } }
            .filter { team -> team.name.isNotBlank() }
            .distinctBy { team -> team.id + team.name }
            .sortedBy { team -> team.name.lowercase() }

    private fun liveChannels(): List<Item> = PlaylistStore.channels.filter { it.kind == Kind.LIVE }

    /**
     * Any value other than movie or series maps to LIVE, so callers check a before relying on it.
     */
    private fun kindOf(a: String): Kind = when (a) {
        "movie" -> Kind.MOVIE
        "series" -> Kind.SERIES
        else -> Kind.LIVE
    }

    /**
     * Group names are kept in first-seen playlist order. When catOrder is non-empty, a stable sort
     * puts ranked names first and unranked ones (treated as 1_000_000) after them in playlist
     * order; for example, stored {B:0} turns [A,B] into [B,A].
     */
    private fun providerNames(a: String): List<String> {
        val kind = kindOf(a)
        val names = LinkedHashSet<String>()
        for (item in PlaylistStore.channels) if (item.kind == kind) names.add(item.group)
        val stored = PlaylistStore.catOrder
        return if (stored.isEmpty()) names.toList() else names.sortedBy { stored[it] ?: 1_000_000 }
    }
    private const val OK = "{\"ok\":true}"

    /**
     * Always returns true, which boomer receives as the block's result.
     */
    private fun orderCategory(
        context: Context, f: Map<String, String>, a: String, names: List<String>, g: String
    ): Boolean {
        CatOrder.init(context)
        // d=up|top|bottom; diğer her değer bir aşağı taşır
        when (f["d"]) {
            "up" -> CatOrder.move(context, a, names, g, -1)
            "top" -> CatOrder.toTop(context, a, names, g)
            "bottom" -> CatOrder.toBottom(context, a, names, g)
            else -> CatOrder.move(context, a, names, g, 1)
        }
        return true
    }

    /**
     * The OK reply is returned before a posted change runs. boomer runs its block and returns the
     * block's Boolean, which only adultset inspects.
     */
    fun handle(a: String, f: Map<String, String>, context: Context,
               post: (() -> Unit) -> Unit, boomer: (() -> Boolean) -> Boolean): String? {
        when (a) {
            "langs" -> {
                // kod listesi ve yerel adlar I18nCore'dan
                val items = I18nCore.CODES.mapIndexed { i, c ->
                    val n = I18nCore.NATIVE.getOrElse(i) { c }
                    "{\"c\":${RemoteLogic.q(c)},\"n\":${RemoteLogic.q(n)}}"
                }
                return """{"c":${RemoteLogic.q(General.lang)},"l":${RemoteLogic.arr(items)}}"""
            }
            "setlang" -> { val c = f["c"] ?: ""
                // Codes not in I18nCore.CODES are rejected with null.
                if (c.isNotEmpty() && c !in I18nCore.CODES) return null
                post { General.setLang(context, c) }; return OK }
            "sport" -> return sport(f["v"] ?: "", context)
            "steams" -> {
                // The league is matched by its path in field p; an unknown path returns null.
                val lg = SportData.LEAGUES.firstOrNull { it.path == f["p"] } ?: return null
                SportHubFavs.init(context)
                return RemoteLogic.arr(teamsOf(lg).map {
                    "{\"id\":${RemoteLogic.q(it.id)},\"n\":${RemoteLogic.q(it.name)},\"f\":${SportFavs.has(it)}}"
                })
            }
            "stfav" -> {
                val lg = SportData.LEAGUES.firstOrNull { it.path == f["p"] } ?: return null
                // Standings are fetched again to find the team by id. The reply's f is read after
                // the toggle, so it reflects the new state.
                val team = teamsOf(lg).firstOrNull { it.id == f["id"] } ?: return null
                boomer { SportHubFavs.toggleTeam(context, lg, team); true }
                return "{\"ok\":true,\"f\":${SportFavs.has(team)}}"
            }
            "adult" -> return """{"pin":${Parental.pinSet},"hide":${Parental.hideAdult}}"""
            "adultset" -> { val on = f["v"] == "1"
                // Switching hiding off while a PIN is set requires Parental.verify through boomer.
                // On failure, the reply carries Parental.lockSec() as wait, and switching on needs
                // no PIN.
                if (!on && Parental.pinSet) {
                    if (!boomer { Parental.verify(context, f["pin"] ?: "") })
                        return """{"ok":false,"wait":${Parental.lockSec()}}"""
                }
                post { Parental.setHide(context, on) }; return OK }
            "swatch" -> {
                val k = f["k"] ?: return null
                // The game is looked up in the local cache first, then in SportFeed.latest; a key
                // missing from both returns null.
                val g = games[k] ?: SportFeed.latest[k] ?: return null
                val ch = SportWatch.channels(g, liveChannels()).firstOrNull() ?: return """{"ok":false}"""
                // Only the first channel that SportWatch matches is requested for playback.
                RemoteHub.playReq = RemoteHub.Play(ch.id, 0, 0)
                return """{"ok":true,"ch":${RemoteLogic.q(ch.title)}}"""
            }
            "spin" -> {
                val k = f["k"] ?: return null
                val g = games[k] ?: SportFeed.latest[k] ?: return null
                boomer { SportAlerts.togglePin(context, g); true }
                return """{"ok":true,"p":${SportAlerts.isPinned(g)}}"""
            }
            "vfav" -> {
                val g = f["g"] ?: return null
                post { CatFavs.init(context); CatFavs.toggle(context, g) }
                return OK
            }
            "vcats" -> return cats(f["a"] ?: "", context)
            "vhide" -> {
                // The target group g is required, and a selects which store records the hidden
                // state.
                val a = f["a"] ?: ""; val g = f["g"] ?: return null; val hide = f["h"] == "1"
                when (a) {
                    "live" -> post { if (hide) HiddenCats.hide(context, g) else HiddenCats.show(context, g) }
                    "movie", "series" -> post { IgnoredGroups.init(context); IgnoredGroups.set(context, IgnoredGroups.groupKey(kindOf(a), g), hide) }
                    else -> return null
                }
                return OK
            }
            "vmove" -> {
                val a = f["a"] ?: ""; val g = f["g"] ?: return null
                if (a != "live" && a != "movie" && a != "series") return null
                val names = providerNames(a)
                // Only a group name present in the current playlist for this kind can be moved.
                if (g !in names) return null
                boomer { orderCategory(context, f, a, names, g) }
                return OK
            }
            "pls" -> { val act = PlaylistStore.active
                return RemoteLogic.arr(PlaylistStore.lists.mapIndexed { i, pl ->
                    val s = StalkerLogic.parse(pl.url); val isS = s != null
                    val isX = XtreamLogic.fromUrl(pl.url) != null
                    "{\"i\":$i,\"n\":${RemoteLogic.q(PlaylistStore.displayName(pl.url))},\"h\":${RemoteLogic.q(PlaylistNameLogic.INSTANCE.type(isS, isX))},\"a\":${ i == act}}"
                }) }
            "plmain" -> { val i = f["i"]?.toIntOrNull() ?: -1
                // The index must lie in 0 until lists.size; for example, with 3 lists, an i of 3
                // or a missing i returns null.
                if (i < 0 || i >= PlaylistStore.lists.size) return null
                // Selecting the already active list replies OK without posting a switch.
                if (i != PlaylistStore.active) post { PlaylistStore.switchAsync(context, i) }
                return OK }
            "pldel" -> { val i = f["i"]?.toIntOrNull() ?: -1
                if (i < 0 || i >= PlaylistStore.lists.size) return null
                post { PlaylistStore.removeAsync(context, i) }
                return OK }
            "plren" -> { val i = f["i"]?.toIntOrNull() ?: -1
                // The name is trimmed and cut to 60 characters, and a name that is empty after
                // trimming is rejected below.
                val n = (f["n"] ?: "").trim().take(60)
                if (i < 0 || i >= PlaylistStore.lists.size || n.isEmpty()) return null
                post { PlaylistStore.rename(context, i, n) }
                return OK }
            "sleagues" -> {
                SportLeagues.init(context)
                // Only fetchable leagues of kind 0 are listed, the same set the fav view uses for
                // teams with a blank path.
                return RemoteLogic.arr(SportLeagues.fetchable()
                    .filter { it.kind == 0 }
                    .map { "{\"p\":${RemoteLogic.q(it.path)},\"n\":${RemoteLogic.q(it.name)}}" })
            }
        }
        return null
    }

}
