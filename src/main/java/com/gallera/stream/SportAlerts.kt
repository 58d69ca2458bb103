package com.gallera.stream

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.core.content.edit
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object SportAlerts {

    /** Transient alert surfaced in the UI. */
    class Alert(val title: String, val text: String, val game: SportData.Game? = null)

    /** Last seen state and scores of a followed game. */
    class Snap(val state: Int, val h: Int?, val a: Int?)

    private fun prefs(ctx: Context): SharedPreferences = Profiles.sp(ctx, "gallera_sportalerts")
    private var inited = false

    // ── alert engine prefs ──
    var current by mutableStateOf<Alert?>(null)        // the banner currently shown
    var enabled by mutableStateOf(true)
    var delaySec by mutableIntStateOf(30)
    val DELAYS = listOf(0, 30, 60, 90, 120)
    // ── running-match mini panel prefs ──
    var miniOn by mutableStateOf(false)
    var miniPos by mutableIntStateOf(3)                // 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right
    var miniSize by mutableIntStateOf(1)               // 0 small, 1 normal, 2 large
    var miniNames by mutableStateOf(true)              // show the team names in the mini panel
    var miniTime by mutableStateOf(true)               // show the match time

    /** How the pinned mini panels are laid out when several are pinned. */
    var miniLayout by mutableIntStateOf(0)             // 0 stacked, 1 side by side, 2 spread over the corners
    val LAYOUT_NAMES = listOf("Stacked", "Side by side", "Spread over the corners")
    /**
     * Keys of the games the player has pinned to follow on screen, in insertion order;
     * capped at [MAX_GAMES] — the newest pins roll the oldest off.
     */
    val pinned = SnapshotStateList<String>()
    /** Live games among the followed ones, pinned first — fed by [run]. */
    var live by mutableStateOf<List<SportData.Game>>(emptyList())
    /**
     * Channels an alert can jump to; [jumpTarget] picks the first one [SportWatch] matches to the
     * alert's game. A plain @Volatile field, not snapshot state.
     */
    @Volatile var liveChannels: List<Item> = emptyList()
    var preview by mutableStateOf(false)
    val POS_NAMES = listOf("Top left", "Top right", "Bottom left", "Bottom right")
    val SIZE_NAMES = listOf("Small", "Normal", "Large")
    const val MAX_GAMES = 4

    fun init(ctx: Context) {
        // Safe to call repeatedly; togglePin and run both call it, but prefs load only once per
        // process.
        if (inited) return; inited = true
        SportHubPrefs.init(ctx)
        @Suppress("UNUSED_VALUE")
        enabled = prefs(ctx).getBoolean("on", true)
        @Suppress("UNUSED_VALUE")
        delaySec = prefs(ctx).getInt("delay", 30).takeIf { it in DELAYS } ?: 30
        @Suppress("UNUSED_VALUE")
        miniOn = prefs(ctx).getBoolean("mini", false)
        @Suppress("UNUSED_VALUE")
        miniPos = prefs(ctx).getInt("mpos", 3).coerceIn(0, 3)
        @Suppress("UNUSED_VALUE")
        miniSize = prefs(ctx).getInt("msize", 1).coerceIn(0, 2)
        @Suppress("UNUSED_VALUE")
        miniNames = prefs(ctx).getBoolean("mnames", true)
        @Suppress("UNUSED_VALUE")
        miniTime = prefs(ctx).getBoolean("mtime", true)
        @Suppress("UNUSED_VALUE")
        miniLayout = prefs(ctx).getInt("mlayout", 0).coerceIn(0, 2)
        @Suppress("UNUSED_VALUE")
        pinned.clear()
        // Pins are stored newline-joined; the empty default splits into one blank entry, which is
        // filtered out.
        pinned.addAll((prefs(ctx).getString("pinned", "") ?: "").split("\n").filter { it.isNotBlank() })
    }

    fun setEnabled(ctx: Context, on: Boolean) { @Suppress("UNUSED_VALUE") enabled = on; prefs(ctx).edit { putBoolean("on", on) } }
    fun cycleDelay(ctx: Context) {
        val i = DELAYS.indexOf(delaySec); @Suppress("UNUSED_VALUE")
        // Wraps round: 120 (index 4) goes back to 0, and an unlisted value (index -1) also goes to
        // 0.
        delaySec = DELAYS[(i + 1) % DELAYS.size]
        prefs(ctx).edit { putInt("delay", delaySec) }
    }
    fun setMini(ctx: Context, on: Boolean = miniOn, pos: Int = miniPos, size: Int = miniSize, names: Boolean = miniNames, time: Boolean = miniTime, layout: Int = miniLayout) {
        @Suppress("UNUSED_VALUE")
        miniOn = on; @Suppress("UNUSED_VALUE")
        miniPos = pos.coerceIn(0, 3); @Suppress("UNUSED_VALUE")
        miniSize = size.coerceIn(0, 2); @Suppress("UNUSED_VALUE")
        miniNames = names  // show the team names in the mini panel
        @Suppress("UNUSED_VALUE")
        miniTime = time; @Suppress("UNUSED_VALUE")
        miniLayout = layout.coerceIn(0, 2)
        // The clamped values are what gets stored, so init reads back in-range values.
        prefs(ctx).edit { putBoolean("mini", on); putInt("mpos", miniPos); putInt("msize", miniSize); putBoolean("mnames", names); putBoolean("mtime", time); putInt("mlayout", miniLayout) }
    }
    fun isPinned(g: SportData.Game) = g.key in pinned
    fun togglePin(ctx: Context, g: SportData.Game) {
        init(ctx)
        if (g.key in pinned) pinned.remove(g.key)
        else { pinned.add(g.key); while (pinned.size > MAX_GAMES) pinned.removeAt(0)
            if (!miniOn) setMini(ctx, true) }   // pinning shows the scores straight away
        savePins(ctx)
    }
    fun clearPins(ctx: Context) { pinned.clear(); savePins(ctx) }
    private fun savePins(ctx: Context) = prefs(ctx).edit { putString("pinned", pinned.joinToString("\n")) }

    /**
     * delaySec is in seconds; 30 waits 30 000 ms before the banner appears and then shows it for 9
     * s.
     */
    private suspend fun post(a: Alert, delaySec: Int) {
        if (delaySec > 0) delay(delaySec * 1000L)
        // A newer alert may have replaced this one during the 9 s display, so the banner is
        // cleared only if it is still this exact instance.
        current = a; delay(9_000); if (current === a) current = null
    }

    /** Open the channel matched to the currently-surfaced alert. */
    fun jump(): Boolean {
        val a = current ?: return false
        val target = jumpTarget(a) ?: return false
        // The banner is dismissed before navigating so it does not stay over the opened channel.
        current = null; AppNav.openChannel = target.id; return true
    }

    /** Resolve the channel an alert's game maps to, when jumping on alerts is enabled. */
    fun jumpTarget(a: Alert?): Item? =
        a?.game?.let { if (!SportHubPrefs.jumpOnAlert) null else SportWatch.channels(it, liveChannels).firstOrNull() }

    suspend fun run(ctx: Context) {
        init(ctx)
        SportFavs.init(ctx)
        val snaps = HashMap<String, Snap>()
        val soonNotified = HashSet<String>()
        coroutineScope {
            while (true) {
                if (enabled || miniOn) {
                    // With nothing followed, snapshots are cleared so following again does not
                    // compare against stale scores.
                    if (SportFavs.keys.isEmpty() && pinned.isEmpty()) {
                        snaps.clear(); live = emptyList()
                    } else {
                        // Today's games from the general leagues (when there are favourites) and from the pinned games' leagues.
                        val date = SportData.ymd(0, General.zone())
                        val withFav = SportFavs.keys.isNotEmpty()
                        val gens = if (withFav) SportData.LEAGUES.filter { it.kind == 0 } else emptyList()
                        // Pin keys begin with the league key before '|'; unknown leagues are
                        // dropped.
                        val pinnedLeagues = pinned.mapNotNull { SportData.league(it.substringBefore('|')) }
                        // A league can be both general and pinned, and a game can appear in both
                        // lists, so both are de-duplicated.
                        val games = (gens + pinnedLeagues).distinct().flatMap { SportData.fetch(it, date) }.distinctBy { it.key }
                        val shown = games.filter { (withFav && SportFavs.isFavGame(it)) || it.key in pinned }
                        val now = System.currentTimeMillis() / 1000
                        // Live followed games, pinned ones first.
                        live = shown.filter { it.state == 1 }.sortedByDescending { it.key in pinned }
                        // A pinned game is unpinned once it has finished.
                        val spent = shown.filter { it.state == 2 && it.key in pinned }.map { it.key }
                        // Unpinning finished games frees slots under MAX_GAMES.
                        if (spent.isNotEmpty()) { pinned.removeAll(spent.toSet()); savePins(ctx) }
                        for (g in shown) {
                            val leagueKey = "${g.league}|${g.id}"
                            val hs = g.home.score?.toIntOrNull(); val aw = g.away.score?.toIntOrNull()
                            // The previous snapshot is read before being overwritten; the
                            // comparisons below need the old values.
                            val snap = snaps[leagueKey]; snaps[leagueKey] = Snap(g.state, hs, aw)
                            val label = "${g.home.short} ${hs ?: 0} : ${aw ?: 0} ${g.away.short}"
                            if (enabled) when {
                                g.state == 0 -> { // pre-game: starting soon
                                    val until = g.start - now
                                    // Fires within the 10 minutes (0..600 s) before kickoff; add()
                                    // returns false for a game already announced, so each game
                                    // gets this alert once per run.
                                    if (until in 0..600 && soonNotified.add(leagueKey))
                                        post(Alert(Lang.tr("Your team plays soon"), "${g.home.short} – ${g.away.short}  ·  ${hhmm(g.start)}", null), 0)
                                }
                                // A game seen for the first time only gets its snapshot, since
                                // there is no earlier state to compare against.
                                snap == null -> { }
                                // Called inline, so the kickoff alert holds up the polling loop
                                // for its 9 s display, while score alerts below are launched and
                                // do not.
                                snap.state == 0 && g.state == 1 ->
                                    post(Alert(Lang.tr("Your team is playing now"), "${g.home.short} – ${g.away.short}  ·  ${g.league}", g), 0)
                                // A score that goes from null to a number also counts as a change.
                                g.state == 1 && snap.state == 1 && (snap.h != hs || snap.a != aw) ->
                                    launch { post(Alert(Lang.tr("Score!"), label, g), delaySec) }
                            }
                        }
                    }
                } else { snaps.clear(); live = emptyList() }
                // Poll every 30 s while followed games are live, otherwise every minute.
                val anyLive = live.isNotEmpty()
                delay(if (anyLive) 30_000L else 60_000L)
            }
        }
    }
}
