/*
 * Renders the match-center screen for one game as a Compose page: a scoreboard panel with watch,
 * channel, team, league and score-overlay actions, a tab row, and a lazy list whose rows depend on
 * the selected tab. MatchCenterPage loads match detail through SportMatch.fetch, repeating every
 * 30 seconds while the game's state is 1. For kind 3 it also loads the games that share this
 * game's group. The tab list is rebuilt on every composition from whatever the loaded detail
 * actually contains. Each tab maps to a LazyListScope extension that appends keyed rows, and
 * player rows pick their stat columns through columns and the PREFERRED label order. The chosen
 * tab name is held in state remembered per game key and falls back to Overview whenever that tab
 * is not currently offered.
 */
package com.gallera.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import kotlinx.coroutines.delay

@Composable
public fun MatchCenterPage(game: SportData.Game, ctx: HubCtx) {
    // Prefers the feed's latest copy of the game so score and state stay current, falling back to
    // the passed game; the remember and produceState keys below use cur0.key, so a different key
    // restarts loading and resets the tab choice.
    val cur0 = SportFeed.latest[game.key] ?: game;
    val league = remember(cur0.league) { SportData.leagueOf(cur0) };
    // With no league the kind defaults to 0, but fetch also needs a league, so detail stays null
    // and only Overview is offered, showing "No details available." once the first pass finishes.
    val kind = league?.kind ?: 0;
    // Set after the first fetch attempt, whatever its result, so the overview can tell "Loading
    // details …" apart from "No details available."; reset to false for each new game key.
    var done by remember(cur0.key) { mutableStateOf(false) };
    // Null results never overwrite value, so a failed refresh keeps the previously loaded detail
    // and its tabs instead of blanking them.
    val loaded = produceState<SportMatch.Detail?>(null, cur0.key) {
        // refresh every 30 s while the game is live
        while (true) {
            val d = league?.let { SportMatch.fetch(it, cur0) };
            if (d != null) {
                value = d
            };
            done = true;
            // Liveness is re-read from the feed on every pass, so once the feed reports any state
            // other than 1 the loop does one final fetch and stops.
            val alive = (SportFeed.latest[cur0.key] ?: cur0).state == 1;
            if (!alive) return@produceState;
            delay(30000L)
        }
    }.value;
    // Loaded once per game key and only for kind 3; other kinds keep the empty list, which also
    // keeps the Fight card tab hidden.
    val cardGames = produceState(emptyList<SportData.Game>(), cur0.key) {
        if (kind != 3) return@produceState;
        val lg = league ?: return@produceState;
        // the fights of a card share the game's group
        val all = SportData.fetchCurrent(lg);
        // Newest key first, assuming keys grow with scheduling; the current game itself stays in
        // the list.
        val fights = all.filter({ it.group == cur0.group }).sortedByDescending({ it.key });
        value = fights
    }.value;
    val detail = loaded;
    // Insertion order here is the order the tabs are shown in.
    val tabs = ArrayList<String>();
    tabs.add("Overview");
    when (kind) {
        0 -> {
            if (detail != null) {
                if (detail.stats.isNotEmpty()) tabs.add("Statistics");
                // Either label routes to lineupItems; only the wording differs between soccer and
                // other sports.
                if ((detail.home?.players?.isNotEmpty() ?: false) || (detail.away?.players?.isNotEmpty() ?: false)) tabs.add(if (detail.soccer) "Lineups" else "Players");
                if (detail.events.isNotEmpty()) tabs.add("Events");
                if (detail.comments.isNotEmpty()) tabs.add("Commentary");
                if (detail.h2h.isNotEmpty() || detail.form.isNotEmpty()) tabs.add("Head to head")
            }
        };
        2, 4 -> if (cur0.field.isNotEmpty()) tabs.add("Standings");
        // One entry would be just this game itself, so the tab needs at least two fights.
        3 -> if (cardGames.size > 1) tabs.add("Fight card")
    };
    val activeState = run {
        val remembered = remember(cur0.key) {
            mutableStateOf("Overview")
        };
        remembered
    };
    // The stored choice is not overwritten, so if a refresh briefly drops a tab (for example
    // events become empty) the page shows Overview and returns to the tab when it reappears.
    val active = if (tabs.contains(activeState.value)) activeState.value else "Overview";
    val chans = ctx.chans(cur0);
    // The same requester lets the tab row take focus and lets back navigation return focus to it.
    val tabFr = remember { FocusRequester() };
    // The subtitle joins the note and the league name with " · ", dropping the league name when it
    // equals the group name and dropping blanks; note "Round 3" with league and group both
    // "Premier" gives just "Round 3".
    HubPageFrame(title = cur0.groupName, subtitle = listOf(cur0.note, if (league != null && league.name != cur0.groupName) league.name else "").filter({ !it.isBlank() }).joinToString(" · "), onBack = remember(ctx) {
        {
            ctx.nav.pop()
        }
    }, backFocus = tabFr) {
        // scoreboard + channels (shared across tabs)
        HubPanel(Modifier.fillMaxWidth()) {
            MatchHeader(cur0, 84);
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(dpx(12))) {
                WatchLiveButton(chans) {
                    ctx.watch(cur0)
                };
                WatchFromStartButton(cur0, ctx.live);
                // The label switches to a count once channels are assigned, e.g. "Channels (2)".
                FilterPill(if (chans.isEmpty()) "Assign channel" else Lang.tr("Channels") + " (" + chans.size + ")", false, Modifier.trackFocus(), icon = AIcon.Live) {
                    ctx.nav.open(HubPage.Watch(cur0))
                };
                // Team shortcuts only exist for kind 0 and only for teams with a non-blank id,
                // since the team page needs both league and id.
                if (kind == 0 && league != null) {
                    if (cur0.home.id.isNotBlank()) {
                        FilterPill(cur0.home.short, false, Modifier.trackFocus()) {
                            ctx.nav.open(HubPage.Team(league, cur0.home))
                        }
                    };
                    if (cur0.away.id.isNotBlank()) {
                        FilterPill(cur0.away.short, false, Modifier.trackFocus()) {
                            ctx.nav.open(HubPage.Team(league, cur0.away))
                        }
                    }
                };
                if (league != null) {
                    FilterPill(league.name, false, Modifier.trackFocus(), icon = AIcon.Lists) {
                        ctx.nav.open(HubPage.League(league))
                    }
                };
                // The overlay toggle is hidden for solo events and for games in state 2.
                if (!cur0.solo && cur0.state != 2) {
                    val context = LocalContext.current;
                    // Initialised before isPinned is read on this composition.
                    SportAlerts.init(context);
                    val pinned = SportAlerts.isPinned(cur0);
                    FilterPill(if (pinned) "Score overlay: On" else "Score overlay: Off", pinned, Modifier.trackFocus(), icon = AIcon.Live) {
                        SportAlerts.togglePin(context, cur0)
                    }
                }
            }
        };
        HubTabs(tabs = tabs, selected = active, requester = tabFr, onSelect = {
            activeState.value = it
        });
        // weight(1) gives the list all height left under the header panel and tabs.
        LazyColumn(modifier = Modifier.fillMaxWidth().weight(1.0F), contentPadding = PaddingValues(bottom = dpx(30)), verticalArrangement = Arrangement.spacedBy(dpx(4))) {
            // Any name not matched below, including "Overview", falls through to overviewItems.
            when (active) {
                "Statistics" -> statisticsItems(detail?.stats ?: emptyList());
                "Lineups" -> lineupItems(detail, cur0, league, ctx);
                "Players" -> lineupItems(detail, cur0, league, ctx);
                "Events" -> timelineItems(detail?.events ?: emptyList());
                "Commentary" -> timelineItems(detail?.comments ?: emptyList());
                "Head to head" -> h2hItems(detail);
                "Standings" -> fieldItems(cur0);
                "Fight card" -> items(cardGames, key = { it.key }) { fight ->
                    FRow({
                        ctx.watch(fight)
                    }) {
                        Text(text = if (fight.note.isBlank()) "Fight" else fight.note, color = muted, fontSize = spx(14), modifier = Modifier.width(dpx(140)));
                        teamLogo(size = 24, model = fight.home.logo, abbr = fight.home.abbr);
                        Text(text = fight.home.name, color = Tok.textHi, fontSize = spx(16), fontWeight = FontWeight.SemiBold, modifier = Modifier.weight(1.0F), skipTranslation = true);
                        Text(text = "vs", color = muted, fontSize = spx(14));
                        Text(text = fight.away.name, color = Tok.textHi, fontSize = spx(16), fontWeight = FontWeight.SemiBold, modifier = Modifier.weight(1.0F), skipTranslation = true)
                    }
                };
                else -> overviewItems(cur0, detail, done, kind)
            }
        }
    }
}

/**
 * Stat labels in priority order; columns keeps the matches in this order, so e.g. MIN always comes
 * before PTS when both exist.
 */
private val PREFERRED: List<String> = listOf("MIN", "PTS", "REB", "AST", "FG", "G", "A", "SOG", "+/-", "TOI", "SA", "SV", "SV%", "GA", "AB", "R", "H", "RBI", "HR", "IP", "ER", "K", "C/ATT", "YDS", "GD", "INT", "CAR", "REC");

@Composable
private fun FormDot(s: String) {
    // W uses the accent, L the danger color, anything else muted; the chip background is the same
    // color at 25% alpha.
    val color = when (s) {
        "W" -> accent2;
        "L" -> DS.danger;
        else -> muted
    };
    Box(modifier = Modifier.clip(RoundedCornerShape(DS.radiusXs)).background(color.copy(alpha = 0.25F)).padding(horizontal = dpx(8), vertical = dpx(2)), contentAlignment = Alignment.TopStart) {
        // Only W, L and D go through translation; any other result string is shown as received.
        Text(text = when (s) {
            "W" -> Lang.tr("W");
            "L" -> Lang.tr("L");
            "D" -> Lang.tr("D");
            else -> s
        }, color = color, fontSize = spx(14), fontWeight = FontWeight.Bold, skipTranslation = true)
    }
}

/**
 * Appends the report and key-events panels, then a linescore grid for non-solo games, then a
 * five-row standings preview for solo games with a field.
 */
private fun LazyListScope.overviewItems(game: SportData.Game, detail: SportMatch.Detail?, loaded: Boolean, kind: Int) {
    item("panels") {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.spacedBy(dpx(14))) {
            HubPanel(modifier = Modifier.weight(1.0F)) {
                Text(text = "Match report", color = Tok.textHi, fontSize = spx(18), fontWeight = FontWeight.Bold);
                // A blank or missing summary falls back to the sentence built from the game
                // itself; if that is blank too, no report text is drawn.
                val text = detail?.summary?.takeIf({ !it.isBlank() }) ?: SportMatch.sentence(game);
                if (text.isNotBlank()) {
                    Text(text = text, color = Tok.textMid, fontSize = spx(16), overflow = TextOverflow.Ellipsis, maxLines = 6, skipTranslation = true)
                };
                // Blank entries are dropped and duplicates removed, so a note that equals the
                // venue appears once; the detail's venue wins over the game's when non-blank.
                val details = listOf(game.note, detail?.venue?.takeIf({ !it.isBlank() }) ?: game.venue, game.tv.takeIf({ !it.isBlank() })?.let({ "TV: $it" }) ?: "", detail?.attendance?.takeIf({ !it.isBlank() })?.let({ "${Lang.tr("Attendance")}: $it" }) ?: "").filter({ !it.isBlank() }).distinct();
                details.forEach {
                    Text(text = it, color = muted, fontSize = spx(15), skipTranslation = true)
                };
                // The loading or empty message only appears for kind 0, the only kind whose tabs
                // depend on detail.
                if (kind == 0 && detail == null) {
                    Text(text = if (loaded) "No details available." else "Loading details …", color = muted, fontSize = spx(15))
                }
            };
            // A key event is a goal or any event whose type contains "card" or "penalty" in any
            // case; at most the first seven are shown.
            val keyEvents = detail?.events?.filter({
                val t = it.type.lowercase();
                it.goal || (t.contains("card") || t.contains("penalty"))
            }) ?: emptyList();
            if (keyEvents.isNotEmpty()) {
                HubPanel(modifier = Modifier.weight(1.0F)) {
                    Text(text = "Key events", color = Tok.textHi, fontSize = spx(18), fontWeight = FontWeight.Bold);
                    keyEvents.take(7).forEach {
                        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(dpx(8))) {
                            Text(text = it.time, color = accent2, fontSize = spx(15), fontWeight = FontWeight.Bold, modifier = Modifier.width(dpx(60)), skipTranslation = true);
                            EventMark(it.type);
                            Text(text = it.text, color = Tok.textMid, fontSize = spx(15), overflow = TextOverflow.Ellipsis, maxLines = 1, skipTranslation = true)
                        }
                    }
                }
            }
        }
    };
    if (!game.solo && (game.homeLines.isNotEmpty() || game.awayLines.isNotEmpty())) {
        // Both rows use the longer line count and the shorter side gets blank cells; home with 4
        // periods and away with 3 gives n = 4 and an empty fourth away cell.
        val n = game.homeLines.size.coerceAtLeast(game.awayLines.size);
        item("lh") { // linescore
            FRow {
                // Kind 1 labels columns as sets and the total as "Sets"; every other kind uses
                // "Section" and "Total".
                Text(text = if (kind == 1) "Set" else "Section", color = muted, fontSize = spx(15), modifier = Modifier.weight(1.0F));
                run {
                    var i = 1;
                    while (i <= n) {
                        Text(text = i.toString(), color = muted, fontSize = spx(15), textAlign = TextAlign.Center, modifier = Modifier.width(dpx(56)), skipTranslation = true);
                        i = i + 1
                    }
                };
                Text(text = if (kind == 1) "Sets" else "Total", color = muted, fontSize = spx(15), textAlign = TextAlign.Center, modifier = Modifier.width(dpx(80)))
            }
        };
        // Index 0 is home and 1 is away, giving item keys "l0" and "l1".
        listOf(game.home to game.homeLines, game.away to game.awayLines).forEachIndexed { i, pair ->
            val lines = pair.second;
            item("l$i") {
                FRow {
                    TeamName(pair.first, game.state, Modifier.weight(1.0F), logoDp = 24);
                    for (col in 0 until n) {
                        Text(text = if (col >= 0 && col < lines.size) lines[col] else "", color = Tok.textHi, fontSize = spx(16), textAlign = TextAlign.Center, modifier = Modifier.width(dpx(56)), skipTranslation = true)
                    };
                    Text(text = pair.first.score ?: "", color = accent2, fontSize = spx(17), fontWeight = FontWeight.ExtraBold, textAlign = TextAlign.Center, modifier = Modifier.width(dpx(80)), skipTranslation = true)
                }
            }
        }
    };
    // Solo games show at most their first five standings rows here; the full field is on the
    // Standings tab.
    if (game.solo && game.field.isNotEmpty()) {
        item("top") { // solo standings preview
            Text(text = "Standings", color = Tok.textHi, fontSize = spx(18), fontWeight = FontWeight.Bold)
        };
        fieldItems(game, 5)
    }
}

@Composable
private fun PlayerLine(p: SportMatch.Player, cols: List<Int>, labels: List<String>, league: SportData.League?, ctx: HubCtx) {
    // The row opens the player page only when both a league and a player id are known; otherwise
    // clicking does nothing.
    FRow({
        if (league != null && p.id.isNotBlank()) ctx.nav.open(HubPage.Player(league, p.id, p.name))
    }) {
        Text(text = p.jersey, color = accent2, fontSize = spx(15), fontWeight = FontWeight.Bold, modifier = Modifier.width(dpx(40)), skipTranslation = true);
        // Starters are bold only when stat columns are shown, so soccer lineups, which pass no
        // columns, never bold anyone.
        Text(text = p.name, color = Tok.textHi, fontSize = spx(16), fontWeight = if (p.starter && cols.isNotEmpty()) FontWeight.SemiBold else FontWeight.Normal, overflow = TextOverflow.Ellipsis, maxLines = 1, modifier = Modifier.weight(1.0F), skipTranslation = true);
        if (p.pos.isNotBlank()) {
            Text(text = p.pos, color = muted, fontSize = spx(14), modifier = Modifier.width(dpx(50)), skipTranslation = true)
        };
        // Sub markers are matched on exact strings "in" and "out"; other values show nothing.
        if (p.sub == "in") {
            Text(text = "subbed on", color = accent2, fontSize = spx(13))
        };
        if (p.sub == "out") {
            Text(text = "subbed off", color = muted, fontSize = spx(13))
        };
        cols.forEach {
            // A column index past the player's stats renders an empty cell rather than failing.
            Text(text = if (it >= 0 && it < p.stats.size) p.stats[it] else "", color = Tok.textHi, fontSize = spx(15), textAlign = TextAlign.End, modifier = Modifier.width(dpx(66)), skipTranslation = true)
        }
    }
}

/**
 * Picks up to six stat indices by PREFERRED order; labels [MIN, FG, PTS, REB] give [0, 2, 3, 1],
 * and labels matching none of PREFERRED fall back to the first five indices.
 */
private fun columns(block: SportMatch.Block): List<Int> {
    val idx = ArrayList<Int>();
    PREFERRED.forEach({
        val i = block.labels.indexOf(it);
        if (i >= 0) {
            idx.add(i)
        }
    });
    // Duplicates are removed before the six-column cap so repeated indices cannot use up slots.
    val out = idx.distinct().take(6);
    return if (out.isNotEmpty()) out else block.labels.indices.toList().take(5)
}

/**
 * Appends nothing without detail; otherwise a titled head-to-head list followed by one form header
 * and its games per team.
 */
private fun LazyListScope.h2hItems(detail: SportMatch.Detail?) {
    if (detail == null) {
        return
    };
    if (detail.h2h.isNotEmpty()) {
        item("h2ht") {
            // A blank title falls back to the translated "Head to head".
            Text(text = detail.h2hTitle.takeIf({ it.isNotBlank() }) ?: Lang.tr("Head to head"), color = Tok.textHi, fontSize = spx(18), fontWeight = FontWeight.Bold, modifier = Modifier.padding(start = dpx(12), top = dpx(6)), skipTranslation = true)
        };
        // Rows here carry no explicit key and are keyed by position.
        items(detail.h2h.size) {
            val h = detail.h2h[it];
            ResultRow(h.date, h.home, h.homeLogo, h.away, h.awayLogo, h.score)
        }
    };
    // Form headers are keyed "f0", "f1" and so on by position in detail.form.
    detail.form.forEachIndexed { idx, f ->
        item("f$idx") {
            Row(modifier = Modifier.fillMaxWidth().padding(start = dpx(12), top = dpx(12)), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(dpx(10))) {
                teamLogo(size = 26, model = f.logo, abbr = "");
                Text(text = "${Lang.tr("Form")}: ${f.team}", color = Tok.textHi, fontSize = spx(18), fontWeight = FontWeight.Bold, skipTranslation = true);
                f.results.forEach {
                    FormDot(it)
                }
            }
        };
        // Each form entry's own game results follow directly under its header.
        items(f.games.size) {
            val h = f.games[it];
            ResultRow(h.date, h.home, h.homeLogo, h.away, h.awayLogo, h.score)
        }
    }
}

/**
 * With the default limit every field row is shown; overviewItems passes 5 for its preview.
 */
private fun LazyListScope.fieldItems(game: SportData.Game, limit: Int = Int.MAX_VALUE) {
    val rows = game.field.take(limit);
    items(rows.size) { idx ->
        val row = rows[idx];
        FRow {
            Text(text = row.pos, color = accent2, fontSize = spx(16), fontWeight = FontWeight.Bold, modifier = Modifier.width(dpx(44)), skipTranslation = true);
            teamLogo(size = 24, model = row.flag, abbr = "");
            Text(text = row.name, color = Tok.textHi, fontSize = spx(16), overflow = TextOverflow.Ellipsis, maxLines = 1, modifier = Modifier.weight(1.0F), skipTranslation = true);
            if (row.extra.isNotBlank()) {
                Text(text = row.extra, color = muted, fontSize = spx(15), skipTranslation = true)
            };
            if (row.value.isNotBlank()) {
                Text(text = row.value, color = Tok.textHi, fontSize = spx(16), fontWeight = FontWeight.Bold, textAlign = TextAlign.End, modifier = Modifier.width(dpx(70)), skipTranslation = true)
            }
        }
    };
    // The empty message checks the full field, not the trimmed rows.
    if (game.field.isEmpty()) item {
        Text(text = "Nothing yet.", color = muted, fontSize = spx(16))
    }
}

/**
 * Appends a header and player blocks per side, skipping a side whose detail team is null; the
 * game's team supplies the logo and name, the detail team the formation and players.
 */
private fun LazyListScope.lineupItems(detail: SportMatch.Detail?, game: SportData.Game, league: SportData.League?, ctx: HubCtx) {
    if (detail == null) {
        return
    };
    val teams = listOf(game.home to detail.home, game.away to detail.away);
    teams.forEachIndexed { ti, tp ->
        val short = tp.first;
        val team = tp.second ?: return@forEachIndexed;
        item("t$ti") {
            Row(modifier = Modifier.fillMaxWidth().padding(start = dpx(12), top = dpx(10)), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(dpx(10))) {
                teamLogo(size = 28, model = short.logo, abbr = short.abbr);
                // The formation is appended after " · " only when it is non-blank.
                Text(text = short.name + (if (team.formation.isBlank()) "" else "  ·  ${team.formation}"), color = accent2, fontSize = spx(18), fontWeight = FontWeight.Bold, skipTranslation = true)
            }
        };
        team.blocks.forEachIndexed { bi, block ->
            val cols = columns(block);
            // Soccer splits each block into starters and substitutes and shows no stat columns;
            // other sports show one header of stat labels per block.
            if (detail.soccer) {
                val starters = block.players.filter({ it.starter });
                val bench = block.players.filter({ !it.starter });
                if (starters.isNotEmpty()) {
                    // Keys join prefix, team index and block index, e.g. team 1, block 0 gives
                    // "s10".
                    item("s$ti$bi") {
                        Text(text = "Starting lineup", color = muted, fontSize = spx(15), fontWeight = FontWeight.Bold)
                    }
                };
                items(starters.size) { PlayerLine(starters[it], emptyList(), emptyList(), league, ctx) };
                if (bench.isNotEmpty()) {
                    item("b$ti$bi") {
                        Text(text = "Substitutes", color = muted, fontSize = spx(15), fontWeight = FontWeight.Bold)
                    }
                };
                items(bench.size) { PlayerLine(bench[it], emptyList(), emptyList(), league, ctx) }
            } else {
                item("h$ti$bi") {
                    Row(modifier = Modifier.fillMaxWidth().padding(start = dpx(12), top = dpx(4), end = dpx(12)), verticalAlignment = Alignment.CenterVertically) {
                        // Only the first character of the block name is capitalized; the rest is
                        // shown as received.
                        Text(text = block.name.replaceFirstChar({ it.uppercase() }), color = muted, fontSize = spx(15), fontWeight = FontWeight.Bold, modifier = Modifier.weight(1.0F), skipTranslation = true);
                        cols.forEach {
                            Text(text = block.labels[it], color = muted, fontSize = spx(14), fontWeight = FontWeight.Bold, textAlign = TextAlign.End, modifier = Modifier.width(dpx(66)), skipTranslation = true)
                        }
                    }
                };
                // Every player in the block uses the same chosen columns so cells line up under
                // the header labels.
                items(block.players.size) { PlayerLine(block.players[it], cols, block.labels, league, ctx) }
            }
        }
    }
}
