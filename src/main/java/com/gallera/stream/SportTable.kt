/*
 * Loads league standings over HTTP and shows them in a dialog. fetch first checks a per-path
 * in-memory cache. On a miss it requests the standings JSON on the IO dispatcher, hands the body
 * to parse, and stores the result with the request start time. parse flattens nested standing
 * groups through collect and reads each column through stat. SportTableDialog calls fetch once per
 * league path through produceState and draws a header TRow plus one TRow per Row, with TableClose
 * as the dismiss button.
 */
package com.gallera.stream

import java.util.Objects
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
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
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import coil.compose.AsyncImage

/**
 * League standings from ESPN's standings API, cached per league path for a few minutes.
 * Only soccer leagues have a table (see [hasTable]).
 */
object SportTable {
    /**
     * One table line. Every stat is kept as display text, with "-" when the feed has no matching
     * stat. Only rank is numeric, and it is the value parse sorts on.
     */
    class Row(
        val rank: Int,
        val name: String,
        val logo: String?,
        val played: String,
        val w: String,
        val d: String,
        val l: String,
        val diff: String,
        val pts: String,
    )

    /**
     * Keyed by league path; the Long is the time the fetch started. It is read and written only
     * inside synchronized(cache) because fetch can run on several IO threads at once.
     */
    private val cache = HashMap<String, Pair<Long, List<Row>>>()
    /**
     * Five minutes in milliseconds: 5 × 60,000 = 300,000.
     */
    private const val TTL = 5L * 60_000

    suspend fun fetch(league: SportData.League): List<Row> = withContext(Dispatchers.IO) {
        val now = System.currentTimeMillis()
        val cached = synchronized(cache) { cache[league.path] }
        // Example: with an entry cached at t=0, a call at t=299,999 reuses it and one at t=300,000
        // refetches. Expired entries are never removed, so they still serve as the fallback below.
        if (cached != null && now - cached.first < TTL) return@withContext cached.second
        try {
            val req = Request.Builder()
                .url("https://site.api.espn.com/apis/v2/sports/${league.path}/standings")
                .header("User-Agent", "WickedVortex")
                .build()
            // Any non-2xx status returns the previous rows, even if expired, or an empty list when
            // there are none. The dialog shows an empty list as "No table available."
            Net.withTimeouts(8, 10).newCall(req).execute().use { resp ->
                if (!resp.isSuccessful) return@withContext (cached?.second ?: emptyList())
                // An empty or non-JSON body makes parse throw. That lands in the catch below with
                // the same stale-or-empty fallback, so an unparsable response never replaces
                // cached rows.
                val body = resp.body?.string().orEmpty()
                val rows = parse(body)
                synchronized(cache) { cache[league.path] = now to rows }
                return@withContext rows
            }
        } catch (e: Exception) {
            return@withContext (cached?.second ?: emptyList())
        }
    }

    /**
     * sortedBy is stable, so rows with equal rank keep their collected order. For example, rank 1
     * from two groups keeps the first group's team first.
     */
    fun parse(raw: String): List<Row> {
        val entries = ArrayList<JSONObject>()
        collect(JSONObject(raw), entries)
        // i is the entry's position in the flattened list, including entries that are later
        // dropped. So a missing rank stat at index 3 yields rank 4.
        return entries.mapIndexedNotNull { i, entry ->
            try {
                // An entry without a team object, or one that throws while being read, is skipped
                // rather than failing the whole table.
                val team = entry.optJSONObject("team") ?: return@mapIndexedNotNull null
                val stats = entry.optJSONArray("stats")
                // Where two keys are given, the first key that matches wins regardless of stat
                // order, so a "ties" stat beats "draws". The logo is the first logo's href, and a
                // blank href becomes null.
                Row(
                    rank = stat(stats, "rank").toIntOrNull() ?: (i + 1),
                    name = Objects.requireNonNull(team.optString("displayName")),
                    logo = team.optJSONArray("logos")?.optJSONObject(0)?.optString("href")?.takeIf { it.isNotBlank() },
                    played = stat(stats, "gamesPlayed"),
                    w = stat(stats, "wins"),
                    d = stat(stats, "ties", "draws"),
                    l = stat(stats, "losses"),
                    diff = stat(stats, "pointDifferential", "pointsDifferential"),
                    pts = stat(stats, "points"),
                )
            } catch (e: Exception) {
                null
            }
        }.sortedBy { it.rank }
    }

    /** Gathers `standings.entries` of this node and, recursively, of all its `children`. */
    private fun collect(obj: JSONObject, out: MutableList<JSONObject>) {
        // A node's own entries are added before recursing into its children, giving a depth-first
        // document order. Null array elements are skipped.
        val entries = obj.optJSONObject("standings")?.optJSONArray("entries")
        entries?.let { a -> for (i in 0 until a.length()) a.optJSONObject(i)?.let(out::add) }
        obj.optJSONArray("children")?.let { kids ->
            for (i in 0 until kids.length()) kids.optJSONObject(i)?.let { collect(it, out) }
        }
    }

    /** Value of the first stat whose name or type matches one of [keys], in key order; "-" if none. */
    private fun stat(stats: JSONArray?, vararg keys: String): String {
        if (stats == null) return "-"
        for (key in keys) {
            for (i in 0 until stats.length()) {
                val s = stats.optJSONObject(i) ?: continue
                // A match on either field counts, so a stat labelled only by type is still found.
                if (s.optString("name") == key || s.optString("type") == key) {
                    val display = s.optString("displayValue", "")
                    // displayValue is preferred because it is already formatted; a blank one falls
                    // through to the raw number.
                    if (display.isNotBlank()) return display
                    if (s.has("value")) {
                        val v = s.optDouble("value")
                        // Whole numbers drop the fraction: 12.0 gives "12", while 1.5 stays "1.5".
                        // A matching stat with neither field does not end the search, so later
                        // stats and keys are still tried.
                        return if (v == Math.floor(v)) v.toLong().toString() else v.toString()
                    }
                }
            }
        }
        return "-"
    }

    /**
     * Decided from the league path's prefix alone, without any request.
     */
    fun hasTable(league: SportData.League): Boolean = league.path.startsWith("soccer/")
}

// In-app league table dialog
@Composable
fun SportTableDialog(league: SportData.League, onDismiss: () -> Unit) {
    // Keyed on league.path, so a different league restarts the load. null means still loading,
    // because fetch returns a list even on failure.
    val data = produceState<List<SportTable.Row>?>(null, league.path) {
        value = SportTable.fetch(league)
    }.value
    val focusRequester = remember { FocusRequester() }

    Dialog(onDismissRequest = onDismiss) {
        // clip comes before background and border so the rectangular fill is cut to the rounded
        // corners.
        Column(
            Modifier
                .clip(RoundedCornerShape(DS.radiusM))
                .background(Bg, RectangleShape)
                .border(1.dp, Color(0x33FFFFFF), RoundedCornerShape(DS.radiusM))
                .padding(16.dpx),
            verticalArrangement = Arrangement.spacedBy(8.dpx)
        ) {
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    "${league.name} – Tabelle",
                    color = Color.White,
                    fontSize = 20.spx,
                    fontWeight = FontWeight.Bold,
                    skipTranslation = true
                )
                TableClose(Modifier.focusRequester(focusRequester), onDismiss)
            }
            when {
                data == null -> Text("Loading…", color = Muted, fontSize = 16.spx)
                // Covers both a failed fetch with nothing cached and a feed with no usable
                // entries.
                data.isEmpty() -> Text(
                    "No table available.",
                    color = Muted,
                    fontSize = 16.spx
                )

                else -> {
                    // The header sits outside the LazyColumn so it stays visible while rows
                    // scroll. It uses the same TRow, so its column widths match the rows below.
                    TRow(
                        "#",
                        null,
                        "Team",
                        "P",
                        "W",
                        "D",
                        "L",
                        "GD",
                        "Pts",
                        header = true
                    )
                    LazyColumn(
                        modifier = Modifier
                            .height(300.dpx)
                            .width(560.dpx)
                    ) {
                        // Appending the index keeps keys unique even when two teams share a
                        // display name.
                        itemsIndexed(
                            data,
                            key = { i, r -> r.name + i + "#" }) { _, r ->
                            TRow(
                                r.rank.toString(),
                                r.logo,
                                r.name,
                                r.played,
                                r.w,
                                r.d,
                                r.l,
                                r.diff,
                                r.pts,
                                false
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Every column except the team name has a fixed width; the name takes the leftover space through
 * weight. This lines up the header and data rows, and a long name is cut to one line with an
 * ellipsis.
 */
@Composable
private fun TRow(
    rank: String,
    logo: String?,
    name: String,
    played: String,
    w: String,
    d: String,
    l: String,
    diff: String,
    pts: String,
    header: Boolean
) {
    val c = if (header) Muted else Color.White
    val fw = if (header) FontWeight.Bold else FontWeight.Normal
    Row(
        Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dpx),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            rank,
            Modifier.width(34.dpx),
            color = c,
            fontSize = 15.spx,
            fontWeight = fw,
            skipTranslation = true
        )
        // The slot keeps its 30dp width when logo is null, so the names stay aligned.
        Box(Modifier.width(30.dpx)) {
            if (logo != null) AsyncImage(
                logo,
                null,
                Modifier.size(22.dpx)
            )
        }
        Text(
            name,
            Modifier.weight(1f),
            color = c,
            fontSize = 15.spx,
            fontWeight = fw,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            skipTranslation = !header
        )
        listOf(played, w, d, l, diff).forEach {
            Text(
                it,
                Modifier.width(42.dpx),
                color = c,
                fontSize = 15.spx,
                fontWeight = fw,
                textAlign = TextAlign.End,
                skipTranslation = true
            )
        }
        // Points get a wider bold column, coloured Accent2 except in the header.
        Text(
            pts,
            Modifier.width(48.dpx),
            color = if (header) Muted else Accent2,
            fontSize = 15.spx,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.End,
            skipTranslation = true
        )
    }
}

@Composable
private fun TableClose(modifier: Modifier, onClick: () -> Unit) {
    // f mirrors whether the button has focus and drives the brighter fill and the 2dp Accent1
    // border.
    var f by remember { mutableStateOf(false) }
    // onFocusChanged precedes clickable because it reports the focus of the focusable modifiers
    // after it in the chain. clip comes first so the fill follows the rounded shape.
    Box(
        modifier
            .clip(RoundedCornerShape(DS.radiusS))
            .background(if (f) Color(0x33FFFFFF) else Color(0x14FFFFFF), RectangleShape)
            .border(
                if (f) 2.dp else 1.dp, if (f) Accent1 else Color(0x1AFFFFFF),
                RoundedCornerShape(DS.radiusS)
            )
            .onFocusChanged { f = it.isFocused }
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dpx, vertical = 8.dpx), contentAlignment = Alignment.TopStart
    ) { Text("Close", color = Color.White, fontSize = 15.spx) }
}
