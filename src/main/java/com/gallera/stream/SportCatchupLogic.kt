/*
 * Decides which finished sports games can still be replayed from a channel's catch-up archive, and
 * shapes them for the catch-up page. Games already matched to a channel go through candidates, and
 * raw EPG programmes of archive channels go through fromProgrammes. Both use the same
 * archive-window test, canCatchup, and return Entry lists sorted newest first, which grouped then
 * buckets by league. programme and replayWindow turn a game into its playback slot: they pad it
 * with pre-roll and post-roll and clamp it to the EPG slot and the archive floor. The object keeps
 * no state, and all times are in seconds, counted at 86400 per day.
 */
package com.gallera.stream

import java.util.TimeZone

object SportCatchupLogic {
    const val CATCHUP_TAB = "Catch-up"
    const val LOADING = "Loading recorded games …"
    const val EMPTY_TITLE = "No sports catch-up right now"
    const val EMPTY_TEXT =
        "When a matched channel has catch-up and the game is still in its archive window, it appears here."
    const val EMPTY_NO_CHANNELS_TITLE = "No channels with catch-up"
    const val EMPTY_NO_CHANNELS_TEXT =
        "None of your live channels offer an archive (tv_archive / catch-up days), so recorded sports cannot be listed yet."
    const val EMPTY_NO_GAMES_TITLE = "No recorded games in the last 7 days"
    const val EMPTY_NO_GAMES_TEXT =
        "Catch-up channels were found, but no sports events from the last 7 days could be matched to them."
    const val BUTTON = "Watch from start"

    data class Replay(
        val channel: Item,
        val programme: EpgEntry,
        val start: Long,
        val end: Long,
        val region: String? = null,
    )

    data class Entry(
        val game: SportData.Game,
        val replay: Replay,
        val sport: String,
        val league: String,
        val alts: List<Replay> = emptyList(),
        val top: Boolean = false,
        val highlights: Boolean = false,
    )

    /**
     * A replay is padded by 180 s of pre-roll and 300 s of post-roll; 10,800 s (three hours) is
     * used as the length when a game or programme has no usable end.
     */
    const val PREROLL_SEC = 3L * 60
    const val POSTROLL_SEC = 5L * 60
    const val DEFAULT_DURATION_SEC = 3L * 3600

    /**
     * Returns null instead of a URL when CatchupLogic.canPlay rejects the slot, so callers only
     * need to check for null.
     */
    fun url(info: CatchupInfo, stream: String, startTime: Long, endTime: Long, nowTime: Long, zone: TimeZone): String? =
        if (!CatchupLogic.canPlay(info, startTime, endTime, nowTime)) null
        else CatchupLogic.url(info, stream, startTime, endTime, nowTime, zone)

    fun inArchiveWindow(start: Long, now: Long, days: Int): Boolean {
        // Rejects channels with no archive days and anything that started less than 60 s ago or in
        // the future. The lower bound adds 1800 s of grace, e.g. days=3 and now=1,000,000 give a
        // floor of 739,000.
        if (days <= 0 || start > now - 60) return false
        return start >= now - days * 86400L - 1800L
    }

    fun canCatchup(start: Long, now: Long, info: CatchupInfo?): Boolean =
        info != null && inArchiveWindow(start, now, info.days)

    fun candidates(
        games: List<SportData.Game>,
        now: Long,
        channelOf: (SportData.Game) -> Item?,
        catchupOf: (Item) -> CatchupInfo?,
        epgOf: (Item, SportData.Game) -> EpgEntry? = { _, _ -> null },
        lookbackDays: Int? = null,
    ): List<Entry> {
        // When lookbackDays is null, no bound applies beyond each channel's own archive window.
        val floor = lookbackDays?.let { now - it * 86400L }
        return games.asSequence()
            .filter { it.start <= now - 60 && (floor == null || it.start >= floor) }
            .mapNotNull { game ->
                val ch = channelOf(game) ?: return@mapNotNull null
                val info = catchupOf(ch) ?: return@mapNotNull null
                if (!canCatchup(game.start, now, info)) return@mapNotNull null
                // programme uses the same archive days, so its start floor matches the window
                // canCatchup just accepted.
                val prog = programme(game, epgOf(ch, game), now, info.days)
                Entry(
                    game = game,
                    replay = Replay(ch, prog, prog.start, prog.end),
                    sport = SportData.sportOf(game).ifBlank { game.catName },
                    league = game.groupName,
                )
            }
            .sortedByDescending { it.game.start }
            .toList()
    }

    fun fromProgrammes(
        now: Long,
        programmes: List<Triple<Item, EpgEntry, CatchupInfo?>>,
        lookbackDays: Int = 7,
    ): List<Entry> {
        // This floor is the lookback alone; canCatchup then narrows it to each channel's own
        // archive days.
        val floor = now - lookbackDays * 86400L
        return programmes.asSequence()
            .filter { (_, epg, info) ->
                epg.start <= now - 60 && epg.start >= floor && canCatchup(epg.start, now, info)
            }
            .filter { (ch, epg, _) ->
                SportLogic.isSportChannel(ch) || SportLogic.isSportEvent(epg.title)
            }
            .map { (ch, epg, info) ->
                val title = epg.title.ifBlank { ch.title }
                // A programme whose end is not after its start gets three hours, both here and in
                // the rebuilt EpgEntry below, so the game end and the replay end agree.
                val end = if (epg.end > epg.start) epg.end else epg.start + DEFAULT_DURATION_SEC
                // Both sides share one blank team; EPG programmes carry no opponents.
                val blank = SportData.Team("", "", "", null, null, false)
                // The id joins the channel id and the start, so each channel slot yields a
                // distinct game; solo makes programme() use the title instead of team names.
                val game = SportData.Game(
                    id = "epg|${ch.id}|${epg.start}",
                    league = ch.group.ifBlank { "Sports" },
                    catName = SportLogic.catName(SportLogic.categoryOf(epg.title, "${ch.title} ${ch.group}")),
                    start = epg.start,
                    state = 2,
                    detail = "",
                    home = blank,
                    away = blank,
                    group = ch.group,
                    solo = true,
                    title = title,
                    end = end,
                )
                val prog = if (epg.end > epg.start) epg else {
                    EpgEntry(title = title, desc = epg.desc, start = epg.start, end = epg.start + DEFAULT_DURATION_SEC)
                }
                Entry(
                    game = game,
                    replay = Replay(ch, prog, prog.start, prog.end),
                    sport = game.catName,
                    league = game.groupName,
                )
            }
            .sortedByDescending { it.game.start }
            .toList()
    }

    /**
     * The key falls back from league to sport to "Sports", and buckets are ordered by their newest
     * game. groupBy keeps the input order inside each bucket, so a newest-first input stays newest
     * first.
     */
    fun grouped(list: List<Entry>): List<Pair<String, List<Entry>>> =
        list.groupBy { it.league.ifBlank { it.sport }.ifBlank { "Sports" } }
            .entries
            .sortedByDescending { e -> e.value.maxOf { it.game.start } }
            .map { it.key to it.value }

    fun showButton(start: Long, now: Long, info: CatchupInfo?): Boolean =
        canCatchup(start, now, info)

    fun archiveChannelCount(channels: List<Item>, catchupOf: (Item) -> CatchupInfo?): Int =
        channels.count { catchupOf(it) != null }

    /**
     * Takes the first hit, in the given order, whose channel's archive still covers start; returns
     * null when none does.
     */
    fun bestArchiveChannel(
        hits: List<SportWatch.Hit>,
        catchupOf: (Item) -> CatchupInfo?,
        now: Long,
        start: Long,
    ): Item? = hits.map { it.ch }.firstOrNull { canCatchup(start, now, catchupOf(it)) }

    /**
     * A count of zero or less means no archive channels exist; otherwise channels exist but no
     * games matched them.
     */
    fun emptyCopy(archiveChannelCount: Int): Pair<String, String> = if (archiveChannelCount <= 0)
        EMPTY_NO_CHANNELS_TITLE to EMPTY_NO_CHANNELS_TEXT
    else EMPTY_NO_GAMES_TITLE to EMPTY_NO_GAMES_TEXT

    fun programme(game: SportData.Game, entry: EpgEntry?, now: Long, days: Int): EpgEntry {
        // Days below 1 count as 1, so the floor always lies at least a day and a half-hour before
        // now.
        val d = if (days >= 1) days else 1
        val floor = now - d * 86400L - 1800
        // Without a real end, the game is assumed to last three hours, or to run until now if that
        // is later.
        val end = when {
            game.end > game.start -> game.end
            else -> maxOf(now, game.start + DEFAULT_DURATION_SEC)
        }
        val (s, e) = replayWindow(game.start, end, entry, floor)
        // Solo events show their title, or the league when the title is blank; team games show
        // away vs home.
        val title = if (game.solo) game.title.ifBlank { game.league }
        else "${game.away.name} vs ${game.home.name}"
        return EpgEntry(title, game.league, s, e)
    }

    // Starts at the later of the pre-roll and the EPG slot start, never before the archive floor;
    // ends after the post-roll, clipped to the EPG slot, and at least a minute after the start.
    fun replayWindow(start: Long, gameEnd: Long, entry: EpgEntry?, floor: Long): Pair<Long, Long> {
        // Worked example: start=10,000, gameEnd=17,200, an EPG row 9,900–18,000 and floor 0.
        // Kickoff is 9,820, the row start 9,900 wins, the padded end is 17,500, and it stays under
        // the row end, giving (9,900, 17,500).
        val kickoff = start - PREROLL_SEC
        val s = if (entry != null && entry.start > kickoff) entry.start else kickoff
        val aligned = if (s < floor) floor else s
        val end = gameEnd.takeIf { it > start } ?: (start + DEFAULT_DURATION_SEC)
        val wantEnd = end + POSTROLL_SEC
        val floorEnd = aligned + 60
        // Without an EPG row, only the one-minute minimum limits the padded end. With a row, the
        // end is cut at the row's end but still kept at least 60 s after the aligned start.
        val adjEnd = if (entry == null) {
            if (wantEnd < floorEnd) floorEnd else wantEnd
        } else {
            val clamped = minOf(wantEnd, entry.end)
            if (clamped < floorEnd) floorEnd else minOf(wantEnd, entry.end)
        }
        return aligned to adjEnd
    }
}
