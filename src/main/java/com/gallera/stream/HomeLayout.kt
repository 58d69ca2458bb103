/*
 * Defines the block catalogues for the home screen and Simple mode, plus the Compose screens that
 * edit which blocks show and in what order. HomeLayoutPage turns on home edit mode, then hands off
 * to BlockLayoutPage. BlockLayoutPage reads a BlockLayout's order, shown and block on every
 * composition and writes back through setShown, move and reset. HomeEditBar draws the same
 * controls above each row of the live home screen, always against HomeLayout. ClockWidget keeps a
 * timestamp in state and refreshes it each minute from a coroutine.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.delay

/** The blocks of the home screen; the hero block is fixed at the top. */
@JvmField
internal val HOME_BLOCKS = listOf(
    LayoutBlock("hero", "Big slideshow", "Big picture at the top with current movies and series", true),
    LayoutBlock("tiles", "Tiles", "Live TV, Movies, Series, Favorites and My list"),
    LayoutBlock("resume", "Continue watching", "Continue where you left off"),
    LayoutBlock("events", "Events", "PPV and big games, live and upcoming"),
    LayoutBlock("top_shows", "Top Shows", "Trending series on Streamhall"),
    LayoutBlock("trending_movies", "Trending Movies", "This week's most talked-about films"),
    LayoutBlock("just_added", "Just Added", "New movies and series on the service"),
    LayoutBlock("daily_picks", "Daily Picks", "Today's movie picks"),
    LayoutBlock("filmday", "This Day in Film", "Movies from your list released on this day, or turning 10, 20, 25\u2026 years"),
    LayoutBlock("popular_wicked", "Popular on Streamhall", "What Streamhall viewers are requesting"),
    LayoutBlock("favch", "My channels", "Your live favorites as a row"),
    LayoutBlock("chnow", "Live Sports", "Sports events on right now, one tap to watch"),
    LayoutBlock("trend", "Top 10 today", "Today\u2019s most popular titles"),
    LayoutBlock("because", "Because you watched something", "Titles similar to your last movie or series"),
    LayoutBlock("wl", "My list", "Titles you saved"),
    LayoutBlock("hist", "Recently watched", "Everything you started recently"),
    LayoutBlock("newm", "New movies", "Recently added movies"),
    LayoutBlock("topm", "Best movies", "The best-rated movies"),
    LayoutBlock("news", "New series", "Recently added series"),
    LayoutBlock("tops", "Best series", "The best-rated series"),
    LayoutBlock("sg", "Series by genre", "Rows for the most common series genres"),
    LayoutBlock("mg", "Movies by genre", "Rows for the most common movie genres"),
)

/** The blocks of Simple mode (the large buttons). */
@JvmField
internal val BOOMER_BLOCKS = listOf(
    LayoutBlock("clock", "Big clock", "Time and date, easy to read"),
    LayoutBlock("ch", "My channels", "The channels you chose (otherwise your live favorites)"),
    LayoutBlock("resume", "Continue watching", "Continue movies and series where they stopped"),
    LayoutBlock("vod", "My movies and series", "The movies and series you chose"),
    LayoutBlock("wl", "My list", "Titles from the watch list"),
    LayoutBlock("hist", "Recently watched", "What was started recently"),
    LayoutBlock("newm", "New movies", "Recently added movies"),
    LayoutBlock("news", "New series", "Recently added series"),
)

/** The home screen's layout: "My channels" and "Recently watched" start hidden; the retired
 *  "whats_hot" row is dropped from stored orders. */
object HomeLayout : BlockLayout("gallera_homelayout", HOME_BLOCKS, setOf("favch", "hist"), setOf("whats_hot"))

/**
 * "Edit home layout" editor. Toggles which blocks show and reorders the non-fixed
 * ones with Up/Down; the hero block is fixed at the top. A button at the top opens
 * the real home screen for editing, where each row has a bar with Hide/Show + Up/Down.
 */
@Composable
fun HomeLayoutPage(context: Context) {
    // Switch the home screen into edit mode and signal it to show up.
    PillButton("Edit directly on the home screen", sel = true, icon = AIcon.Sliders) {
        // The edit flag is set before homeSignal changes. Incrementing the signal, rather than
        // assigning it, gives a new value on every press, even if the button is pressed again.
        HomeEdit.active = true
        AppNav.homeSignal++
    }
    Hint("Opens the real home screen with your titles. A bar above each row lets you move it or show/hide it.")
    // HomeLayout is the same object HomeEditBar edits, so this list and the on-screen bars change
    // one shared layout.
    BlockLayoutPage(context, HomeLayout,
        "Or here in the list: switch rows and widgets on or off and move them with \"Up\" and \"Down\" to where you want them. The change applies immediately.")
}

@Composable
fun BlockLayoutPage(context: Context, layout: BlockLayout, hint: String) {
    Hint(hint)
    // Preview: the top-to-bottom order of the blocks that are currently shown.
    val preview = layout.order.filter { layout.shown(it) }.mapNotNull { layout.block(it)?.title }
    // The preview keeps only shown ids, in order, and mapNotNull drops ids with no known block.
    // For example, order hero, tiles, resume with tiles hidden lists "1. Big slideshow" and "2.
    // Continue watching".
    Column(
        Modifier
            .widthIn(max = 900.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(Color(0x22FFFFFF))
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Text("This is the resulting order", fontSize = 13.sp, color = muted)
        // When every block is hidden, the preview shows this line instead of an empty box.
        if (preview.isEmpty()) Text("Nothing shown", fontSize = 15.sp, color = muted)
        // Numbering starts at idx + 1, so the first shown block is 1.
        preview.forEachIndexed { idx, title ->
            Text("${idx + 1}.  ${Lang.tr(title)}", fontSize = 15.sp, color = Color.White, skipTranslation = true)
        }
    }

    // This loops over the full order, hidden blocks included, so they can be switched back on. An
    // unknown id only skips to the next id, because return@forEach leaves this lambda call and not
    // the page.
    layout.order.forEach { id ->
        val b = layout.block(id) ?: return@forEach
        // key(id) ties each row's composition to its block id, so after a move the row's state
        // follows the block rather than its old position.
        key(id) {
            // The toggle below writes the opposite of the value read here during this composition.
            val shown = layout.shown(id)
            Row(
                Modifier
                    .fillMaxWidth()
                    .widthIn(max = 900.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // weight(1f) gives the title column all leftover width, which keeps the pills at
                // their natural size on the right.
                Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                    Text(b.title, fontSize = 18.sp, color = if (shown) Color.White else muted, fontWeight = FontWeight.SemiBold)
                    Text(b.sub, fontSize = 13.sp, color = muted)
                }
                // This label names the current state ("Shown"/"Hidden"), while HomeEditBar labels
                // the action.
                SmallPill(if (shown) "Shown" else "Hidden", icon = if (shown) AIcon.Eye else AIcon.EyeOff) {
                    layout.setShown(context, id, !shown)
                }
                // A fixed block gets a note instead of Up/Down, so this page offers no way to move
                // it. Any limits at the ends of the list are left to move.
                if (b.fixed) Text("Always on top", fontSize = 13.sp, color = muted)
                else {
                    // A delta of -1 asks to move one step toward the top, and +1 one step down.
                    SmallPill("Up", icon = AIcon.Up) { layout.move(context, id, -1) }
                    SmallPill("Down", icon = AIcon.Down) { layout.move(context, id, 1) }
                }
            }
        }
    }
    // Resetting goes through the layout, which decides what the default order and visibility are.
    ConfirmPill("Reset to default") { layout.reset(context) }
}

/**
 * The home-edit bar, drawn above each block on the home screen while editing.
 * Hide/Show is always there; Up/Down are replaced by a note on the fixed block.
 */
@Composable
fun HomeEditBar(context: Context, id: String, modifier: Modifier = Modifier) {
    // The layout is always HomeLayout here, unlike BlockLayoutPage, so only home-screen block ids
    // get a bar.
    val layout = HomeLayout
    // An id missing from the layout draws no bar at all.
    val b = layout.block(id) ?: return
    val shown = layout.shown(id)
    // Shown rows get a light white band and hidden rows an orange tint, so hidden rows stand out
    // while editing.
    Row(
        modifier
            .fillMaxWidth()
            .padding(horizontal = DS.pageX, vertical = 8.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(Color(if (shown) 0x33FFFFFF else 0x22FF8A4C))
            .padding(horizontal = 14.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        Text(b.title, fontSize = 17.sp, color = if (shown) Color.White else muted, fontWeight = FontWeight.SemiBold, modifier = Modifier.weight(1f))
        // The extra "Hidden" tag appears only for hidden rows, beside the dimmed title.
        if (!shown) Text("Hidden", fontSize = 14.sp, color = Color(0xFFFFB86B))
        // Here the label is the action the tap will take: "Hide" while shown, "Show" while hidden.
        SmallPill(if (shown) "Hide" else "Show", icon = if (shown) AIcon.EyeOff else AIcon.Eye) {
            layout.setShown(context, id, !shown)
        }
        if (b.fixed) Text("Always on top", fontSize = 13.sp, color = muted)
        else {
            SmallPill("Up", icon = AIcon.Up) { layout.move(context, id, -1) }
            SmallPill("Down", icon = AIcon.Down) { layout.move(context, id, 1) }
        }
    }
}

/** The running clock shown first in Simple layout. */
@Composable
fun ClockWidget(
    modifier: Modifier = Modifier.fillMaxWidth().padding(start = dpx(2) + rowPadX, top = dpx(18), end = rowPadX),
    timeSize: Int = 64,
    dateSize: Int = 24,
) {
    // The starting value is the current time, so the first frame is already correct before the
    // effect runs.
    var now by remember { mutableStateOf(System.currentTimeMillis()) }
    // The Unit key starts the loop once per entry into composition, and it is cancelled when the
    // widget leaves. The delay aims 50 ms past the next minute boundary. For example, at
    // 12:00:37.200 now % 60_000 is 37_200, so it waits 22_850 ms and wakes at 12:01:00.050, when
    // the minute text has already changed.
    LaunchedEffect(Unit) {
        // Wake up just after each full minute.
        while (true) { now = System.currentTimeMillis(); delay(60_050 - (now % 60_000)) }
    }
    // A timeFmt of 1 forces 24-hour time and 2 forces 12-hour time. Any other value follows
    // General.sys24.
    val sys24 = when (General.timeFmt) { 1 -> true; 2 -> false; else -> General.sys24 }
    // The time formatter is rebuilt only when sys24 changes, not on every minute tick. For
    // example, 14:05 becomes "14:05" in 24-hour mode and "2:05" plus a locale AM/PM marker in
    // 12-hour mode.
    val timeFormat = remember(sys24) {
        SimpleDateFormat(if (sys24) "HH:mm" else "h:mm a", Lang.locale()).apply {
            timeZone = General.zone()
        }
    }
    // The date formatter has no keys, so it is created once for as long as the widget stays
    // composed.
    val dateFormat = remember {
        DateFormat.getDateInstance(DateFormat.FULL, Lang.locale()).apply {
            timeZone = General.zone()
        }
    }
    Row(modifier, verticalAlignment = Alignment.Bottom, horizontalArrangement = Arrangement.spacedBy(dpx(24))) {
        // Time and date both format the same now value, so they always describe the same instant.
        val time = timeFormat.format(Date(now))
        Text(time, fontSize = spx(timeSize), color = Color.White, fontWeight = FontWeight.ExtraBold, maxLines = 1, skipTranslation = true)
        val date = dateFormat.format(Date(now))
        Text(date, fontSize = spx(dateSize), color = Tok.textLow, maxLines = 1, skipTranslation = true, modifier = Modifier.padding(bottom = dpx(10)))
    }
}
